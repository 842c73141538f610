/*
 * Request body for updateAdditionalInfo: the service point's id and a KeyModel, which is sent
 * under the JSON key "owner_defined" rather than under a name matching the field.
 */
package demo.kolorob.kolorobdemoversion.model.params.UpdateParams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.kolorob.kolorobdemoversion.model.additional_info.KeyModel;

public class UpdateAdditional {
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    @SerializedName("owner_defined")
    @Expose
    private KeyModel keyModel;

    public UpdateAdditional(Integer servicePointId, KeyModel keyModel) {
        this.servicePointId = servicePointId;
        this.keyModel = keyModel;
    }
}
