/*
 * Maps one monthly_rating element into an average as Float and its created_at text kept unparsed.
 * There are no setters, so instances are filled only through Gson's field reflection.
 */
package demo.kolorob.kolorobdemoversion.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MonthlyRating {

    @SerializedName("avg")
    @Expose
    private Float avrRating;

    @SerializedName("created_at")
    @Expose
    private String date;

    public Float getAvrRating() {
        return avrRating;
    }

    public String getDate() {
        return date;
    }
}
