/*
 * Maps a reply holding a message string and two Integer ids, post_id and content_id, onto fields
 * that are read and written through getters and setters.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageResponse {
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("post_id")
    @Expose
    private Integer postId;

    /**
     * The field keeps the snake_case name, but the JSON key comes from the annotation, so renaming
     * the field would not change decoding.
     */
    @SerializedName("content_id")
    @Expose
    private Integer content_id;

    public Integer getContent_id() {
        return content_id;
    }

    public String getMessage() {
        return message;
    }

    public Integer getPostId() {
        return postId;
    }

    public void setContent_id(Integer content_id) {
        this.content_id = content_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPostId(Integer postId) {
        this.postId = postId;
    }
}
