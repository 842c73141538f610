/*
 * Holds one notification record: identifiers, body text, the spId and spName fields, a category,
 * an activity name, a creation time and three int status markers named seen, notified and pushed.
 * Instances are built empty, fully, or without an id, and are then read through getters;
 * isPushable is the only method that combines fields.
 */
package demo.kolorob.kolorobdemoversion.content.model;

public class NotificationModel {
    private int id;
    private String uuid;
    private String userId;
    private String body;
    private String spId;
    private String spName;
    private String category;
    private String activityName;
    /**
     * seen, notified and pushed are ints, not booleans; isPushable treats only exactly 0 as unset,
     * so any other value, negative included, counts as set.
     */
    private int seen;
    private int notified;
    private int pushed;
    /**
     * createdAt is stored as a raw string with no parsing.
     */
    private String createdAt;

    /**
     * The empty constructor leaves every String null and every int 0, so a bare instance reports
     * isPushable as true.
     */
    public NotificationModel() {
    }

    public NotificationModel(int id, String uuid, String userId, String body, String spId, String spName, String category, String activityName, int seen, int notified, int pushed, String createdAt) {
        this.id = id;
        this.uuid = uuid;
        this.userId = userId;
        this.body = body;
        this.spId = spId;
        this.spName = spName;
        this.category = category;
        this.activityName = activityName;
        this.seen = seen;
        this.notified = notified;
        this.pushed = pushed;
        this.createdAt = createdAt;
    }

    /**
     * Same as the full constructor but without id, which stays 0 until setId runs.
     */
    public NotificationModel(String uuid, String userId, String body, String spId, String spName, String category, String activityName, int seen, int notified, int pushed, String createdAt) {
        this.uuid = uuid;
        this.userId = userId;
        this.body = body;
        this.spId = spId;
        this.spName = spName;
        this.category = category;
        this.activityName = activityName;
        this.seen = seen;
        this.notified = notified;
        this.pushed = pushed;
        this.createdAt = createdAt;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getBody() {
        return body;
    }

    public String getCategory() {
        return category;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public int getNotified() {
        return notified;
    }

    public int getPushed() {
        return pushed;
    }

    public int getSeen() {
        return seen;
    }

    public String getSpId() {
        return spId;
    }

    public String getSpName() {
        return spName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * True only when all three markers are 0: seen=0, notified=0, pushed=0 gives true, while
     * seen=0, notified=1, pushed=0 gives false; setting any one marker to a nonzero value excludes
     * the record.
     */
    public boolean isPushable(){
        return seen==0 && notified==0 && pushed==0;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotified(int notified) {
        this.notified = notified;
    }

    public void setPushed(int pushed) {
        this.pushed = pushed;
    }

    public void setSeen(int seen) {
        this.seen = seen;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
