/*
 * Describes a health service point by extending ServicePoint with emergency, ambulance,
 * free-service, financial-aid and vaccination details plus a list of specialities, all bound from
 * JSON by Gson through @SerializedName. One constructor clones every base field from an existing
 * ServicePoint through its getters and then sets the health values. The other calls the empty base
 * constructor and sets only the health values, leaving name, location and contact fields null.
 * Each availability flag is paired with a String contact or description, and nothing here keeps
 * the two consistent.
 */
package demo.kolorob.kolorobdemoversion.model.servicePointModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Health extends ServicePoint {
    /**
     * Null when the key is missing, which is distinct from false. A check like if
     * (getEmergencyServiceAvailable()) throws NullPointerException on null.
     */
    @SerializedName("emergency_service_available")
    @Expose
    private Boolean emergencyServiceAvailable;
    /**
     * Stored as free text; no phone format is checked.
     */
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
     * Bound to the JSON key free_service_description even though the field and its accessors are
     * named freeDescription. Renaming the field keeps the binding, because the key comes from the
     * annotation.
     */
    @SerializedName("free_service_description")
    @Expose
    private String freeDescription;
    @SerializedName("facility_for_financially_challenged")
    @Expose
    private Boolean facilityForFinanciallyChallenged;
    @SerializedName("facility_for_challenged_description")
    @Expose
    private String facilityForChallengedDescription;
    @SerializedName("vaccination")
    @Expose
    private Boolean vaccination;
    /**
     * The JSON key is spelled specialities while the Java name is specialties. Gson fills it as an
     * ArrayList of strings, or leaves it null when the key is absent.
     */
    @SerializedName("specialities")
    @Expose
    private ArrayList<String> specialties;

    /**
     * servicePoint must be non-null, because each of its 28 base values is read through a getter
     * before anything else runs.
     */
    public Health(ServicePoint servicePoint,
                  Boolean emergencyServiceAvailable,
                  String emergencyServiceContact,
                  Boolean ambulanceServiceAvailable,
                  String ambulanceServiceContact,
                  Boolean freeService,
                  String freeDescription,
                  Boolean facilityForFinanciallyChallenged,
                  String facilityForChallengedDescription,
                  Boolean vaccination,
                  ArrayList<String> specialties){
        // This positional call must match the base constructor's parameter list exactly. Most
        // adjacent parameters are Strings, so a swap such as houseNo and roadNo compiles and
        // silently misfiles data. timingInfo and tags are passed as the same list objects, so both
        // records share them.
        super(servicePoint.getName(),
                servicePoint.getNameBn(),
                servicePoint.getDescription(),
                servicePoint.getLatitude(),
                servicePoint.getLongitude(),
                servicePoint.getUnit(),
                servicePoint.getBlock(),
                servicePoint.getHouseNo(),
                servicePoint.getRoadNo(),
                servicePoint.getAreaName(),
                servicePoint.getNeighborhood(),
                servicePoint.getPoliceStation(),
                servicePoint.getPostalCode(),
                servicePoint.getCountry(),
                servicePoint.getCategory(),
                servicePoint.getEmail(),
                servicePoint.getPhone(),
                servicePoint.getWebsite(),
                servicePoint.getFacebook(),
                servicePoint.getOtherSocialMediaLink(),
                servicePoint.getZillaid(),
                servicePoint.getUpazilaid(),
                servicePoint.getMunicipalityId(),
                servicePoint.getUnionid(),
                servicePoint.getMouzaid(),
                servicePoint.getVillageid(),
                servicePoint.getTimingInfo(),
                servicePoint.getTags());
        this.emergencyServiceAvailable = emergencyServiceAvailable;
        this.emergencyServiceContact = emergencyServiceContact;
        this.ambulanceServiceAvailable = ambulanceServiceAvailable;
        this.ambulanceServiceContact = ambulanceServiceContact;
        this.freeService = freeService;
        this.freeDescription = freeDescription;
        this.facilityForFinanciallyChallenged = facilityForFinanciallyChallenged;
        this.facilityForChallengedDescription = facilityForChallengedDescription;
        this.vaccination = vaccination;
        // The specialties list is kept by reference, so later changes to the caller's list appear
        // here.
        this.specialties = specialties;

    }

    public Health(Boolean emergencyServiceAvailable,
                  String emergencyServiceContact,
                  Boolean ambulanceServiceAvailable,
                  String ambulanceServiceContact,
                  Boolean freeService,
                  String freeDescription,
                  Boolean facilityForFinanciallyChallenged,
                  String facilityForChallengedDescription,
                  Boolean vaccination,
                  ArrayList<String> specialties){
        // Base fields stay null here; set them through the inherited setters if this object needs
        // a name, location or tags.
        super();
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
    }

    public Boolean getAmbulanceServiceAvailable() {
        return ambulanceServiceAvailable;
    }

    public void setAmbulanceServiceAvailable(Boolean ambulanceServiceAvailable) {
        this.ambulanceServiceAvailable = ambulanceServiceAvailable;
    }

    public String getAmbulanceServiceContact() {
        return ambulanceServiceContact;
    }

    public void setAmbulanceServiceContact(String ambulanceServiceContact) {
        this.ambulanceServiceContact = ambulanceServiceContact;
    }

    public Boolean getEmergencyServiceAvailable() {
        return emergencyServiceAvailable;
    }

    public void setEmergencyServiceAvailable(Boolean emergencyServiceAvailable) {
        this.emergencyServiceAvailable = emergencyServiceAvailable;
    }

    public String getEmergencyServiceContact() {
        return emergencyServiceContact;
    }

    public void setEmergencyServiceContact(String emergencyServiceContact) {
        this.emergencyServiceContact = emergencyServiceContact;
    }

    public String getFacilityForChallengedDescription() {
        return facilityForChallengedDescription;
    }

    public void setFacilityForChallengedDescription(String facilityForChallengedDescription) {
        this.facilityForChallengedDescription = facilityForChallengedDescription;
    }

    public Boolean getFacilityForFinanciallyChallenged() {
        return facilityForFinanciallyChallenged;
    }

    public void setFacilityForFinanciallyChallenged(Boolean facilityForFinanciallyChallenged) {
        this.facilityForFinanciallyChallenged = facilityForFinanciallyChallenged;
    }

    public String getFreeDescription() {
        return freeDescription;
    }

    public void setFreeDescription(String freeDescription) {
        this.freeDescription = freeDescription;
    }

    public Boolean getFreeService() {
        return freeService;
    }

    public void setFreeService(Boolean freeService) {
        this.freeService = freeService;
    }

    /**
     * Hands out the live list, not a copy.
     */
    public ArrayList<String> getSpecialties() {
        return specialties;
    }

    public void setSpecialties(ArrayList<String> specialties) {
        this.specialties = specialties;
    }

    public Boolean getVaccination() {
        return vaccination;
    }

    /**
     * Like the other flags, this accepts null, which reads back as null rather than false.
     */
    public void setVaccination(Boolean vaccination) {
        this.vaccination = vaccination;
    }
}
