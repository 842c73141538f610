/*
 * Request parameters pairing a service point id with an item value, which Gson serializes under
 * "service_point_id" and "item".
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnnouncementParams {

    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    @SerializedName("item")
    @Expose
    private Integer item;

    /**
     * Either argument may be null; with default settings, Gson leaves null fields out when writing
     * JSON.
     */
    public AnnouncementParams(Integer servicePointId, Integer item) {
        this.servicePointId = servicePointId;
        this.item = item;
    }

    public Integer getItem() {
        return item;
    }

    public Integer getServicePointId() {
        return servicePointId;
    }

    public void setItem(Integer item) {
        this.item = item;
    }

    public void setServicePointId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }
}
