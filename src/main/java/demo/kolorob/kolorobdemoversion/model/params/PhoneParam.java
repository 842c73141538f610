/*
 * Carries a phone number plus an optional one-time code, temporary token and referral code, each
 * under the key shown. Each constructor fills a different subset of fields and leaves the rest
 * null.
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneParam {
    @SerializedName("phone_no")
    @Expose
    private String phone;
    @SerializedName("otp")
    @Expose
    private Integer otp;
    @SerializedName("temporary_token")
    @Expose
    private String temporaryToken;
    @SerializedName("referral_code")
    @Expose
    private String referralCode;

    public PhoneParam(String phone) {
        this.phone = phone;
    }

    /**
     * Sets the phone and the code; the token and referral code stay null.
     */
    public PhoneParam(String phone, Integer otp) {
        this.phone = phone;
        this.otp = otp;
    }

    /**
     * Sets phone, token and referral code, leaving otp null.
     */
    public PhoneParam(String phone, String temporaryToken, String referralCode) {
        this.phone = phone;
        this.temporaryToken = temporaryToken;
        this.referralCode = referralCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
