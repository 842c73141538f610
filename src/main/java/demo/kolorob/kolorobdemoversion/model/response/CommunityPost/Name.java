/*
 * Holds two strings read from the "bn" and "en" JSON keys. Each stays null if its key is absent,
 * and the accessors pass values through unchanged.
 */
package demo.kolorob.kolorobdemoversion.model.response.CommunityPost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Name {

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
