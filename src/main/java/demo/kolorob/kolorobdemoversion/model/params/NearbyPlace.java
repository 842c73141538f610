/*
 * Request body for getNearbyPlace: the point to search around, held as boxed Doubles, unlike
 * AddPlaceParam's strings.
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NearbyPlace {
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;

    public NearbyPlace(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
