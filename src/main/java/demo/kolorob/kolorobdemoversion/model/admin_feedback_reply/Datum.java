/*
 * Maps the feedback's comments, its created_at string (kept unparsed) and the nested admin_reply
 * object.
 */
package demo.kolorob.kolorobdemoversion.model.admin_feedback_reply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One feedback the user sent to the admin; adminReply is null while unanswered.
 */
public class Datum {
    @SerializedName("comments")
    @Expose
    private String comments;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Check it for null before calling getComments on it.
     */
    @SerializedName("admin_reply")
    @Expose
    private AdminReply adminReply;

    public String getComments() {
        return comments;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public AdminReply getAdminReply() {
        return adminReply;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setAdminReply(AdminReply adminReply) {
        this.adminReply = adminReply;
    }
}
