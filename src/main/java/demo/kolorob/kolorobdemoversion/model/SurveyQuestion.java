/*
 * One survey question, filled either by Gson from the annotated keys or by one of two
 * constructors. It holds the question's text, field type, whether an extra free-text field and an
 * answer are wanted, and its list of options. The option list has no annotation and also has its
 * own setter, so it can be attached after the rest of the question exists.
 */
package demo.kolorob.kolorobdemoversion.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SurveyQuestion {

    /**
     * Written by Gson and by setHas_options; the class exposes no read of it, and neither
     * constructor sets it, so hand-built instances hold false.
     */
    @SerializedName("has_options")
    @Expose
    private boolean has_options;
    @SerializedName("questionId")
    @Expose
    private int     questionId;
    @SerializedName("surveyId")
    @Expose
    private int     surveyId;
    @SerializedName("questionText")
    @Expose
    private String  questionText;
    /**
     * Kept as a raw string; nothing here restricts it to a fixed set of values.
     */
    @SerializedName("questionFieldType")
    @Expose
    private String  questionFieldType;
    @SerializedName("questionOtherEditTextField")
    @Expose
    private boolean questionOtherEditTextField;
    @SerializedName("isAnsRequired")
    @Expose
    private boolean isAnsRequired;
    private ArrayList<SurveyQuestionOption> questionOptionList;

    /**
     * Stores the option list reference as passed, not a copy.
     */
    public SurveyQuestion(int questionId, int surveyId, String questionText, String questionFieldType, boolean questionOtherEditTextField, boolean isAnsRequired, ArrayList<SurveyQuestionOption> questionOptionList) {
        this.questionId = questionId;
        this.surveyId = surveyId;
        this.questionText = questionText;
        this.questionFieldType = questionFieldType;
        this.questionOtherEditTextField = questionOtherEditTextField;
        this.isAnsRequired = isAnsRequired;
        this.questionOptionList = questionOptionList;
    }

    /**
     * Leaves questionId at 0 and has_options false; everything else matches the other constructor.
     */
    public SurveyQuestion(int surveyId, String questionText, String questionFieldType, boolean questionOtherEditTextField, boolean isAnsRequired, ArrayList<SurveyQuestionOption> questionOptionList) {
        this.surveyId = surveyId;
        this.questionText = questionText;
        this.questionFieldType = questionFieldType;
        this.questionOtherEditTextField = questionOtherEditTextField;
        this.isAnsRequired = isAnsRequired;
        this.questionOptionList = questionOptionList;
    }

    public String getQuestionFieldType() {
        return questionFieldType;
    }

    public int getQuestionId() {
        return questionId;
    }

    /**
     * Can return null when no list was given or deserialized, so callers iterating it need a null
     * check.
     */
    public ArrayList<SurveyQuestionOption> getQuestionOptionList() {
        return questionOptionList;
    }

    public String getQuestionText() {
        return questionText;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public boolean isAnsRequired() {
        return isAnsRequired;
    }

    public boolean isQuestionOtherEditTextField() {
        return questionOtherEditTextField;
    }

    public void setHas_options(boolean has_options) {
        this.has_options = has_options;
    }

    /**
     * Replaces the whole list reference, discarding any previously held list.
     */
    public void setQuestionOptionList(ArrayList<SurveyQuestionOption> questionOptionList) {
        this.questionOptionList = questionOptionList;
    }
}
