package demo.kolorob.kolorobdemoversion.model;

/**
 * A spinner/checkbox item: a category, sub-category or reference. hasAttributes is null
 * when the two-argument constructor is used.
 */
public class Category {
    private int id;
    private String title;
    private Boolean hasAttributes;

    public Category(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public Category(int id, String title, Boolean hasAttributes) {
        this.id = id;
        this.title = title;
        this.hasAttributes = hasAttributes;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getHasAttributes() {
        return hasAttributes;
    }
}
