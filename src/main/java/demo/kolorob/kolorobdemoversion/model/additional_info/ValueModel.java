/*
 * One entry of KeyModel.values with an id, name and name_bn; id is an int, so it reads 0 when
 * absent from parsed JSON.
 */
package demo.kolorob.kolorobdemoversion.model.additional_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValueModel {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("name_bn")
    @Expose
    private String nameBn;

    public ValueModel(int id, String name, String nameBn) {
        this.id = id;
        this.name = name;
        this.nameBn = nameBn;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameBn(String nameBn) {
        this.nameBn = nameBn;
    }
}
