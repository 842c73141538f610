/*
 * Request body that sends comment text for the post with the given post_id.
 */
package demo.kolorob.kolorobdemoversion.model.community_post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentParam {
    @SerializedName("post_id")
    @Expose
    private int postId;
    @SerializedName("comment")
    @Expose
    private String comment;

    public CommentParam(int postId, String comment) {
        this.postId = postId;
        this.comment = comment;
    }
}
