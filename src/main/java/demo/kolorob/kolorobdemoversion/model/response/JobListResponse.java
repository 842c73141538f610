/*
 * Holds one job listing decoded by Gson, where each field's @SerializedName fixes the exact JSON
 * key, here in capitalised form such as JobTitle. Because the key comes from the annotation, a
 * Java field can be renamed without affecting decoding, but editing an annotation string stops
 * that field from being filled. Values arrive either through Gson or through the twelve-argument
 * constructor. Every field has a matching getter and setter, so a caller can read or overwrite any
 * of them after decoding.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JobListResponse {
    /**
     * Identifier taken from the JobID key. It is a boxed Integer, so an absent key leaves null
     * rather than 0.
     */
    @SerializedName("JobID")

    @Expose
    private Integer jobID;
    @SerializedName("CompanyName")
    @Expose
    private String companyName;
    @SerializedName("JobTitle")
    @Expose
    private String jobTitle;
    @SerializedName("JobCategoryName")
    @Expose
    private String jobCategoryName;
    @SerializedName("JobCategoryID")
    @Expose
    private Integer jobCategoryID;
    @SerializedName("RequireEducation")
    @Expose
    private String requireEducation;
    @SerializedName("AreaofExp")
    @Expose
    private String areaOfExp;
    /**
     * Kept as the raw string from the reply, and no date parsing happens here. Ordering or
     * comparing closing dates needs the caller to parse it with a format that matches the
     * server's.
     */
    @SerializedName("JobClosingDate")
    @Expose
    private String jobClosingDate;
    /**
     * Boxed Integer, so a missing or null MinYearsOfExp stays null. Assigning it to an int unboxes
     * it and throws NullPointerException in that case.
     */
    @SerializedName("MinYearsOfExp")
    @Expose
    private Integer minYearsOfExp;
    /**
     * Nothing here checks this value against minYearsOfExp, so a reply with a minimum of 5 and a
     * maximum of 2 is stored exactly as given.
     */
    @SerializedName("MaxYearsOfExp")
    @Expose
    private Integer maxYearsOfExp;
    @SerializedName("JobLevel")
    @Expose
    private String jobLevel;
    @SerializedName("EmploymentType")
    @Expose
    private String employmentType;

    /**
     * Stores the twelve arguments in field order with no checks, so nulls pass straight through.
     * Several parameters share a type, so swapping two of them, such as jobTitle and
     * jobCategoryName or minYearsOfExp and maxYearsOfExp, still compiles.
     */
    public JobListResponse(Integer jobID, String companyName, String jobTitle, String jobCategoryName, Integer jobCategoryID, String requireEducation, String areaOfExp, String jobClosingDate, Integer minYearsOfExp, Integer maxYearsOfExp, String jobLevel, String employmentType) {
        this.jobID = jobID;
        this.companyName = companyName;
        this.jobTitle = jobTitle;
        this.jobCategoryName = jobCategoryName;
        this.jobCategoryID = jobCategoryID;
        this.requireEducation = requireEducation;
        this.areaOfExp = areaOfExp;
        this.jobClosingDate = jobClosingDate;
        this.minYearsOfExp = minYearsOfExp;
        this.maxYearsOfExp = maxYearsOfExp;
        this.jobLevel = jobLevel;
        this.employmentType = employmentType;
    }

    public String getAreaOfExp() {
        return areaOfExp;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEmploymentType() {
        return employmentType;
    }

    public Integer getJobCategoryID() {
        return jobCategoryID;
    }

    public String getJobCategoryName() {
        return jobCategoryName;
    }

    public String getJobClosingDate() {
        return jobClosingDate;
    }

    public Integer getJobID() {
        return jobID;
    }

    public String getJobLevel() {
        return jobLevel;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public Integer getMaxYearsOfExp() {
        return maxYearsOfExp;
    }

    public Integer getMinYearsOfExp() {
        return minYearsOfExp;
    }

    public String getRequireEducation() {
        return requireEducation;
    }

    public void setAreaOfExp(String areaOfExp) {
        this.areaOfExp = areaOfExp;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setEmploymentType(String employmentType) {
        this.employmentType = employmentType;
    }

    public void setJobCategoryID(Integer jobCategoryID) {
        this.jobCategoryID = jobCategoryID;
    }

    public void setJobCategoryName(String jobCategoryName) {
        this.jobCategoryName = jobCategoryName;
    }

    public void setJobClosingDate(String jobClosingDate) {
        this.jobClosingDate = jobClosingDate;
    }

    public void setJobID(Integer jobID) {
        this.jobID = jobID;
    }

    public void setJobLevel(String jobLevel) {
        this.jobLevel = jobLevel;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setMaxYearsOfExp(Integer maxYearsOfExp) {
        this.maxYearsOfExp = maxYearsOfExp;
    }

    public void setMinYearsOfExp(Integer minYearsOfExp) {
        this.minYearsOfExp = minYearsOfExp;
    }

    public void setRequireEducation(String requireEducation) {
        this.requireEducation = requireEducation;
    }
}
