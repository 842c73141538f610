/*
 * Holds one message between a user and an sp party as strings: both sides' names, ids and URLs,
 * the text, category, message key, send date and time, seen status with its time and date, a
 * millisecond timestamp and the sender id. An extra isSelected flag, set by no constructor, lets
 * callers mark the message. Most fields can be changed afterwards through setters.
 */
package demo.kolorob.kolorobdemoversion.model;

public class MessageModel {
    private String userName;
    private String userId;
    private String spName;
    private String spId;
    private String messageText;
    private String category;
    private String messageKey;
    private String date;
    private String time;
    private String userUrl;
    private String spUrl;
    private String seenStatus;
    private String seenTime;
    private String seenDate;
    /**
     * Stored as a string, so ordering messages by it needs parsing first. Compared directly as
     * strings, "999" sorts after "1000".
     */
    private String currentTimeMillis;
    private String senderId;
    /**
     * Starts false for every constructor and changes only through setSelected.
     */
    private boolean isSelected;

    /**
     * Leaves every string null and isSelected false. The setters can then fill every field except
     * userUrl, which has no setter.
     */
    public MessageModel() {
    }

    /**
     * Takes sixteen string parameters in a fixed order, so swapping two compiles without error.
     * Callers must follow the order exactly: userUrl before spUrl, and seenTime before seenDate.
     */
    public MessageModel(String userName, String userId, String spName, String spId, String messageText, String category, String messageKey, String date, String time, String userUrl, String spUrl, String seenStatus, String seenTime, String seenDate, String currentTimeMillis, String senderId) {
        this.userName = userName;
        this.userId = userId;
        this.spName = spName;
        this.spId = spId;
        this.messageText = messageText;
        this.category = category;
        this.messageKey = messageKey;
        this.date = date;
        this.time = time;
        this.userUrl = userUrl;
        this.spUrl = spUrl;
        this.seenStatus=seenStatus;
        this.seenTime=seenTime;
        this.seenDate=seenDate;
        this.currentTimeMillis=currentTimeMillis;
        this.senderId=senderId;
    }

    public String getCategory() {
        return category;
    }

    public String getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public String getDate() {
        return date;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public String getMessageText() {
        return messageText;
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

    public String getTime() {
        return time;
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

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCurrentTimeMillis(String currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setSeenDate(String seenDate) {
        this.seenDate = seenDate;
    }

    public void setSeenStatus(String seenStatus) {
        this.seenStatus = seenStatus;
    }

    public void setSeenTime(String seenTime) {
        this.seenTime = seenTime;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Despite its name, this writes spUrl, the value getSpUrl returns; userUrl can only be set
     * through the constructor.
     */
    public void setUrl(String spUrl) {
        this.spUrl = spUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
