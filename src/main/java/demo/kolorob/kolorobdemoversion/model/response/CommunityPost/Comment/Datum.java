/*
 * Maps one comment entry of a community-post response. Gson matches each field to the JSON key in
 * its @SerializedName, and the "created_at" object is read into the CreatedAt class of this same
 * package. The getters and setters only read or replace fields. @Expose has an effect only when
 * the Gson instance is built to skip fields without it.
 */
package demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

/**
 * Primitive, so a missing "id" key leaves 0, where the boxed fields would be null.
 */
@SerializedName("id")
@Expose
private int id;
@SerializedName("comment")
@Expose
private String comment;
@SerializedName("created_at")
@Expose
private CreatedAt createdAt;
@SerializedName("sp_post")
@Expose
private Boolean spPost;
@SerializedName("name")
@Expose
private String name;
@SerializedName("is_anon")
@Expose
private Boolean isAnon;
/**
 * Primitive like id, so an absent "reply_count" reads back as 0, not null.
 */
@SerializedName("reply_count")
@Expose
private int replyCount;
@SerializedName("sp_id")
@Expose
private Integer spId;
@SerializedName("sp_logo")
@Expose
private String spLogo;
@SerializedName("poster")
@Expose
private String poster;

    /**
     * Gson does not call this constructor when parsing. With no no-argument constructor, it
     * creates the object without running any constructor and then sets the fields. This
     * constructor is only for building a comment in code, and it stores each argument as given.
     */
    public Datum(int id, String comment, CreatedAt createdAt, Boolean spPost, String name, Boolean isAnon, int replyCount, Integer spId, String spLogo, String poster) {
        this.id = id;
        this.comment = comment;
        this.createdAt = createdAt;
        this.spPost = spPost;
        this.name = name;
        this.isAnon = isAnon;
        this.replyCount = replyCount;
        this.spId = spId;
        this.spLogo = spLogo;
        this.poster = poster;
    }

    /**
     * getAnon and getIsAnon both return the same isAnon field, and setAnon and setIsAnon both
     * write it. A value set through either pair is seen by both getters.
     */
    public Boolean getAnon() {
        return isAnon;
    }

    public String getComment() {
        return comment;
    }

    public CreatedAt getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public Boolean getIsAnon() {
        return isAnon;
    }

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }

    public int getReplyCount() {
        return replyCount;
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

    public void setAnon(Boolean anon) {
        isAnon = anon;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreatedAt(CreatedAt createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAnon(Boolean isAnon) {
        this.isAnon = isAnon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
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
}
