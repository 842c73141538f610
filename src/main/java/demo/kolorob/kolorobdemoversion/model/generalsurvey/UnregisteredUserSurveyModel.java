/*
 * Bundles a survey with the details of a user who has not registered, nesting them under the JSON
 * keys "survey" and "unregisterUserInfo".
 */
package demo.kolorob.kolorobdemoversion.model.generalsurvey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.kolorob.kolorobdemoversion.model.SurveyModel;
import demo.kolorob.kolorobdemoversion.model.UnregisterUserInfo;

public class UnregisteredUserSurveyModel {
    @SerializedName("survey")
    @Expose
    private SurveyModel surveyModel;
    @SerializedName("unregisterUserInfo")
    @Expose
    private UnregisterUserInfo unregisterUserInfo;

    /**
     * Both objects are kept by reference as given, so later changes to them show up in what gets
     * serialized.
     */
    public UnregisteredUserSurveyModel(SurveyModel surveyModel, UnregisterUserInfo unregisterUserInfo) {
        this.surveyModel = surveyModel;
        this.unregisterUserInfo = unregisterUserInfo;
    }


}
