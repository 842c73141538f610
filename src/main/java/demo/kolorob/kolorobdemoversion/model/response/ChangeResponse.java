/*
 * Read-only result of a change request, filled by Gson. It holds an expiry, a message, a
 * verification process string, and four flags for success, SMS failure, referral validation and
 * token validity.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeResponse {
    @SerializedName("expires_in")
    @Expose
    private Integer expiresIn;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * These are primitive booleans, so a missing or null key leaves false, and false cannot be
     * told apart from absent.
     */
    @SerializedName("referral_validation")
    @Expose
    private boolean referralValidation;
    @SerializedName("sms_failed")
    @Expose
    private boolean smsFailed;
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("verification_process")
    @Expose
    private String verificationProcess;
    @SerializedName("token_valid")
    @Expose
    private boolean validToken;

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public String getMessage() {
        return message;
    }

    /**
     * getReferralValidation and isReferralValidation both return the same field.
     */
    public boolean getReferralValidation() {
        return referralValidation;
    }

    public String getVerificationProcess() {
        return verificationProcess;
    }

    public boolean isReferralValidation() {
        return referralValidation;
    }

    public boolean isSmsFailed() {
        return smsFailed;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isValidToken() {
        return validToken;
    }
}
