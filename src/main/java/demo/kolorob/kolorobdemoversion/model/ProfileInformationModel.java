/*
 * Mutable holder for one person's profile details, with a getter and a setter for each field and
 * no other logic. Every text field starts as an empty string and the single numeric field starts
 * at zero, so a freshly built instance never hands back null from its getters. That only lasts
 * until a setter is called with null, because none of the setters check their argument.
 */
package demo.kolorob.kolorobdemoversion.model;

public class ProfileInformationModel {

    /**
     * Empty-string defaults let callers concatenate or call length() on any getter result straight
     * after construction, without a null check, as long as no setter has stored null.
     */
    private String profileName = "";
    private String nickname = "";
    private String dateOfBirth = "";
    private String contactNumber = "";
    private String emailAddress = "";
    private String relationShipStatus = "";
    private String currentCity = "";
    private String homeTown = "";
    private String occupation = "";
    private String education = "";
    private String workStation = "";
    private String bioText = "";
    private String moreAbout = "";
    private String presentAddress = "";
    private String permanentAddress = "";
    private String gender = "";
    /**
     * Both picture fields are plain strings; nothing here checks that they hold a well-formed URL,
     * and an empty string means no value has been set.
     */
    private String proPicUrl = "";
    private String coverPicUrl = "";
    private String onlineStatus = "";
    /**
     * Stored exactly as given; the class gives it no unit or epoch and does no arithmetic on it,
     * so zero is simply the untouched default.
     */
    private long lastOnline = 0;

    /**
     * Each getter returns the stored String reference directly; Strings are immutable, so callers
     * cannot change the model through the returned value.
     */
    public String getBioText() {
        return bioText;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getEducation() {
        return education;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getGender() {
        return gender;
    }

    public String getHomeTown() {
        return homeTown;
    }

    public long getLastOnline() {
        return lastOnline;
    }

    public String getMoreAbout() {
        return moreAbout;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public String getPresentAddress() {
        return presentAddress;
    }

    public String getProPicUrl() {
        return proPicUrl;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getRelationShipStatus() {
        return relationShipStatus;
    }

    public String getWorkStation() {
        return workStation;
    }

    /**
     * Setters overwrite the field unconditionally, so passing null replaces the empty-string
     * default and later getters return null.
     */
    public void setBioText(String bioText) {
        this.bioText = bioText;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHomeTown(String homeTown) {
        this.homeTown = homeTown;
    }

    /**
     * Any long is accepted, including negatives; no ordering against the earlier value is
     * enforced.
     */
    public void setLastOnline(long lastOnline) {
        this.lastOnline = lastOnline;
    }

    public void setMoreAbout(String moreAbout) {
        this.moreAbout = moreAbout;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public void setPresentAddress(String presentAddress) {
        this.presentAddress = presentAddress;
    }

    public void setProPicUrl(String proPicUrl) {
        this.proPicUrl = proPicUrl;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setRelationShipStatus(String relationShipStatus) {
        this.relationShipStatus = relationShipStatus;
    }

    public void setWorkStation(String workStation) {
        this.workStation = workStation;
    }
}
