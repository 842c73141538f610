/*
 * Holds an entry's id, an image string, and a title decoded from a nested JSON object into Title,
 * which splits it into en and bn strings.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessStoryModel {


    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * title is null if its key is absent, so check it before calling getEn or getBn.
     */
    @SerializedName("title")
    @Expose
    private Title title;
    @SerializedName("image")
    @Expose
    private String image;

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Title getTitle() {
        return title;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(Title title) {
        this.title = title;
    }
}
