package demo.kolorob.kolorobdemoversion.model;

/**
 * One entry of the country list read from JSON: name, ISO code and dial code.
 */
public class CountryInfo {
    private String name;
    private String code;
    private String dial_code;

    public CountryInfo() {
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getDial_code() {
        return dial_code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDial_code(String dial_code) {
        this.dial_code = dial_code;
    }
}
