/*
 * Holds an owner record decoded by Gson from snake_case keys: an id, a first, last and full name,
 * a phone number, an email, gender, birthday, a verified flag, a country id and two timestamps.
 * Each field has a getter and a setter. No method joins firstName and lastName into name, so the
 * three are set independently and may disagree.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Owner {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone_no")
    @Expose
    private String phoneNo;
    /**
     * Typed Object, so Gson stores whatever JSON type arrives: null stays null, a string becomes a
     * String, a number becomes a Double and an object becomes a map. Check the value with
     * instanceof before casting it.
     */
    @SerializedName("email")
    @Expose
    private Object email;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * Stored as text exactly as sent, with no date parsing or validation here.
     */
    @SerializedName("birthday")
    @Expose
    private String birthday;
    @SerializedName("verified")
    @Expose
    private Boolean verified;
    @SerializedName("country_id")
    @Expose
    private Integer countryId;
    /**
     * createdAt and updatedAt are both raw strings. Comparing them as strings only gives the right
     * order if every value uses the same fixed-width, most-significant-first format.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public String getBirthday() {
        return birthday;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Object getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public Integer getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Boolean getVerified() {
        return verified;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }
}
