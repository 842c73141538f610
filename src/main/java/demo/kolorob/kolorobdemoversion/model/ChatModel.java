/*
 * Mutable chat message record holding user name and id, spName and spId, send time and date, and
 * seen status, time and date. It also holds the message text, profile and shared image urls, a
 * private chat key and the sender id. All of these are strings set through the full constructor or
 * individual setters. isSelected is a separate flag that the constructor never sets and that
 * starts false.
 */
package demo.kolorob.kolorobdemoversion.model;

public class ChatModel {

    private String userName;
    private String userId;
    private String spName;
    private String spId;
    private String time;
    private String date;
    /**
     * Kept as a string, not a boolean, so whatever value the producer writes is stored as it is.
     */
    private String seenStatus;
    private String seenTime;
    private String seenDate;
    private String chatText;
    private String profileImageUrl;
    private String shareImageUrl;
    private String privateChatKey;
    private String senderId;
    /**
     * Not part of either constructor; it starts false and changes only through setSelected.
     */
    private boolean isSelected;

    /**
     * Leaves every string null so an instance can be created first and filled through the setters
     * one by one.
     */
    public ChatModel(){}

    /**
     * Takes fourteen strings in a fixed order, with time before date but seenTime before seenDate.
     * Positional mistakes therefore compile without error.
     */
    public ChatModel(String userName, String userId, String spName, String spId, String time, String date, String seenStatus, String seenTime, String seenDate, String chatText, String profileImageUrl, String shareImageUrl, String privateChatKey, String senderId) {
        this.userName = userName;
        this.userId = userId;
        this.spName = spName;
        this.spId = spId;
        this.time = time;
        this.date = date;
        this.seenStatus = seenStatus;
        this.seenTime = seenTime;
        this.seenDate=seenDate;
        this.chatText = chatText;
        this.profileImageUrl = profileImageUrl;
        this.shareImageUrl = shareImageUrl;
        this.privateChatKey = privateChatKey;
        this.senderId = senderId;
    }

    public String getChatText() {
        return chatText;
    }

    public String getDate() {
        return date;
    }

    public String getPrivateChatKey() {
        return privateChatKey;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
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

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getSpId() {
        return spId;
    }

    public String getSpName() {
        return spName;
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

    public boolean isSelected() {
        return isSelected;
    }

    public void setChatText(String chatText) {
        this.chatText = chatText;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPrivateChatKey(String privateChatKey) {
        this.privateChatKey = privateChatKey;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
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

    /**
     * The parameter is named selected while the field is isSelected, so the plain assignment needs
     * no this prefix.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
