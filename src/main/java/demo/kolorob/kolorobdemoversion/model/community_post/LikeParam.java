/*
 * Request body for likeCommunityPost in ApiInterface: the post's id goes out under "post_id" and
 * the like state under "liked".
 */
package demo.kolorob.kolorobdemoversion.model.community_post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikeParam {
    @SerializedName("post_id")
    @Expose
    private Integer postId;
    @SerializedName("liked")
    @Expose
    private Boolean liked;

    public LikeParam(Integer postId, Boolean liked) {
        this.postId = postId;
        this.liked = liked;
    }
}
