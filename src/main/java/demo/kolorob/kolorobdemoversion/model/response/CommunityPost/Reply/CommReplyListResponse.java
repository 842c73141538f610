/*
 * Reply of getCommunityReplyList; its "data" array fills a list of this package's Datum, staying
 * null when the key is absent.
 */
package demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Reply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommReplyListResponse {
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }
}
