/*
 * Gson target for a response's "success" flag; with no setter, the field is filled only by
 * deserialization and stays false when the key is absent.
 */
package demo.kolorob.kolorobdemoversion.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Success {

    @SerializedName("success")
    @Expose
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
