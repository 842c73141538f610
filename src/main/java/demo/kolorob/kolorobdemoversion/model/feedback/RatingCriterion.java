/*
 * Carries a rating criterion's label as two strings, filled from the JSON keys "name" and
 * "name_bn" and read back through plain getters and setters.
 */
package demo.kolorob.kolorobdemoversion.model.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RatingCriterion {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("name_bn")
    @Expose
    private String nameBn;

    public String getName() {
        return name;
    }

    public String getNameBn() {
        return nameBn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameBn(String nameBn) {
        this.nameBn = nameBn;
    }
}
