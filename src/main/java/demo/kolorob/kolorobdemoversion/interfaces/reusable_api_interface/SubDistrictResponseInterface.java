/*
 * Callback for a sub-district request: receives SubDistrictListResponse items or a message string
 * instead.
 */
package demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface;

import demo.kolorob.kolorobdemoversion.model.response.SubDistrictListResponse;

import java.util.List;

public interface SubDistrictResponseInterface {
    public void setResponseList(List<SubDistrictListResponse> responseList);
    public void setMessage(String msg);
}
