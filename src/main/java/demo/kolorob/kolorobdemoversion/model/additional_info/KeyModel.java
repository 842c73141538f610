/*
 * Mutable key with an id, name, name_bn and a list of ValueModel, set through the constructor or
 * the setters.
 */
package demo.kolorob.kolorobdemoversion.model.additional_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An owner-defined key with its values. The JSON keys "id", "name" and "values" are read
 * back by AdditionalEditableFragment.saveJson.
 */
public class KeyModel {
    /**
     * An int, so a parse without "id" yields 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("name_bn")
    @Expose
    private String nameBn;
    /**
     * The constructor stores the caller's list itself, so later changes to that list show up when
     * the object is serialized.
     */
    @SerializedName("values")
    @Expose
    private List<ValueModel> values = null;

    public KeyModel(int id, String name, String nameBn, List<ValueModel> values) {
        this.id = id;
        this.name = name;
        this.nameBn = nameBn;
        this.values = values;
    }

    public int getId() {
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

    public void setId(int id) {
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
