/*
 * Maps one village record from a JSON list response. Gson sets each field from its @SerializedName
 * key, and the class has only the implicit no-argument constructor, which Gson uses. The getters
 * and setters only read or replace fields. Every field is boxed or a String, so a key absent from
 * the JSON leaves that field null, and callers need null checks before unboxing the ids.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VillageListResponse {

    /**
     * Plain text here, unlike the nested date objects of the community-post classes. No parsing is
     * done.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * "mouza_id" and "mouzaid" are read into two separate fields. Whichever key the JSON carries
     * is set, and the other stays null; nothing here copies one into the other.
     */
    @SerializedName("mouza_id")
    @Expose
    private Integer mouzaId;
    /**
     * Filled only from the exact key "mouzaid". A JSON key differing only by an underscore does
     * not land here.
     */
    @SerializedName("mouzaid")
    @Expose
    private Integer mouzaid;
    @SerializedName("municipalityid")
    @Expose
    private Integer municipalityid;
    @SerializedName("rmo")
    @Expose
    private Integer rmo;
    @SerializedName("unionid")
    @Expose
    private Integer unionid;
    @SerializedName("upazilaid")
    @Expose
    private Integer upazilaid;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("villageid")
    @Expose
    private Integer villageid;
    /**
     * Read from "villagename". The value from "villagenamebn" lands in the next field; each is
     * kept as given.
     */
    @SerializedName("villagename")
    @Expose
    private String villagename;
    @SerializedName("villagenamebn")
    @Expose
    private String villagenamebn;
    @SerializedName("zillaid")
    @Expose
    private Integer zillaid;

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMouzaId() {
        return mouzaId;
    }

    public Integer getMouzaid() {
        return mouzaid;
    }

    public Integer getMunicipalityid() {
        return municipalityid;
    }

    public Integer getRmo() {
        return rmo;
    }

    public Integer getUnionid() {
        return unionid;
    }

    public Integer getUpazilaid() {
        return upazilaid;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getVillageid() {
        return villageid;
    }

    public String getVillagename() {
        return villagename;
    }

    public String getVillagenamebn() {
        return villagenamebn;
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

    public void setMouzaId(Integer mouzaId) {
        this.mouzaId = mouzaId;
    }

    public void setMouzaid(Integer mouzaid) {
        this.mouzaid = mouzaid;
    }

    public void setMunicipalityid(Integer municipalityid) {
        this.municipalityid = municipalityid;
    }

    public void setRmo(Integer rmo) {
        this.rmo = rmo;
    }

    public void setUnionid(Integer unionid) {
        this.unionid = unionid;
    }

    public void setUpazilaid(Integer upazilaid) {
        this.upazilaid = upazilaid;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVillageid(Integer villageid) {
        this.villageid = villageid;
    }

    public void setVillagename(String villagename) {
        this.villagename = villagename;
    }

    public void setVillagenamebn(String villagenamebn) {
        this.villagenamebn = villagenamebn;
    }

    public void setZillaid(Integer zillaid) {
        this.zillaid = zillaid;
    }
}
