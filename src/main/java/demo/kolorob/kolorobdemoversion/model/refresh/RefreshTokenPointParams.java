/*
 * Request body holding one string, which Gson writes under the key "PointOrToken"; it has no
 * getter, so only serialization reads it.
 */
package demo.kolorob.kolorobdemoversion.model.refresh;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefreshTokenPointParams {
    public RefreshTokenPointParams(String pointOrToken) {
        this.pointOrToken = pointOrToken;
    }

    @SerializedName("PointOrToken")
    @Expose
    private String pointOrToken;

}
