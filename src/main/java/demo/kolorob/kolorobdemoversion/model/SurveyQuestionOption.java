/*
 * A single answer option for a survey question: its own id, the id of the question it belongs to,
 * display text and hint text. It is filled by Gson or by a constructor, and every field has a
 * setter, so all of it can change after creation.
 */
package demo.kolorob.kolorobdemoversion.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurveyQuestionOption {

    @SerializedName("questionOptionId")
    @Expose
    private int    questionOptionId;
    /**
     * Stored as given; nothing here checks it against the questionId of any SurveyQuestion.
     */
    @SerializedName("surveyQuestionId")
    @Expose
    private int    surveyQuestionId;
    @SerializedName("questionOptionText")
    @Expose
    private String questionOptionText;
    /**
     * Kept independent of the option text; either may be null.
     */
    @SerializedName("questionOptionHint")
    @Expose
    private String questionOptionHint;

    /**
     * Sets all four fields directly, with no validation.
     */
    public SurveyQuestionOption(int questionOptionId, int surveyQuestionId, String questionOptionText, String questionOptionHint) {
        this.questionOptionId = questionOptionId;
        this.surveyQuestionId = surveyQuestionId;
        this.questionOptionText = questionOptionText;
        this.questionOptionHint = questionOptionHint;
    }

    /**
     * Leaves questionOptionId at 0, so instances built this way need setQuestionOptionId before
     * their id can tell them apart.
     */
    public SurveyQuestionOption(int surveyQuestionId, String questionOptionText, String questionOptionHint) {
        this.surveyQuestionId = surveyQuestionId;
        this.questionOptionText = questionOptionText;
        this.questionOptionHint = questionOptionHint;
    }

    public String getQuestionOptionHint() {
        return questionOptionHint;
    }

    public int getQuestionOptionId() {
        return questionOptionId;
    }

    public String getQuestionOptionText() {
        return questionOptionText;
    }

    public int getSurveyQuestionId() {
        return surveyQuestionId;
    }

    public void setQuestionOptionHint(String questionOptionHint) {
        this.questionOptionHint = questionOptionHint;
    }

    /**
     * Any int is accepted, and duplicates across options are not detected here.
     */
    public void setQuestionOptionId(int questionOptionId) {
        this.questionOptionId = questionOptionId;
    }

    public void setQuestionOptionText(String questionOptionText) {
        this.questionOptionText = questionOptionText;
    }

    public void setSurveyQuestionId(int surveyQuestionId) {
        this.surveyQuestionId = surveyQuestionId;
    }
}
