/*
 * Gson wrapper for a reply whose "data" array becomes a list of Datum; the list stays null when
 * the JSON has no "data" key.
 */
package demo.kolorob.kolorobdemoversion.model.AddSPCategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddSPCategoryData {
    @SerializedName("data")
    @Expose
    private ArrayList<Datum> data = null;

    public ArrayList<Datum> getData() {
        return data;
    }

    public void setData(ArrayList<Datum> data) {
        this.data = data;
    }
}
