/*
 * Announcement record for a service point, decoded by Gson from snake_case keys, with a getter and
 * setter for every field. Timestamps, deletedAt included, are kept as raw strings and not parsed.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Announcement {
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Null when the JSON value is null or the key is missing; callers must handle that before
     * using the string.
     */
    @SerializedName("deleted_at")
    @Expose
    private String deletedAt;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * A Boolean wrapper that is null unless the key is present, so compare with
     * Boolean.TRUE.equals before unboxing.
     */
    @SerializedName("published")
    @Expose
    private Boolean published;
    /**
     * Links the announcement to a service point by id only; no nested object is decoded.
     */
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public String getBody() {
        return body;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getPublished() {
        return published;
    }

    public Integer getServicePointId() {
        return servicePointId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPublished(Boolean published) {
        this.published = published;
    }

    public void setServicePointId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
