/*
 * Snapshot of app and device details: project name and version, network address, device id,
 * country code, maker, brand, model, OS version, SDK level and network type. It also holds an
 * optional address, coordinates, and division and district names. The constructor fills the
 * thirteen build and device fields. address, latitude, longitude, division_name and district_name
 * start null and are filled later through setters. Field names use snake_case, and the getter and
 * setter names follow them.
 */
package demo.kolorob.kolorobdemoversion.model;

public class DeviceInfo {
    private String project_name;
    private String project_version_name;
    /**
     * project_version_code and sdk_version are primitive ints and can never be null, unlike the
     * boxed coordinates.
     */
    private int project_version_code;

    private String ip_address;
    private String android_device_id;
    private String country_iso;
    private String device_manufacture;
    private String device_brand;
    private String device_model;
    /**
     * android_version, sdk_version and version_name have getters but no setters, so they keep
     * their constructor values for the life of the object.
     */
    private String android_version;
    private int sdk_version;
    private String version_name;

    private String network_type;

    private String address;

    /**
     * Boxed Double so a missing location can stay null. Unboxing getLatitude or getLongitude into
     * a double before either setter has been called throws a NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    private String division_name;
    private String district_name;

    /**
     * Arguments follow the field declaration order, with version_name after sdk_version and
     * network_type last; no value is validated.
     */
    public DeviceInfo(String project_name, String project_version_name, int project_version_code, String ip_address, String android_device_id, String country_iso, String device_manufacture, String device_brand, String device_model, String android_version, int sdk_version, String version_name, String network_type) {
        this.project_name = project_name;
        this.project_version_name = project_version_name;
        this.project_version_code = project_version_code;
        this.ip_address = ip_address;
        this.android_device_id = android_device_id;
        this.country_iso = country_iso;
        this.device_manufacture = device_manufacture;
        this.device_brand = device_brand;
        this.device_model = device_model;
        this.android_version = android_version;
        this.sdk_version = sdk_version;
        this.version_name = version_name;
        this.network_type = network_type;
    }

    public String getAddress() {
        return address;
    }

    public String getAndroid_device_id() {
        return android_device_id;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public String getCountry_iso() {
        return country_iso;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public String getDevice_manufacture() {
        return device_manufacture;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getDivision_name() {
        return division_name;
    }

    public String getIp_address() {
        return ip_address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public String getProject_name() {
        return project_name;
    }

    public int getProject_version_code() {
        return project_version_code;
    }

    public String getProject_version_name() {
        return project_version_name;
    }

    public int getSdk_version() {
        return sdk_version;
    }

    public String getVersion_name() {
        return version_name;
    }

    /**
     * address, latitude, longitude, division_name and district_name can be set only through their
     * setters, never through the constructor.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAndroid_device_id(String android_device_id) {
        this.android_device_id = android_device_id;
    }

    public void setCountry_iso(String country_iso) {
        this.country_iso = country_iso;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public void setDevice_manufacture(String device_manufacture) {
        this.device_manufacture = device_manufacture;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setDivision_name(String division_name) {
        this.division_name = division_name;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }

    /**
     * Accepts null, which clears a previously set coordinate.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public void setProject_version_code(int project_version_code) {
        this.project_version_code = project_version_code;
    }

    public void setProject_version_name(String project_version_name) {
        this.project_version_name = project_version_name;
    }
}
