/*
 * Carries an address as a Gson-mapped object. Each field has a @SerializedName giving its JSON key
 * and an @Expose, so it is still written when Gson is built to skip unannotated fields. The two
 * constructors fill the same fifteen address fields but set different identifiers: the
 * sixteen-argument one sets servicePointId, and the seventeen-argument one sets tempId, which is
 * sent under "id". The object has no checks and stays mutable, so setters can replace any field
 * after construction, including either identifier.
 */
package demo.kolorob.kolorobdemoversion.model.params.UpdateParams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateAddress {

    @SerializedName("unit")
    @Expose
    private String unit;
    @SerializedName("block")
    @Expose
    private String block;
    @SerializedName("house_no")
    @Expose
    private String houseNo;
    @SerializedName("road_no")
    @Expose
    private String roadNo;
    /**
     * The JSON key is spelled "neighbourhood" while the Java field is neighborhood. The receiving
     * side sees only the key spelling.
     */
    @SerializedName("neighbourhood")
    @Expose
    private String neighborhood;
    @SerializedName("area_name")
    @Expose
    private String areaName;
    @SerializedName("police_station")
    @Expose
    private String policeStation;
    @SerializedName("postal_code")
    @Expose
    private String postalCode;
    /**
     * country, zillaid, upazilaid and unionid are Integers, while municipalityid, mouzaid and
     * villageid are Strings. The JSON therefore carries bare numbers for the first group and
     * quoted text for the second.
     */
    @SerializedName("country")
    @Expose
    private Integer country;
    @SerializedName("zillaid")
    @Expose
    private Integer zillaid;
    @SerializedName("upazilaid")
    @Expose
    private Integer upazilaid;
    @SerializedName("municipalityid")
    @Expose
    private String municipalityid;
    @SerializedName("unionid")
    @Expose
    private Integer unionid;
    @SerializedName("mouzaid")
    @Expose
    private String mouzaid;
    @SerializedName("villageid")
    @Expose
    private String villageid;
    @SerializedName("service_point_id")
    @Expose
    private Integer servicePointId;
    /**
     * The Java field is tempId but its JSON key is "id", which is separate from
     * "service_point_id". Renaming the field leaves the JSON unchanged; only changing the
     * annotation changes the key.
     */
    @SerializedName("id")
    @Expose
    private Integer tempId;

    /**
     * Sets every address field plus servicePointId. tempId stays null, and with Gson's default
     * settings null fields such as "id" are omitted from the output.
     */
    public UpdateAddress(String unit, String block, String houseNo, String roadNo, String neighborhood, String areaName, String policeStation, String postalCode, Integer country, Integer zillaid, Integer upazilaid, String municipalityid, Integer unionid, String mouzaid, String villageid, Integer servicePointId) {
        this.unit = unit;
        this.block = block;
        this.houseNo = houseNo;
        this.roadNo = roadNo;
        this.neighborhood = neighborhood;
        this.areaName = areaName;
        this.policeStation = policeStation;
        this.postalCode = postalCode;
        this.country = country;
        this.zillaid = zillaid;
        this.upazilaid = upazilaid;
        this.municipalityid = municipalityid;
        this.unionid = unionid;
        this.mouzaid = mouzaid;
        this.villageid = villageid;
        this.servicePointId = servicePointId;
    }

    /**
     * Stores the same fifteen address fields as the other constructor but puts the sixteenth
     * argument into tempId and leaves servicePointId null. For example, passing 42 in the
     * sixteenth position yields "id": 42 and, with Gson's default null handling, no
     * "service_point_id" key.
     */
    public UpdateAddress(String unit, String block, String houseNo, String roadNo, String neighborhood, String areaName, String policeStation, String postalCode, Integer country, Integer zillaid, Integer upazilaid, String municipalityid, Integer unionid, String mouzaid, String villageid, Integer tempId, Integer integer) {

        this.unit = unit;
        this.block = block;
        this.houseNo = houseNo;
        this.roadNo = roadNo;
        this.neighborhood = neighborhood;
        this.areaName = areaName;
        this.policeStation = policeStation;
        this.postalCode = postalCode;
        this.country = country;
        this.zillaid = zillaid;
        this.upazilaid = upazilaid;
        this.municipalityid = municipalityid;
        this.unionid = unionid;
        this.mouzaid = mouzaid;
        this.villageid = villageid;
        this.tempId = tempId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getBlock() {
        return block;
    }

    public Integer getCountry() {
        return country;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public String getMouzaid() {
        return mouzaid;
    }

    public String getMunicipalityid() {
        return municipalityid;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getPoliceStation() {
        return policeStation;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getRoadNo() {
        return roadNo;
    }

    /**
     * Returns null when the object came from the seventeen-argument constructor and
     * setServicePointId was never called.
     */
    public Integer getServicePointId() {
        return servicePointId;
    }

    /**
     * Returns null when the object came from the sixteen-argument constructor and setTempId was
     * never called.
     */
    public Integer getTempId() {
        return tempId;
    }

    public Integer getUnionid() {
        return unionid;
    }

    public String getUnit() {
        return unit;
    }

    public Integer getUpazilaid() {
        return upazilaid;
    }

    public String getVillageid() {
        return villageid;
    }

    public Integer getZillaid() {
        return zillaid;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setCountry(Integer country) {
        this.country = country;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public void setMouzaid(String mouzaid) {
        this.mouzaid = mouzaid;
    }

    public void setMunicipalityid(String municipalityid) {
        this.municipalityid = municipalityid;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public void setPoliceStation(String policeStation) {
        this.policeStation = policeStation;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setRoadNo(String roadNo) {
        this.roadNo = roadNo;
    }

    public void setServicePointId(Integer servicePointId) {
        this.servicePointId = servicePointId;
    }

    public void setTempId(Integer tempId) {
        this.tempId = tempId;
    }

    public void setUnionid(Integer unionid) {
        this.unionid = unionid;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUpazilaid(Integer upazilaid) {
        this.upazilaid = upazilaid;
    }

    public void setVillageid(String villageid) {
        this.villageid = villageid;
    }

    public void setZillaid(Integer zillaid) {
        this.zillaid = zillaid;
    }
}
