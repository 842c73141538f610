/*
 * Maps one entry of a ServiceRating's hints list, pairing an integer rate with the text in
 * represents. Nothing here checks the rate's range or ties it to the text.
 */
package demo.kolorob.kolorobdemoversion.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hint {

    @SerializedName("rate")
    @Expose
    private Integer rate;
    @SerializedName("represents")
    @Expose
    private String represents;

    public Integer getRate() {
        return rate;
    }

    public String getRepresents() {
        return represents;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public void setRepresents(String represents) {
        this.represents = represents;
    }
}
