/*
 * Maps one element of the female arrays in SubscriberInfo into an age value and a follower count.
 * Both are kept as String, so a caller wanting arithmetic must parse them and handle null or
 * non-numeric text.
 */
package demo.kolorob.kolorobdemoversion.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Female {


    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("no_of_followers")
    @Expose
    private String noOfFollowers;

    public String getAge() {
        return age;
    }

    public String getNoOfFollowers() {
        return noOfFollowers;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setNoOfFollowers(String noOfFollowers) {
        this.noOfFollowers = noOfFollowers;
    }
}
