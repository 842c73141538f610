package demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.InsertParms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The attribute answers of a service point. The three-argument constructor keys the answers
 * by a temporary id ("id") instead, leaving service_point_id null; its last argument only
 * tells the two constructors apart.
 */
public class InsertDataParms {
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    @SerializedName("id")
    @Expose
    private Integer tempId;
    @SerializedName("attributes")
    @Expose
    private ArrayList<Attribute> attributes = null;

    public InsertDataParms(Integer servicePointId, ArrayList<Attribute> attributes) {
        this.servicePointId = servicePointId;
        this.attributes = attributes;
    }

    public InsertDataParms(Integer tempId, ArrayList<Attribute> attributes, Integer integer) {
        this.tempId = tempId;
        this.attributes = attributes;
    }
}
