/*
 * Gson fills nine fields from the user JSON, and the plain getters and setters read and write them
 * with no checks or conversion, so every value comes back exactly as the server sent it.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user, handed to Operations.saveUserInfo, which keeps these values under the
 * PersistData keys the app reads (user_id, user_first_name, user_last_name, user_email,
 * phone_no, gender, birth_day, user_profile_pic_url, user_volunteer_score).
 */
public class User {
    /**
     * Boxed Integer, null when the reply has no "id"; a caller storing it as an int must check
     * first or unboxing throws.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * The Java name phone differs from the JSON key "phone_no"; renaming the field keeps parsing
     * working, but changing the annotation's value does not.
     */
    @SerializedName("phone_no")
    @Expose
    private String phone;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * birthDay stays the raw string from "birth_day"; no date parsing happens here.
     */
    @SerializedName("birth_day")
    @Expose
    private String birthDay;
    @SerializedName("picture")
    @Expose
    private String picture;
    /**
     * Boxed Integer, null when absent, so arithmetic on getVolunteerScore() needs a null check
     * first.
     */
    @SerializedName("volunteer_score")
    @Expose
    private Integer volunteerScore;

    public Integer getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getPicture() {
        return picture;
    }

    public Integer getVolunteerScore() {
        return volunteerScore;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setVolunteerScore(Integer volunteerScore) {
        this.volunteerScore = volunteerScore;
    }
}
