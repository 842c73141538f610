/*
 * Reply of addServicePoint and addServicePointTemp: a success flag, a message, and an id read from
 * "service_id".
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddResponse {
    /**
     * Boxed Boolean, so it is null when the key is missing; unboxing it, as in if
     * (r.getSuccess()), would then throw NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("service_id")
    @Expose
    private Integer serviceId;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }
}
