/*
 * One saved place from myPlaces: a name plus latitude and longitude kept as strings, matching what
 * AddPlaceParam sends to addMyPlace.
 */
package demo.kolorob.kolorobdemoversion.model.response.MyPlacesResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Strings, not numbers, so a caller must parse them; Double.parseDouble("23.81") gives 23.81,
     * while a malformed or null value throws.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
