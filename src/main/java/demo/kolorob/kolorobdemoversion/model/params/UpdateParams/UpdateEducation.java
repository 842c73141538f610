/*
 * Carries education details as a Gson-mapped object: type, shifts, counts kept as strings, stypend
 * text, free-service flags with a description, and a list of Facility entries written as the
 * "facilities" array. One constructor sets every field at once, and setters replace fields one by
 * one. Unlike the Integer ids in the sibling classes, spId is a primitive int, so it is never null
 * and Gson always writes it under "service_point_id".
 */
package demo.kolorob.kolorobdemoversion.model.params.UpdateParams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateEducation {

    @SerializedName("education_type")
    @Expose
    private String educationType;
    @SerializedName("shifts")
    @Expose
    private String shifts;
    /**
     * The student count, teacher count and average class size are Strings, so the JSON carries
     * them as quoted text and no numeric range is checked here.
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
     * These are Boolean objects rather than primitives, so each flag can be true, false or null. A
     * null flag is omitted with Gson's default settings.
     */
    @SerializedName("free_service")
    @Expose
    private Boolean freeService;
    @SerializedName("free_service_description")
    @Expose
    private String freeServiceDescription;
    /**
     * The field, its getter and its setter all use the spelling faciltyForFinanciallyChallenged,
     * while the JSON key is "facility_for_financially_challenged".
     */
    @SerializedName("facility_for_financially_challenged")
    @Expose
    private Boolean faciltyForFinanciallyChallenged;
    /**
     * Stores the caller's list reference. Each Facility becomes an object with "facility_name"
     * and, if set, "id".
     */
    @SerializedName("facilities")
    @Expose
    private List<Facility> facilities = null;
    /**
     * Defaults to 0 when never set, and an absent "service_point_id" key on reading also leaves it
     * 0 rather than null.
     */
    @SerializedName("service_point_id")
    @Expose
    private int spId;

    /**
     * Takes all eleven values in field order. No constructor omits spId, so the id must be
     * supplied at construction.
     */
    public UpdateEducation(String educationType, String shifts, String noOfStudents, String noOfTeachers, String averageClassSize, String stypend, Boolean freeService, String freeServiceDescription, Boolean faciltyForFinanciallyChallenged, List<Facility> facilities, int spId) {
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
        this.spId = spId;
    }

    public String getAverageClassSize() {
        return averageClassSize;
    }

    public String getEducationType() {
        return educationType;
    }

    public List<Facility> getFacilities() {
        return facilities;
    }

    public Boolean getFaciltyForFinanciallyChallenged() {
        return faciltyForFinanciallyChallenged;
    }

    public Boolean getFreeService() {
        return freeService;
    }

    public String getFreeServiceDescription() {
        return freeServiceDescription;
    }

    public String getNoOfStudents() {
        return noOfStudents;
    }

    public String getNoOfTeachers() {
        return noOfTeachers;
    }

    public String getShifts() {
        return shifts;
    }

    public int getSpId() {
        return spId;
    }

    public String getStypend() {
        return stypend;
    }

    public void setAverageClassSize(String averageClassSize) {
        this.averageClassSize = averageClassSize;
    }

    public void setEducationType(String educationType) {
        this.educationType = educationType;
    }

    public void setFacilities(List<Facility> facilities) {
        this.facilities = facilities;
    }

    public void setFaciltyForFinanciallyChallenged(Boolean faciltyForFinanciallyChallenged) {
        this.faciltyForFinanciallyChallenged = faciltyForFinanciallyChallenged;
    }

    public void setFreeService(Boolean freeService) {
        this.freeService = freeService;
    }

    public void setFreeServiceDescription(String freeServiceDescription) {
        this.freeServiceDescription = freeServiceDescription;
    }

    public void setNoOfStudents(String noOfStudents) {
        this.noOfStudents = noOfStudents;
    }

    public void setNoOfTeachers(String noOfTeachers) {
        this.noOfTeachers = noOfTeachers;
    }

    public void setShifts(String shifts) {
        this.shifts = shifts;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public void setStypend(String stypend) {
        this.stypend = stypend;
    }
}
