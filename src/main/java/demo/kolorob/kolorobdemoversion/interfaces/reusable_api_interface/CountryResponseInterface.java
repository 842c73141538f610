/*
 * Callback that hands back a single int serial id for a country.
 */
package demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface;

public interface CountryResponseInterface {
    public void setCountry(int serialId);
}
