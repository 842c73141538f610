/*
 * A notification model that adds survey fields: its own id, a linked notification id, copies of
 * the user and service-provider ids stored under separate names, and a survey id and name.
 * Constructors either set only these fields, pass all twelve base values to NotificationModel, or
 * copy them from an existing NotificationModel. getId and setId are overridden, so on this object
 * they read and write the class's own id field, not the id given to the superclass constructor.
 */
package demo.kolorob.kolorobdemoversion.database.models;

public class SurveyNotification extends NotificationModel{
    private int id;
    private int notificationId;
    private String userId2;
    private String spId2;
    private String surveyId;
    private String surveyName;


    /**
     * Only the survey-side fields are set here; the inherited notification fields get whatever
     * NotificationModel's no-argument constructor gives them.
     */
    public SurveyNotification(int id, int notificationId, String userId2, String spId2, String surveyId, String surveyName) {
        this.id = id;
        this.notificationId = notificationId;
        this.userId2 = userId2;
        this.spId2 = spId2;
        this.surveyId = surveyId;
        this.surveyName = surveyName;
    }

    public SurveyNotification(int id, String uuid, String userId2, String body, String spId, String spName,
                              String category, String activityName, int seen, int notified, int pushed,
                              String createdAt, int id1, int notificationId, String spId2, String surveyId, String surveyName) {
        // id goes to the base class while id1 becomes this class's id, which the overridden getId
        // returns. userId2 is both passed as the base user id and stored as userId2.
        super(id, uuid, userId2, body, spId, spName, category, activityName, seen, notified, pushed, createdAt);
        this.id = id1;
        this.notificationId = notificationId;
        this.userId2 = userId2;
        this.spId2 = spId2;
        this.surveyId = surveyId;
        this.surveyName = surveyName;
    }

    public SurveyNotification(NotificationModel notification, int id, int notificationId, String surveyId, String surveyName) {
        // Copies the twelve base values from notification. userId2 and spId2 then mirror its user
        // and service-provider ids, and the separate id parameter becomes the id that getId
        // reports.
        super(notification.getId(), notification.getUuid(), notification.getUserId(), notification.getBody(),
                notification.getSpId(), notification.getSpName(), notification.getCategory(), notification.getActivityName(),
                notification.getSeen(), notification.getNotified(), notification.getPushed(), notification.getCreatedAt());
        this.id = id;
        this.notificationId = notificationId;
        this.userId2 = notification.getUserId();
        this.spId2 = notification.getSpId();
        this.surveyId = surveyId;
        this.surveyName = surveyName;
    }

    public SurveyNotification(NotificationModel notification, int notificationId, String surveyId, String surveyName) {
        super(notification.getId(), notification.getUuid(), notification.getUserId(), notification.getBody(),
                notification.getSpId(), notification.getSpName(), notification.getCategory(), notification.getActivityName(),
                notification.getSeen(), notification.getNotified(), notification.getPushed(), notification.getCreatedAt());
        // this.id is never assigned here, so it stays 0. Because getId is overridden, the object
        // reports id 0 until setId is called, even though the base received notification's id.
        this.notificationId = notificationId;
        this.userId2 = notification.getUserId();
        this.spId2 = notification.getSpId();
        this.surveyId = surveyId;
        this.surveyName = surveyName;
    }

    @Override
    public int getId() {
        return id;
    }


    public int getNotificationId() {
        return notificationId;
    }

    public String getSpId2() {
        return spId2;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public String getUserId2() {
        return userId2;
    }


    @Override
    public void setId(int id) {
        this.id = id;
    }


    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setSpId2(String spId2) {
        this.spId2 = spId2;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public void setUserId2(String userId2) {
        this.userId2 = userId2;
    }
}
