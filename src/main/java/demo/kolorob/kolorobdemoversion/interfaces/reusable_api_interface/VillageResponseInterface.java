/*
 * Callback for a village request: receives VillageListResponse items or a message, plus separate
 * string setters for a village id and a mouza id.
 */
package demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface;

import demo.kolorob.kolorobdemoversion.model.response.VillageListResponse;

import java.util.List;

public interface VillageResponseInterface {
    public void setResponseList(List<VillageListResponse> responseList);
    public void setMessage(String msg);
    public void setVillageId(String villageId);
    public void setMouzaId(String mouzaId);
}
