/*
 * One criterion's score: the criterion id, kept as a string under "criterionId", and an integer
 * rating.
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rating {
    @SerializedName("criterionId")
    @Expose
    private String criterionId;
    @SerializedName("rating")
    @Expose
    private int rating;

    public Rating(String criterionId, int rating) {
        this.criterionId = criterionId;
        this.rating = rating;
    }
}
