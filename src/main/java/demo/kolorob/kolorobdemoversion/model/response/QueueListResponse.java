/*
 * Wraps the SpItem entries found under the list key. The constructor and setter store the given
 * ArrayList reference itself, so later changes to that list show through getList.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QueueListResponse {

    @SerializedName("list")
    @Expose
    private ArrayList<SpItem> list = null;

    public QueueListResponse(ArrayList<SpItem> list) {
        this.list = list;
    }

    public ArrayList<SpItem> getList() {
        return list;
    }

    public void setList(ArrayList<SpItem> list) {
        this.list = list;
    }
}
