/*
 * Wraps a service point id, serialized under "service_point_id" and set only in the constructor.
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpId {

    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;

    public SpId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }
}
