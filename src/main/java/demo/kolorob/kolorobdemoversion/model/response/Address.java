package demo.kolorob.kolorobdemoversion.model.response;

/**
 * The "address" object of a reverse-geocoding reply. Nothing reads its members.
 */
public class Address {
}
