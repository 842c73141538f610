/*
 * Reply of getVolunteerList: the "leaders" array parsed into Leader objects from the model
 * package, left null rather than empty if the key is missing.
 */
package demo.kolorob.kolorobdemoversion.model.volunteer_leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.kolorob.kolorobdemoversion.model.Leader;

import java.util.List;

public class VolunteerLeaderboardResponse {
    @SerializedName("leaders")
    @Expose
    private List<Leader> leaders = null;

    public List<Leader> getLeaders() {
        return leaders;
    }

    public void setLeaders(List<Leader> leaders) {
        this.leaders = leaders;
    }
}
