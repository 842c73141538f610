/*
 * Holds one day's opening hours for a service point as Gson maps them from JSON, with start and
 * end times kept as plain strings.
 */
package demo.kolorob.kolorobdemoversion.model.servicePointModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Timing {


    public Timing() {
    }

    /**
     * The parameter order is start time, end time, day and off-day flag, which differs from the
     * order in which the fields are declared and assigned.
     */
    public Timing(String startTime, String endTime, String day, Boolean isOffday) {
        this.day = day;
        this.endTime = endTime;
        this.offday = isOffday;
        this.startTime = startTime;
    }

    public String getDay() {
        return day;
    }



    public Object getEndTime() {
        return endTime;
    }

    public Boolean getOffday() {
        return offday;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setDay(String day) {
        this.day = day;
    }



    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOffday(Boolean offday) {
        this.offday = offday;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @SerializedName("day")
    @Expose
    private String day;

    /**
     * Times are stored as received and no format is checked here, so any parsing or comparison is
     * left to callers.
     */
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("offday")
    @Expose
    private Boolean offday;
    @SerializedName("start_time")
    @Expose
    private String startTime;

}
