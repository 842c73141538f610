/*
 * Wraps a JSON body whose "data" array Gson turns into a list of SearchResponse items.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchListResponse {

    @SerializedName("data")
    @Expose
    private ArrayList<SearchResponse> searchResponses;



    /**
     * Returns null when the body has no "data" key.
     */
    public ArrayList<SearchResponse> getSearchResponses() {
        return searchResponses;
    }

    public void setSearchResponses(ArrayList<SearchResponse> searchResponses) {
        this.searchResponses = searchResponses;
    }




}
