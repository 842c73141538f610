/*
 * Holds one content item, part of it filled from JSON by Gson through the @Expose and
 * @SerializedName fields and the rest through setters. The JSON keys caption, upload_date,
 * thumbnail, view_count and post_contents land in contentTitle, uploadDate, fileName, numberOfView
 * and imageList. Two getters compute their results instead of returning a field: getContentId
 * formats the numeric id and getContentExtension cuts the extension from fileName. The other
 * members are plain accessors with no validation.
 */
package demo.kolorob.kolorobdemoversion.content.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.kolorob.kolorobdemoversion.content.model.content.ImageInfo;

import java.util.ArrayList;

/**
 * With no explicit constructor, the implicit no-argument one runs the field initialisers, so
 * Gson-built and hand-built instances both start with empty strings, a zero id and an empty image
 * list.
 */
public class ContentInfo {

    @Expose
    @SerializedName("id")
    private int id;
    /**
     * contentId is a separate String from the int id above; setContentId writes it and only
     * getContentId2 reads it.
     */
    private String contentId="";
    @Expose
    @SerializedName("caption")
    private String contentTitle ="" ;
    private String contentTitleEn ="";
    private String contentProviderId ="";
    private String contentProviderName ="";
    private String contentProviderNameEn ="";
    private String contentDescription ="";
    private String providerDescription ="";
    @Expose
    @SerializedName("upload_date")
    private String uploadDate ="";
    @Expose
    @SerializedName("contentImageUrl")
    private String contentImageUrl ="";
    private String contentRemotePath ="";
    private String categoryId ="";
    private String categoryName ="";
    private String categoryNameEn ="";
    private String contentDuration ="";
    private String contentExtension ="";
    /**
     * The JSON key thumbnail fills fileName, which getContentExtension parses; a value without a
     * dot makes that getter throw.
     */
    @Expose
    @SerializedName("thumbnail")
    private String fileName ="";
    private String contentClientPath ="";
    private String fileSize ="";
    @Expose
    @SerializedName("view_count")
    private int numberOfView;

    /**
     * Fields from here down, apart from imageList, carry no annotations and are set only through
     * setters; the flags start false and the counters at 0.
     */
    private boolean isViewed;
    private int numberOfLike;
    private boolean isLiked;
    private int numberOfShare;
    private boolean isShared;
    private boolean watchLater;
    @Expose
    @SerializedName("post_contents")
    private ArrayList<ImageInfo> imageList = new ArrayList<>();
    private String contentTag;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryNameEn() {
        return categoryNameEn;
    }

    public String getContentClientPath() {
        return contentClientPath;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public String getContentDuration() {
        return contentDuration;
    }

    /**
     * Takes the text after the last dot: for "clip.v2.mp4", lastIndexOf gives 7, substring(7)
     * gives ".mp4" and substring(1) gives "mp4"; a name ending in a dot yields "", and a name with
     * no dot, including the default "", makes lastIndexOf return -1 so substring(-1) throws
     * StringIndexOutOfBoundsException.
     */
    public String getContentExtension() {
        // derived from the file name rather than the stored extension field
        return fileName.substring(fileName.lastIndexOf(".")).substring(1);
    }

    /**
     * Returns the numeric id as text, e.g. id 42 gives "42" and an unset id gives "0"; it does not
     * read the contentId string that setContentId stores.
     */
    public String getContentId() {
        return String.valueOf(id);
    }
    public String getContentId2() {
        return contentId;
    }

    public String getContentImageUrl() {
        return contentImageUrl;
    }

    public String getContentProviderId() {
        return contentProviderId;
    }

    public String getContentProviderName() {
        return contentProviderName;
    }

    public String getContentProviderNameEn() {
        return contentProviderNameEn;
    }

    public String getContentRemotePath() {
        return contentRemotePath;
    }

    public String getContentTag() {
        return contentTag;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentTitleEn() {
        return contentTitleEn;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public int getId() {
        return id;
    }

    public ArrayList<ImageInfo> getImageList() {
        return imageList;
    }

    public int getNumberOfLike() {
        return numberOfLike;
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

    public String getUploadDate() {
        return uploadDate;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public boolean isShared() {
        return isShared;
    }

    public boolean isViewed() {
        return isViewed;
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

    public void setContentClientPath(String contentClientPath) {
        this.contentClientPath = contentClientPath;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public void setContentDuration(String contentDuration) {
        this.contentDuration = contentDuration;
    }

    public void setContentExtension(String contentExtension) {
        this.contentExtension = contentExtension;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentImageUrl(String contentImageUrl) {
        this.contentImageUrl = contentImageUrl;
    }

    public void setContentProviderId(String contentProviderId) {
        this.contentProviderId = contentProviderId;
    }

    public void setContentProviderName(String contentProviderName) {
        this.contentProviderName = contentProviderName;
    }

    public void setContentProviderNameEn(String contentProviderNameEn) {
        this.contentProviderNameEn = contentProviderNameEn;
    }

    public void setContentRemotePath(String contentRemotePath) {
        this.contentRemotePath = contentRemotePath;
    }

    public void setContentTag(String contentTag) {
        this.contentTag = contentTag;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setContentTitleEn(String contentTitleEn) {
        this.contentTitleEn = contentTitleEn;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Replaces the list reference rather than copying elements, so later changes to the caller's
     * list show through getImageList.
     */
    public void setImageList(ArrayList<ImageInfo> imageList) {
        this.imageList = imageList;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setNumberOfLike(int numberOfLike) {
        this.numberOfLike = numberOfLike;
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

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public void setViewed(boolean viewed) {
        isViewed = viewed;
    }

    public boolean isWatchLater() {
        return watchLater;
    }

    public void setWatchLater(boolean watchLater) {
        this.watchLater = watchLater;
    }
}
