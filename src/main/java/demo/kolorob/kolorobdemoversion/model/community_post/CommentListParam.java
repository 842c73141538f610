/*
 * Request body with a post_id and an item number; both are ints, so both are always sent.
 */
package demo.kolorob.kolorobdemoversion.model.community_post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentListParam {
    @SerializedName("post_id")
    @Expose
    private int postId;
    @SerializedName("item")
    @Expose
    private int item;

    public CommentListParam(int postId, int item) {
        this.postId = postId;
        this.item = item;
    }
}
