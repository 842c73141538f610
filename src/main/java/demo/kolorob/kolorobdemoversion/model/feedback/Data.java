/*
 * Holds the "feedbacks" array of a feedback list reply, which getFeedbackList callers reach
 * through Feedback.getData().
 */
package demo.kolorob.kolorobdemoversion.model.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {
    @SerializedName("feedbacks")
    @Expose
    private List<Feedbacks> feedbacks = null;

    public List<Feedbacks> getFeedbacks() {
        return feedbacks;
    }

    public void setFeedbacks(List<Feedbacks> feedbacks) {
        this.feedbacks = feedbacks;
    }
}
