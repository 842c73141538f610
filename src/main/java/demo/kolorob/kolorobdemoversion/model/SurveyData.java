/*
 * Gson target that maps a JSON "data" array onto a list of SurveyModel objects.
 */
package demo.kolorob.kolorobdemoversion.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SurveyData {

    @SerializedName("data")
    @Expose
    private ArrayList<SurveyModel> surveyList;

    /**
     * Returns null when the JSON had no "data" key and the setter was never called.
     */
    public ArrayList<SurveyModel> getSurveyList() {
        return surveyList;
    }

    public void setSurveyList(ArrayList<SurveyModel> surveyList) {
        this.surveyList = surveyList;
    }

}
