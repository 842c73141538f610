/*
 * Holds the data of one campaign as private fields behind plain getters and setters, with no
 * validation, parsing or derived values, so each getter returns exactly what was last stored. Text
 * fields come in pairs with an En variant, while counters and boolean flags record views, shares
 * and agreement. Nothing here ties one field to another, so callers must keep related values, such
 * as a count and its flag, in step themselves.
 */
package demo.kolorob.kolorobdemoversion.content.model;

public class CampaignInfo {

    /**
     * String fields initialised to "" return an empty string, not null, until a setter replaces
     * them; a setter given null does store null.
     */
    private String campaignId="";
    private String campaignTitle="";
    private String campaignTitleEn ="";
    private String campaignProviderId ="";
    private String campaignProviderName ="";
    private String campaignProviderNameEn ="";
    private String campaignDescription ="";
    private String providerDescription ="";
    private String uploadDate ="";
    private String campaignImageUrl ="";
    private String backgroundImageUrl ="";
    private String campaignRemotePath ="";
    private String categoryId ="";
    private String categoryName ="";
    private String categoryNameEn ="";
    /**
     * message, campaignTag, startDate and endDate have no initialiser, so their getters return
     * null until set.
     */
    private String message;

    /**
     * The flags start false and the counters below start at 0 on construction.
     */
    private boolean isViewed;
    private boolean isShared;

    private String campaignTag;
    /**
     * id is an int kept apart from the String campaignId; setting one never changes the other.
     */
    private int id;
    /**
     * Start and end dates are kept as raw strings with no parsing or ordering check, so their
     * format is whatever the caller supplied and nothing enforces start before end.
     */
    private String startDate;
    private String endDate;
    /**
     * The counters are independent of the isViewed, isShared and isAgreed flags; raising a count
     * does not set its flag, and no setter rejects negative values.
     */
    private int numberOfView;
    private int numberOfShare;
    private boolean isAgreed;
    private int numberOfAgree;

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getCampaignDescription() {
        return campaignDescription;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCampaignImageUrl() {
        return campaignImageUrl;
    }

    public String getCampaignProviderId() {
        return campaignProviderId;
    }

    public String getCampaignProviderName() {
        return campaignProviderName;
    }

    public String getCampaignProviderNameEn() {
        return campaignProviderNameEn;
    }

    public String getCampaignRemotePath() {
        return campaignRemotePath;
    }

    public String getCampaignTag() {
        return campaignTag;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public String getCampaignTitleEn() {
        return campaignTitleEn;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryNameEn() {
        return categoryNameEn;
    }

    /**
     * getEndDate can return null even though most text getters default to empty, so callers
     * comparing dates must handle null.
     */
    public String getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getNumberOfAgree() {
        return numberOfAgree;
    }

    public int getNumberOfShare() {
        return numberOfShare;
    }

    public int getNumberOfView() {
        return numberOfView;
    }

    public String getProviderDescription() {
        return providerDescription;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public boolean isAgreed() {
        return isAgreed;
    }

    public boolean isShared() {
        return isShared;
    }

    public boolean isViewed() {
        return isViewed;
    }

    /**
     * The parameter is named agreed, so the bare assignment targets the field isAgreed without
     * needing this; setShared and setViewed follow the same pattern.
     */
    public void setAgreed(boolean agreed) {
        isAgreed = agreed;
    }

    /**
     * Setters overwrite the field with no copy or check; an empty string and null are both
     * accepted.
     */
    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public void setCampaignDescription(String campaignDescription) {
        this.campaignDescription = campaignDescription;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCampaignImageUrl(String campaignImageUrl) {
        this.campaignImageUrl = campaignImageUrl;
    }

    public void setCampaignProviderId(String campaignProviderId) {
        this.campaignProviderId = campaignProviderId;
    }

    public void setCampaignProviderName(String campaignProviderName) {
        this.campaignProviderName = campaignProviderName;
    }

    public void setCampaignProviderNameEn(String campaignProviderNameEn) {
        this.campaignProviderNameEn = campaignProviderNameEn;
    }

    public void setCampaignRemotePath(String campaignRemotePath) {
        this.campaignRemotePath = campaignRemotePath;
    }

    public void setCampaignTag(String campaignTag) {
        this.campaignTag = campaignTag;
    }

    public void setCampaignTitle(String campaignTitle) {
        this.campaignTitle = campaignTitle;
    }

    public void setCampaignTitleEn(String campaignTitleEn) {
        this.campaignTitleEn = campaignTitleEn;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryNameEn(String categoryNameEn) {
        this.categoryNameEn = categoryNameEn;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNumberOfAgree(int numberOfAgree) {
        this.numberOfAgree = numberOfAgree;
    }

    public void setNumberOfShare(int numberOfShare) {
        this.numberOfShare = numberOfShare;
    }

    public void setNumberOfView(int numberOfView) {
        this.numberOfView = numberOfView;
    }

    public void setProviderDescription(String providerDescription) {
        this.providerDescription = providerDescription;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public void setViewed(boolean viewed) {
        isViewed = viewed;
    }
}
