/*
 * Wraps a service point id, serialized under "serviceId" and set only through the constructor,
 * with no accessors.
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServicePointId {
    @SerializedName("serviceId")
    @Expose
    private Integer servicePointId;

    public ServicePointId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }
}
