/*
 * Describes an announcement to post for a service: its id under "service_id" and its text under
 * "body", with a getter and setter for both.
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnnouncementParam {

    @SerializedName("service_id")
    @Expose
    private Integer serviceId;
    @SerializedName("body")
    @Expose
    private String body;


    /**
     * The service id is boxed, so null is accepted and stored unchanged.
     */
    public AnnouncementParam(Integer serviceId, String body) {
        this.serviceId = serviceId;
        this.body = body;
    }


    public String getBody() {
        return body;
    }

    public Integer getServiceId() {
        return serviceId;
    }


    public void setBody(String body) {
        this.body = body;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }
}
