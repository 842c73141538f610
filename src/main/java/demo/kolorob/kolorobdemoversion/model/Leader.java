/*
 * Represents one leader entry read from JSON through Gson: name, picture, points, code name, and
 * creation and update stamps. Each @SerializedName gives the JSON key, which differs from the Java
 * name for created_at, code_name and updated_at. @Expose keeps the fields when Gson is built to
 * skip unannotated ones. Getters and setters read and write the fields directly, with no checks.
 */
package demo.kolorob.kolorobdemoversion.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Leader {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("points")
    @Expose
    private Integer points;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("code_name")
    @Expose
    private String codeName;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public Leader(String name, String picture, Integer points, String createdAt, String codeName, String updatedAt) {
        this.name = name;
        this.picture = picture;
        this.points = points;
        this.createdAt = createdAt;
        this.codeName = codeName;
        this.updatedAt = updatedAt;
    }

    /**
     *
     * @return
     * The codeName
     */
    public String getCodeName() {
        return codeName;
    }

    /**
     *
     * @return
     * The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     *
     * @return
     * The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @return
     * The picture
     */
    public String getPicture() {
        return picture;
    }

    /**
     *
     * @return
     * The points
     */
    public Integer getPoints() {
        return points;
    }

    /**
     *
     * @return
     * The updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     *
     * @param codeName
     * The code_name
     */
    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    /**
     *
     * @param createdAt
     * The created_at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     *
     * @param name
     * The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @param picture
     * The picture
     */
    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     *
     * @param points
     * The points
     */
    public void setPoints(Integer points) {
        this.points = points;
    }

    /**
     *
     * @param updatedAt
     * The updated_at
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
