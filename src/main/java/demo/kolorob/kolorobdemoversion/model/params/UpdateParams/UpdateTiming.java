/*
 * Wraps a list of Timing entries, written as the "timing_info" array, together with either tempId
 * (key "id") or spId (key "service_point_id"). Which identifier is set depends on the constructor
 * used.
 */
package demo.kolorob.kolorobdemoversion.model.params.UpdateParams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.kolorob.kolorobdemoversion.model.servicePointModels.Timing;

import java.util.ArrayList;

public class UpdateTiming {

    @SerializedName("timing_info")
    @Expose
    private ArrayList<Timing> timings;
    @SerializedName("id")
    @Expose
    private Integer tempId;
    @SerializedName("service_point_id")
    @Expose
    private Integer spId;

    /**
     * Leaves the list and both ids null until setters fill them.
     */
    public UpdateTiming() {
    }

    /**
     * Sets spId and leaves tempId null.
     */
    public UpdateTiming(ArrayList<Timing> timings, Integer spId) {
        this.timings = timings;
        this.spId = spId;
    }

    /**
     * Sets tempId from the second argument and leaves spId null.
     */
    public UpdateTiming(ArrayList<Timing> timings, Integer tempId, Integer integer) {
        this.timings = timings;
        this.tempId = tempId;
    }

    public Integer getSpId() {
        return spId;
    }

    public Integer getTempId() {
        return tempId;
    }

    public ArrayList<Timing> getTimings() {
        return timings;
    }

    public void setSpId(Integer spId) {
        this.spId = spId;
    }

    public void setTempId(Integer tempId) {
        this.tempId = tempId;
    }

    public void setTimings(ArrayList<Timing> timings) {
        this.timings = timings;
    }

}
