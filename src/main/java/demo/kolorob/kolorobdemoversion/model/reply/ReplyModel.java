/*
 * A single reply as returned after adding one, decoded by Gson from snake_case keys and reached
 * through AddReplyResponse.getReplyModel. It holds the same fields as ReplyListData, minus the
 * nested service point and its name. All fields are wrapper types, so absent keys give null.
 */
package demo.kolorob.kolorobdemoversion.model.reply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReplyModel {
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("feedback_id")
    @Expose
    private Integer feedbackId;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Maps "is_service_owner". Code reaches it through getServiceOwner and setServiceOwner, not
     * through an is-prefixed pair.
     */
    @SerializedName("is_service_owner")
    @Expose
    private Boolean isServiceOwner;
    @SerializedName("reply")
    @Expose
    private String reply;
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("user_id")
    @Expose
    private Integer userId;


    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getFeedbackId() {
        return feedbackId;
    }

    public Integer getId() {
        return id;
    }

    public String getReply() {
        return reply;
    }

    /**
     * Returns a Boolean that can be null; unboxing it straight into a boolean would throw
     * NullPointerException.
     */
    public Boolean getServiceOwner() {
        return isServiceOwner;
    }

    public Integer getServicePointId() {
        return servicePointId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFeedbackId(Integer feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setId(Integer id) {
        this.id = id;
    }
    public void setReply(String reply) {
        this.reply = reply;
    }

    /**
     * Assigns the field without "this." because the parameter name differs from the field name.
     */
    public void setServiceOwner(Boolean serviceOwner) {
        isServiceOwner = serviceOwner;
    }

    public void setServicePointId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }



}
