/*
 * Wraps the items found under the unapproved key as Unapproved objects; when the key is absent the
 * list stays null rather than empty.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyQueueResponse {

    @SerializedName("unapproved")
    @Expose
    private ArrayList<Unapproved> unapproved = null;

    public ArrayList<Unapproved> getUnapproved() {
        return unapproved;
    }

    public void setUnapproved(ArrayList<Unapproved> unapproved) {
        this.unapproved = unapproved;
    }

}
