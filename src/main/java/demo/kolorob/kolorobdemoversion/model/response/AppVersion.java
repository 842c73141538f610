/*
 * Version record decoded by Gson, holding Android and iOS app names and versions, a message, a
 * must-update flag and timestamps. The Android fields are typed, but the iOS fields are plain
 * Object, so their runtime type depends on the JSON. Every field has a getter and a setter, and no
 * logic runs on them.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersion {

    @SerializedName("android_app_name")
    @Expose
    private String androidAppName;
    /**
     * An Integer wrapper, so it is null when the key is absent; compare it only after a null
     * check.
     */
    @SerializedName("android_version")
    @Expose
    private Integer androidVersion;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Gson fills an Object field by JSON type: a string becomes a String, a number becomes a
     * Double (7 reads as 7.0), an object becomes a map, and null stays null. Check with instanceof
     * before casting.
     */
    @SerializedName("ios_app_name")
    @Expose
    private Object iosAppName;
    @SerializedName("ios_version")
    @Expose
    private Object iosVersion;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null if the key is missing, and unboxing a null Boolean throws.
     */
    @SerializedName("must_update")
    @Expose
    private Boolean mustUpdate;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public String getAndroidAppName() {
        return androidAppName;
    }

    public Integer getAndroidVersion() {
        return androidVersion;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }

    public Object getIosAppName() {
        return iosAppName;
    }

    public Object getIosVersion() {
        return iosVersion;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getMustUpdate() {
        return mustUpdate;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAndroidAppName(String androidAppName) {
        this.androidAppName = androidAppName;
    }

    public void setAndroidVersion(Integer androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIosAppName(Object iosAppName) {
        this.iosAppName = iosAppName;
    }

    public void setIosVersion(Object iosVersion) {
        this.iosVersion = iosVersion;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMustUpdate(Boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }


}
