/*
 * Holds one record that Gson decodes from a JSON response, and offers plain getters and setters
 * over its fields. Each field is bound to a JSON key through @SerializedName. Gson fills the
 * fields directly by reflection, so the accessors serve app code that reads or edits a record
 * after parsing. Keys missing from the JSON leave object fields null and the single primitive flag
 * false, so callers must null-check before unboxing or iterating. Nested objects and lists hold
 * further model types that Gson decodes the same way.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson can build this class through its implicit no-argument constructor, so the field
 * initializers run before JSON values are written over them. If constructors are ever added, keep
 * a no-argument one available.
 */
public class Data {

    @SerializedName("added_by")
    @Expose
    private AddedBy addedBy;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("address_bn")
    @Expose
    private String addressBn;
    @SerializedName("area_name")
    @Expose
    private String areaName;
    /**
     * Declared as String, so a numeric JSON value such as 4.5 is kept as the text "4.5". Callers
     * that compare or sort ratings must parse it and cope with null.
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
    /**
     * Boxed Integer rather than int, so an absent or JSON-null "category_id" stays null instead of
     * becoming 0. Comparing two Integers with == compares references, so use equals.
     */
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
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
     * These Boolean flags are boxed and are null when their key is missing. Unboxing one in a
     * condition such as if (getFollowing()) then throws NullPointerException, so test with
     * Boolean.TRUE.equals.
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
     * Unlike the neighbouring flags, this is a primitive boolean read from the camel-case key
     * "hasAnnouncement". A response without that key leaves it false rather than null.
     */
    @SerializedName("hasAnnouncement")
    @Expose
    private boolean hasAnnouncement;
    @SerializedName("hospital_infos")
    @Expose
    private HospitalInfos hospitalInfos;
    @SerializedName("house_no")
    @Expose
    private String houseNo;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Coordinates are kept as strings, so map or distance code must parse them, e.g.
     * Double.parseDouble("23.81"). Null or empty text makes that call throw.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * These integer ids are stored exactly as received, with no lookup or range check here, and
     * each is null when its key is absent.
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
     * Held as a number, so a non-numeric JSON value under this key makes Gson throw
     * JsonSyntaxException, which fails the whole parse rather than just this field.
     */
    @SerializedName("postal_code")
    @Expose
    private Integer postalCode;
    @SerializedName("road_no")
    @Expose
    private String roadNo;
    @SerializedName("school_infos")
    @Expose
    private SchoolInfos schoolInfos;
    @SerializedName("sub_category")
    @Expose
    private String subCategory;
    @SerializedName("sub_category_details")
    @Expose
    private SubCategoryDetails subCategoryDetails;
    @SerializedName("total_avg_rating")
    @Expose
    private String totalAvgRating;
    /**
     * Auto-unboxing a null here, as in getTotalFeedbackCount() + 1, throws NullPointerException,
     * so check for null before doing arithmetic.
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
    @SerializedName("zillaid")
    @Expose
    private Integer zillaid;
    /**
     * The explicit = null initializers equal the default. A missing or JSON-null array also leaves
     * these fields null rather than empty, so loops over the list getters need a null guard.
     */
    @SerializedName("rating_criteria")
    @Expose
    private List<RatingCriterium> ratingCriteria = null;
    @SerializedName("timing_info")
    @Expose
    private List<TimingInfo> timingInfo = null;
    @SerializedName("school_facilities")
    @Expose
    private List<SchoolFacility> schoolFacilities = null;
    @SerializedName("tags")
    @Expose
    private List<Tag> tags = null;
    @SerializedName("attributes")
    @Expose
    private List<Attribute> attributes = null;
    @SerializedName("owner_defined")
    @Expose
    private List<OwnerDefined> ownerDefined = null;
    @SerializedName("images")
    @Expose
    private List<Image> images = null;
    @SerializedName("logo")
    @Expose
    private String logo = null;
    /**
     * Declared as ArrayList rather than List, so Gson creates an ArrayList here. The getter and
     * setter expose that concrete type, and changing it would change both signatures for callers.
     */
    @SerializedName("announcements")
    @Expose
    private ArrayList<Announcement> announcements = null;

    /**
     * Getters return the stored reference, not a copy. A caller that changes a returned list or
     * nested object changes this record too.
     */
    public AddedBy getAddedBy() {
        return addedBy;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressBn() {
        return addressBn;
    }

    /**
     * Null when the response had no "announcements" array. Neither this getter nor
     * isHasAnnouncement reads the other's field.
     */
    public ArrayList<Announcement> getAnnouncements() {
        return announcements;
    }

    public String getAreaName() {
        return areaName;
    }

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

    public Integer getCategoryId() {
        return categoryId;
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

    public List<Image> getImages() {
        return images;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLogo() {
        return logo;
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

    public List<OwnerDefined> getOwnerDefined() {
        return ownerDefined;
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
     * Returns false both when the JSON said false and when the key was absent; after parsing, the
     * two cases cannot be told apart.
     */
    public boolean isHasAnnouncement() {
        return hasAnnouncement;
    }

    /**
     * Setters store the given value or reference as-is, with no validation. Passing null clears a
     * field, and passing a list shares it with the caller.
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

    /**
     * Requires an ArrayList to match the field type, so a plain List must be wrapped first, e.g.
     * new ArrayList<>(list).
     */
    public void setAnnouncements(ArrayList<Announcement> announcements) {
        this.announcements = announcements;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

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

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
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

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public void setOwnerDefined(List<OwnerDefined> ownerDefined) {
        this.ownerDefined = ownerDefined;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoliceStation(String policeStation) {
        this.policeStation = policeStation;
    }

    /**
     * Accepts null, the same value a missing "postal_code" leaves, after which getPostalCode()
     * returns null.
     */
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
        // Like every setter here, it changes only its own field. Keeping it consistent with the
        // other id fields, such as upazilaid or villageid, is up to the caller.
        this.zillaid = zillaid;
    }
}
