/*
 * Captures a place lookup reply decoded by Gson: identifiers, a licence string, coordinates, a
 * display name, a bounding box and a nested Address object, each with a getter and a setter. Every
 * coordinate-like value, namely lat, lon and each boundingbox entry, arrives as text, so numeric
 * work starts with parsing, for example with Double.parseDouble.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationNameResponse {

    @SerializedName("place_id")
    @Expose
    private String placeId;
    @SerializedName("licence")
    @Expose
    private String licence;
    @SerializedName("osm_type")
    @Expose
    private String osmType;
    @SerializedName("osm_id")
    @Expose
    private String osmId;
    /**
     * Starts null and stays null when the reply has no boundingbox key, so callers must check it
     * before indexing.
     */
    @SerializedName("boundingbox")
    @Expose
    private List<String> boundingbox = null;
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lon")
    @Expose
    private String lon;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    /**
     * Decoded as a nested object into Address; it is null when the key is missing.
     */
    @SerializedName("address")
    @Expose
    private Address address;

    public Address getAddress() {
        return address;
    }

    public List<String> getBoundingbox() {
        return boundingbox;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLat() {
        return lat;
    }

    public String getLicence() {
        return licence;
    }

    public String getLon() {
        return lon;
    }

    public String getOsmId() {
        return osmId;
    }

    public String getOsmType() {
        return osmType;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setBoundingbox(List<String> boundingbox) {
        this.boundingbox = boundingbox;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setOsmId(String osmId) {
        this.osmId = osmId;
    }

    public void setOsmType(String osmType) {
        this.osmType = osmType;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
}
