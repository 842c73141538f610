/*
 * Holds one notification payload decoded by Gson from camelCase keys: body text, a category, an
 * spName with its spId, and a feedbackId, each with a getter and a setter.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationData {
    /**
     * Kept exactly as received, with no length or null checks.
     */
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("spName")
    @Expose
    private String spName;
    /**
     * Both spId and feedbackId are boxed, so a payload that lacks them yields null; check before
     * unboxing to int.
     */
    @SerializedName("spId")
    @Expose
    private Integer spId;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("feedbackId")
    @Expose
    private Integer feedbackId;

    public String getBody() {
        return body;
    }

    public String getCategory() {
        return category;
    }

    public Integer getFeedbackId() {
        return feedbackId;
    }

    public Integer getSpId() {
        return spId;
    }

    public String getSpName() {
        return spName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFeedbackId(Integer feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setSpId(Integer spId) {
        this.spId = spId;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }
}
