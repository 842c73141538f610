/*
 * Carries a latitude and longitude pair, kept as strings, with one identifier for Gson to
 * serialize. The three-argument constructor sets servicePointId, and the four-argument one sets
 * tempId under the key "id".
 */
package demo.kolorob.kolorobdemoversion.model.params.UpdateParams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateLocation {

    /**
     * The coordinates are Strings, so no numeric parsing or range check happens here.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    /**
     * tempId has no getter or setter, so after construction it is visible only in Gson's
     * serialized output.
     */
    @SerializedName("id")
    @Expose
    private Integer tempId;

    public UpdateLocation(String latitude, String longitude, Integer servicePointId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.servicePointId = servicePointId;
    }
    /**
     * Leaves servicePointId null; the third argument becomes tempId.
     */
    public UpdateLocation(String latitude, String longitude, Integer tempId, Integer integer) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.tempId = tempId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Integer getServicePointId() {
        return servicePointId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setServicePointId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }
}
