/*
 * Describes an education service point by extending ServicePoint with school-specific fields that
 * Gson binds from JSON keys such as education_type and facilities. The first constructor copies
 * every base field out of an existing ServicePoint through its getters and then adds the education
 * values, so a generic record can be turned into this type. The second constructor leaves all base
 * fields null through the empty super constructor. Counts such as students, teachers and class
 * size are kept as Strings, so any arithmetic needs parsing by the caller.
 */
package demo.kolorob.kolorobdemoversion.model.servicePointModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Education extends ServicePoint {
    @SerializedName("education_type")
    @Expose
    private String educationType;
    @SerializedName("shifts")
    @Expose
    private String shifts;
    /**
     * Kept as text, not a number: a value such as "40" must be parsed before use, and nothing here
     * guarantees it is numeric.
     */
    @SerializedName("no_of_students")
    @Expose
    private String noOfStudents;
    @SerializedName("no_of_teachers")
    @Expose
    private String noOfTeachers;
    @SerializedName("average_class_size")
    @Expose
    private String averageClassSize;
    @SerializedName("stypend")
    @Expose
    private String stypend;
    /**
     * Both flags are Boolean wrappers and are null when the key is absent, so test against
     * Boolean.TRUE rather than unboxing.
     */
    @SerializedName("free_service")
    @Expose
    private Boolean freeService;
    @SerializedName("facilty_for_financially_challenged")
    @Expose
    private Boolean faciltyForFinanciallyChallenged;
    @SerializedName("free_service_description")
    @Expose
    private String freeServiceDescription;
    /**
     * Starts null and stays null unless the JSON has a facilities array or a constructor passes a
     * list. A list passed in is stored by reference, not copied.
     */
    @SerializedName("facilities")
    @Expose
    private List<String> facilities = null;

    /**
     * servicePoint must be non-null, since all 28 base values are read from it. The parameter
     * order puts freeServiceDescription before faciltyForFinanciallyChallenged, unlike the field
     * order.
     */
    public Education(ServicePoint servicePoint, String educationType, String shifts, String noOfStudents, String noOfTeachers, String averageClassSize,
                     String stypend, Boolean freeService, String freeServiceDescription, Boolean faciltyForFinanciallyChallenged, List<String> facilities) {
        // Arguments follow the base constructor's positional order, with areaName before
        // neighborhood. Many neighbouring parameters are Strings, so a misordered argument still
        // compiles. The timingInfo and tags lists are shared with the source object, not copied.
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
        this.educationType = educationType;
        this.shifts = shifts;
        this.noOfStudents = noOfStudents;
        this.noOfTeachers = noOfTeachers;
        this.averageClassSize = averageClassSize;
        this.stypend = stypend;
        this.freeService = freeService;
        this.faciltyForFinanciallyChallenged = faciltyForFinanciallyChallenged;
        this.freeServiceDescription = freeServiceDescription;
        this.facilities = facilities;
    }

    public Education(String educationType, String shifts, String noOfStudents, String noOfTeachers, String averageClassSize, String stypend,
                     Boolean freeService, String freeServiceDescription, Boolean faciltyForFinanciallyChallenged, List<String> facilities){
        // The empty base constructor leaves name, location, contact and tags null, so this object
        // carries only the education values until the base setters are called.
        super();
        this.educationType = educationType;
        this.shifts = shifts;
        this.noOfStudents = noOfStudents;
        this.noOfTeachers = noOfTeachers;
        this.averageClassSize = averageClassSize;
        this.stypend = stypend;
        this.freeService = freeService;
        this.freeServiceDescription = freeServiceDescription;
        this.faciltyForFinanciallyChallenged = faciltyForFinanciallyChallenged;
        this.facilities = facilities;
    }

    public String getAverageClassSize() {
        return averageClassSize;
    }

    public void setAverageClassSize(String averageClassSize) {
        this.averageClassSize = averageClassSize;
    }

    public String getEducationType() {
        return educationType;
    }

    public void setEducationType(String educationType) {
        this.educationType = educationType;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<String> getFacilities() {
        return facilities;
    }

    public void setFacilities(List<String> facilities) {
        this.facilities = facilities;
    }

    public Boolean getFaciltyForFinanciallyChallenged() {
        return faciltyForFinanciallyChallenged;
    }

    public void setFaciltyForFinanciallyChallenged(Boolean faciltyForFinanciallyChallenged) {
        this.faciltyForFinanciallyChallenged = faciltyForFinanciallyChallenged;
    }

    public Boolean getFreeService() {
        return freeService;
    }

    public void setFreeService(Boolean freeService) {
        this.freeService = freeService;
    }

    public String getNoOfStudents() {
        return noOfStudents;
    }

    public void setNoOfStudents(String noOfStudents) {
        this.noOfStudents = noOfStudents;
    }

    public String getNoOfTeachers() {
        return noOfTeachers;
    }

    public void setNoOfTeachers(String noOfTeachers) {
        this.noOfTeachers = noOfTeachers;
    }

    public String getShifts() {
        return shifts;
    }

    public void setShifts(String shifts) {
        this.shifts = shifts;
    }

    public String getStypend() {
        return stypend;
    }

    public void setStypend(String stypend) {
        this.stypend = stypend;
    }

}
