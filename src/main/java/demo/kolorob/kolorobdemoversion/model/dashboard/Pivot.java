/*
 * Maps the pivot object nested in a ServiceRating, carrying aggregate rating figures for one
 * rating criterion at one service point, linked by ratingCriterionId and servicePointId. Values
 * are stored as received with no derivation or validation, so avgRating and totalRating are not
 * checked against each other or against noOfRated.
 */
package demo.kolorob.kolorobdemoversion.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pivot {

    /**
     * avg_rating is held as a String, so callers must parse it before numeric use and handle null.
     */
    @SerializedName("avg_rating")
    @Expose
    private String avgRating;
    /**
     * Typed Object, so Gson fills it with whatever JSON type arrives: null, a String, a Double for
     * numbers, or a map or list for compound values.
     */
    @SerializedName("created_at")
    @Expose
    private Object createdAt;
    @SerializedName("no_of_rated")
    @Expose
    private Integer noOfRated;
    @SerializedName("rating_criterion_id")
    @Expose
    private Integer ratingCriterionId;
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    @SerializedName("total_rating")
    @Expose
    private Integer totalRating;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public String getAvgRating() {
        return avgRating;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    public Integer getNoOfRated() {
        return noOfRated;
    }

    public Integer getRatingCriterionId() {
        return ratingCriterionId;
    }

    public Integer getServicePointId() {
        return servicePointId;
    }

    public Integer getTotalRating() {
        return totalRating;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAvgRating(String avgRating) {
        this.avgRating = avgRating;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public void setNoOfRated(Integer noOfRated) {
        this.noOfRated = noOfRated;
    }

    public void setRatingCriterionId(Integer ratingCriterionId) {
        this.ratingCriterionId = ratingCriterionId;
    }

    public void setServicePointId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }

    public void setTotalRating(Integer totalRating) {
        this.totalRating = totalRating;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
