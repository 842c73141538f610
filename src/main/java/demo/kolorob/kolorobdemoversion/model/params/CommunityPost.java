/*
 * Request body for createCommunityPostNew; CommunityPostOwner extends it with "sp_id" for
 * createCommunityPostOwnerNew.
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A new community post from the user, or an anonymous one.
 */
public class CommunityPost {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Primitive boolean, so "anonymous" is serialized with every post, as false unless the
     * constructor got true.
     */
    @SerializedName("anonymous")
    @Expose
    private boolean anonymous;

    public CommunityPost(String title, String description, boolean anonymous) {
        this.title = title;
        this.description = description;
        this.anonymous = anonymous;
    }
}
