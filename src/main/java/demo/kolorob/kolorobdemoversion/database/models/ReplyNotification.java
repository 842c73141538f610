/*
 * Notification model for a reply, adding notificationId, feedbackId, text, an int isOwner and the
 * copies userId2 and spId2 to the NotificationModel fields. Constructors fill the base part field
 * by field, by copying from an existing NotificationModel through its getters, or not at all,
 * which leaves the base defaults. The constructors differ in whether this class's id is set,
 * whether the base id is set, and where spId2 comes from.
 */
package demo.kolorob.kolorobdemoversion.database.models;

/**
 * Shadows the base id with its own field, and getId/setId use that field. userId2 and spId2
 * duplicate the base userId and spId in every constructor except where they are passed as separate
 * arguments.
 */
public class ReplyNotification extends NotificationModel
{
    /**
     * For example, the 17-argument constructor with id 5 and id1 9 stores 5 in the base, and
     * getId() returns 9.
     */
    private int id;
    private int notificationId;
    private String userId2;
    private String spId2;
    private String feedbackId;
    private String text;
    private int isOwner;

    /**
     * userId2 is copied from userId, but spId2 is its own argument, so getSpId2() may differ from
     * getSpId(). The base id stays 0.
     */
    public ReplyNotification(String uuid, String userId, String body, String spId, String spName, String category, String activityName, int seen, int notified, int pushed, String createdAt, int id, int notificationId, String spId2, String feedbackId, String text, int isOwner) {
        super(uuid, userId, body, spId, spName, category, activityName, seen, notified, pushed, createdAt);
        this.id = id;
        this.notificationId = notificationId;
        this.userId2 = userId;
        this.spId2 = spId2;
        this.feedbackId = feedbackId;
        this.text = text;
        this.isOwner = isOwner;
    }

    /**
     * model.getId() dispatches to any override in the model, so copying a ReplyNotification hands
     * that object's own id field to the base.
     */
    public ReplyNotification(NotificationModel model, int id, int notificationId, String feedbackId, String text, int isOwner) {
        super(model.getId(), model.getUuid(), model.getUserId(), model.getBody(), model.getSpId(), model.getSpName(), model.getCategory(), model.getActivityName(), model.getSeen(), model.getNotified(), model.getPushed(), model.getCreatedAt());
        this.id = id;
        this.notificationId = notificationId;
        this.userId2 = model.getUserId();
        this.spId2 = model.getSpId();
        this.feedbackId = feedbackId;
        this.text = text;
        this.isOwner = isOwner;
    }

    /**
     * This class's id is not set, so getId() returns 0.
     */
    public ReplyNotification(NotificationModel model, int notificationId, String feedbackId, String text, int isOwner) {
        super(model.getId(), model.getUuid(), model.getUserId(), model.getBody(), model.getSpId(), model.getSpName(), model.getCategory(), model.getActivityName(), model.getSeen(), model.getNotified(), model.getPushed(), model.getCreatedAt());
        this.notificationId = notificationId;
        this.userId2 = model.getUserId();
        this.spId2 = model.getSpId();
        this.feedbackId = feedbackId;
        this.text = text;
        this.isOwner = isOwner;
    }

    /**
     * The base part comes from the no-arg constructor. getUserId() and getSpId() return null while
     * getUserId2() and getSpId2() return the arguments, and isPushable() is true because all flags
     * are 0.
     */
    public ReplyNotification(int id, int notificationId, String userId2, String spId2, String feedbackId, String text, int isOwner) {
        this.id = id;
        this.notificationId = notificationId;
        this.userId2 = userId2;
        this.spId2 = spId2;
        this.feedbackId = feedbackId;
        this.text = text;
        this.isOwner = isOwner;
    }

    /**
     * id goes to the base and id1 goes to this class. userId2 and spId2 are copies of userId and
     * spId.
     */
    public ReplyNotification(int id, String uuid, String userId, String body, String spId, String spName, String category, String activityName, int seen, int notified, int pushed, String createdAt, int id1, int notificationId, String feedbackId, String text, int isOwner) {
        super(id, uuid, userId, body, spId, spName, category, activityName, seen, notified, pushed, createdAt);
        this.id = id1;
        this.notificationId = notificationId;
        this.userId2 = userId;
        this.spId2 = spId;
        this.feedbackId = feedbackId;
        this.text = text;
        this.isOwner = isOwner;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Returns whatever int was stored; no range is checked in any constructor or setter.
     */
    public int getIsOwner() {
        return isOwner;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getSpId2() {
        return spId2;
    }

    public String getText() {
        return text;
    }

    public String getUserId2() {
        return userId2;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setSpId2(String spId2) {
        this.spId2 = spId2;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserId2(String userId2) {
        this.userId2 = userId2;
    }
}
