/*
 * Maps one element of a feedback's rating_histories list: a single rating value for one criterion,
 * with ids tying it to its feedback, its service point, the criterion, and a
 * criterion-at-service-point record. The nested ratingCriterion object, when present, is a
 * RatingCriterion built by Gson alongside the flat ratingCriterionId, and the two are stored
 * independently. Getters hand back the stored values unchanged.
 */
package demo.kolorob.kolorobdemoversion.model.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RatingHistory {
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("feedback_id")
    @Expose
    private Integer feedbackId;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("rating")
    @Expose
    private Integer rating;
    /**
     * Stays null when rating_criterion is absent even if rating_criterion_id is set, so code
     * reading criterion details must handle null here while the id is present.
     */
    @SerializedName("rating_criterion")
    @Expose
    private RatingCriterion ratingCriterion;
    @SerializedName("rating_criterion_id")
    @Expose
    private Integer ratingCriterionId;
    @SerializedName("rating_criterion_service_point_id")
    @Expose
    private Integer ratingCriterionServicePointId;
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Typed Object rather than Integer as in Feedbacks, so Gson stores null or a Double for a
     * numeric JSON id, for example 7 arrives as 7.0; casting it to Integer throws
     * ClassCastException.
     */
    @SerializedName("user_id")
    @Expose
    private Object userId;

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getFeedbackId() {
        return feedbackId;
    }

    public Integer getId() {
        return id;
    }

    public Integer getRating() {
        return rating;
    }

    public RatingCriterion getRatingCriterion() {
        return ratingCriterion;
    }

    public Integer getRatingCriterionId() {
        return ratingCriterionId;
    }

    public Integer getRatingCriterionServicePointId() {
        return ratingCriterionServicePointId;
    }

    public Integer getServicePointId() {
        return servicePointId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Object getUserId() {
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

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public void setRatingCriterion(RatingCriterion ratingCriterion) {
        this.ratingCriterion = ratingCriterion;
    }

    public void setRatingCriterionId(Integer ratingCriterionId) {
        this.ratingCriterionId = ratingCriterionId;
    }

    public void setRatingCriterionServicePointId(Integer ratingCriterionServicePointId) {
        this.ratingCriterionServicePointId = ratingCriterionServicePointId;
    }

    public void setServicePointId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }
}
