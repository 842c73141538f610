/*
 * Holds the "published_at" object of a community post, with the same three keys as CreatedAt. Gson
 * fills the fields, and the getters and setters only read or replace them.
 */
package demo.kolorob.kolorobdemoversion.model.response.CommunityPost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PublishedAt {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    /**
     * Boxed Integer; null when the key is missing.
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
