/*
 * Maps one JSON story object onto fields through Gson's @SerializedName keys and exposes them
 * through plain getters and setters. Timestamps stay as strings, while description and title are
 * nested objects decoded by their own types. Any key missing from the JSON leaves its field null.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataStory {

    /**
     * Timestamps are kept as raw strings, so sorting or date arithmetic needs the caller to parse
     * them. Plain string order matches time order only if every value uses one fixed-width format.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("description")
    @Expose
    private Description description;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Boxed Boolean, so a story without "running" returns null from getRunning(); test it with
     * Boolean.TRUE.equals rather than unboxing.
     */
    @SerializedName("running")
    @Expose
    private Boolean running;
    @SerializedName("title")
    @Expose
    private Title title;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("view_count")
    @Expose
    private Integer viewCount;


    public String getCreatedAt() {
        return createdAt;
    }

    public Description getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getRunning() {
        return running;
    }

    public Title getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Null when "view_count" is absent, so unbox it only after a null check.
     */
    public Integer getViewCount() {
        return viewCount;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRunning(Boolean running) {
        this.running = running;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

}
