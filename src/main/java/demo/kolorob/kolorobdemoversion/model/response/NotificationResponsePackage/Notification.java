/*
 * Holds one notification record as Gson reads it from JSON. Top-level metadata is kept as plain
 * strings and ids, and the data key is parsed into this package's Data class, which in turn holds
 * a Time. The getters and setters only copy values.
 */
package demo.kolorob.kolorobdemoversion.model.response.NotificationResponsePackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * id is a String while notifiable_id is an Integer; they come from different keys and no code
     * here links them.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("notifiable_id")
    @Expose
    private Integer notifiableId;
    @SerializedName("notifiable_type")
    @Expose
    private String notifiableType;
    /**
     * read_at stays a raw string and is null when the JSON value is null or missing; nothing here
     * parses created_at, read_at or updated_at as timestamps.
     */
    @SerializedName("read_at")
    @Expose
    private String readAt;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public Data getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public Integer getNotifiableId() {
        return notifiableId;
    }

    public String getNotifiableType() {
        return notifiableType;
    }

    public String getReadAt() {
        return readAt;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNotifiableId(Integer notifiableId) {
        this.notifiableId = notifiableId;
    }

    public void setNotifiableType(String notifiableType) {
        this.notifiableType = notifiableType;
    }

    public void setReadAt(String readAt) {
        this.readAt = readAt;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
