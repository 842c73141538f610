/*
 * Response to adding feedback, read-only once Gson fills it: a success flag, a message, and the
 * new feedback's id nested in AddFeedbackRID.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddFeedbackResponse {
    @Expose
    @SerializedName("feedback")
    private AddFeedbackRID feedback;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * A Boolean wrapper, so it is null when the key is missing.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;

    public AddFeedbackRID getFeedback() {
        return feedback;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }
}
