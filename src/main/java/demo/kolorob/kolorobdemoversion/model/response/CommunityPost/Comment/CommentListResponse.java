/*
 * Reply of getCommentList: the comment entries under "data", typed as this package's Datum; the
 * list stays null if the key is absent.
 */
package demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentListResponse {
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
