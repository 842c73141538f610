/*
 * Holds one named facility with an optional numeric id, which Gson writes under the JSON keys
 * "facility_name" and "id". UpdateEducation carries a list of these as its "facilities" array.
 */
package demo.kolorob.kolorobdemoversion.model.params.UpdateParams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Facility {

    @SerializedName("facility_name")
    @Expose
    private String facilityName;
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * Leaves id null, so with Gson's default settings the "id" key is left out of the output.
     */
    public Facility(String facilityName) {
        this.facilityName = facilityName;
    }

    public Facility(String facilityName, Integer id) {
        this.facilityName = facilityName;
        this.id = id;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public Integer getId() {
        return id;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
