/*
 * A rating criterion with an id, a name in two forms, a list of Hint entries and a Pivot object;
 * feedback.RatingCriterion, by contrast, holds only the two names.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RatingCriterium {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("name_bn")
    @Expose
    private String nameBn;
    /**
     * Null when "hint" is absent and an empty list for [], so callers that loop over it must check
     * null first.
     */
    @SerializedName("hint")
    @Expose
    private List<Hint> hint = null;
    /**
     * A nested JSON object parsed into Pivot; null if the key is missing.
     */
    @SerializedName("pivot")
    @Expose
    private Pivot pivot;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameBn() {
        return nameBn;
    }

    public List<Hint> getHint() {
        return hint;
    }

    public Pivot getPivot() {
        return pivot;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameBn(String nameBn) {
        this.nameBn = nameBn;
    }

    public void setHint(List<Hint> hint) {
        this.hint = hint;
    }

    public void setPivot(Pivot pivot) {
        this.pivot = pivot;
    }
}
