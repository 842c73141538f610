/*
 * Decodes the unions and municipalities arrays into lists, with the same keys as
 * UnionMunicipalityResponse. A list stays null if its key is missing, and the getters return the
 * stored instance directly.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnionResponse {

    @SerializedName("unions")
    @Expose
    private List<Union> unions = null;
    @SerializedName("municipalities")
    @Expose
    private List<Municipality> municipalities = null;

    public List<Municipality> getMunicipalities() {
        return municipalities;
    }

    public List<Union> getUnions() {
        return unions;
    }

    public void setMunicipalities(List<Municipality> municipalities) {
        this.municipalities = municipalities;
    }

    public void setUnions(List<Union> unions) {
        this.unions = unions;
    }


}
