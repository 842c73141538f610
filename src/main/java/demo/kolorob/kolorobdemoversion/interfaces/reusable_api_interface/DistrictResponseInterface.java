/*
 * Callback for a district request: receives DistrictSearchResponse items or a message string.
 */
package demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface;

import demo.kolorob.kolorobdemoversion.model.response.DistrictSearchResponse;

import java.util.List;

public interface DistrictResponseInterface {
    public void setResponseList(List<DistrictSearchResponse> responseList);
    public void setMessage(String msg);
}
