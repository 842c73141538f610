/*
 * Maps one JSON record into Java fields through Gson's key annotations and exposes each field
 * through a plain getter and setter. The record has an id, creation and update timestamps, an
 * upazilaid and zillaid pair, and upazilaname in two forms. SubDistrictSearchResponse has the same
 * keys and types, so a change to the JSON shape has to be made in both classes.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubDistrictListResponse {

    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Object because the JSON type of this value is not fixed here; Gson yields a String, a Double
     * by default for a number, or null, so cast only after checking.
     */
    @SerializedName("district_id")
    @Expose
    private Object districtId;
    /**
     * id and upazilaid are separate keys, decoded independently and never reconciled here.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("upazilanamebn")
    @Expose
    private String upazilanamebn;
    /**
     * The numeric ids are Integer wrappers, so a missing key gives null rather than 0.
     */
    @SerializedName("upazilaid")
    @Expose
    private Integer upazilaid;
    @SerializedName("upazilaname")
    @Expose
    private String upazilaname;
    @SerializedName("zillaid")
    @Expose
    private Integer zillaid;

    public String getCreatedAt() {
        return createdAt;
    }

    public Object getDistrictId() {
        return districtId;
    }

    public Integer getId() {
        return id;
    }

    public Integer getUpazilaid() {
        return upazilaid;
    }

    public String getUpazilaname() {
        return upazilaname;
    }

    public String getUpazilanamebn() {
        return upazilanamebn;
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

    public void setDistrictId(Object districtId) {
        this.districtId = districtId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUpazilaid(Integer upazilaid) {
        this.upazilaid = upazilaid;
    }

    public void setUpazilaname(String upazilaname) {
        this.upazilaname = upazilaname;
    }

    public void setUpazilanamebn(String upazilanamebn) {
        this.upazilanamebn = upazilanamebn;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setZillaid(Integer zillaid) {
        this.zillaid = zillaid;
    }

}
