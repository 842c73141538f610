/*
 * Nested answer inside a feedback Datum; only its "comments" text is mapped.
 */
package demo.kolorob.kolorobdemoversion.model.admin_feedback_reply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdminReply {
    @SerializedName("comments")
    @Expose
    private String comments;

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
