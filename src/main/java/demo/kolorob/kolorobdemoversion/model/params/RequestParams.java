/*
 * Collects a volunteer request: the reason for volunteering, whether there is similar past
 * experience, the last education level, a permanent address, an email and a referral code, each
 * under its snake_case JSON key. The constructor sets all six; five have a getter and setter,
 * while the referral code can be set only at construction.
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestParams {


    @SerializedName("reason_for_voluntary")
    @Expose
    private String reasonForVoluntary;
    /**
     * A boxed Boolean, so it may be true, false or null.
     */
    @SerializedName("previous_similar_experience")
    @Expose
    private Boolean previousSimilarExperience;
    @SerializedName("last_education_level")
    @Expose
    private String lastEducationLevel;
    @SerializedName("permanent_address")
    @Expose
    private String permanentAddress;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Has no getter or setter, so it cannot be changed after the constructor sets it.
     */
    @SerializedName("referral_code")
    @Expose
    private String referralCode;

    /**
     * Argument order matters: five of the six parameters are Strings, so swapping two of them
     * still compiles without error.
     */
    public RequestParams(String reasonForVoluntary, Boolean previousSimilarExperience, String lastEducationLevel, String permanentAddress, String email,String referralCode) {
        this.reasonForVoluntary = reasonForVoluntary;
        this.previousSimilarExperience = previousSimilarExperience;
        this.lastEducationLevel = lastEducationLevel;
        this.permanentAddress = permanentAddress;
        this.email = email;
        this.referralCode = referralCode;
    }


    public String getEmail() {
        return email;
    }

    public String getLastEducationLevel() {
        return lastEducationLevel;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public Boolean getPreviousSimilarExperience() {
        return previousSimilarExperience;
    }

    public String getReasonForVoluntary() {
        return reasonForVoluntary;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLastEducationLevel(String lastEducationLevel) {
        this.lastEducationLevel = lastEducationLevel;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public void setPreviousSimilarExperience(Boolean previousSimilarExperience) {
        this.previousSimilarExperience = previousSimilarExperience;
    }

    public void setReasonForVoluntary(String reasonForVoluntary) {
        this.reasonForVoluntary = reasonForVoluntary;
    }
}
