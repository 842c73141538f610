/*
 * One entry in a reply list, read by Gson from snake_case JSON keys. Unlike ReplyModel, it also
 * holds the nested ServicePoint and the service point's name. Every field is a wrapper type, so
 * any key missing from the JSON leaves null. Most fields have setters, but servicePoint and
 * servicePointName do not, so only deserialization fills those two.
 */
package demo.kolorob.kolorobdemoversion.model.reply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.kolorob.kolorobdemoversion.model.response.ServicePoint;

public class ReplyListData {
    /**
     * Timestamps stay as raw strings and are not parsed here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("feedback_id")
    @Expose
    private Integer feedbackId;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("is_service_owner")
    @Expose
    private Boolean isServiceOwner;
    @SerializedName("reply")
    @Expose
    private String reply;
    /**
     * Nested object decoded by the ServicePoint model; it is null when the key is absent.
     */
    @SerializedName("service_point")
    @Expose
    private ServicePoint servicePoint;
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    @SerializedName("service_point_name")
    @Expose
    private String servicePointName;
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

    /**
     * getIsServiceOwner and getServiceOwner both return the same isServiceOwner field. Either may
     * return null, so test with Boolean.TRUE.equals rather than unboxing.
     */
    public Boolean getIsServiceOwner() {
        return isServiceOwner;
    }

    public String getReply() {
        return reply;
    }

    public Boolean getServiceOwner() {
        return isServiceOwner;
    }

    public ServicePoint getServicePoint() {
        return servicePoint;
    }

    public Integer getServicePointId() {
        return servicePointId;
    }

    public String getServicePointName() {
        return servicePointName;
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

    public void setIsServiceOwner(Boolean isServiceOwner) {
        this.isServiceOwner = isServiceOwner;
    }

    public void setReply(String reply) {
        this.reply = reply;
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
