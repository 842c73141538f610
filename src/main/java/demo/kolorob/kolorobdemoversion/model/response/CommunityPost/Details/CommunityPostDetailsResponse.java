/*
 * Reply of getCommunityPostDetails: one object under "data", typed as the Data class of this same
 * package.
 */
package demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommunityPostDetailsResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
