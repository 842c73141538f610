/*
 * Wraps one service point id, sent under the snake_case key "service_point_id" and set only once,
 * in the constructor.
 */
package demo.kolorob.kolorobdemoversion.model.generalsurvey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServicePointIdParams {

    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;

    public ServicePointIdParams(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }
}
