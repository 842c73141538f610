/*
 * Carries contact details (phone, email, website, facebook and a free-text other field) as a
 * Gson-mapped object with one identifier. The no-argument constructor leaves every field null so
 * that setters can fill them. The other two constructors differ only in whether the stored number
 * goes to servicePointId or to tempId, which is sent under "id".
 */
package demo.kolorob.kolorobdemoversion.model.params.UpdateParams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateContact {

    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("facebook")
    @Expose
    private String facebook;
    @SerializedName("other")
    @Expose
    private String other;
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    @SerializedName("id")
    @Expose
    private Integer tempId;

    /**
     * Leaves all seven fields null, so the object carries no data until setters are called.
     */
    public UpdateContact() {
    }

    /**
     * Sets servicePointId and leaves tempId null.
     */
    public UpdateContact(String phone, String email, String website, String facebook, String other, Integer servicePointId) {
        this.phone = phone;
        this.email = email;
        this.website = website;
        this.facebook = facebook;
        this.other = other;
        this.servicePointId = servicePointId;
    }

    /**
     * Puts the sixth argument into tempId and leaves servicePointId null. For example, passing 42
     * there yields "id": 42 and, with Gson's default null handling, no "service_point_id" key.
     */
    public UpdateContact(String phone, String email, String website, String facebook, String other, Integer tempId, Integer integer) {

        this.phone = phone;
        this.email = email;
        this.website = website;
        this.facebook = facebook;
        this.other = other;
        this.tempId = tempId;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getOther() {
        return other;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getServicePointId() {
        return servicePointId;
    }

    public Integer getTempId() {
        return tempId;
    }

    public String getWebsite() {
        return website;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setServicePointId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }

    public void setTempId(Integer tempId) {
        this.tempId = tempId;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
