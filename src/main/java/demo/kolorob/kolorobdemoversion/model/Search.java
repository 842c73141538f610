/*
 * Immutable search result: an id, a type string, two name variants, a coordinate pair, a URL and
 * an address, all set by the constructor and exposed through getters only.
 */
package demo.kolorob.kolorobdemoversion.model;

public class Search {

    private int    id;
    private String searchType;
    private String servicePointNameEn;
    private String servicePointNameBn;
    /**
     * Boxed Double, so a coordinate may be null; unboxing a getter result into a primitive double
     * then throws NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    private String url;
    private String address;

    /**
     * No range check is made on latitude or longitude, and every reference argument may be null.
     */
    public Search(int id, String searchType, String servicePointNameEn, String servicePointNameBn, Double latitude, Double longitude, String url, String address) {
        this.id = id;
        this.searchType = searchType;
        this.servicePointNameEn = servicePointNameEn;
        this.servicePointNameBn = servicePointNameBn;
        this.latitude = latitude;
        this.longitude = longitude;
        this.url = url;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public int getId() {
        return id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getSearchType() {
        return searchType;
    }

    public String getServicePointNameBn() {
        return servicePointNameBn;
    }

    public String getServicePointNameEn() {
        return servicePointNameEn;
    }

    public String getUrl() {
        return url;
    }
}
