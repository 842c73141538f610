/*
 * Holds the timestamp object nested under a comment's "created_at" key. Gson fills the three
 * fields from their JSON keys, and the accessors only read or replace them, with no parsing or
 * conversion of the date text.
 */
package demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Comment;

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
 * Boxed, so an absent or null key leaves it null rather than 0.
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
