/*
 * Holds a response with an integer ID and a message, read from or written to JSON under the keys
 * "ID" and "Message", with a plain getter and setter for each field.
 */
package demo.kolorob.kolorobdemoversion.model.feedback_us;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackResponse {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Message")
    @Expose
    private String message;

    public Integer getID() {
        return iD;
    }

    public String getMessage() {
        return message;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
