/*
 * One day's opening hours: the day, start and end times as strings, and an offday flag.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimingInfo {
    @SerializedName("day")
    @Expose
    private String day;
    /**
     * Times stay as the raw strings from the reply; nothing here parses them or checks that the
     * end comes after the start.
     */
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    /**
     * Boxed Boolean: an absent key gives null, and if (getOffday()) then throws
     * NullPointerException on unboxing, while Boolean.TRUE.equals(getOffday()) treats null as
     * false.
     */
    @SerializedName("offday")
    @Expose
    private Boolean offday;

    public String getDay() {
        return day;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Boolean getOffday() {
        return offday;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOffday(Boolean offday) {
        this.offday = offday;
    }
}
