/*
 * Describes one item tied to a service point by servicePointId, with a name and an address each in
 * two variants, an approval flag and a status string. It is built either by Gson from the JSON
 * keys or by hand through the eight-argument constructor, then read or changed through getters and
 * setters.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpItem {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("name_bn")
    @Expose
    private String nameBn;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("address_bn")
    @Expose
    private String addressBn;
    @SerializedName("approved")
    @Expose
    private Boolean approved;
    /**
     * status is free text; nothing here ties it to the approved flag.
     */
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Arguments go to fields in the declared order. name/nameBn and address/addressBn are adjacent
     * Strings, so swapping them compiles but stores the wrong text. There is no no-argument
     * constructor, so Gson does not call this one; it allocates the object directly and fills the
     * fields from the JSON.
     */
    public SpItem(Integer id, Integer servicePointId, String name, String nameBn, String address, String addressBn, Boolean approved, String status)
    {
        this.id = id;
        this.servicePointId = servicePointId;
        this.name = name;
        this.nameBn = nameBn;
        this.address = address;
        this.addressBn = addressBn;
        this.approved = approved;
        this.status =status;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressBn() {
        return addressBn;
    }

    public Boolean getApproved() {
        return approved;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameBn() {
        return nameBn;
    }

    public Integer getServicePointId() {
        return servicePointId;
    }

    public String getStatus() {
        return status;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressBn(String addressBn) {
        this.addressBn = addressBn;
    }

    public void setApproved(Boolean approved) {
        this.approved = approved;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameBn(String nameBn) {
        this.nameBn = nameBn;
    }

    public void setServicePointId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
