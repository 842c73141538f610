/*
 * Mirrors Female field for field for the male arrays in SubscriberInfo. Age and no_of_followers
 * stay strings, so counts need parsing before they can be summed or compared.
 */
package demo.kolorob.kolorobdemoversion.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Male {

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
