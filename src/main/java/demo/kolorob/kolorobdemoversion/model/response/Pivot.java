/*
 * Holds rating figures for one pairing of service_point_id and rating_criterion_id: the number of
 * ratings, their summed total, and an average supplied as a string.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pivot {
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    @SerializedName("rating_criterion_id")
    @Expose
    private Integer ratingCriterionId;
    @SerializedName("no_of_rated")
    @Expose
    private Integer noOfRated;
    @SerializedName("total_rating")
    @Expose
    private Integer totalRating;
    /**
     * Kept as a String, so sorting or averaging it needs parsing first. If an average is instead
     * derived from the two counts, divide as double: for a total of 9 from 2 ratings, int division
     * gives 4 rather than 4.5.
     */
    @SerializedName("avg_rating")
    @Expose
    private String avgRating;

    public String getAvgRating() {
        return avgRating;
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

    public void setAvgRating(String avgRating) {
        this.avgRating = avgRating;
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
}
