/*
 * Request body for popularPlaces: coordinates as strings plus an integer "item"; the same "item"
 * key is sent by FollowingParams and as a query parameter by search and explore.
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PopularPlacesParam {
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("item")
    @Expose
    private int item;

    public PopularPlacesParam(String latitude, String longitude, int item) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.item = item;
    }
}
