/*
 * Maps the feedback_info object into two counts, one of feedback entries and one of responses to
 * them. Both are boxed, so either stays null rather than reading as zero when its key is missing.
 */
package demo.kolorob.kolorobdemoversion.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackInfo {

    @SerializedName("no_of_feedback_responses")
    @Expose
    private Integer noOfFeedbackResponses;

    @SerializedName("no_of_feedbacks")
    @Expose
    private Integer noOfFeedbacks;

    public Integer getNoOfFeedbackResponses() {
        return noOfFeedbackResponses;
    }

    public Integer getNoOfFeedbacks() {
        return noOfFeedbacks;
    }

    public void setNoOfFeedbackResponses(Integer noOfFeedbackResponses) {
        this.noOfFeedbackResponses = noOfFeedbackResponses;
    }

    public void setNoOfFeedbacks(Integer noOfFeedbacks) {
        this.noOfFeedbacks = noOfFeedbacks;
    }
}
