/*
 * Wraps a SurveyReport under the JSON key data, matching a response whose report sits one level
 * below the top object.
 */
package demo.kolorob.kolorobdemoversion.model.survey_report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    public Data(SurveyReport surveyReport) {
        this.surveyReport = surveyReport;
    }

    public SurveyReport getSurveyReport() {
        return surveyReport;
    }

    @SerializedName("data")
    @Expose
    private SurveyReport surveyReport;
}
