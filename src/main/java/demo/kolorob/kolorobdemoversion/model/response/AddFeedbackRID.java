/*
 * Minimal view of the created feedback object: Gson keeps only its "id" and ignores any other
 * keys.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddFeedbackRID {
    @Expose
    @SerializedName("id")
    private Integer id;

    public Integer getId() {
        return id;
    }
}
