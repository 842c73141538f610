/*
 * Holds two text values read by Gson from the keys "Education Type" and "Shift"; a key must match
 * exactly, space and capitals included, or its field stays null.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Info {

    @SerializedName("Education Type")
    @Expose
    private String educationType;
    @SerializedName("Shift")
    @Expose
    private String shift;

    public String getEducationType() {
        return educationType;
    }

    public String getShift() {
        return shift;
    }

    public void setEducationType(String educationType) {
        this.educationType = educationType;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

}
