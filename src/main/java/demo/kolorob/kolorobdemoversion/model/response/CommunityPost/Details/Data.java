/*
 * Holds the detail payload of a single community post as Gson maps it from JSON: each field is
 * filled from the key named in its @SerializedName, and the getters and setters only read and
 * write those fields with no checks or conversion. Nested values reuse the CreatedAt, PublishedAt
 * and Tag types from the parent CommunityPost package, so a change to those types changes how this
 * payload parses.
 */
package demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.CreatedAt;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.PublishedAt;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Tag;

import java.util.List;

public class Data {

    /**
     * Fields use boxed types, so a key missing from the JSON leaves them null rather than false or
     * 0; callers that unbox them, for example in a condition on getAnonymous(), must check for
     * null first.
     */
    @SerializedName("anonymous")
    @Expose
    private Boolean anonymous;
    /**
     * Counts arrive as JSON numbers; a value outside the int range makes Gson fail the whole parse
     * rather than clamp it.
     */
    @SerializedName("comment_count")
    @Expose
    private Integer commentCount;
    /**
     * The timestamp stays as a CreatedAt object, and nothing in this class turns it into a date
     * value.
     */
    @SerializedName("created_at")
    @Expose
    private CreatedAt createdAt;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("like_count")
    @Expose
    private Integer likeCount;
    @SerializedName("liked")
    @Expose
    private Boolean liked;
    @SerializedName("poster")
    @Expose
    private String poster;
    @SerializedName("published_at")
    @Expose
    private PublishedAt publishedAt;
    @SerializedName("sp_id")
    @Expose
    private Integer spId;
    @SerializedName("sp_logo")
    @Expose
    private String spLogo;
    @SerializedName("sp_post")
    @Expose
    private Boolean spPost;
    /**
     * Starts as null, not as an empty list, so getTags() returns null for a post whose JSON has no
     * tags key; Gson replaces it only when the key is present.
     */
    @SerializedName("tags")
    @Expose
    private List<Tag> tags = null;
    @SerializedName("title")
    @Expose
    private String title;

    public Boolean getAnonymous() {
        return anonymous;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public CreatedAt getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public Boolean getLiked() {
        return liked;
    }

    public String getPoster() {
        return poster;
    }

    public PublishedAt getPublishedAt() {
        return publishedAt;
    }

    public Integer getSpId() {
        return spId;
    }

    public String getSpLogo() {
        return spLogo;
    }

    public Boolean getSpPost() {
        return spPost;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<Tag> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public void setAnonymous(Boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreatedAt(CreatedAt createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setPublishedAt(PublishedAt publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setSpId(Integer spId) {
        this.spId = spId;
    }

    public void setSpLogo(String spLogo) {
        this.spLogo = spLogo;
    }

    public void setSpPost(Boolean spPost) {
        this.spPost = spPost;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy.
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
