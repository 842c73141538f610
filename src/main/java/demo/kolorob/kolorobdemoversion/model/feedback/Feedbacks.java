/*
 * Maps one feedback record from JSON: the user id or anonymous details, the service point it
 * concerns, its text, its overall ratings, and a list of RatingHistory entries holding
 * per-criterion ratings. Each RatingHistory carries its own feedback and service point ids, which
 * relate it back to this record's id and servicePointId, though nothing here checks that they
 * match. Fields are plain storage: getters return stored references, and a missing key leaves
 * boxed fields null.
 */
package demo.kolorob.kolorobdemoversion.model.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Feedbacks {

    /**
     * Boxed Boolean, so getAnonymous can return null when the key is absent; unboxing it straight
     * into a boolean would then throw a NullPointerException.
     */
    @SerializedName("anonymous")
    @Expose
    private Boolean anonymous;
    /**
     * Both anonymous fields are typed Object, so Gson yields null, a String or a Double depending
     * on the JSON; callers should check the type before casting.
     */
    @SerializedName("anonymous_name")
    @Expose
    private Object anonymousName;
    @SerializedName("anonymous_phone")
    @Expose
    private Object anonymousPhone;
    /**
     * Stored as String even though totalRating is an Integer, so comparing the two needs parsing
     * first.
     */
    @SerializedName("avg_rating")
    @Expose
    private String avgRating;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Primitive boolean, unlike anonymous, so a missing has_reply key reads as false rather than
     * null, and absent cannot be told apart from false.
     */
    @SerializedName("has_reply")
    @Expose
    private boolean hasReply;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("rating_histories")
    @Expose
    private List<RatingHistory> ratingHistories = null;
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    @SerializedName("service_point_name")
    @Expose
    private String servicePointName;
    @SerializedName("total_rating")
    @Expose
    private Integer totalRating;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("user_id")
    @Expose
    private Integer userId;

    public Boolean getAnonymous() {
        return anonymous;
    }

    public Object getAnonymousName() {
        return anonymousName;
    }

    public Object getAnonymousPhone() {
        return anonymousPhone;
    }

    public String getAvgRating() {
        return avgRating;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public List<RatingHistory> getRatingHistories() {
        return ratingHistories;
    }

    public Integer getServicePointId() {
        return servicePointId;
    }

    public String getServicePointName() {
        return servicePointName;
    }

    public Integer getTotalRating() {
        return totalRating;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getUserId() {
        return userId;
    }

    public boolean isHasReply() {
        return hasReply;
    }

    public void setAnonymous(Boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setAnonymousName(Object anonymousName) {
        this.anonymousName = anonymousName;
    }

    public void setAnonymousPhone(Object anonymousPhone) {
        this.anonymousPhone = anonymousPhone;
    }

    public void setAvgRating(String avgRating) {
        this.avgRating = avgRating;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHasReply(boolean hasReply) {
        this.hasReply = hasReply;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setRatingHistories(List<RatingHistory> ratingHistories) {
        this.ratingHistories = ratingHistories;
    }

    public void setServicePointId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }

    public void setServicePointName(String servicePointName) {
        this.servicePointName = servicePointName;
    }

    public void setTotalRating(Integer totalRating) {
        this.totalRating = totalRating;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
