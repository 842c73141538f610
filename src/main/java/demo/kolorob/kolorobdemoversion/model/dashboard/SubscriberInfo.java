/*
 * Maps subscriber_info, where male and female each hold an array of arrays of Male or Female
 * objects. Gson builds the nested lists in JSON order, and either field stays null when its key is
 * missing.
 */
package demo.kolorob.kolorobdemoversion.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriberInfo {
    @SerializedName("male")
    @Expose
    private List<List<Male>> male = null;
    @SerializedName("female")
    @Expose
    private List<List<Female>> female = null;

    public List<List<Female>> getFemale() {
        return female;
    }

    public List<List<Male>> getMale() {
        return male;
    }

    public void setFemale(List<List<Female>> female) {
        this.female = female;
    }

    public void setMale(List<List<Male>> male) {
        this.male = male;
    }
}
