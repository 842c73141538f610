/*
 * Mirrors one place result from a Nominatim geocoding search, read through Gson: place and
 * OpenStreetMap ids, licence, bounding box, coordinates, display name, class, type, importance and
 * icon. The @SerializedName annotations tie each field to its snake_case JSON key. The getters for
 * lat and lon turn the stored strings into numbers on each call.
 */
package demo.kolorob.kolorobdemoversion.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NominatimResponse {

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
     * Kept as strings exactly as the JSON sends them; nothing here converts the box edges to
     * numbers.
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
     * Named with a leading underscore because class is a reserved word in Java; the annotation
     * still maps it to the JSON key "class".
     */
    @SerializedName("class")
    @Expose
    private String _class;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("importance")
    @Expose
    private Double importance;
    @SerializedName("icon")
    @Expose
    private String icon;

    /**
     * The className parameter fills _class, and boundingbox stores the given list reference.
     */
    public NominatimResponse(String placeId, String licence, String osmType, String osmId, List<String> boundingbox, String lat, String lon, String displayName, String className, String type, Double importance, String icon) {
        this.placeId = placeId;
        this.licence = licence;
        this.osmType = osmType;
        this.osmId = osmId;
        this.boundingbox = boundingbox;
        this.lat = lat;
        this.lon = lon;
        this.displayName = displayName;
        this._class = className;
        this.type = type;
        this.importance = importance;
        this.icon = icon;
    }

    public List<String> getBoundingbox() {
        return boundingbox;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIcon() {
        return icon;
    }

    public Double getImportance() {
        return importance;
    }

    /**
     * Parses the stored string on each call, so "23.81" gives 23.81. A null string throws
     * NullPointerException and a non-numeric one throws NumberFormatException.
     */
    public Double getLat() {
        return Double.parseDouble(lat);
    }

    public String getLicence() {
        return licence;
    }

    /**
     * Parses lon the same way getLat parses lat, with the same exceptions.
     */
    public Double getLon() {
        return Double.parseDouble(lon);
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

    public String getType() {
        return type;
    }

    public String get_class() {
        return _class;
    }

    public void setBoundingbox(List<String> boundingbox) {
        this.boundingbox = boundingbox;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImportance(Double importance) {
        this.importance = importance;
    }

    /**
     * Takes the coordinate as a string, while getLat returns a Double. The value must parse as a
     * double for getLat to succeed.
     */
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

    public void setType(String type) {
        this.type = type;
    }

    public void set_class(String _class) {
        this._class = _class;
    }
}
