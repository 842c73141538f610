/*
 * Holds a timestamp object as Gson reads it: date and timezone stay raw strings and timezone_type
 * stays a boxed Integer. Nothing here parses or validates them, so a missing key leaves null and
 * callers must parse date themselves.
 */
package demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Reply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatedAt {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("timezone_type")
    @Expose
    private Integer timezoneType;

    public String getDate() {
        return date;
    }

    public String getTimezone() {
        return timezone;
    }

    public Integer getTimezoneType() {
        return timezoneType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTimezoneType(Integer timezoneType) {
        this.timezoneType = timezoneType;
    }

}
