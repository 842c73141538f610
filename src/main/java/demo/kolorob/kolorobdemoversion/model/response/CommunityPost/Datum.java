/*
 * Maps one community post from a JSON response. Gson fills each field from the key named in its
 * @SerializedName and reads the nested "created_at" and "published_at" objects into this package's
 * CreatedAt and PublishedAt classes. The "tags" array becomes a list of Tag. The getters and
 * setters only read or replace the fields, with no checks or derived values. Every field is a
 * reference type, so a key absent from the JSON leaves that field null.
 */
package demo.kolorob.kolorobdemoversion.model.response.CommunityPost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    /**
     * Null when the response has no "tags" key, so callers must check it before iterating. An
     * empty JSON array gives an empty list instead.
     */
    @SerializedName("tags")
    @Expose
    private List<Tag> tags = null;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Declared as Object, so Gson keeps whatever JSON type arrives: null stays null, a string
     * becomes a String, a number a Double, an object a map and an array a list. Callers must check
     * the runtime type before using it.
     */
    @SerializedName("image")
    @Expose
    private Object image;
    @SerializedName("like_count")
    @Expose
    private Integer likeCount;
    /**
     * A nested object here, not a flat string, so the date text is reached through
     * getCreatedAt().getDate().
     */
    @SerializedName("created_at")
    @Expose
    private CreatedAt createdAt;
    @SerializedName("published_at")
    @Expose
    private PublishedAt publishedAt;
    @SerializedName("poster")
    @Expose
    private String poster;
    @SerializedName("comment_count")
    @Expose
    private Integer commentCount;
    @SerializedName("sp_post")
    @Expose
    private Boolean spPost;
    @SerializedName("anonymous")
    @Expose
    private Boolean anonymous;
    @SerializedName("liked")
    @Expose
    private Boolean liked;
    @SerializedName("sp_id")
    @Expose
    private Integer spId;
    @SerializedName("sp_logo")
    @Expose
    private String spLogo;

    /**
     * Gson does not run this constructor during parsing, because with no no-argument constructor
     * it allocates the object directly. The tags argument is stored as the same reference, not
     * copied.
     */
    public Datum(Integer id, String title, String description, Object image, Integer likeCount, CreatedAt createdAt, PublishedAt publishedAt, String poster, Integer commentCount, Boolean spPost, Boolean anonymous, Boolean liked, Integer spId, String spLogo, List<Tag> tags) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.likeCount = likeCount;
        this.createdAt = createdAt;
        this.publishedAt = publishedAt;
        this.poster = poster;
        this.commentCount = commentCount;
        this.spPost = spPost;
        this.anonymous = anonymous;
        this.liked = liked;
        this.spId = spId;
        this.spLogo = spLogo;
        this.tags = tags;
    }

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

    public Object getImage() {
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
     * Returns the stored list itself, so changes to it change this post's tags.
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

    public void setImage(Object image) {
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

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
