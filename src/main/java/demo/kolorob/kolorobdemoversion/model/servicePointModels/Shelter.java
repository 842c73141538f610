/*
 * Models a shelter service point by adding three Gson-mapped fields to the shared service-point
 * model: who the shelter serves, whether it is limited to certain religions, and which religions.
 * An instance comes either from Gson parsing JSON or from the constructor, which takes an
 * already-parsed ServicePoint, copies its base data and adds the shelter data.
 */
package demo.kolorob.kolorobdemoversion.model.servicePointModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Shelter extends ServicePoint {
    /**
     * Reads every base field from the given service point through its getters and passes them to
     * the superclass constructor, so the argument must be non-null and is not itself stored. The
     * recipients list, religion flag and religions list are stored exactly as passed, with no null
     * or empty checks.
     */
    public Shelter(ServicePoint servicePoint, List<String> serviceRecipients, Boolean isReligionSpecific, List<String> religions) {
        super(servicePoint.getName(),servicePoint.getNameBn(), servicePoint.getDescription(), servicePoint.getLatitude(), servicePoint.getLongitude(), servicePoint.getUnit(), servicePoint.getBlock(), servicePoint.getHouseNo(), servicePoint.getRoadNo(), servicePoint.getNeighborhood(), servicePoint.getAreaName(), servicePoint.getPoliceStation(), servicePoint.getPostalCode(), servicePoint.getCountry(), servicePoint.getCategory(), servicePoint.getEmail(), servicePoint.getPhone(), servicePoint.getWebsite(),servicePoint.getFacebook(), servicePoint.getOtherSocialMediaLink(), servicePoint.getZillaid(), servicePoint.getUpazilaid(),servicePoint.getMunicipalityId(), servicePoint.getUnionid(),servicePoint.getMouzaid(),servicePoint.getVillageid(), servicePoint.getTimingInfo(), servicePoint.getTags());
        this.serviceRecipients = serviceRecipients;
        this.isReligionSpecific = isReligionSpecific;
        this.religions = religions;
    }

    public Boolean getReligionSpecific() {
        return isReligionSpecific;
    }

    public List<String> getReligions() {
        return religions;
    }

    public List<String> getServiceRecipients() {
        return serviceRecipients;
    }

    /**
     * Boxed, so a JSON object without the religion_specific key leaves it null rather than false,
     * and callers of getReligionSpecific must handle null.
     */
    @SerializedName("religion_specific")
    @Expose
    private Boolean isReligionSpecific;

    @SerializedName("religions")
    @Expose
    private List<String> religions;

    @SerializedName("service_recipients")
    @Expose
    private List<String> serviceRecipients;

    public void setReligionSpecific(Boolean religionSpecific) {
        isReligionSpecific = religionSpecific;
    }

    public void setReligions(List<String> religions) {
        this.religions = religions;
    }

    public void setServiceRecipients(List<String> serviceRecipients) {
        this.serviceRecipients = serviceRecipients;
    }
}
