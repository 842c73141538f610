/*
 * Carries health-service details as a Gson-mapped object. It holds availability flags paired with
 * contact strings for emergency and ambulance service, free-service and financial-help flags each
 * with a description, a vaccination flag and a list of specialty names. One constructor fills all
 * eleven fields, and setters change them one at a time. The flags are nullable Boolean objects,
 * while the identifier spId is a primitive int, so the id always appears in the output even when
 * it is 0.
 */
package demo.kolorob.kolorobdemoversion.model.params.UpdateParams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpdateHealth {


    /**
     * Each availability flag sits next to a contact string, but nothing here links the two. A
     * contact can be set while its flag is false or null.
     */
    @SerializedName("emergency_service_available")
    @Expose
    private Boolean emergencyServiceAvailable;
    @SerializedName("emergency_service_contact")
    @Expose
    private String emergencyServiceContact;
    @SerializedName("ambulance_service_available")
    @Expose
    private Boolean ambulanceServiceAvailable;
    @SerializedName("ambulance_service_contact")
    @Expose
    private String ambulanceServiceContact;
    @SerializedName("free_service")
    @Expose
    private Boolean freeService;
    /**
     * freeDescription is sent under "free_service_description", so the Java name and the JSON key
     * differ, and renaming the field keeps the key.
     */
    @SerializedName("free_service_description")
    @Expose
    private String freeDescription;
    @SerializedName("facility_for_financially_challenged")
    @Expose
    private Boolean facilityForFinanciallyChallenged;
    /**
     * This key leaves out "financially", unlike the flag key above it, so the two keys do not
     * share a simple common prefix.
     */
    @SerializedName("facility_for_challenged_description")
    @Expose
    private String facilityForChallengedDescription;
    @SerializedName("vaccination")
    @Expose
    private Boolean vaccination;
    /**
     * The Java field is specialties but the JSON key is "specialities". It is a concrete ArrayList
     * of plain strings, stored as the reference the caller passed.
     */
    @SerializedName("specialities")
    @Expose
    private ArrayList<String> specialties;
    /**
     * A primitive int that defaults to 0 and is always written as "service_point_id".
     */
    @SerializedName("service_point_id")
    @Expose
    private int spId;

    /**
     * Arguments follow field order with flags and strings interleaved. Swapping
     * emergencyServiceContact and ambulanceServiceAvailable is a compile error, but swapping the
     * two contact strings compiles without complaint.
     */
    public UpdateHealth(Boolean emergencyServiceAvailable, String emergencyServiceContact, Boolean ambulanceServiceAvailable, String ambulanceServiceContact, Boolean freeService, String freeDescription, Boolean facilityForFinanciallyChallenged, String facilityForChallengedDescription, Boolean vaccination, ArrayList<String> specialties, int spId) {
        this.emergencyServiceAvailable = emergencyServiceAvailable;
        this.emergencyServiceContact = emergencyServiceContact;
        this.ambulanceServiceAvailable = ambulanceServiceAvailable;
        this.ambulanceServiceContact = ambulanceServiceContact;
        this.freeService = freeService;
        this.freeDescription = freeDescription;
        this.facilityForFinanciallyChallenged = facilityForFinanciallyChallenged;
        this.facilityForChallengedDescription = facilityForChallengedDescription;
        this.vaccination = vaccination;
        this.specialties = specialties;
        this.spId = spId;
    }

    public Boolean getAmbulanceServiceAvailable() {
        return ambulanceServiceAvailable;
    }

    public String getAmbulanceServiceContact() {
        return ambulanceServiceContact;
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

    public String getFreeDescription() {
        return freeDescription;
    }

    public Boolean getFreeService() {
        return freeService;
    }

    public int getSpId() {
        return spId;
    }

    public ArrayList<String> getSpecialties() {
        return specialties;
    }

    public Boolean getVaccination() {
        return vaccination;
    }

    public void setAmbulanceServiceAvailable(Boolean ambulanceServiceAvailable) {
        this.ambulanceServiceAvailable = ambulanceServiceAvailable;
    }

    public void setAmbulanceServiceContact(String ambulanceServiceContact) {
        this.ambulanceServiceContact = ambulanceServiceContact;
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

    public void setFreeDescription(String freeDescription) {
        this.freeDescription = freeDescription;
    }

    public void setFreeService(Boolean freeService) {
        this.freeService = freeService;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public void setSpecialties(ArrayList<String> specialties) {
        this.specialties = specialties;
    }

    public void setVaccination(Boolean vaccination) {
        this.vaccination = vaccination;
    }
}
