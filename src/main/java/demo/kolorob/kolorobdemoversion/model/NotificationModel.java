/*
 * Holds one notification with two ids, English and Bangla titles and subtitles, category, date,
 * time, URL and a seen flag. Everything is set by its one constructor and only read back
 * afterwards, so the seen flag changes only by building a new instance.
 */
package demo.kolorob.kolorobdemoversion.model;

public class NotificationModel {
    private int id;
    private int notificationId;
    private String titleEn;
    private String titleBn;
    private String subTitleEn;
    private String subTitleBn;
    private String category;
    private String date;
    private String time;
    private String url;
    /**
     * A primitive boolean, so it can never be null, unlike the string seenStatus in
     * NotificationsModel.
     */
    private boolean seenStatus;

    /**
     * Stores each argument in the field of the same name; seenStatus comes last, after url.
     */
    public NotificationModel(int id, int notificationId, String titleEn, String titleBn, String subTitleEn, String subTitleBn, String category, String date, String time, String url,boolean seenStatus) {
        this.id = id;
        this.notificationId = notificationId;
        this.titleEn = titleEn;
        this.titleBn = titleBn;
        this.subTitleEn = subTitleEn;
        this.subTitleBn = subTitleBn;
        this.category = category;
        this.date = date;
        this.time = time;
        this.url=url;
        this.seenStatus=seenStatus;
    }

    public String getCategory() {
        return category;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getSubTitleBn() {
        return subTitleBn;
    }

    public String getSubTitleEn() {
        return subTitleEn;
    }

    public String getTime() {
        return time;
    }

    public String getTitleBn() {
        return titleBn;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSeenStatus() {
        return seenStatus;
    }
}
