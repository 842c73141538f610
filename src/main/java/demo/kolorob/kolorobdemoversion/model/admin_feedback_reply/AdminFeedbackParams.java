package demo.kolorob.kolorobdemoversion.model.admin_feedback_reply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * item is the offset: the number of feedbacks already loaded.
 */
public class AdminFeedbackParams {
    @SerializedName("item")
    @Expose
    private int item;

    public AdminFeedbackParams(int item) {
        this.item = item;
    }
}
