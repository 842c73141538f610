/*
 * Decodes a JSON object holding unions and municipalities arrays into lists of Union and
 * Municipality. A list stays null when its key is missing, and the getters return the same list
 * instance Gson built, not a copy.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnionMunicipalityResponse {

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
