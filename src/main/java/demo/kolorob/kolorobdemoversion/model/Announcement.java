/*
 * Mutable holder tying a message text to a service point id and a user id. Every field has a
 * getter and a setter, and the constructor takes them in that order.
 */
package demo.kolorob.kolorobdemoversion.model;

public class Announcement {
    private String message;
    /**
     * A primitive int, so it can never be null, unlike the two string fields.
     */
    private int servicePointId;
    private String userId;

    public Announcement(String message, int servicePointId, String userId) {
        this.message = message;
        this.servicePointId = servicePointId;
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public int getServicePointId() {
        return servicePointId;
    }

    public String getUserId() {
        return userId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setServicePointId(int servicePointId) {
        this.servicePointId = servicePointId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
