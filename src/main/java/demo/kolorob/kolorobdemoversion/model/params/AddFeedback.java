/*
 * Carries feedback for one service: a list of ratings, the service id as a string and a free-text
 * description, keyed "ratings", "serviceId" and "description" in JSON. It can be built whole
 * through the three-argument constructor, or built empty and filled through setters.
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddFeedback {

    @SerializedName("ratings")
    @Expose
    private List<Rating> ratings = null;
    @SerializedName("serviceId")
    @Expose
    private String serviceId;
    @SerializedName("description")
    @Expose
    private String description;

    public AddFeedback() {
    }

    public AddFeedback(String serviceId, String description, List<Rating> ratings) {
        this.serviceId = serviceId;
        this.description = description;
        this.ratings = ratings;
    }


    public String getDescription() {
        return description;
    }

    public List<Rating> getRatings() {
        return ratings;
    }

    public String getServiceId() {
        return serviceId;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public void setRatings(List<Rating> ratings) {
        this.ratings = ratings;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
