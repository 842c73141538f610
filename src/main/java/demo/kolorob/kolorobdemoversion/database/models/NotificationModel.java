/*
 * Base notification record holding identifying strings, body, service-point and category details,
 * a creation time and three int flags: seen, notified and pushed. isPushable combines the three
 * flags. The full constructor sets every field, the shorter one sets every field except id, and
 * the no-arg constructor leaves strings null and ints 0. ReplyNotification and
 * CommunityPostNotification extend this class and replace getId and setId with their own id field.
 */
package demo.kolorob.kolorobdemoversion.database.models;

public class NotificationModel
{

    private int id;
    private String uuid;
    private String userId;
    private String body;
    private String spId;
    private String spName;
    private String category;
    private String activityName;
    private int seen;// 0=unseen, 1=seen
    private int pushed;// 0=nonPushed, 1=pushed
    private int notified;// 0=nonNotified, 1=notified
    private String createdAt;

    /**
     * Used implicitly by subclass constructors that make no explicit super call. Such objects have
     * null strings and all three flags at 0.
     */
    public NotificationModel() {
    }

    /**
     * Arguments arrive in the order seen, notified, pushed, while the fields are declared seen,
     * pushed, notified. Both middle parameters are int, so swapping them at a call site compiles
     * without any warning.
     */
    public NotificationModel(int id,
                             String uuid,
                             String userId,
                             String body,
                             String spId,
                             String spName,
                             String category,
                             String activityName,
                             int seen,
                             int notified,
                             int pushed,
                             String createdAt) {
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
     * id is not taken here and stays 0.
     */
    public NotificationModel(String uuid,
                             String userId,
                             String body,
                             String spId,
                             String spName,
                             String category,
                             String activityName,
                             int seen,
                             int notified,
                             int pushed,
                             String createdAt) {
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

    /**
     * Subclasses override this method. On a NotificationModel reference pointing to a subclass
     * object, it returns the subclass's id field, not the one set by these constructors.
     */
    public int getId() {
        return id;
    }

    /**
     * Returns true only when all three flags are exactly 0. Any other value, including numbers
     * outside 0 and 1, gives false. For example, seen 0, notified 1, pushed 0 returns false.
     */
    public boolean isPushable() {
        if (seen==0 && notified==0 && pushed==0) {
            return true;
        } else {
            return false;
        }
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

    /**
     * Overridden in both subclasses, so on those objects this field is left unchanged.
     */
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
