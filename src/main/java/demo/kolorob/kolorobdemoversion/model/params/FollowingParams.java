/*
 * Request body for getFollowingList, sending one integer under "item".
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowingParams {
    @SerializedName("item")
    @Expose
    private int item;

    public FollowingParams(int item) {
        this.item = item;
    }
}
