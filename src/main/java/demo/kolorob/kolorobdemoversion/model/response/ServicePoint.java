/*
 * Holds one record decoded from a JSON object by Gson, each field filled from the key named in its
 * @SerializedName annotation rather than from the Java field name. Values come in through Gson's
 * reflection or the setters and go out through the matching getters, which return the stored value
 * with no conversion or checking. A key missing from the JSON leaves its field null, the Integer
 * and Boolean fields included, so callers must null-check before unboxing. @Expose only matters
 * when the Gson instance is built with excludeFieldsWithoutExposeAnnotation, and every field here
 * carries it, so all of them are handled in either setup.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServicePoint {

    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("area_name")
    @Expose
    private String areaName;
    /**
     * The rating arrives and stays as text; a caller needing a number must parse it, and
     * Float.parseFloat throws on null or non-numeric input.
     */
    @SerializedName("avg_rating")
    @Expose
    private String avgRating;
    /**
     * Typed as Object, so Gson keeps whatever JSON type arrives: a string stays a String, a number
     * becomes a Double by default, an object becomes a map, and null stays null. The other Object
     * fields below behave the same way, so check the runtime type before casting.
     */
    @SerializedName("block")
    @Expose
    private Object block;
    /**
     * Integer rather than int, so an absent category_id stays null instead of becoming 0;
     * auto-unboxing it while it is null throws NullPointerException.
     */
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("country_id")
    @Expose
    private Integer countryId;
    /**
     * Timestamps are kept as the raw server strings; this class does no parsing or time zone
     * conversion.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("description")
    @Expose
    private Object description;
    @SerializedName("email")
    @Expose
    private Object email;
    /**
     * The Boolean wrapper has three states: true, false, or null when the key is absent. A plain
     * if (getEnabled()) throws on null.
     */
    @SerializedName("enabled")
    @Expose
    private Boolean enabled;
    @SerializedName("facebook")
    @Expose
    private Object facebook;
    @SerializedName("house_no")
    @Expose
    private String houseNo;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Coordinates stay as strings, so placing the point means parsing both;
     * Double.parseDouble("23.81") gives 23.81, while null or non-numeric text throws.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("mouzaid")
    @Expose
    private Object mouzaid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("police_station")
    @Expose
    private Object policeStation;
    @SerializedName("postal_code")
    @Expose
    private Object postalCode;
    @SerializedName("road_no")
    @Expose
    private String roadNo;
    @SerializedName("unionid")
    @Expose
    private Integer unionid;
    @SerializedName("unit")
    @Expose
    private String unit;
    @SerializedName("upazilaid")
    @Expose
    private Integer upazilaid;
    @SerializedName("feedback_public")
    @Expose
    private Boolean feedbackPublic;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("villageid")
    @Expose
    private Object villageid;
    @SerializedName("website")
    @Expose
    private Object website;
    @SerializedName("zillaid")
    @Expose
    private Integer zillaid;
    /**
     * Both avg_rating and total_avg_rating are copied as sent; this class never derives either
     * from the other or from total_feedback_count.
     */
    @SerializedName("total_avg_rating")
    @Expose
    private String totalAvgRating;
    @SerializedName("total_feedback_count")
    @Expose
    private Integer totalFeedbackCount;
    /**
     * sub_category_id is decoded independently of category_id; nothing here checks that the pair
     * belongs together.
     */
    @SerializedName("sub_category_id")
    @Expose
    private Integer subCategoryId;
    @SerializedName("added_by")
    @Expose
    private Integer addedBy;
    @SerializedName("owner_id")
    @Expose
    private Integer ownerId;
    @SerializedName("other_social_media_link")
    @Expose
    private Object otherSocialMediaLink;

    /**
     * Getters return the stored reference unchanged, so a null left by a missing key reaches the
     * caller as null.
     */
    public Integer getAddedBy() {
        return addedBy;
    }

    public String getAddress() {
        return address;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAvgRating() {
        return avgRating;
    }

    public Object getBlock() {
        return block;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Object getDescription() {
        return description;
    }

    public Object getEmail() {
        return email;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Object getFacebook() {
        return facebook;
    }

    public Boolean getFeedbackPublic() {
        return feedbackPublic;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public Integer getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Object getMouzaid() {
        return mouzaid;
    }

    public String getName() {
        return name;
    }

    public Object getOtherSocialMediaLink() {
        return otherSocialMediaLink;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public String getPhone() {
        return phone;
    }

    public Object getPoliceStation() {
        return policeStation;
    }

    public Object getPostalCode() {
        return postalCode;
    }

    public String getRoadNo() {
        return roadNo;
    }

    public Integer getSubCategoryId() {
        return subCategoryId;
    }

    public String getTotalAvgRating() {
        return totalAvgRating;
    }

    public Integer getTotalFeedbackCount() {
        return totalFeedbackCount;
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

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Object getVillageid() {
        return villageid;
    }

    public Object getWebsite() {
        return website;
    }

    public Integer getZillaid() {
        return zillaid;
    }

    /**
     * Setters assign without any check, so any value, null included, replaces what Gson decoded;
     * they allow a record to be built or edited by hand.
     */
    public void setAddedBy(Integer addedBy) {
        this.addedBy = addedBy;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAvgRating(String avgRating) {
        this.avgRating = avgRating;
    }

    public void setBlock(Object block) {
        this.block = block;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setFacebook(Object facebook) {
        this.facebook = facebook;
    }

    public void setFeedbackPublic(Boolean feedbackPublic) {
        this.feedbackPublic = feedbackPublic;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMouzaid(Object mouzaid) {
        this.mouzaid = mouzaid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherSocialMediaLink(Object otherSocialMediaLink) {
        this.otherSocialMediaLink = otherSocialMediaLink;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoliceStation(Object policeStation) {
        this.policeStation = policeStation;
    }

    public void setPostalCode(Object postalCode) {
        this.postalCode = postalCode;
    }

    public void setRoadNo(String roadNo) {
        this.roadNo = roadNo;
    }

    public void setSubCategoryId(Integer subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setTotalAvgRating(String totalAvgRating) {
        this.totalAvgRating = totalAvgRating;
    }

    public void setTotalFeedbackCount(Integer totalFeedbackCount) {
        this.totalFeedbackCount = totalFeedbackCount;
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

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVillageid(Object villageid) {
        this.villageid = villageid;
    }

    public void setWebsite(Object website) {
        this.website = website;
    }

    public void setZillaid(Integer zillaid) {
        this.zillaid = zillaid;
    }

}
