/*
 * Declares an empty type with no fields, no methods and only the default constructor.
 */
package demo.kolorob.kolorobdemoversion.model.params;

public class SearchParams {
}
