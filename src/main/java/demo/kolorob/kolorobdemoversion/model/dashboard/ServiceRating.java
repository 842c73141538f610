/*
 * Maps one element of the service_ratings list: a criterion record with id, names, point value and
 * sub-category, a list of Hint entries, and a Pivot holding its rating figures. DashboardResponse
 * exposes these through getServiceRatings, and callers reach the numbers by walking from each
 * ServiceRating to its Pivot. Every accessor returns the stored reference directly, so changing a
 * returned list changes this object.
 */
package demo.kolorob.kolorobdemoversion.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceRating {

    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Typed Object, so Gson stores null, a String, a Double or a map depending on the JSON value;
     * callers need an instanceof check before using it as text.
     */
    @SerializedName("description")
    @Expose
    private Object description;
    /**
     * Stays null, not empty, when hints is absent from the JSON.
     */
    @SerializedName("hints")
    @Expose
    private List<Hint> hints = null;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A second name string stored alongside name; neither falls back to the other when one is
     * null.
     */
    @SerializedName("name_bn")
    @Expose
    private String nameBn;
    @SerializedName("pivot")
    @Expose
    private Pivot pivot;
    @SerializedName("point")
    @Expose
    private Integer point;
    @SerializedName("sub_category_id")
    @Expose
    private Integer subCategoryId;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;


    public String getCreatedAt() {
        return createdAt;
    }

    public Object getDescription() {
        return description;
    }

    public List<Hint> getHints() {
        return hints;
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

    public Pivot getPivot() {
        return pivot;
    }

    public Integer getPoint() {
        return point;
    }

    public Integer getSubCategoryId() {
        return subCategoryId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setHints(List<Hint> hints) {
        this.hints = hints;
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

    public void setPivot(Pivot pivot) {
        this.pivot = pivot;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public void setSubCategoryId(Integer subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
