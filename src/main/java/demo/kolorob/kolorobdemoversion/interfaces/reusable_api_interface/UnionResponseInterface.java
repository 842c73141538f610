/*
 * Callback for a union request: receives one UnionResponse object or a message string.
 */
package demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface;

import demo.kolorob.kolorobdemoversion.model.response.UnionResponse;

public interface UnionResponseInterface {
    public void setResponseList(UnionResponse responseList);
    public void setMessage(String msg);
}
