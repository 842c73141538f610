/*
 * Wraps the id of a service point to follow, serialized under "serviceId" and set only in the
 * constructor.
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowServicePoint {
    @SerializedName("serviceId")
    @Expose
    private Integer servicePointId;


    public FollowServicePoint(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }
}
