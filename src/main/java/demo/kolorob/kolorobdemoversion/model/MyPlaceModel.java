/*
 * Stores a saved place with an id, title, subtitle, category, date, time, URL and coordinates.
 * Three constructors fill different subsets of these, and only the title can be changed later.
 */
package demo.kolorob.kolorobdemoversion.model;

public class MyPlaceModel {

    private int placeId;
    private String title;
    private String subTitle;
    private String category;
    private String date;
    private String time;
    private String url;
    /**
     * Boxed Double, so lat and lon are null if null is passed in, and unboxing them then throws
     * NullPointerException.
     */
    private Double lat;
    private Double lon;

    /**
     * The only constructor that sets placeId; the other two leave it 0.
     */
    public MyPlaceModel(int placeId, String title, String subTitle, String category, String date, String time, String url,Double lat,Double lon) {
        this.placeId = placeId;
        this.title = title;
        this.subTitle = subTitle;
        this.category = category;
        this.date = date;
        this.time = time;
        this.url = url;
        this.lat=lat;
        this.lon=lon;
    }

    /**
     * Sets only the title and coordinates. placeId stays 0 and every other string getter returns
     * null.
     */
    public MyPlaceModel(String title, Double lat, Double lon) {
        this.title = title;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Same as the first constructor without placeId, which therefore stays 0.
     */
    public MyPlaceModel(String title, String subTitle, String category, String date, String time, String url,Double lat,Double lon) {
        this.title = title;
        this.subTitle = subTitle;
        this.category = category;
        this.date = date;
        this.time = time;
        this.url = url;
        this.lat=lat;
        this.lon=lon;
    }

    public String getCategory() {
        return category;
    }

    public String getDate() {
        return date;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public int getPlaceId() {
        return placeId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
