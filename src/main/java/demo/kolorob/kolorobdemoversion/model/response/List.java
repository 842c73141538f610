/*
 * Describes one entry with its own id, a service_point_id, a name and an address that each have a
 * _bn counterpart, and an approved flag. It is filled by Gson from snake_case keys or through the
 * seven-argument constructor. Because the class is named List, other code in this package that
 * needs java.util.List must import it explicitly or use the full name.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class List {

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
    /**
     * Boxed Boolean, so a missing approved key leaves null. Test it with
     * Boolean.TRUE.equals(getApproved()) rather than by unboxing.
     */
    @SerializedName("approved")
    @Expose
    private Boolean approved;

    /**
     * Copies all seven arguments as given, including nulls.
     */
    public List(Integer id, Integer servicePointId, String name, String nameBn, String address, String addressBn, Boolean approved) {
        this.id = id;
        this.servicePointId = servicePointId;
        this.name = name;
        this.nameBn = nameBn;
        this.address = address;
        this.addressBn = addressBn;
        this.approved = approved;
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
}
