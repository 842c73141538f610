/*
 * Carries a phone number and password for signing in, keyed "phone_no" and "password"; both are
 * set in the constructor and exposed only through getters.
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Login {

    @SerializedName("phone_no")
    @Expose
    private String phone_no;
    @SerializedName("password")
    @Expose
    private String password;

    public Login(String phone_no,String password) {
        this.phone_no=phone_no;
        this.password=password;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone_no() {
        return phone_no;
    }
}
