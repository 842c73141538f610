/*
 * Response holding a point count and a token, filled by Gson from the keys "points" and "token".
 */
package demo.kolorob.kolorobdemoversion.model.refresh;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseRefreshTokenPoints {
    /**
     * An Integer, not an int, so a missing or null "points" key reads as null, and unboxing that
     * null throws.
     */
    @SerializedName("points")
    @Expose
    private Integer points;
    @SerializedName("token")
    @Expose
    private String token;

    public Integer getPoints() {
        return points;
    }

    public String getToken() {
        return token;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
