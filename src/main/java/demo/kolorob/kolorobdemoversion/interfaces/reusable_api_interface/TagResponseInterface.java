/*
 * Callback that receives an ArrayList of Category objects, with no separate message or failure
 * method.
 */
package demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface;

import demo.kolorob.kolorobdemoversion.model.Category;

import java.util.ArrayList;

public interface TagResponseInterface {
    public void setResponseList(ArrayList<Category> responseList);
}
