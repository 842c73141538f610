/*
 * Holds the top-level JSON object of a dashboard reply as Gson maps it. Each field takes the value
 * under its @SerializedName key, and nested objects and arrays become FeedbackInfo, Followers,
 * MonthlyRating, ServiceRating and SubscriberInfo instances. Every field carries @Expose, so the
 * mapping still works with a Gson built to skip unannotated fields. Callers read results through
 * the getters after deserialization, and a key absent from the JSON leaves its field null.
 */
package demo.kolorob.kolorobdemoversion.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DashboardResponse {
    @SerializedName("average_rating")
    @Expose
    private Double avgRating;

    @SerializedName("feedback_info")
    @Expose
    private FeedbackInfo feedbackInfo;

    @SerializedName("followers")
    @Expose
    private Followers followers;

    @SerializedName("monthly_rating")
    @Expose
    private ArrayList<MonthlyRating> monthlyRatings;

    @SerializedName("no_of_ratings_given")
    @Expose
    private Integer numOfRatings;

    @SerializedName("service_ratings")
    @Expose
    private List<ServiceRating> serviceRatings = null;

    @SerializedName("subscriber_info")
    @Expose
    private SubscriberInfo subscriberInfo;

    @SerializedName("view_count")
    @Expose
    private Integer viewCount;


    public Double getAvgRating() {
        return avgRating;
    }

    public FeedbackInfo getFeedbackInfo() {
        return feedbackInfo;
    }

    public Followers getFollowers() {
        return followers;
    }

    public ArrayList<MonthlyRating> getMonthlyRatings() {
        return monthlyRatings;
    }

    public Integer getNumOfRatings() {
        return numOfRatings;
    }

    public List<ServiceRating> getServiceRatings() {
        return serviceRatings;
    }

    public SubscriberInfo getSubscriberInfo() {
        return subscriberInfo;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setAvgRating(Double avgRating) {
        this.avgRating = avgRating;
    }

    public void setFeedbackInfo(FeedbackInfo feedbackInfo) {
        this.feedbackInfo = feedbackInfo;
    }

    public void setFollowers(Followers followers) {
        this.followers = followers;
    }

    public void setNumOfRatings(Integer numOfRatings) {
        this.numOfRatings = numOfRatings;
    }

    public void setServiceRatings(List<ServiceRating> serviceRatings) {
        this.serviceRatings = serviceRatings;
    }

    public void setSubscriberInfo(SubscriberInfo subscriberInfo) {
        this.subscriberInfo = subscriberInfo;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }
}
