/*
 * Holds the payload object nested under the data key of a notification, as Gson reads it from
 * JSON. Keys such as announcement, comment, feedbackId and surveyId sit side by side in one class,
 * and any key a given payload lacks leaves its field null, so readers should null-check the fields
 * they rely on. The accessors only get and set fields.
 */
package demo.kolorob.kolorobdemoversion.model.response.NotificationResponsePackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("announcement")
    @Expose
    private String announcement;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("feedbackId")
    @Expose
    private Integer feedbackId;
    /**
     * getOwner and setOwner read and write this field; parsing goes by the is_owner key, not by
     * those method names.
     */
    @SerializedName("is_owner")
    @Expose
    private Boolean isOwner;
    /**
     * postId is a String while the other ids here are Integer, so compare it as text.
     */
    @SerializedName("postId")
    @Expose
    private String postId;
    @SerializedName("spId")
    @Expose
    private Integer spId;
    @SerializedName("spName")
    @Expose
    private String spName;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("surveyId")
    @Expose
    private Integer surveyId;
    @SerializedName("surveyName")
    @Expose
    private String surveyName;
    /**
     * time is a nested Time object rather than a string, unlike createdAt in Notification.
     */
    @SerializedName("time")
    @Expose
    private Time time;
    @SerializedName("uuid")
    @Expose
    private String uuid;

    public String getAnnouncement() {
        return announcement;
    }

    public String getBody() {
        return body;
    }

    public String getCategory() {
        return category;
    }

    public String getComment() {
        return comment;
    }

    public Integer getFeedbackId() {
        return feedbackId;
    }

    public Boolean getOwner() {
        return isOwner;
    }

    public String getPostId() {
        return postId;
    }

    public Integer getSpId() {
        return spId;
    }

    public String getSpName() {
        return spName;
    }

    public String getStatus() {
        return status;
    }

    public Integer getSurveyId() {
        return surveyId;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public Time getTime() {
        return time;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setFeedbackId(Integer feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setOwner(Boolean owner) {
        isOwner = owner;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setSpId(Integer spId) {
        this.spId = spId;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSurveyId(Integer surveyId) {
        this.surveyId = surveyId;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
