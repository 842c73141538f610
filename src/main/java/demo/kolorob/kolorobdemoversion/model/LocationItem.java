package demo.kolorob.kolorobdemoversion.model;

/**
 * A spinner item for a district, sub-district, union, municipality or village.
 */
public class LocationItem {
    private int id;
    private String name;

    public LocationItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
