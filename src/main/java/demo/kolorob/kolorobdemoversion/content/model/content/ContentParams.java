/*
 * Carries a category id, an item number and an optional filter set only through the constructors.
 * Nothing in this class reads them back.
 */
package demo.kolorob.kolorobdemoversion.content.model.content;

public class ContentParams {
    private int category_id;
    private int item;
    private String filter;

    public ContentParams(int category_id, int item, String filter) {
        this.category_id = category_id;
        this.item = item;
        this.filter = filter;
    }

    public ContentParams(int category_id, int item) {
        this.category_id = category_id;
        this.item = item;
    }
}
