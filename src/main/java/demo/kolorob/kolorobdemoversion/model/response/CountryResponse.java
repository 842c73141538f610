/*
 * Country record decoded by Gson, with an id, a name and the "code_2" value, each with a getter
 * and a setter.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryResponse {
    /**
     * Kept as a raw string; its format is not checked here.
     */
    @SerializedName("code_2")
    @Expose
    private String code2;

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    public String getCode2() {
        return code2;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCode2(String code2) {
        this.code2 = code2;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
