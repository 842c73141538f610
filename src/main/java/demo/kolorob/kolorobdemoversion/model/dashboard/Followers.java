/*
 * Maps the followers object into a female and a male count as Integer. Unlike the per-age entries
 * in Male and Female these are numeric, and a missing key leaves null.
 */
package demo.kolorob.kolorobdemoversion.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Followers {

    @SerializedName("female")
    @Expose
    private Integer female;

    @SerializedName("male")
    @Expose
    private Integer male;

    public Integer getFemale() {
        return female;
    }

    public Integer getMale() {
        return male;
    }

    public void setFemale(Integer female) {
        this.female = female;
    }

    public void setMale(Integer male) {
        this.male = male;
    }
}
