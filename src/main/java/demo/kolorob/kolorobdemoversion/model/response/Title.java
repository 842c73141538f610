/*
 * Holds two strings taken from a JSON object's en and bn keys; either is null when its key is
 * missing, so a caller picking one must handle null.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Title {


    @SerializedName("en")
    @Expose
    private String en;
    @SerializedName("bn")
    @Expose
    private String bn;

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
