/*
 * Describes a change to an existing announcement: its id, new body text and published flag,
 * serialized as "id", "body" and "published", with a getter and setter on each field.
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnnouncementUpdateParam {

    /**
     * The Java name announcementId maps to the plain JSON key "id".
     */
    @SerializedName("id")
    @Expose
    private Integer announcementId;
    @SerializedName("body")
    @Expose
    private String body;
    /**
     * A boxed Boolean, so besides true and false it can hold null.
     */
    @SerializedName("published")
    @Expose
    private Boolean published;


    public AnnouncementUpdateParam(Integer announcementId, String body, Boolean published) {
        this.announcementId = announcementId;
        this.body = body;
        this.published = published;
    }

    public Integer getAnnouncementId() {
        return announcementId;
    }

    public String getBody() {
        return body;
    }

    public Boolean getPublished() {
        return published;
    }


    public void setAnnouncementId(Integer announcementId) {
        this.announcementId = announcementId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setPublished(Boolean published) {
        this.published = published;
    }
}
