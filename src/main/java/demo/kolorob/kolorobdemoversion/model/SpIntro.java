package demo.kolorob.kolorobdemoversion.model;

import org.osmdroid.util.GeoPoint;

/**
 * Id, name and map position of a service point, used to put its marker on the map.
 */
public class SpIntro {
    private Integer id;
    private String name;
    private GeoPoint geoPoint;

    public SpIntro() {
    }

    public SpIntro(Integer id, String name, GeoPoint geoPoint) {
        this.id = id;
        this.name = name;
        this.geoPoint = geoPoint;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public void setGeoPoint(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }
}
