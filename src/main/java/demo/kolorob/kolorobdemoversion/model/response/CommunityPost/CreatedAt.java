/*
 * Holds the "created_at" object of a community post. It is a separate class from the CreatedAt
 * used by comments, with the same three keys, so a change to one does not reach the other. Gson
 * sets the fields, and the accessors pass values through unchanged.
 */
package demo.kolorob.kolorobdemoversion.model.response.CommunityPost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatedAt {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    /**
     * Boxed Integer; stays null when the key is missing.
     */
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
