/*
 * Carries the outcome of a login call as decoded by Gson: a success flag and message, the user,
 * the role and service lists, a general survey permission object, and token data with its lifetime
 * and type. Callers read it through getters. The survey permission and the temporary token have
 * getters only, so their values come solely from the matching JSON keys.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import demo.kolorob.kolorobdemoversion.model.generalsurvey.GeneralSurveyPermission;

public class LoginResponse {
    /**
     * Boxed Boolean, so a reply without a success key leaves null, and unboxing it in an if
     * condition throws NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("user")
    @Expose
    private User user;
    /**
     * Left null, not empty, when the reply omits role, so a loop over getRole() needs a null check
     * first.
     */
    @SerializedName("role")
    @Expose
    private List<Role> role = null;
    @SerializedName("services")
    @Expose
    private List<Service> services = null;
    @SerializedName("general_survey_permission")
    @Expose
    private GeneralSurveyPermission generalSurveyPermission;
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    /**
     * Holds expires_in exactly as given; this class computes no expiry time from it.
     */
    @SerializedName("expires_in")
    @Expose
    private Integer expiresIn;
    @SerializedName("token_type")
    @Expose
    private String tokenType;
    @SerializedName("temporary_token")
    @Expose
    private String temporaryToken;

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
