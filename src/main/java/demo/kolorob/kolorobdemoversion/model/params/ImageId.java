/*
 * Request body for deleteImage: the id of the image to remove, under "image_id".
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageId {
    @SerializedName("image_id")
    @Expose
    private Integer imageId;

    public ImageId(Integer imageId) {
        this.imageId = imageId;
    }
}
