/*
 * Gson mapping for a service point's attribute answers: the JSON key "service_point_id" maps to
 * servicePointId and "attributes" maps to a list of Attribute.
 */
package demo.kolorob.kolorobdemoversion.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategorySpecificAnswer {

    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    @SerializedName("attributes")
    @Expose
    private List<Attribute> attributes = null;

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public Integer getServicePointId() {
        return servicePointId;
    }

    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    public void setServicePointId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }
}
