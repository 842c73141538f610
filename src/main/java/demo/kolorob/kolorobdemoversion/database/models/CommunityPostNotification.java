/*
 * Notification model for a community post, adding notificationId and communityPostId to the
 * NotificationModel fields. It declares its own private id and overrides getId and setId to use
 * that field. As a result, the id passed to the base constructor is stored but never returned
 * through getId. Constructors fill the base part in one of three ways: field by field, by copying
 * from an existing NotificationModel through its getters, or not at all through the base no-arg
 * constructor.
 */
package demo.kolorob.kolorobdemoversion.database.models;

public class CommunityPostNotification extends NotificationModel
{

    /**
     * Hides the base id. For example, with the 15-argument constructor given id 5 and id1 9,
     * getId() returns 9.
     */
    private int id;
    private int notificationId;
    private String communityPostId;

    /**
     * The implicit super() call runs the base no-arg constructor, so all base strings are null and
     * all flags are 0. That makes isPushable() return true.
     */
    public CommunityPostNotification(int id, int notificationId, String communityPostId) {
        this.id = id;
        this.notificationId = notificationId;
        this.communityPostId = communityPostId;
    }

    /**
     * id goes to the base class and id1 goes to this class's own id field.
     */
    public CommunityPostNotification(int id, String uuid, String userId, String body, String spId, String spName, String category, String activityName, int seen, int notified, int pushed, String createdAt, int id1, int notificationId, String communityPostId) {
        super(id, uuid, userId, body, spId, spName, category, activityName, seen, notified, pushed, createdAt);
        this.id = id1;
        this.notificationId = notificationId;
        this.communityPostId = communityPostId;
    }

    /**
     * model.getId() dispatches to any override in the model, so copying a
     * CommunityPostNotification passes that object's own id field on as the base id.
     */
    public CommunityPostNotification(NotificationModel model, int id, int notificationId, String postId, String communityPostId) {
        super(model.getId(), model.getUuid(), model.getUserId(), model.getBody(), model.getSpId(), model.getSpName(),model.getCategory(), model.getActivityName(),model.getSeen(), model.getNotified(), model.getPushed(), model.getCreatedAt());
        this.id = id;
        this.notificationId = notificationId;
        this.communityPostId = communityPostId;
    }

    /**
     * This class's id is not set, so getId() returns 0 even though the base receives
     * model.getId().
     */
    public CommunityPostNotification(NotificationModel model, int notificationId, String communityPostId) {
        super(model.getId(), model.getUuid(), model.getUserId(), model.getBody(), model.getSpId(), model.getSpName(),model.getCategory(), model.getActivityName(),model.getSeen(), model.getNotified(), model.getPushed(), model.getCreatedAt());
        this.notificationId = notificationId;
        this.communityPostId = communityPostId;
    }

    /**
     * The base constructor used here takes no id, so the base id stays 0. Only this class's id is
     * set.
     */
    public CommunityPostNotification(String uuid, String userId, String body, String spId, String spName, String category, String activityName, int seen, int notified, int pushed, String createdAt, int id, int notificationId, String communityPostId) {
        super(uuid, userId, body, spId, spName, category, activityName, seen, notified, pushed, createdAt);
        this.id = id;
        this.notificationId = notificationId;
        this.communityPostId = communityPostId;
    }

    public String getCommunityPostId() {
        return communityPostId;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setCommunityPostId(String communityPostId) {
        this.communityPostId = communityPostId;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }
}
