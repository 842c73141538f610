/*
 * Carries a server reply decoded by Gson: a success flag and message, token fields, an optional
 * survey permission object, the user, and lists of roles and services. Callers read it through the
 * getters after decoding. The setters let code fill one by hand, but temporaryToken and
 * generalSurveyPermission have no setter, so only Gson's reflection can set them.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import demo.kolorob.kolorobdemoversion.model.generalsurvey.GeneralSurveyPermission;

public class SignUpResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("temporary_token")
    @Expose
    private String temporaryToken;
    @SerializedName("token_type")
    @Expose
    private String tokenType;
    /**
     * expires_in is held as a raw Integer; this class does not turn it into a deadline, so any
     * expiry check is computed by the caller.
     */
    @SerializedName("expires_in")
    @Expose
    private Integer expiresIn;
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("general_survey_permission")
    @Expose
    private GeneralSurveyPermission generalSurveyPermission;

    // user object as response
    @SerializedName("user")
    @Expose
    private User user;


    /**
     * The text sent alongside the success flag, or null when the key is absent; the blank line
     * does not detach the annotations from this field.
     */
    @SerializedName("message")
    @Expose

    private String message;

    /**
     * Both lists start as null and stay null when their key is missing, so check before iterating;
     * an empty JSON array gives an empty list instead.
     */
    @SerializedName("role")
    @Expose
    private List<Role> role = null;

    @SerializedName("services")
    @Expose
    private List<Service> services = null;

    public String getAccessToken() {
        return accessToken;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public GeneralSurveyPermission getGeneralSurveyPermission() {
        return generalSurveyPermission;
    }

    public String getMessage() {
        return message;
    }

    public List<Role> getRole() {
        return role;
    }

    public List<Service> getServices() {
        return services;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public User getUser() {
        return user;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRole(List<Role> role) {
        this.role = role;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
