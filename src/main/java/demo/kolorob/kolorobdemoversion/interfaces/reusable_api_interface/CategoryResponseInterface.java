/*
 * Callback for a category request: receives a list of CategoryResponse items or a message string.
 */
package demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface;

import demo.kolorob.kolorobdemoversion.model.response.CategoryResponse;

import java.util.List;

public interface CategoryResponseInterface {
    public void setResponseList(List<CategoryResponse> responseList);
    public void setMessage(String msg);
}
