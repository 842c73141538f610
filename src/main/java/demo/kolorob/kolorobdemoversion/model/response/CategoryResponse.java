/*
 * Category record, either read from JSON by Gson or built directly through the constructor. The
 * JSON key "icon" fills categoryUrl, and "hasAttributes" is read in camelCase, unlike the
 * snake_case "name_bn".
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryResponse {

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
     * A Boolean wrapper, so it is null when the key is absent.
     */
    @SerializedName("hasAttributes")
    @Expose
    private Boolean hasAttributes;
    @SerializedName("icon")
    @Expose
    private String categoryUrl;

    /**
     * Sets all five fields at once. The class has no no-arg constructor, so Gson allocates
     * instances without running this one, and decoded objects get their fields only from JSON.
     */
    public CategoryResponse(Integer id, String name, String nameBn, Boolean hasAttributes, String categoryUrl) {
        this.id = id;
        this.name = name;
        this.nameBn = nameBn;
        this.hasAttributes = hasAttributes;
        this.categoryUrl = categoryUrl;
    }

    /**
     * categoryUrl has a getter but no setter, so only this constructor or JSON sets it.
     */
    public String getCategoryUrl() {
        return categoryUrl;
    }

    public Boolean getHasAttributes() {
        return hasAttributes;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameBn() {
        return nameBn;
    }

    public void setHasAttributes(Boolean hasAttributes) {
        this.hasAttributes = hasAttributes;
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
}
