/*
 * Holds one record decoded by Gson from JSON, with ids, the zillaname and zillanamebn text, and
 * timestamp strings. The getters and setters only read and assign, with no checks.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DistrictSearchResponse {

    /**
     * Timestamps stay as raw strings and no date parsing happens here, so callers must parse them
     * in the format the JSON supplies.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("divid")
    @Expose
    private Integer divid;
    /**
     * Declared as Object, so Gson stores whatever the JSON holds: a number becomes a Double (5
     * arrives as 5.0), a string a String and an object a map. Callers must check the type before
     * casting.
     */
    @SerializedName("division_id")
    @Expose
    private Object divisionId;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("zillaid")
    @Expose
    private Integer zillaid;
    @SerializedName("zillaname")
    @Expose
    private String zillaname;
    @SerializedName("zillanamebn")
    @Expose
    private String zillanamebn;

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * divid and zillaid are separate nullable Integers, and neither is checked against divisionId.
     */
    public Integer getDivid() {
        return divid;
    }

    public Object getDivisionId() {
        return divisionId;
    }

    public Integer getId() {
        return id;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getZillaid() {
        return zillaid;
    }

    public String getZillaname() {
        return zillaname;
    }

    public String getZillanamebn() {
        return zillanamebn;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDivid(Integer divid) {
        this.divid = divid;
    }

    public void setDivisionId(Object divisionId) {
        this.divisionId = divisionId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setZillaid(Integer zillaid) {
        this.zillaid = zillaid;
    }

    public void setZillaname(String zillaname) {
        this.zillaname = zillaname;
    }

    public void setZillanamebn(String zillanamebn) {
        this.zillanamebn = zillanamebn;
    }

}
