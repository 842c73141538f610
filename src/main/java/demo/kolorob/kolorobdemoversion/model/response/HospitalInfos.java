/*
 * Holds hospital details decoded by Gson from one JSON object, the type that Data_ receives under
 * hospital_infos. Most flags are Boolean wrappers with a companion text field from a separate key.
 * The code never checks that the text is present when a flag is true. Every field is nullable, and
 * the accessors only read or assign.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HospitalInfos {

    /**
     * Null means the key was missing, which differs from false, and unboxing null throws
     * NullPointerException, so test with Boolean.TRUE.equals(ambulanceServiceAvailable).
     */
    @SerializedName("ambulance_service_available")
    @Expose
    private Boolean ambulanceServiceAvailable;
    @SerializedName("ambulance_service_contact")
    @Expose
    private String ambulanceServiceContact;
    /**
     * category_id and sub_category_id are numeric ids, whereas Data_ holds category and
     * sub_category as text; nothing here links the two forms.
     */
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    /**
     * created_at and updated_at are kept as raw strings, with no date parsing.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("emergency_service_available")
    @Expose
    private Boolean emergencyServiceAvailable;
    @SerializedName("emergency_service_contact")
    @Expose
    private String emergencyServiceContact;
    /**
     * This description comes from a key worded differently from the
     * facility_for_financially_challenged flag below, and each is decoded on its own.
     */
    @SerializedName("facility_for_challenged_description")
    @Expose
    private String facilityForChallengedDescription;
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
    /**
     * This is taken as sent in the JSON and is not compared with the id of the Data_ that holds
     * this object.
     */
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    /**
     * An array of plain strings; the explicit null means a missing key gives null, while an empty
     * JSON array gives an empty list.
     */
    @SerializedName("specialities")
    @Expose
    private List<String> specialities = null;
    @SerializedName("sub_category_id")
    @Expose
    private Integer subCategoryId;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Stored as text rather than a Boolean, so callers must not assume it holds a yes/no value.
     */
    @SerializedName("vaccination")
    @Expose
    private String vaccination;

    public Boolean getAmbulanceServiceAvailable() {
        return ambulanceServiceAvailable;
    }

    public String getAmbulanceServiceContact() {
        return ambulanceServiceContact;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Boolean getEmergencyServiceAvailable() {
        return emergencyServiceAvailable;
    }

    public String getEmergencyServiceContact() {
        return emergencyServiceContact;
    }

    public String getFacilityForChallengedDescription() {
        return facilityForChallengedDescription;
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

    public Integer getServicePointId() {
        return servicePointId;
    }

    /**
     * Returns the stored list itself, so edits through it change this object.
     */
    public List<String> getSpecialities() {
        return specialities;
    }

    public Integer getSubCategoryId() {
        return subCategoryId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getVaccination() {
        return vaccination;
    }

    public void setAmbulanceServiceAvailable(Boolean ambulanceServiceAvailable) {
        this.ambulanceServiceAvailable = ambulanceServiceAvailable;
    }

    public void setAmbulanceServiceContact(String ambulanceServiceContact) {
        this.ambulanceServiceContact = ambulanceServiceContact;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEmergencyServiceAvailable(Boolean emergencyServiceAvailable) {
        this.emergencyServiceAvailable = emergencyServiceAvailable;
    }

    public void setEmergencyServiceContact(String emergencyServiceContact) {
        this.emergencyServiceContact = emergencyServiceContact;
    }

    public void setFacilityForChallengedDescription(String facilityForChallengedDescription) {
        this.facilityForChallengedDescription = facilityForChallengedDescription;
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

    public void setServicePointId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }

    public void setSpecialities(List<String> specialities) {
        this.specialities = specialities;
    }

    public void setSubCategoryId(Integer subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVaccination(String vaccination) {
        this.vaccination = vaccination;
    }

}
