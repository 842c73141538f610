/*
 * Packs a survey id, a service-center id, start and end dates and an already-submitted flag into
 * one object whose fields serialize under matching JSON keys; values are fixed at construction
 * since there are no setters.
 */
package demo.kolorob.kolorobdemoversion.model.generalsurvey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeneralSurveyParams {

    @SerializedName("surveyId")
    @Expose
    private int surveyId;

    @SerializedName("serviceCenterId")
    @Expose
    private int serviceCenterId;

    /**
     * Dates stay as the caller passed them, as strings; no parsing or checking happens here.
     */
    @SerializedName("startDate")
    @Expose
    private String startDate;

    @SerializedName("endDate")
    @Expose
    private String endDate;

    @SerializedName("isAlreadySubmitted")
    @Expose
    private boolean isAlreadySubmitted;


    public GeneralSurveyParams(int surveyId,int serviceCenterId,String startDate,String endDate,boolean isAlreadySubmitted){
        this.surveyId=surveyId;
        this.serviceCenterId=serviceCenterId;
        this.startDate=startDate;
        this.endDate=endDate;
        this.isAlreadySubmitted=isAlreadySubmitted;
    }

}
