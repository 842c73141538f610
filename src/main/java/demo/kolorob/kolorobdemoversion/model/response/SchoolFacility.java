/*
 * Represents one facility entry decoded by Gson: an id, a facility_name, a service_point_id,
 * category and sub-category ids, and created and updated timestamps, each with a getter and a
 * setter.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolFacility {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("facility_name")
    @Expose
    private String facilityName;
    /**
     * Compare this and the other Integer ids with equals, because == compares references and can
     * fail for equal values above 127.
     */
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    /**
     * A missing sub_category_id key stays null after decoding, which is distinct from any numeric
     * id.
     */
    @SerializedName("sub_category_id")
    @Expose
    private Integer subCategoryId;
    /**
     * Timestamps stay as strings; nothing here parses them or checks that updatedAt is not earlier
     * than createdAt.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public Integer getId() {
        return id;
    }

    public Integer getServicePointId() {
        return servicePointId;
    }

    public Integer getSubCategoryId() {
        return subCategoryId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setServicePointId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }

    public void setSubCategoryId(Integer subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
