/*
 * Holds one answer option of a survey question with the number of respondents who chose it,
 * overall and by gender, as sent in JSON.
 */
package demo.kolorob.kolorobdemoversion.model.survey_report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurveyReportOption {

    @SerializedName("femaleSelector")
    @Expose
    private Integer femaleSelector;
    @SerializedName("maleSelector")
    @Expose
    private Integer maleSelector;

    /**
     * The percentage is not a parameter, so an option built here returns null from getPercentage;
     * only Gson fills it, and nothing here derives it from the vote counts.
     */
    public SurveyReportOption(Integer optionId, String option, Integer numberOfSelector, Integer maleSelector, Integer femaleSelector) {
        this.optionId = optionId;
        this.option = option;
        NumberOfSelector = numberOfSelector;
        this.maleSelector = maleSelector;
        this.femaleSelector = femaleSelector;
    }

    public Integer getFemaleSelector() {
        return femaleSelector;
    }

    public Integer getMaleSelector() {
        return maleSelector;
    }

    public Integer getNumberOfSelector() {
        return NumberOfSelector;
    }

    public String getOption() {
        return option;
    }

    public Integer getOptionId() {
        return optionId;
    }

    public Float getPercentage() {
        return percentage;
    }

    @SerializedName("questionOptionId")
    @Expose
    private Integer optionId;
    @SerializedName("questionOptionText")
    @Expose
    private String option;
    /**
     * Mapped from the JSON key votes; this overall count is kept apart from the male and female
     * counts and is not checked against their sum.
     */
    @SerializedName("votes")
    @Expose
    private Integer NumberOfSelector;

    @SerializedName("percentage")
    @Expose
    private Float percentage;

}
