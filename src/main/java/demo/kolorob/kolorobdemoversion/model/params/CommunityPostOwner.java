package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A community post made on behalf of one of the user's service points.
 */
public class CommunityPostOwner extends CommunityPost {
    @SerializedName("sp_id")
    @Expose
    private int spId;

    public CommunityPostOwner(String title, String description, boolean anonymous, int spId) {
        super(title, description, anonymous);
        this.spId = spId;
    }

    public int getSpId() {
        return spId;
    }
}
