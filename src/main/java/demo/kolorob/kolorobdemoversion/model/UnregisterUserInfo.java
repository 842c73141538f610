/*
 * Gson request body with a name, mobile, gender, age and email. It has no getters, and all five
 * values are set once in the constructor.
 */
package demo.kolorob.kolorobdemoversion.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnregisterUserInfo {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * An int, so "age" is always written, as 0 when the caller passes 0.
     */
    @SerializedName("age")
    @Expose
    private int age;
    @SerializedName("email")
    @Expose
    private String email;

    public UnregisterUserInfo(String name, String mobile, String gender, int age, String email) {
        this.name = name;
        this.mobile = mobile;
        this.gender = gender;
        this.age = age;
        this.email = email;
    }
}
