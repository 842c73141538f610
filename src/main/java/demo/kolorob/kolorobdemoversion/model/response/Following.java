/*
 * Holds one decoded JSON record that links a user id to a service point, carrying both a nested
 * ServicePoint object and a service_point_id value. Gson fills each field from its own key, so
 * nothing keeps servicePointId in agreement with the nested object. Either one can be null when
 * its key is missing.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Following {

    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("service_point")
    @Expose
    private ServicePoint servicePoint;
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Nullable Integer, so a missing user_id stays null rather than 0.
     */
    @SerializedName("user_id")
    @Expose
    private Integer userId;

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }

    public ServicePoint getServicePoint() {
        return servicePoint;
    }

    public Integer getServicePointId() {
        return servicePointId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setServicePoint(ServicePoint servicePoint) {
        this.servicePoint = servicePoint;
    }

    public void setServicePointId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

}
