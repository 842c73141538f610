/*
 * Pairs a survey id with a status code for JSON under "surveyId" and "status"; both are boxed
 * Integers, so either may be null.
 */
package demo.kolorob.kolorobdemoversion.model.generalsurvey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusChangeModel {
    @SerializedName("surveyId")
    @Expose
    private Integer surveyId;
    @SerializedName("status")
    @Expose
    private Integer status;

    public StatusChangeModel(Integer surveyId, Integer status) {
        this.surveyId = surveyId;
        this.status = status;
    }
}
