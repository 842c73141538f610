/*
 * Holds one record from the attended_quiz call. Gson fills each field from the JSON key named in
 * its SerializedName, so the Java field names can differ from the wire names.
 */
package demo.kolorob.kolorobdemoversion.content.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.kolorob.kolorobdemoversion.content.model.QuizInfo;

public class AnsData {
    /**
     * Timestamps stay as the server's raw strings; nothing here parses them into dates.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The JSON key is submitted_quiz, so the quiz with its answers arrives as a nested QuizInfo.
     * Renaming the Java field is harmless, but changing the annotation breaks parsing.
     */
    @SerializedName("submitted_quiz")
    @Expose
    private QuizInfo quizInfo;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Integer getId() {
        return id;
    }

    public QuizInfo getQuizInfo() {
        return quizInfo;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setQuizInfo(QuizInfo quizInfo) {
        this.quizInfo = quizInfo;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
