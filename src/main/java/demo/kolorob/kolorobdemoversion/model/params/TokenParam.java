/*
 * Pairs a device token with a device value, keyed "device_token" and "device", each with a getter
 * and setter.
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenParam {

    @SerializedName("device_token")
    @Expose
    private String deviceToken;
    @SerializedName("device")
    @Expose
    private String device;


    /**
     * Takes the token first and the device second; swapping them still compiles since both are
     * strings.
     */
    public TokenParam(String deviceToken, String device) {
        this.deviceToken = deviceToken;
        this.device = device;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
