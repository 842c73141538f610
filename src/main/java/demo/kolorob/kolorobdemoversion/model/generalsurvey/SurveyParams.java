/*
 * Wraps a single survey id, serialized under "surveyId" and set only through the constructor.
 */
package demo.kolorob.kolorobdemoversion.model.generalsurvey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurveyParams {

    @SerializedName("surveyId")
    @Expose
    private Integer surveyId;

    public SurveyParams(Integer surveyId) {
        this.surveyId = surveyId;
    }
}
