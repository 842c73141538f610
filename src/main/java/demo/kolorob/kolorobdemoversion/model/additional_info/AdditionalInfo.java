/*
 * Pairs a service point id with one KeyModel, which Gson writes under the key "owner_defined"
 * rather than under the field name.
 */
package demo.kolorob.kolorobdemoversion.model.additional_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdditionalInfo {
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    @SerializedName("owner_defined")
    @Expose
    private KeyModel keyModel;

    public AdditionalInfo(Integer servicePointId, KeyModel keyModel) {
        this.servicePointId = servicePointId;
        this.keyModel = keyModel;
    }
}
