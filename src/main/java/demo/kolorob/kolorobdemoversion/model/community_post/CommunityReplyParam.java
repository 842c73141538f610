/*
 * Request body keyed by comment_id instead of post_id, with the same int item field as
 * CommentListParam.
 */
package demo.kolorob.kolorobdemoversion.model.community_post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommunityReplyParam {
    @SerializedName("comment_id")
    @Expose
    private int commentId;
    @SerializedName("item")
    @Expose
    private int item;

    public CommunityReplyParam(int commentId, int item) {
        this.commentId = commentId;
        this.item = item;
    }
}
