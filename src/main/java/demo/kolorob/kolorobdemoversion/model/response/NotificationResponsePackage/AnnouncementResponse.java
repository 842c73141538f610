/*
 * Reply of getAnnouncementDataApi: the "announcements" array, declared as ArrayList rather than
 * List, so Gson builds an ArrayList of Announcement for it, and leaves null when the key is
 * missing.
 */
package demo.kolorob.kolorobdemoversion.model.response.NotificationResponsePackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.kolorob.kolorobdemoversion.model.response.Announcement;

import java.util.ArrayList;

public class AnnouncementResponse {
    @SerializedName("announcements")
    @Expose
    private ArrayList<Announcement> announcements = null;

    public ArrayList<Announcement> getAnnouncements() {
        return announcements;
    }

    public void setAnnouncements(ArrayList<Announcement> announcements) {
        this.announcements = announcements;
    }
}
