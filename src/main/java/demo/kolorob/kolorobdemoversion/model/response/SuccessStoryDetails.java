/*
 * Wraps the JSON object under the "data" key, which Gson decodes as DataStory; the field stays
 * null when that key is missing.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessStoryDetails {


    @SerializedName("data")
    @Expose
    private DataStory dataStory;

    public DataStory getDataStory() {
        return dataStory;
    }

    public void setDataStory(DataStory dataStory) {
        this.dataStory = dataStory;
    }
}
