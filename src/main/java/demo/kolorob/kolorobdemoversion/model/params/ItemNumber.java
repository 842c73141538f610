/*
 * Holds an item number and an optional search string, keyed "item" and "search".
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemNumber {

    @SerializedName("item")
    @Expose
    private int item;
    @SerializedName("search")
    @Expose
    private String search;



    /**
     * Leaves search null, so an object built this way carries only the item number.
     */
    public ItemNumber(int item) {
        this.item = item;
    }


    /**
     * Takes the search text first and the item number second.
     */
    public ItemNumber(String search, int item) {
        this.search = search;
        this.item = item;
    }

    public int getItem() {
        return item;
    }

    public String getSearch() {
        return search;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
