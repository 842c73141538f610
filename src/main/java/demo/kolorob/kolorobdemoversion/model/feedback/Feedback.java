/*
 * Top-level reply of getFeedbackList; the feedback entries sit one level down, in Data under the
 * "data" key.
 */
package demo.kolorob.kolorobdemoversion.model.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Feedback {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
