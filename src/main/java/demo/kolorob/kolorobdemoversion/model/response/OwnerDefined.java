/*
 * Carries an id, a name in two forms and a "values" array parsed into ValueModel from the
 * additional_info package, whose KeyModel is the type UpdateAdditional sends under
 * "owner_defined".
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.kolorob.kolorobdemoversion.model.additional_info.ValueModel;

import java.util.List;

public class OwnerDefined {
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
     * Null, not empty, when "values" is missing; an empty JSON array gives an empty list, so loops
     * must handle both cases.
     */
    @SerializedName("values")
    @Expose
    private List<ValueModel> values = null;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameBn() {
        return nameBn;
    }

    public List<ValueModel> getValues() {
        return values;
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

    public void setValues(List<ValueModel> values) {
        this.values = values;
    }
}
