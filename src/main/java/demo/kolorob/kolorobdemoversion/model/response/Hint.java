/*
 * Pairs an Integer rate with its represents text, both read by Gson and null when absent; no range
 * is enforced on rate.
 */
package demo.kolorob.kolorobdemoversion.model.response;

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
