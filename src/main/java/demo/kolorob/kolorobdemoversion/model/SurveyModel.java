/*
 * Survey description that is either deserialized by Gson from JSON keys matching the annotations
 * or built by hand through one of five constructors. Those constructors differ in which fields
 * they fill: each one leaves its omitted fields at Java defaults (0, false or null). Only flag,
 * status and isRunning are never set by any constructor. Afterwards, only the submitted flag and
 * status can change, through their two setters.
 */
package demo.kolorob.kolorobdemoversion.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SurveyModel {

    /**
     * Boxed Integer, filled only by Gson; it is null when the key is missing, and unboxing
     * getFlag() into an int then throws.
     */
    @SerializedName("flag")
    @Expose
    private Integer flag;
    /**
     * Boxed Boolean, so it has three states: true, false, or null when neither Gson nor setStatus
     * set it.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Set only by Gson; every hand-built instance reports false from isRunning().
     */
    @SerializedName("isRunning")
    @Expose
    private boolean isRunning;
    @SerializedName("surveyId")
    @Expose
    private int     surveyId;
    @SerializedName("serviceCenterId")
    @Expose
    private int     serviceCenterId;
    @SerializedName("surveyName")
    @Expose
    private String  surveyName;
    @SerializedName("surveyType")
    @Expose
    private String  surveyType;
    @SerializedName("surveyReason")
    @Expose
    private String  surveyReason;
    @SerializedName("startDate")
    @Expose
    private String  startDate;
    @SerializedName("startTime")
    @Expose
    private String  startTime;
    @SerializedName("endDate")
    @Expose
    private String  endDate;
    @SerializedName("endTime")
    @Expose
    private String  endTime;
    @SerializedName("isAlreadySubmitted")
    @Expose
    private boolean isAlreadySubmitted;
    @SerializedName("categoryId")
    @Expose
    private Integer categoryId;
    /**
     * Kept as one unparsed string; any list structure inside it is left to callers.
     */
    @SerializedName("subCategoryIds")
    @Expose
    private String  subCategoryIds;
    /**
     * The list reference is stored as passed, so later changes to the caller's list show through
     * getQuestionList().
     */
    @SerializedName("questionList")
    @Expose
    private ArrayList<SurveyQuestion> questionList;

    /**
     * Fills every field except flag, status and isRunning.
     */
    public SurveyModel(int surveyId, int serviceCenterId, String surveyName, String surveyType, String surveyReason, String startDate, String startTime, String endDate, String endTime, boolean isAlreadySubmitted, Integer categoryId, String subCategoryIds, ArrayList<SurveyQuestion> questionList) {
        this.surveyId = surveyId;
        this.serviceCenterId = serviceCenterId;
        this.surveyName = surveyName;
        this.surveyType = surveyType;
        this.surveyReason = surveyReason;
        this.startDate = startDate;
        this.startTime = startTime;
        this.endDate = endDate;
        this.endTime = endTime;
        this.isAlreadySubmitted = isAlreadySubmitted;
        this.categoryId = categoryId;
        this.subCategoryIds = subCategoryIds;
        this.questionList = questionList;
    }

    /**
     * Leaves categoryId and subCategoryIds null, so getCategoryId() must not be unboxed for
     * instances built this way.
     */
    public SurveyModel(int surveyId, int serviceCenterId, String surveyName, String surveyType, String surveyReason, String startDate, String startTime, String endDate, String endTime, boolean isAlreadySubmitted, ArrayList<SurveyQuestion> questionList) {
        this.surveyId = surveyId;
        this.serviceCenterId = serviceCenterId;
        this.surveyName = surveyName;
        this.surveyType = surveyType;
        this.surveyReason = surveyReason;
        this.startDate = startDate;
        this.startTime = startTime;
        this.endDate = endDate;
        this.endTime = endTime;
        this.isAlreadySubmitted = isAlreadySubmitted;
        this.questionList = questionList;
    }

    /**
     * Leaves surveyId at 0; any code treating 0 as a real survey id would confuse these instances
     * with survey 0.
     */
    public SurveyModel(int serviceCenterId, String surveyName, String surveyType, String surveyReason, String startDate, String startTime, String endDate, String endTime, boolean isAlreadySubmitted, Integer categoryId, String subCategoryIds, ArrayList<SurveyQuestion> questionList) {
        this.serviceCenterId = serviceCenterId;
        this.surveyName = surveyName;
        this.surveyType = surveyType;
        this.surveyReason = surveyReason;
        this.startDate = startDate;
        this.startTime = startTime;
        this.endDate = endDate;
        this.endTime = endTime;
        this.isAlreadySubmitted = isAlreadySubmitted;
        this.categoryId = categoryId;
        this.subCategoryIds = subCategoryIds;
        this.questionList = questionList;
    }

    /**
     * Leaves surveyId at 0 and both category fields null.
     */
    public SurveyModel(int serviceCenterId, String surveyName, String surveyType, String surveyReason, String startDate, String startTime, String endDate, String endTime, boolean isAlreadySubmitted, ArrayList<SurveyQuestion> questionList) {
        this.serviceCenterId = serviceCenterId;
        this.surveyName = surveyName;
        this.surveyType = surveyType;
        this.surveyReason = surveyReason;
        this.startDate = startDate;
        this.startTime = startTime;
        this.endDate = endDate;
        this.endTime = endTime;
        this.isAlreadySubmitted = isAlreadySubmitted;
        this.questionList = questionList;
    }

    /**
     * Only ids and questions are set; name, type, reason, dates and times are null and
     * isAlreadySubmitted is false.
     */
    public SurveyModel(int surveyId, int serviceCenterId, ArrayList<SurveyQuestion> questionList) {
        this.surveyId = surveyId;
        this.serviceCenterId = serviceCenterId;
        this.questionList = questionList;
    }

    /**
     * May be null, depending on which constructor built the instance or whether the key was in the
     * JSON.
     */
    public Integer getCategoryId() {
        return categoryId;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getFlag() {
        return flag;
    }

    public ArrayList<SurveyQuestion> getQuestionList() {
        return questionList;
    }

    public int getServiceCenterId() {
        return serviceCenterId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getSubCategoryIds() {
        return subCategoryIds;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public String getSurveyReason() {
        return surveyReason;
    }

    public String getSurveyType() {
        return surveyType;
    }

    public boolean isAlreadySubmitted() {
        return isAlreadySubmitted;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * One of only two mutators; it lets the submitted flag change after construction or
     * deserialization.
     */
    public void setAlreadySubmitted(boolean alreadySubmitted) {
        isAlreadySubmitted = alreadySubmitted;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
