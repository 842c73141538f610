/*
 * Holds the common record for any service point: names, description, coordinates, street address,
 * administrative-area ids, contact and social links, timing entries and tag ids, each bound to a
 * JSON key by Gson through @SerializedName. The no-argument constructor leaves everything null for
 * Gson or setters to fill. The full constructor takes all 28 values positionally, and the
 * Education, Health, Other and Recreational subclasses call it when copying an existing
 * ServicePoint field by field. Accessors are plain reads and writes with no validation, and lists
 * are handed in and out by reference.
 */
package demo.kolorob.kolorobdemoversion.model.servicePointModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServicePoint {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("name_bn")
    @Expose
    private String nameBn;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Coordinates are kept as Strings, so callers must parse them, for example Double.parseDouble
     * on a value like "23.81". A null or non-numeric value throws there, not here.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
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
     * The JSON key is spelled neighbourhood while the Java name is neighborhood. The key comes
     * only from the annotation, so renaming the field does not break parsing.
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
     * country and category are Integer codes and are null when the key is absent.
     */
    @SerializedName("country")
    @Expose
    private Integer country;
    @SerializedName("category")
    @Expose
    private Integer category;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("facebook")
    @Expose
    private String facebook;
    @SerializedName("other_social_media_link")
    @Expose
    private String otherSocialMediaLink;
    /**
     * The area ids mix types: zillaid, upazilaid and unionid are Integer, while municipalityId,
     * mouzaid and villageid are String, so comparing ids across levels needs a conversion.
     */
    @SerializedName("zillaid")
    @Expose
    private Integer zillaid;
    @SerializedName("upazilaid")
    @Expose
    private Integer upazilaid;
    @SerializedName("municipalityid")
    @Expose
    private String municipalityId;
    @SerializedName("unionid")
    @Expose
    private Integer unionid;
    @SerializedName("mouzaid")
    @Expose
    private String mouzaid;
    @SerializedName("villageid")
    @Expose
    private String villageid;
    /**
     * Both lists start null and stay null if the JSON lacks the key, while an empty JSON array
     * gives an empty list instead, so callers must handle both cases.
     */
    @SerializedName("timing_info")
    @Expose
    private List<Timing> timingInfo = null;
    @SerializedName("tags")
    @Expose
    private List<Integer> tags = null;

    /**
     * The subclasses' shorter constructors use this, and so does building a record through
     * setters; every field stays null.
     */
    public ServicePoint(){
    }


    /**
     * Parameters are positional and mostly Strings, so every caller must match the order exactly.
     * Note that areaName comes before neighborhood, and country and category sit between
     * postalCode and email. The subclass copy constructors depend on this order. The timingInfo
     * and tags lists are stored as given, not copied.
     */
    public ServicePoint(String name, String nameBn, String description,
                        String latitude, String longitude, String unit,
                        String block, String houseNo, String roadNo,
                        String areaName, String neighborhood, String policeStation,
                        String postalCode, Integer country, Integer category,
                        String email, String phone, String website,
                        String facebook, String otherSocialMediaLink, Integer zillaid,
                        Integer upazilaid, String municipalityId, Integer unionid,
                        String mouzaid, String villageid, List<Timing> timingInfo,
                        List<Integer> tags) {
        this.name = name;
        this.nameBn = nameBn;
        this.description = description;
        this.latitude = latitude;
        this.longitude = longitude;
        this.unit = unit;
        this.block = block;
        this.houseNo = houseNo;
        this.roadNo = roadNo;
        // These assignments run in a different order from the parameters, but each value lands in
        // its own field, so the order of these lines has no effect.
        this.neighborhood = neighborhood;
        this.areaName = areaName;
        this.policeStation = policeStation;
        this.postalCode = postalCode;
        this.country = country;
        this.category = category;
        this.email = email;
        this.phone = phone;
        this.website = website;
        this.facebook = facebook;
        this.otherSocialMediaLink = otherSocialMediaLink;
        this.zillaid = zillaid;
        this.upazilaid = upazilaid;
        this.municipalityId = municipalityId;
        this.unionid = unionid;
        this.mouzaid = mouzaid;
        this.villageid = villageid;
        this.timingInfo = timingInfo;
        this.tags = tags;
    }


    public String getAreaName() {
        return areaName;
    }

    public String getBlock() {
        return block;
    }

    public Integer getCategory() {
        return category;
    }

    public Integer getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMouzaid() {
        return mouzaid;
    }

    public String getMunicipalityId() {
        return municipalityId;
    }

    public String getName() {
        return name;
    }

    public String getNameBn() {
        return nameBn;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getOtherSocialMediaLink() {
        return otherSocialMediaLink;
    }

    public String getPhone() {
        return phone;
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
     * Returns the stored list itself. The subclass constructors pass this same object on, so a
     * copied record and its source share one tags list and one timingInfo list.
     */
    public List<Integer> getTags() {
        return tags;
    }

    public List<Timing> getTimingInfo() {
        return timingInfo;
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

    public String getWebsite() {
        return website;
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

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setCountry(Integer country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    /**
     * Accepts any text; nothing checks that it parses as a number.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMouzaid(String mouzaid) {
        this.mouzaid = mouzaid;
    }

    public void setMunicipalityId(String municipalityId) {
        this.municipalityId = municipalityId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameBn(String nameBn) {
        this.nameBn = nameBn;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public void setOtherSocialMediaLink(String otherSocialMediaLink) {
        this.otherSocialMediaLink = otherSocialMediaLink;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    /**
     * Replaces only the list reference, so records built earlier from this one keep pointing at
     * the old list.
     */
    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }

    public void setTimingInfo(List<Timing> timingInfo) {
        this.timingInfo = timingInfo;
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

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setZillaid(Integer zillaid) {
        this.zillaid = zillaid;
    }
}
