/*
 * Immutable record of one activity entry with paired En and Bn titles and subtitles, category,
 * date, time, url and a seen flag. Every field is set once in the constructor and exposed only
 * through getters, so a changed seen state needs a new instance.
 */
package demo.kolorob.kolorobdemoversion.model;

public class ActivitiesModel {
    /**
     * id and activitiesId are two separate ints, and the constructor takes id first, so swapped
     * arguments compile silently.
     */
    private int id;
    private int activitiesId;
    private String titleEn;
    private String titleBn;
    private String subTitleEn;
    private String subTitleBn;
    private String category;
    /**
     * date and time are plain strings stored as given, with no parsing or format check.
     */
    private String date;
    private String time;
    private String url;
    private boolean seenStatus;

    public ActivitiesModel(int id, int activitiesId, String titleEn, String titleBn, String subTitleEn, String subTitleBn, String category, String date, String time, String url, boolean seenStatus) {
        this.id = id;
        this.activitiesId = activitiesId;
        this.titleEn = titleEn;
        this.titleBn = titleBn;
        this.subTitleEn = subTitleEn;
        this.subTitleBn = subTitleBn;
        this.category = category;
        this.date = date;
        this.time = time;
        this.url = url;
        this.seenStatus = seenStatus;
    }

    public int getActivitiesId() {
        return activitiesId;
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
