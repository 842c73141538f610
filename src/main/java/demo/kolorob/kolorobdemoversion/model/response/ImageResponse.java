/*
 * Reply of uploadProfilePicture, uploadLogo and uploadPhoto: a message, the stored image's id, a
 * file name and a picture string.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageResponse {
    /**
     * Gson fills only the keys the reply carries, so any of these four fields can be null after a
     * call.
     */
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Same JSON key, "image_id", that ImageId sends to deleteImage; boxed, so null when the reply
     * lacks it.
     */
    @SerializedName("image_id")
    @Expose
    private Integer imageId;
    @SerializedName("file_name")
    @Expose
    private String fileName;
    @SerializedName("picture")
    @Expose
    private String picture;

    public String getMessage() {
        return message;
    }

    public Integer getImageId() {
        return imageId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPicture() {
        return picture;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setImageId(Integer imageId) {
        this.imageId = imageId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
