/*
 * Holds one school record read from JSON: Gson fills each field from the snake_case key named in
 * its @SerializedName, and the getters and setters pass the values through unchanged. Every field
 * is a boxed type or String, so any key that is absent or null in the JSON leaves its field null,
 * and callers must check before unboxing a count or flag. Timestamps stay as the raw text the
 * server sent, and nothing in this class parses or validates them.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolInfos {

    @SerializedName("avg_class_size")
    @Expose
    private Integer avgClassSize;
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("education_type")
    @Expose
    private String educationType;
    /**
     * Boolean rather than boolean, so a missing key stays null instead of reading as false.
     */
    @SerializedName("facility_for_financially_challenged")
    @Expose
    private Boolean facilityForFinanciallyChallenged;
    @SerializedName("free_service")
    @Expose
    private Boolean freeService;
    @SerializedName("free_service_description")
    @Expose
    private String freeServiceDescription;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("no_of_students")
    @Expose
    private Integer noOfStudents;
    @SerializedName("no_of_teachers")
    @Expose
    private Integer noOfTeachers;
    /**
     * Links the record to a service point by number only; no lookup or check happens in this
     * class.
     */
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    /**
     * Kept as free text exactly as received; nothing here splits it into separate shifts.
     */
    @SerializedName("shifts")
    @Expose
    private String shifts;
    /**
     * Stored as text, not as a number or flag, so whatever the JSON holds is returned as is.
     */
    @SerializedName("stypend")
    @Expose
    private String stypend;
    @SerializedName("sub_category_id")
    @Expose
    private Integer subCategoryId;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    /**
     * Returns null when the JSON omitted the key, so unboxing the result straight to int would
     * throw a NullPointerException.
     */
    public Integer getAvgClassSize() {
        return avgClassSize;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEducationType() {
        return educationType;
    }

    public Boolean getFacilityForFinanciallyChallenged() {
        return facilityForFinanciallyChallenged;
    }

    public Boolean getFreeService() {
        return freeService;
    }

    public String getFreeServiceDescription() {
        return freeServiceDescription;
    }

    public Integer getId() {
        return id;
    }

    public Integer getNoOfStudents() {
        return noOfStudents;
    }

    public Integer getNoOfTeachers() {
        return noOfTeachers;
    }

    public Integer getServicePointId() {
        return servicePointId;
    }

    public String getShifts() {
        return shifts;
    }

    public String getStypend() {
        return stypend;
    }

    public Integer getSubCategoryId() {
        return subCategoryId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Each setter overwrites one field with no checks, and a null argument clears the value.
     */
    public void setAvgClassSize(Integer avgClassSize) {
        this.avgClassSize = avgClassSize;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEducationType(String educationType) {
        this.educationType = educationType;
    }

    public void setFacilityForFinanciallyChallenged(Boolean facilityForFinanciallyChallenged) {
        this.facilityForFinanciallyChallenged = facilityForFinanciallyChallenged;
    }

    public void setFreeService(Boolean freeService) {
        this.freeService = freeService;
    }

    public void setFreeServiceDescription(String freeServiceDescription) {
        this.freeServiceDescription = freeServiceDescription;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setNoOfStudents(Integer noOfStudents) {
        this.noOfStudents = noOfStudents;
    }

    public void setNoOfTeachers(Integer noOfTeachers) {
        this.noOfTeachers = noOfTeachers;
    }

    public void setServicePointId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }

    public void setShifts(String shifts) {
        this.shifts = shifts;
    }

    public void setStypend(String stypend) {
        this.stypend = stypend;
    }

    public void setSubCategoryId(Integer subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
