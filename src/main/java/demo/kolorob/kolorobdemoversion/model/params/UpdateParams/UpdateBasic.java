/*
 * Carries an entry's basic data as a Gson-mapped object: names, descriptions, a sub-category
 * number and a list of integer tags. Its two constructors differ in which identifier they fill.
 * The five-argument one sets tempId (key "id") and no descriptions. The seven-argument one sets
 * servicePointId along with both descriptions.
 */
package demo.kolorob.kolorobdemoversion.model.params.UpdateParams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateBasic {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("name_bn")
    @Expose
    private String nameBn;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("description_bn")
    @Expose
    private String descriptionBn;
    @SerializedName("sub_category")
    @Expose
    private Integer subCategory;
    /**
     * Starts as null, not as an empty list. A constructor or setTags stores the caller's list
     * reference as given, so later changes to that list show up here.
     */
    @SerializedName("tags")
    @Expose
    private List<Integer> tags = null;
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    @SerializedName("id")
    @Expose
    private Integer tempId;

    /**
     * Leaves description, descriptionBn and servicePointId null; the fifth argument goes into
     * tempId.
     */
    public UpdateBasic(String name, String nameBn, Integer subCategory, List<Integer> tags, Integer tempId) {
        this.name = name;
        this.nameBn = nameBn;
        this.subCategory = subCategory;
        this.tags = tags;
        this.tempId = tempId;
    }

    /**
     * Leaves tempId null. tempId has no setter, so the five-argument constructor is the only shown
     * way to set it.
     */
    public UpdateBasic(String name, String nameBn, String description, String descriptionBn, Integer subCategory, List<Integer> tags, Integer servicePointId) {
        this.name = name;
        this.nameBn = nameBn;
        this.description = description;
        this.descriptionBn = descriptionBn;
        this.subCategory = subCategory;
        this.tags = tags;
        this.servicePointId = servicePointId;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionBn() {
        return descriptionBn;
    }

    public String getName() {
        return name;
    }

    public String getNameBn() {
        return nameBn;
    }

    public Integer getServicePointId() {
        return servicePointId;
    }

    public Integer getSubCategory() {
        return subCategory;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionBn(String descriptionBn) {
        this.descriptionBn = descriptionBn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameBn(String nameBn) {
        this.nameBn = nameBn;
    }

    public void setServicePointId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }

    public void setSubCategory(Integer subCategory) {
        this.subCategory = subCategory;
    }

    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }
}
