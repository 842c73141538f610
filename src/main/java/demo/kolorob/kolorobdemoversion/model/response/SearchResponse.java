/*
 * Carries one search hit, filled either by Gson from the JSON keys in each @SerializedName or by
 * hand through its constructors. Coordinates are kept as text and turned into Double on read,
 * while the setters that take numbers store them through String.valueOf; for example,
 * setLatitude(23.8) stores "23.8". Two flags are held as Boolean but set from Integer, where null
 * and 0 become false and any other value becomes true. Ratings are likewise set from Integer but
 * held as text.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchResponse {

    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("area_name")
    @Expose
    private String areaName;
    @SerializedName("avg_rating")
    @Expose
    private String avgRating;
    @SerializedName("block")
    @Expose
    private String block;
    /**
     * The "category" and "category_name" keys are mapped separately, and nothing here derives one
     * from the other.
     */
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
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
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("logo")
    @Expose
    private String logoUrl;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives: a Double for a number,
     * a String for text, or a map for an object. Callers must check the type before casting.
     */
    @SerializedName("mouzaid")
    @Expose
    private Object mouzaid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("name_bn")
    @Expose
    private String nameBn;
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
    @SerializedName("sub_category")
    @Expose
    private String subCategory;
    @SerializedName("total_avg_rating")
    @Expose
    private String totalAvgRating;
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
     * Typed Object for the same reason as mouzaid, so the same type check applies.
     */
    @SerializedName("villageid")
    @Expose
    private Object villageid;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("zillaid")
    @Expose
    private Integer zillaid;
    @SerializedName("zoom_level")
    @Expose
    private Integer zoomLevel;

    /**
     * Held as text from the JSON; getLatitude parses it on each call instead of caching a number.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * Unlike the other keys this one is camelCase, so the JSON must send placeId exactly as
     * written.
     */
    @SerializedName("placeId")
    @Expose
    private Integer placeId;

    /**
     * Needed because declaring the other constructors removes the implicit no-argument one. Gson
     * uses it when it is present, and hand-built empty instances rely on it too.
     */
    public SearchResponse() {

    }

    /**
     * Assigns the passed identifiers, contact text, timestamps and location to their fields.
     * Latitude and longitude go through String.valueOf, so 90.4 becomes "90.4" and a null Double
     * becomes the text "null".
     */
    public SearchResponse(Integer id, String name, String description, String email, String phone,
                          String website, Integer placeId, Integer totalFeedbackCount,
                          Integer unionid, Integer upazilaid, Double latitude, Double longitude,
                          String houseNo, String roadNo, Integer zillaid,
                          Integer ownerId, Integer countryId, Integer categoryId,
                          String createdAt, String updatedAt) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.email = email;
        this.phone = phone;
        this.website = website;
        this.totalFeedbackCount = totalFeedbackCount;
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
        this.houseNo = houseNo;
        this.roadNo = roadNo;
        this.ownerId = ownerId;
        this.countryId = countryId;
        this.categoryId = categoryId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /**
     * Minimal form with just a name and a point; every other field stays null, so getters such as
     * getId return null.
     */
    public SearchResponse(String name,Double latitude, Double longitude) {
        this.name = name;
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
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

    public String getCategory() {
        return category;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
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

    public Integer getEnabled() {
        return 0;
    }

    public String getFacebook() {
        return facebook;
    }

    public Integer getFeedbackPublic() {
        return 0;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Parses the stored text on each call: "23.81" gives 23.81. A null field throws
     * NullPointerException, and text such as "null" (what String.valueOf stores for a null Double)
     * throws NumberFormatException.
     */
    public Double getLatitude() {
        return Double.parseDouble(latitude);
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Uses the same parsing, with the same failure cases as getLatitude, on the longitude text.
     */
    public Double getLongitude() {
        return Double.parseDouble(longitude);
    }

    public Object getMouzaid() {
        return mouzaid;
    }

    public String getName() {
        return name;
    }

    public String getNameBn() {
        return nameBn;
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

    public Integer getPlaceId() {
        return placeId;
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

    public String getSubCategory() {
        return subCategory;
    }

    public Integer getTotalAvgRating() {
        return 0;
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

    public String getWebsite() {
        return website;
    }

    public Integer getZillaid() {
        return zillaid;
    }

    public Integer getZoomLevel() {
        return zoomLevel;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Accepts a number but keeps text: 4 is stored as "4", and null as "null", which getAvgRating
     * then returns as is.
     */
    public void setAvgRating(Integer avgRating) {
        this.avgRating = String.valueOf(avgRating);
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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
     * Converts a numeric flag: null or 0 gives false, while 1 or any other value such as 5 gives
     * true, so this setter never leaves the field null.
     */
    public void setEnabled(Integer enabled) {
        this.enabled = enabled != null && enabled != 0;
    }

    /**
     * Follows the same rule as setEnabled: null and 0 map to false, and every other number maps to
     * true.
     */
    public void setFeedbackPublic(Integer feedbackPublic) {
        this.feedbackPublic = feedbackPublic != null && feedbackPublic != 0;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Stores the coordinate as text via String.valueOf; for example, 23.7806 becomes "23.7806",
     * which getLatitude parses back to the same double.
     */
    public void setLatitude(Double latitude) {
        this.latitude = String.valueOf(latitude);
    }

    public void setLongitude(Double longitude) {
        this.longitude = String.valueOf(longitude);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlaceId(Integer placeId) {
        this.placeId = placeId;
    }

    public void setRoadNo(String roadNo) {
        this.roadNo = roadNo;
    }

    /**
     * As with setAvgRating, the number is kept as text, so 3 becomes "3".
     */
    public void setTotalAvgRating(Integer totalAvgRating) {
        this.totalAvgRating = String.valueOf(totalAvgRating);
    }

    public void setTotalFeedbackCount(Integer totalFeedbackCount) {
        this.totalFeedbackCount = totalFeedbackCount;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
