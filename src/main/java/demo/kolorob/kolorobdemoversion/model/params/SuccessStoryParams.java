/*
 * Request body for getSuccessStoryDetails, naming the story by its integer "id".
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessStoryParams {
    @SerializedName("id")
    @Expose
    private int id;

    public SuccessStoryParams(int id) {
        this.id = id;
    }
}
