/*
 * Pairs a service point id with a photo held as a string, with a getter and setter for each.
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadParam {

    /**
     * The Java name servicePointId is written under the JSON key "service_id".
     */
    @SerializedName("service_id")
    @Expose
    private Integer servicePointId;
    @SerializedName("photo")
    @Expose
    private String photo;



    public UploadParam(Integer servicePointId, String photo) {
        this.servicePointId = servicePointId;
        this.photo = photo;
    }


    public String getPhoto() {
        return photo;
    }

    public Integer getServicePointId() {
        return servicePointId;
    }


    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setServicePointId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }
}
