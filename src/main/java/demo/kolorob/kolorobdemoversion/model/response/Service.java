/*
 * Holds one service-point record as Gson reads it from JSON, with each field bound to the key in
 * its @SerializedName and exposed through plain getters and setters that copy values in and out
 * without conversion. Unlike SearchResponse, coordinates are returned as raw text, the two flags
 * are kept and returned as Boolean, and mouzaid and villageid are typed Integer. All fields are
 * boxed types or String, so any absent JSON key leaves its field null.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Service {

    @SerializedName("added_by")
    @Expose
    private Integer addedBy;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("area_name")
    @Expose
    private String areaName;
    /**
     * Ratings stay as text here, with no conversion on get or set, unlike the Integer setters in
     * SearchResponse.
     */
    @SerializedName("avg_rating")
    @Expose
    private String avgRating;
    @SerializedName("block")
    @Expose
    private String block;
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("country_id")
    @Expose
    private Integer countryId;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Typed Boolean here, so a JSON true or false maps directly. A missing key leaves null, and
     * unboxing that to boolean would throw a NullPointerException.
     */
    @SerializedName("enabled")
    @Expose
    private Boolean enabled;
    @SerializedName("facebook")
    @Expose
    private String facebook;
    @SerializedName("feedback_public")
    @Expose
    private Boolean feedbackPublic;
    @SerializedName("house_no")
    @Expose
    private String houseNo;
    /**
     * Record key as read from JSON; this class enforces no uniqueness.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Kept as text, so callers that need a number must parse it themselves; Double.parseDouble
     * throws on null or non-numeric text.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * Typed Integer rather than Object as in SearchResponse, so a value Gson cannot read as an
     * int, such as 3.5, makes deserialization fail.
     */
    @SerializedName("mouzaid")
    @Expose
    private Integer mouzaid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("other_social_media_link")
    @Expose
    private String otherSocialMediaLink;
    @SerializedName("owner_id")
    @Expose
    private Integer ownerId;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("police_station")
    @Expose
    private String policeStation;
    @SerializedName("postal_code")
    @Expose
    private Integer postalCode;
    @SerializedName("road_no")
    @Expose
    private String roadNo;
    /**
     * Held as text like avgRating; the two rating fields are independent keys, and nothing here
     * computes one from the other.
     */
    @SerializedName("total_avg_rating")
    @Expose
    private String totalAvgRating;
    /**
     * Integer count that is null when the JSON omitted it, so callers doing arithmetic with it
     * must guard first.
     */
    @SerializedName("total_feedback_count")
    @Expose
    private Integer totalFeedbackCount;
    @SerializedName("unionid")
    @Expose
    private Integer unionid;
    @SerializedName("unit")
    @Expose
    private String unit;
    @SerializedName("upazilaid")
    @Expose
    private Integer upazilaid;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Follows the same Integer typing and parsing rule as mouzaid.
     */
    @SerializedName("villageid")
    @Expose
    private Integer villageid;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("zillaid")
    @Expose
    private Integer zillaid;

    /**
     * Returns the number as Gson read it, or null if the key was absent.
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

    public String getBlock() {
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

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns null when the key was missing, and auto-unboxing that result throws.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    public String getFacebook() {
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

    /**
     * Returns the text unchanged, so "23.81" comes back as that string rather than as a number.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Integer getMouzaid() {
        return mouzaid;
    }

    public String getName() {
        return name;
    }

    public String getOtherSocialMediaLink() {
        return otherSocialMediaLink;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPoliceStation() {
        return policeStation;
    }

    public Integer getPostalCode() {
        return postalCode;
    }

    public String getRoadNo() {
        return roadNo;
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

    public Integer getVillageid() {
        return villageid;
    }

    public String getWebsite() {
        return website;
    }

    public Integer getZillaid() {
        return zillaid;
    }

    public void setAddedBy(Integer addedBy) {
        this.addedBy = addedBy;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Stores the text as given, without checking that it holds a number.
     */
    public void setAvgRating(String avgRating) {
        this.avgRating = avgRating;
    }

    public void setBlock(String block) {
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Passing null clears the flag, so getEnabled then returns null.
     */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setFacebook(String facebook) {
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

    /**
     * No format check is made: any string, even non-numeric, is stored and later returned by
     * getLatitude.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Takes an Integer, matching the field, so no conversion happens on the way in.
     */
    public void setMouzaid(Integer mouzaid) {
        this.mouzaid = mouzaid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherSocialMediaLink(String otherSocialMediaLink) {
        this.otherSocialMediaLink = otherSocialMediaLink;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoliceStation(String policeStation) {
        this.policeStation = policeStation;
    }

    public void setPostalCode(Integer postalCode) {
        this.postalCode = postalCode;
    }

    public void setRoadNo(String roadNo) {
        this.roadNo = roadNo;
    }

    public void setTotalAvgRating(String totalAvgRating) {
        this.totalAvgRating = totalAvgRating;
    }

    /**
     * Overwrites the count directly; nothing keeps it non-negative.
     */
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

    public void setVillageid(Integer villageid) {
        this.villageid = villageid;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setZillaid(Integer zillaid) {
        this.zillaid = zillaid;
    }
}
