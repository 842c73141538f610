/*
 * Represents one municipality record decoded by Gson from all-lowercase keys: a municipalityid,
 * the rmo, zillaid and upazilaid values, and a name with a bn-suffixed counterpart. All ids are
 * boxed Integers, so a missing key leaves null. Comparing two of them needs equals, because == on
 * Integer compares references, which by default only match reliably for values from -128 to 127.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Municipality {
    @SerializedName("municipalityid")
    @Expose
    private Integer municipalityid;

    @SerializedName("rmo")
    @Expose
    private Integer rmo;

    @SerializedName("zillaid")
    @Expose
    private Integer zillaid;

    @SerializedName("upazilaid")
    @Expose
    private Integer upazilaid;

    @SerializedName("municipalityname")
    @Expose
    private String municipalityname;

    /**
     * Separate from municipalityname; nothing here falls back from one name to the other when
     * either is null.
     */
    @SerializedName("municipalitynamebn")
    @Expose
    private String municipalitynamebn;

    public Integer getMunicipalityid() {
        return municipalityid;
    }

    public String getMunicipalityname() {
        return municipalityname;
    }

    public String getMunicipalitynamebn() {
        return municipalitynamebn;
    }

    public Integer getRmo() {
        return rmo;
    }

    public Integer getUpazilaid() {
        return upazilaid;
    }

    public Integer getZillaid() {
        return zillaid;
    }

    public void setMunicipalityid(Integer municipalityid) {
        this.municipalityid = municipalityid;
    }

    public void setMunicipalityname(String municipalityname) {
        this.municipalityname = municipalityname;
    }

    public void setMunicipalitynamebn(String municipalitynamebn) {
        this.municipalitynamebn = municipalitynamebn;
    }

    public void setRmo(Integer rmo) {
        this.rmo = rmo;
    }

    public void setUpazilaid(Integer upazilaid) {
        this.upazilaid = upazilaid;
    }

    public void setZillaid(Integer zillaid) {
        this.zillaid = zillaid;
    }
}
