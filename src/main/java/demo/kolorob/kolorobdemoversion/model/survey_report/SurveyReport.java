/*
 * Carries one survey's aggregated results as Gson parses them: the survey's id, name and reason,
 * participant counts split by gender, and a list of questions. Data wraps the report, and each
 * SurveyReportQuestion holds SurveyReportOption entries with their own tallies, so callers read
 * the result top-down through these nested lists.
 */
package demo.kolorob.kolorobdemoversion.model.survey_report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SurveyReport {

    /**
     * The general_* counts are a separate pair from male_participant and female_participant, and
     * the constructor never sets them, so they are non-null only when Gson fills them from JSON.
     */
    @SerializedName("general_female_participant")
    @Expose
    private Integer generalFemaleParticipant;
    @SerializedName("general_male_participant")
    @Expose
    private Integer generalMaleParticipant;
    @SerializedName("surveyId")
    @Expose
    private Integer surveyId;
    @SerializedName("surveyName")
    @Expose
    private String surveyName;

    /**
     * Builds a report by hand; participant stands for the JSON total_survey_count and objective
     * for surveyReason, so values passed here should follow those meanings.
     */
    public SurveyReport(Integer surveyId, String surveyName, String objective, Integer participant, Integer maleParticipant, Integer femaleParticipant, ArrayList<SurveyReportQuestion> questionsList) {
        this.surveyId = surveyId;
        this.surveyName = surveyName;
        this.objective = objective;
        this.participant = participant;
        this.maleParticipant = maleParticipant;
        this.femaleParticipant = femaleParticipant;
        this.questionsList = questionsList;
    }

    public Integer getFemaleParticipant() {
        return femaleParticipant;
    }

    public Integer getGeneralFemaleParticipant() {
        return generalFemaleParticipant;
    }

    public Integer getGeneralMaleParticipant() {
        return generalMaleParticipant;
    }

    public Integer getMaleParticipant() {
        return maleParticipant;
    }

    public String getObjective() {
        return objective;
    }

    public Integer getParticipant() {
        return participant;
    }

    public ArrayList<SurveyReportQuestion> getQuestionsList() {
        return questionsList;
    }

    public Integer getSurveyId() {
        return surveyId;
    }

    public String getSurveyName() {
        return surveyName;
    }

    @SerializedName("surveyReason")
    @Expose
    private String objective;

    @SerializedName("total_survey_count")
    @Expose
    private Integer participant;

    @SerializedName("male_participant")
    @Expose
    private Integer maleParticipant;

    @SerializedName("female_participant")
    @Expose
    private Integer femaleParticipant;

    @SerializedName("questionList")
    @Expose
    private ArrayList<SurveyReportQuestion> questionsList;
}
