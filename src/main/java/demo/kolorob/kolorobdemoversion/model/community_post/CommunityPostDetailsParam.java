/*
 * Request body that holds only the post_id of the post asked about.
 */
package demo.kolorob.kolorobdemoversion.model.community_post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommunityPostDetailsParam {
    @SerializedName("post_id")
    @Expose
    private int postId;

    public CommunityPostDetailsParam(int postId) {
        this.postId = postId;
    }
}
