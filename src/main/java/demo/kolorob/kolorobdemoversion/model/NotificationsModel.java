/*
 * Holds one notification tied to a user and an sp party: id, tag, title, subtitle, category, both
 * sides' names, ids and URLs, time, date, seen status with its time and date, sender id, a key and
 * a feedback id. Constructors of different lengths fill different field sets, leaving unfilled
 * ints 0 and booleans false. Apart from the isSelected flag, which only setSelected changes, all
 * values are fixed once built.
 */
package demo.kolorob.kolorobdemoversion.model;

public class NotificationsModel {
    private int notificationId;
    private String notificationTag;
    private String title;
    private String subTitle;
    private String category;
    private String userName ;
    private String userId;
    private String spName;
    private String spId;
    private String time;
    private String date;
    /**
     * Kept as a string, whereas NotificationModel uses a boolean for its seen flag.
     */
    private String seenStatus;
    private String seenTime;
    private String seenDate;
    private String userUrl;
    private String spUrl;
    private String senderId;
    private String key;
    /**
     * Set only by the two longest constructors; the others leave it 0.
     */
    private int feedbackId;
    /**
     * Starts false from every constructor; only setSelected changes it.
     */
    private boolean isSelected;
    /**
     * Set only by the twenty-argument constructor; every other constructor leaves it false.
     */
    private boolean isServicePointOwner;

    /**
     * Leaves every field at its default. The only setter is setSelected, so the string getters
     * return null.
     */
    public NotificationsModel() {
    }

    /**
     * This eighteen-argument form sets every field except feedbackId (0), isServicePointOwner
     * (false) and isSelected (false). Time precedes date, and most parameters are strings, so
     * swapped arguments compile silently.
     */
    public NotificationsModel(int notificationId, String notificationTag, String title, String subTitle, String category, String userName, String userId, String spName, String spId, String time, String date, String seenStatus, String seenTime, String seenDate,String userUrl,String spUrl,String senderId,String key) {
        this.notificationId = notificationId;
        this.notificationTag = notificationTag;
        this.title = title;
        this.subTitle = subTitle;
        this.category = category;
        this.userName = userName;
        this.userId = userId;
        this.spName = spName;
        this.spId = spId;
        this.time = time;
        this.date = date;
        this.seenStatus=seenStatus;
        this.seenTime=seenTime;
        this.seenDate=seenDate;
        this.userUrl=userUrl;
        this.spUrl=spUrl;
        this.senderId=senderId;
        this.key=key;
    }

    /**
     * Same as the eighteen-argument form, plus feedbackId.
     */
    public NotificationsModel(int notificationId, String notificationTag, String title, String subTitle, String category, String userName, String userId, String spName, String spId, String time, String date, String seenStatus, String seenTime, String seenDate,String userUrl,String spUrl,String senderId,String key,int feedbackId) {
        this.notificationId = notificationId;
        this.notificationTag = notificationTag;
        this.title = title;
        this.subTitle = subTitle;
        this.category = category;
        this.userName = userName;
        this.userId = userId;
        this.spName = spName;
        this.spId = spId;
        this.time = time;
        this.date = date;
        this.seenStatus=seenStatus;
        this.seenTime=seenTime;
        this.seenDate=seenDate;
        this.userUrl=userUrl;
        this.spUrl=spUrl;
        this.senderId=senderId;
        this.key=key;
        this.feedbackId=feedbackId;
    }

    /**
     * Twenty-argument form that sets every field except isSelected.
     */
    public NotificationsModel(int notificationId, String notificationTag, String title, String subTitle, String category, String userName, String userId, String spName, String spId, String time, String date, String seenStatus, String seenTime, String seenDate,String userUrl,String spUrl,String senderId,String key,int feedbackId,boolean isServicePointOwner) {
        this.notificationId = notificationId;
        this.notificationTag = notificationTag;
        this.title = title;
        this.subTitle = subTitle;
        this.category = category;
        this.userName = userName;
        this.userId = userId;
        this.spName = spName;
        this.spId = spId;
        this.time = time;
        this.date = date;
        this.seenStatus=seenStatus;
        this.seenTime=seenTime;
        this.seenDate=seenDate;
        this.userUrl=userUrl;
        this.spUrl=spUrl;
        this.senderId=senderId;
        this.key=key;
        this.feedbackId=feedbackId;
        this.isServicePointOwner=isServicePointOwner;
    }

    /**
     * Fills only title, subTitle, category, spId and spName; notificationId stays 0 and every
     * other string getter returns null. Here spId comes before spName, the reverse of the longer
     * constructors.
     */
    public NotificationsModel(String title, String subTitle, String category, String spId, String spName) {
        this.title = title;
        this.subTitle = subTitle;
        this.category = category;
        this.spId = spId;
        this.spName = spName;
    }

    public String getCategory() {
        return category;
    }

    public String getDate() {
        return date;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public String getKey() {
        return key;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getNotificationTag() {
        return notificationTag;
    }

    public String getSeenDate() {
        return seenDate;
    }

    public String getSeenStatus() {
        return seenStatus;
    }

    public String getSeenTime() {
        return seenTime;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSpId() {
        return spId;
    }

    public String getSpName() {
        return spName;
    }

    public String getSpUrl() {
        return spUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isServicePointOwner() {
        return isServicePointOwner;
    }

    /**
     * The only mutator in the class; it changes no other field.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
