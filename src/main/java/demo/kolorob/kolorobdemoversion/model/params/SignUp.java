/*
 * Gathers the details for creating an account: first and last name, password and its confirmation,
 * gender, phone, birthday, country, a verified value and a referral code, all stored as strings.
 */
package demo.kolorob.kolorobdemoversion.model.params;

public class SignUp {

    /**
     * The fields carry no annotations and use snake_case names, so a default Gson serializer emits
     * exactly these names as keys.
     */
    private String first_name;
    private String last_name;

    private String password;
    private String password_confirmation;

    private String gender;
    private String phone_no;
    private String birthday;
    private String country;
    private String verified;

    private String referral_code;


    public SignUp(String first_name, String last_name, String password, String password_confirmation, String gender, String phone_no, String birthday, String country, String verified, String referral_code) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.password = password;
        this.password_confirmation = password_confirmation;
        this.gender = gender;
        this.phone_no = phone_no;
        this.birthday = birthday;
        this.country = country;
        this.verified = verified;
        this.referral_code = referral_code;
    }
}
