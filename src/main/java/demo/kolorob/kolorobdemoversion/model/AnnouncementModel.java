/*
 * Read-only announcement entry made of text, key, date, time and status strings.
 */
package demo.kolorob.kolorobdemoversion.model;

public class AnnouncementModel {
    private String text;
    private String key;
    private String date;
    private String time;
    private String status;

    /**
     * Leaves every field null, and since the class has no setters, the getters return null for an
     * instance built this way.
     */
    public AnnouncementModel(){}

    /**
     * This four-argument form leaves status null, so callers of getStatus must handle that case.
     */
    public AnnouncementModel(String text, String key, String date, String time) {
        this.text = text;
        this.key = key;
        this.date = date;
        this.time = time;
    }

    public AnnouncementModel(String text, String key, String date, String time, String status){
        this.text =text;
        this.key =key;
        this.date=date;
        this.time=time;
        this.status=status;
    }

    public String getDate() {
        return date;
    }

    public String getKey() {
        return key;
    }

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }
}
