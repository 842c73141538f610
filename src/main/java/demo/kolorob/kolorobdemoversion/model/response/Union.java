/*
 * Maps one JSON record into fields through Gson's key annotations: its own id and unionid, the
 * municipalityid, upazilaid and zillaid it carries, a subDistrictId whose type is not fixed, names
 * in two forms, and timestamps. Getters and setters pass values through with no checks. Lists of
 * these records arrive inside UnionMunicipalityResponse and UnionResponse.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Union {

    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * id and unionid are distinct keys, decoded independently; nothing here keeps them related.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("municipalityid")
    @Expose
    private Integer municipalityid;
    /**
     * Object-typed, unlike the Integer ids: Gson stores a String, a Double by default for a
     * number, a map, or null. Compare with care, because a Double 5.0 does not equal an Integer 5.
     */
    @SerializedName("sub_district_id")
    @Expose
    private Object subDistrictId;
    @SerializedName("unionid")
    @Expose
    private Integer unionid;
    @SerializedName("unionname")
    @Expose
    private String unionname;
    @SerializedName("unionnamebn")
    @Expose
    private String unionnamebn;
    @SerializedName("upazilaid")
    @Expose
    private Integer upazilaid;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * The Integer wrappers stay null when their keys are absent, and unboxing them then throws.
     */
    @SerializedName("zillaid")
    @Expose
    private Integer zillaid;

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMunicipalityid() {
        return municipalityid;
    }

    public Object getSubDistrictId() {
        return subDistrictId;
    }

    public Integer getUnionid() {
        return unionid;
    }

    public String getUnionname() {
        return unionname;
    }

    public String getUnionnamebn() {
        return unionnamebn;
    }

    public Integer getUpazilaid() {
        return upazilaid;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getZillaid() {
        return zillaid;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMunicipalityid(Integer municipalityid) {
        this.municipalityid = municipalityid;
    }

    public void setSubDistrictId(Object subDistrictId) {
        this.subDistrictId = subDistrictId;
    }

    public void setUnionid(Integer unionid) {
        this.unionid = unionid;
    }

    public void setUnionname(String unionname) {
        this.unionname = unionname;
    }

    public void setUnionnamebn(String unionnamebn) {
        this.unionnamebn = unionnamebn;
    }

    public void setUpazilaid(Integer upazilaid) {
        this.upazilaid = upazilaid;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setZillaid(Integer zillaid) {
        this.zillaid = zillaid;
    }

}
