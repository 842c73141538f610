/*
 * Pairs a search keyword with the result list Gson reads from the "data" key.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchResult {

    @SerializedName("keyword")
    @Expose
    private String keyword;
    @SerializedName("data")
    @Expose
    private ArrayList<SearchResponse> results = null;

    public String getKeyword() {
        return keyword;
    }

    /**
     * With no setter, only Gson fills this list, and it stays null if "data" is absent.
     */
    public ArrayList<SearchResponse> getResults() {
        return results;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
