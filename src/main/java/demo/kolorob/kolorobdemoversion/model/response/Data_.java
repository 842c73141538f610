/*
 * Holds one record decoded by Gson from a JSON object. Gson matches each key named in
 * @SerializedName to a private field, and callers then read the fields through the getters. Every
 * field has a reference type, so a key that is absent or null in the JSON leaves its field null,
 * and callers must check before use. Nested objects and arrays are decoded into their own model
 * classes. The setters only assign, so nothing is checked or kept consistent across fields.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * No constructor is declared, so Gson builds the object through the implicit no-argument
 * constructor, and the field initialisers run before the JSON values are written in.
 */
public class Data_ {

    @SerializedName("added_by")
    @Expose
    private AddedBy addedBy;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * address_bn pairs with address above, but each is read from its own key, so either one can be
     * null while the other is set.
     */
    @SerializedName("address_bn")
    @Expose
    private String addressBn;
    @SerializedName("area_name")
    @Expose
    private String areaName;
    /**
     * The explicit null means a missing attributes key yields null, not an empty list; an empty
     * JSON array gives an empty list.
     */
    @SerializedName("attributes")
    @Expose
    private List<Attribute> attributes = null;
    /**
     * The rating is kept as text, so a value such as "4.5" must be parsed by the caller; nothing
     * here checks that it is numeric.
     */
    @SerializedName("avg_rating")
    @Expose
    private String avgRating;
    @SerializedName("block")
    @Expose
    private String block;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("description_bn")
    @Expose
    private String descriptionBn;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("facebook")
    @Expose
    private String facebook;
    /**
     * These Boolean wrappers can be null when the key is missing, and unboxing null throws
     * NullPointerException, so test with Boolean.TRUE.equals(...) or null-check first.
     */
    @SerializedName("feedback_public")
    @Expose
    private Boolean feedbackPublic;
    @SerializedName("following")
    @Expose
    private Boolean following;
    @SerializedName("has_survey")
    @Expose
    private Boolean hasSurvey;
    /**
     * Holds the nested hospital_infos JSON object; a JSON array under this key makes Gson throw
     * while decoding the whole record.
     */
    @SerializedName("hospital_infos")
    @Expose
    private HospitalInfos hospitalInfos;
    @SerializedName("house_no")
    @Expose
    private String houseNo;
    /**
     * Because this is an Integer, a missing id stays null instead of 0, and comparing two ids with
     * == compares references, so use equals.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The coordinates are strings, so Double.parseDouble("23.81") works, but text that is not a
     * number throws NumberFormatException and null throws NullPointerException.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * The id fields here and further down (municipalityid, unionid, upazilaid, villageid, zillaid)
     * are nullable Integers read from keys of the same spelling.
     */
    @SerializedName("mouzaid")
    @Expose
    private Integer mouzaid;
    @SerializedName("municipalityid")
    @Expose
    private Integer municipalityid;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * name_bn is decoded separately from name, so either one can be present without the other.
     */
    @SerializedName("name_bn")
    @Expose
    private String nameBn;
    @SerializedName("neighbourhood")
    @Expose
    private String neighbourhood;
    @SerializedName("other_social_media_link")
    @Expose
    private String otherSocialMediaLink;
    @SerializedName("owner")
    @Expose
    private Owner owner;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("police_station")
    @Expose
    private String policeStation;
    /**
     * A numeric string such as "0123" is decoded as 123, which loses the leading zero; non-numeric
     * text makes Gson fail decoding of the whole record.
     */
    @SerializedName("postal_code")
    @Expose
    private Integer postalCode;
    /**
     * The same null-versus-empty rule applies as for attributes; each element is one
     * RatingCriterium, kept in JSON array order.
     */
    @SerializedName("rating_criteria")
    @Expose
    private List<RatingCriterium> ratingCriteria = null;
    @SerializedName("road_no")
    @Expose
    private String roadNo;
    @SerializedName("school_facilities")
    @Expose
    private List<SchoolFacility> schoolFacilities = null;
    /**
     * This key is a JSON object, unlike the school_facilities array above; sending an array here,
     * or an object there, makes Gson throw.
     */
    @SerializedName("school_infos")
    @Expose
    private SchoolInfos schoolInfos;
    @SerializedName("sub_category")
    @Expose
    private String subCategory;
    @SerializedName("sub_category_details")
    @Expose
    private SubCategoryDetails subCategoryDetails;
    @SerializedName("tags")
    @Expose
    private List<Tag> tags = null;
    /**
     * Each JSON array element becomes one TimingInfo, in array order; a missing key leaves null.
     */
    @SerializedName("timing_info")
    @Expose
    private List<TimingInfo> timingInfo = null;
    /**
     * This is a second text rating beside avg_rating; the two are stored independently and neither
     * is derived from the other.
     */
    @SerializedName("total_avg_rating")
    @Expose
    private String totalAvgRating;
    /**
     * The count is a nullable Integer while the ratings are text, and nothing here ties it to the
     * size of ratingCriteria or any other list.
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
    @SerializedName("villageid")
    @Expose
    private Integer villageid;
    @SerializedName("website")
    @Expose
    private String website;
    /**
     * This has the same key and type as DistrictSearchResponse.zillaid, so the two can be compared
     * with equals once both are non-null.
     */
    @SerializedName("zillaid")
    @Expose
    private Integer zillaid;

    public AddedBy getAddedBy() {
        return addedBy;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressBn() {
        return addressBn;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this object; the
     * result may be null.
     */
    public List<Attribute> getAttributes() {
        return attributes;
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

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionBn() {
        return descriptionBn;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebook() {
        return facebook;
    }

    public Boolean getFeedbackPublic() {
        return feedbackPublic;
    }

    public Boolean getFollowing() {
        return following;
    }

    public Boolean getHasSurvey() {
        return hasSurvey;
    }

    public HospitalInfos getHospitalInfos() {
        return hospitalInfos;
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

    public Integer getMouzaid() {
        return mouzaid;
    }

    public Integer getMunicipalityid() {
        return municipalityid;
    }

    public String getName() {
        return name;
    }

    public String getNameBn() {
        return nameBn;
    }

    public String getNeighbourhood() {
        return neighbourhood;
    }

    public String getOtherSocialMediaLink() {
        return otherSocialMediaLink;
    }

    public Owner getOwner() {
        return owner;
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

    public List<RatingCriterium> getRatingCriteria() {
        return ratingCriteria;
    }

    public String getRoadNo() {
        return roadNo;
    }

    public List<SchoolFacility> getSchoolFacilities() {
        return schoolFacilities;
    }

    public SchoolInfos getSchoolInfos() {
        return schoolInfos;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public SubCategoryDetails getSubCategoryDetails() {
        return subCategoryDetails;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public List<TimingInfo> getTimingInfo() {
        return timingInfo;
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

    public Integer getVillageid() {
        return villageid;
    }

    public String getWebsite() {
        return website;
    }

    public Integer getZillaid() {
        return zillaid;
    }

    /**
     * The setters accept null and do no checks, so a record built in code can hold any mix of
     * values.
     */
    public void setAddedBy(AddedBy addedBy) {
        this.addedBy = addedBy;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressBn(String addressBn) {
        this.addressBn = addressBn;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through getAttributes.
     */
    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    public void setAvgRating(String avgRating) {
        this.avgRating = avgRating;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionBn(String descriptionBn) {
        this.descriptionBn = descriptionBn;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setFeedbackPublic(Boolean feedbackPublic) {
        this.feedbackPublic = feedbackPublic;
    }

    public void setFollowing(Boolean following) {
        this.following = following;
    }

    public void setHasSurvey(Boolean hasSurvey) {
        this.hasSurvey = hasSurvey;
    }

    public void setHospitalInfos(HospitalInfos hospitalInfos) {
        this.hospitalInfos = hospitalInfos;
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

    public void setMouzaid(Integer mouzaid) {
        this.mouzaid = mouzaid;
    }

    public void setMunicipalityid(Integer municipalityid) {
        this.municipalityid = municipalityid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameBn(String nameBn) {
        this.nameBn = nameBn;
    }

    public void setNeighbourhood(String neighbourhood) {
        this.neighbourhood = neighbourhood;
    }

    public void setOtherSocialMediaLink(String otherSocialMediaLink) {
        this.otherSocialMediaLink = otherSocialMediaLink;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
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

    public void setRatingCriteria(List<RatingCriterium> ratingCriteria) {
        this.ratingCriteria = ratingCriteria;
    }

    public void setRoadNo(String roadNo) {
        this.roadNo = roadNo;
    }

    public void setSchoolFacilities(List<SchoolFacility> schoolFacilities) {
        this.schoolFacilities = schoolFacilities;
    }

    public void setSchoolInfos(SchoolInfos schoolInfos) {
        this.schoolInfos = schoolInfos;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setSubCategoryDetails(SubCategoryDetails subCategoryDetails) {
        this.subCategoryDetails = subCategoryDetails;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public void setTimingInfo(List<TimingInfo> timingInfo) {
        this.timingInfo = timingInfo;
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
