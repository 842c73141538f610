/*
 * Request body for postCommunityReply: the id of the comment being answered, under "comment_id",
 * and the reply text under "reply".
 */
package demo.kolorob.kolorobdemoversion.model.community_post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReplyParam {
    @SerializedName("comment_id")
    @Expose
    private int commentId;
    @SerializedName("reply")
    @Expose
    private String reply;

    public ReplyParam(int commentId, String reply) {
        this.commentId = commentId;
        this.reply = reply;
    }
}
