/*
 * Wraps the JSON "data" array of ContentInfo entries for Gson to fill as a whole list.
 */
package demo.kolorob.kolorobdemoversion.content.model.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.kolorob.kolorobdemoversion.content.model.ContentInfo;

import java.util.ArrayList;

public class ContentData {
    /**
     * Stays null when the response has no "data" key, so callers must check before iterating.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<ContentInfo> list = null;

    public ArrayList<ContentInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ContentInfo> list) {
        this.list = list;
    }
}
