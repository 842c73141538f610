/*
 * Holds one record with a title, an image URL, a participant count and submission bookkeeping such
 * as device, user, save and submit dates, status and a raw data string. Every field is filled by
 * Gson from its annotated key or through the setters. Only the default constructor exists, so
 * unset ints read 0 and unset strings read null. Dates stay plain strings and are never parsed
 * here.
 */
package demo.kolorob.kolorobdemoversion.content.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmittedData {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * The JSON key "objective" feeds this subtitle field, so renaming the field keeps the mapping,
     * but changing the annotation breaks it.
     */
    @SerializedName("objective")
    @Expose
    private String subtitle;
    @SerializedName("no_of_participants")
    @Expose
    private int numberOfParticipant;
    /**
     * The JSON key "created_at" maps here. The value is kept as text exactly as received, and
     * nothing here converts it to a date.
     */
    @SerializedName("created_at")
    @Expose
    private String upLoadedDate;

    @SerializedName("image")
    @Expose
    private String imageUrl;
    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("dataType")
    @Expose
    private String dataType;
    @SerializedName("saveDate")
    @Expose
    private String saveDate;
    /**
     * A bare int with no meaning defined in this class, and 0 when absent from the JSON.
     */
    @SerializedName("submittedStatus")
    @Expose
    private int submittedStatus;
    @SerializedName("submitDate")
    @Expose
    private String submitDate;
    /**
     * Holds the payload as one String. Nothing in this class parses or checks its contents.
     */
    @SerializedName("jsonData")
    @Expose
    private String jsonData;
    /**
     * A separate key from "id", so a record can carry both numbers at once.
     */
    @SerializedName("submission_id")
    @Expose
    private int submission_id;



    public String getDataType() {
        return dataType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJsonData() {
        return jsonData;
    }

    public int getNumberOfParticipant() {
        return numberOfParticipant;
    }

    public String getSaveDate() {
        return saveDate;
    }

    public int getSubmission_id() {
        return submission_id;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public int getSubmittedStatus() {
        return submittedStatus;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUpLoadedDate() {
        return upLoadedDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setNumberOfParticipant(int numberOfParticipant) {
        this.numberOfParticipant = numberOfParticipant;
    }

    public void setSaveDate(String saveDate) {
        this.saveDate = saveDate;
    }

    public void setSubmission_id(int submission_id) {
        this.submission_id = submission_id;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public void setSubmittedStatus(int submittedStatus) {
        this.submittedStatus = submittedStatus;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpLoadedDate(String upLoadedDate) {
        this.upLoadedDate = upLoadedDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
