/*
 * Describes a recreational service point by extending ServicePoint with four Gson-bound values:
 * whether the service is free, a description of it, whether membership is needed and whether a
 * ticket is needed. Its one constructor copies all base fields from an existing ServicePoint
 * through the getters and then adds these values, so it requires a source ServicePoint.
 */
package demo.kolorob.kolorobdemoversion.model.servicePointModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Recreational extends ServicePoint {
    /**
     * The three flags are Boolean wrappers, so a missing key yields null, not false, and unboxing
     * them in a condition can throw.
     */
    @SerializedName("free_service")
    @Expose
    private Boolean freeService;
    /**
     * This free text is stored independently of freeService, and nothing here clears it when the
     * flag is false.
     */
    @SerializedName("free_service_description")
    @Expose
    private String freeServiceDescription;
    @SerializedName("membership_required")
    @Expose
    private Boolean membershipRequired;
    @SerializedName("ticket_required")
    @Expose
    private Boolean ticketRequired;

    public Recreational(ServicePoint servicePoint, Boolean freeService, String freeServiceDescription, Boolean membershipRequired, Boolean ticketRequired){
        // Argument order must match the base constructor's parameter list position by position.
        // The timingInfo and tags lists are shared with servicePoint, and a null servicePoint
        // throws NullPointerException here.
        super(servicePoint.getName(),
                servicePoint.getNameBn(),
                servicePoint.getDescription(),
                servicePoint.getLatitude(),
                servicePoint.getLongitude(),
                servicePoint.getUnit(),
                servicePoint.getBlock(),
                servicePoint.getHouseNo(),
                servicePoint.getRoadNo(),
                servicePoint.getAreaName(),
                servicePoint.getNeighborhood(),
                servicePoint.getPoliceStation(),
                servicePoint.getPostalCode(),
                servicePoint.getCountry(),
                servicePoint.getCategory(),
                servicePoint.getEmail(),
                servicePoint.getPhone(),
                servicePoint.getWebsite(),
                servicePoint.getFacebook(),
                servicePoint.getOtherSocialMediaLink(),
                servicePoint.getZillaid(),
                servicePoint.getUpazilaid(),
                servicePoint.getMunicipalityId(),
                servicePoint.getUnionid(),
                servicePoint.getMouzaid(),
                servicePoint.getVillageid(),
                servicePoint.getTimingInfo(),
                servicePoint.getTags());
        this.freeService = freeService;
        this.freeServiceDescription = freeServiceDescription;
        this.membershipRequired = membershipRequired;
        this.ticketRequired = ticketRequired;
    }
    public Boolean getFreeService() {
        return freeService;
    }

    public void setFreeService(Boolean freeService) {
        this.freeService = freeService;
    }

    public String getFreeServiceDescription() {
        return freeServiceDescription;
    }

    public void setFreeServiceDescription(String freeServiceDescription) {
        this.freeServiceDescription = freeServiceDescription;
    }

    public Boolean getMembershipRequired() {
        return membershipRequired;
    }

    public void setMembershipRequired(Boolean membershipRequired) {
        this.membershipRequired = membershipRequired;
    }

    public Boolean getTicketRequired() {
        return ticketRequired;
    }

    public void setTicketRequired(Boolean ticketRequired) {
        this.ticketRequired = ticketRequired;
    }
}
