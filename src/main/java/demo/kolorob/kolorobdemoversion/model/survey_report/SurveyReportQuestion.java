/*
 * Describes one question in a survey report: its id, number, text and field type, plus a list of
 * option tallies and a list of answer strings, all mapped from JSON by Gson.
 */
package demo.kolorob.kolorobdemoversion.model.survey_report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SurveyReportQuestion {

    /**
     * Filled only by Gson from the answers key; the constructor leaves it null, so code reading
     * getAnswerList must check for null.
     */
    @SerializedName("answers")
    @Expose
    private ArrayList<String> answerList;

    public SurveyReportQuestion(Integer questionId, Integer questionNumber, String question, String questionType, ArrayList<SurveyReportOption> optionsList) {
        this.questionId = questionId;
        this.questionNumber = questionNumber;
        this.question = question;
        this.questionType = questionType;
        this.optionsList = optionsList;
    }

    public ArrayList<String> getAnswerList() {
        return answerList;
    }

    public ArrayList<SurveyReportOption> getOptionsList() {
        return optionsList;
    }

    public String getQuestion() {
        return question;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public Integer getQuestionNumber() {
        return questionNumber;
    }

    public String getQuestionType() {
        return questionType;
    }

    @SerializedName("questionFieldType")
    @Expose
    private String questionType;

    @SerializedName("questionId")
    @Expose
    private Integer questionId;
    @SerializedName("questionNumber")
    @Expose
    private Integer questionNumber;
    @SerializedName("questionText")
    @Expose
    private String question;
    /**
     * Each entry is a SurveyReportOption with its own counts; it is null when the JSON lacks
     * questionOptionList and the object was not built through the constructor.
     */
    @SerializedName("questionOptionList")
    @Expose
    private ArrayList<SurveyReportOption> optionsList;

}
