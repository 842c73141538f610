/*
 * Request body shared by feedback, adminFeedback and adminFeedbackLoggedIn in ApiInterface: a
 * contact phone and email, the message, and the sender's coordinates.
 */
package demo.kolorob.kolorobdemoversion.model.feedback_us;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackModel {
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * latitude and longitude are primitive doubles, so Gson serializes them whenever the object is
     * sent, as 0.0 when the caller passes zero.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;

    public FeedbackModel(String phone, String email, String message, double latitude, double longitude) {
        this.phone = phone;
        this.email = email;
        this.message = message;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
