/*
 * Request body for deleteAnnouncement; the Java field announcementId goes out under the JSON key
 * "id".
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnnouncementDeleteParam {
    @SerializedName("id")
    @Expose
    private Integer announcementId;

    public AnnouncementDeleteParam(Integer announcementId) {
        this.announcementId = announcementId;
    }
}
