/*
 * Request body naming which survey's report to fetch for which service point; Gson reads the
 * private fields directly, so no getters are needed. The key ServicePointId is capitalised while
 * surveyId is not, and keys are matched case-sensitively.
 */
package demo.kolorob.kolorobdemoversion.model.survey_report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurveyReportParams {
    public SurveyReportParams(Integer surveyId, Integer servicePointId) {
        this.surveyId = surveyId;
        this.servicePointId = servicePointId;
    }
    @SerializedName("surveyId")
    @Expose
    private Integer surveyId;
    @SerializedName("ServicePointId")
    @Expose
    private Integer servicePointId;
}
