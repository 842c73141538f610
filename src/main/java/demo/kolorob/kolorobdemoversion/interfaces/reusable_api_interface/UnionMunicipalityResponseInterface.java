/*
 * Callback for a union and municipality request. It receives one UnionMunicipalityResponse object
 * rather than a list, despite the parameter name, plus a message and separate int counts for
 * unions and municipalities.
 */
package demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface;

import demo.kolorob.kolorobdemoversion.model.response.UnionMunicipalityResponse;

public interface UnionMunicipalityResponseInterface {
    public void setResponseList(UnionMunicipalityResponse responseList);
    public void setMessage(String msg);
    public void setUnionCount(int unionCount);
    public void setMunicipalityCount(int municipalityCount);
}
