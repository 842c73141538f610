/*
 * Carries one followed item: two ids, English and Bangla titles and subtitles, a category, date,
 * time and URL. Values come only from the full constructor, since there are no setters.
 */
package demo.kolorob.kolorobdemoversion.model;

public class FollowModel {
    private int id;
    private int followId;
    private String titleEn;
    private String titleBn;
    private String subTitleEn;
    private String subTitleBn;
    private String category;
    private String date;
    private String time;
    private String url;

    /**
     * Leaves every field at its default, ints 0 and strings null. With no setters, the getters
     * then return those defaults.
     */
    public FollowModel() {
    }

    /**
     * Stores each argument in the field of the same name. Note that url comes last, after date and
     * time.
     */
    public FollowModel(int id, int followId, String titleEn, String titleBn, String subTitleEn, String subTitleBn, String category, String date, String time,String url) {
        this.id = id;
        this.followId = followId;
        this.titleEn = titleEn;
        this.titleBn = titleBn;
        this.subTitleEn = subTitleEn;
        this.subTitleBn = subTitleBn;
        this.category = category;
        this.date = date;
        this.time = time;
        this.url=url;
    }

    public String getCategory() {
        return category;
    }

    public String getDate() {
        return date;
    }

    public int getFollowId() {
        return followId;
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
}
