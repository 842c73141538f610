/*
 * Holds one reply entry as Gson fills it from JSON, and its getters and setters only copy field
 * values. Its timestamp is typed as the CreatedAt class of the Comment package, not the CreatedAt
 * declared beside it in the Reply package, so the JSON shape of created_at here follows the
 * Comment type.
 */
package demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Reply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("created_at")
    @Expose
    private demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Comment.CreatedAt createdAt;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The JSON key is is_anon; Gson matches on this annotation, so the accessor names getAnon and
     * setAnon have no effect on parsing.
     */
    @SerializedName("is_anon")
    @Expose
    private Boolean isAnon;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("poster")
    @Expose
    private String poster;
    @SerializedName("reply")
    @Expose
    private String reply;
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
     * Returns the boxed value, which is null when is_anon was absent; unboxing it straight into a
     * boolean would throw a NullPointerException.
     */
    public Boolean getAnon() {
        return isAnon;
    }

    public demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Comment.CreatedAt getCreatedAt() {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }

    public String getReply() {
        return reply;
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

    public void setCreatedAt(demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Comment.CreatedAt createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setReply(String reply) {
        this.reply = reply;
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
