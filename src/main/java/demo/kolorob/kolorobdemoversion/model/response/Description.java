/*
 * Holds the bn and en text of one value, read by Gson from keys of the same names; either is null
 * when its key is absent.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Description {

    @SerializedName("bn")
    @Expose
    private String bn;
    @SerializedName("en")
    @Expose
    private String en;

    public String getBn() {
        return bn;
    }

    public String getEn() {
        return en;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public void setEn(String en) {
        this.en = en;
    }

}
