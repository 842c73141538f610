package demo.kolorob.kolorobdemoversion.model.AddSPCategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the attribute questions of a category. The second value is a service point id,
 * or a temporary id for a point still waiting for approval.
 */
public class Params {
    @SerializedName("category_id")
    @Expose
    private int categoryId;
    @SerializedName("service_point_id")
    @Expose
    private int servicePointId;

    public Params(int categoryId, int servicePointId) {
        this.categoryId = categoryId;
        this.servicePointId = servicePointId;
    }
}
