/*
 * Describes a service point of no specific kind by extending ServicePoint with a services list, a
 * free-services text and a recipients list. It is built by copying every base field from an
 * existing ServicePoint and adding these three values.
 */
package demo.kolorob.kolorobdemoversion.model.servicePointModels;

import java.util.List;

public class Other extends ServicePoint {
    private List<String> services;
    private String freeServices;
    private List<String> recipients;

    /**
     * servicePoint must be non-null. The lists passed in, and the base timingInfo and tags, are
     * stored by reference rather than copied.
     */
    public Other(ServicePoint servicePoint, List<String> services, String freeServices, List<String> recipients) {
        super(servicePoint.getName(), servicePoint.getNameBn(), servicePoint.getDescription(),
                servicePoint.getLatitude(), servicePoint.getLongitude(), servicePoint.getUnit(), servicePoint.getBlock(),
                servicePoint.getHouseNo(), servicePoint.getRoadNo(), servicePoint.getAreaName(),
                servicePoint.getNeighborhood(), servicePoint.getPoliceStation(), servicePoint.getPostalCode(),servicePoint.getCountry(),servicePoint.getCategory(),
                servicePoint.getEmail(), servicePoint.getPhone(),servicePoint.getWebsite(), servicePoint.getFacebook(), servicePoint.getOtherSocialMediaLink(),
                servicePoint.getZillaid(), servicePoint.getUpazilaid(), servicePoint.getMunicipalityId(), servicePoint.getUnionid(),
                servicePoint.getMouzaid(), servicePoint.getVillageid(), servicePoint.getTimingInfo(), servicePoint.getTags());
        this.services = services;
        this.freeServices = freeServices;
        this.recipients = recipients;
    }

    public String getFreeServices() {
        return freeServices;
    }

    public void setFreeServices(String freeServices) {
        this.freeServices = freeServices;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<String> recipients) {
        this.recipients = recipients;
    }

    public List<String> getServices() {
        return services;
    }

    public void setServices(List<String> services) {
        this.services = services;
    }
}
