package demo.kolorob.kolorobdemoversion;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's geocoder service, as a phone has one: every point lies at the address given to
 * answer() in the same test (none until then). Tests use it through
 * @Config(shadows = DeviceGeocoder.class).
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    private static Address address;
    /** The test's application the address was given in. */
    private static Application givenIn;

    /** From now on every point lies in this street, area, district and division. */
    public static void answer(String street, String area, String district, String division) {
        givenIn = RuntimeEnvironment.getApplication();
        address = new Address(Locale.US);
        address.setThoroughfare(street);
        address.setSubLocality(area);
        address.setSubAdminArea(district);
        address.setAdminArea(division);
        address.setAddressLine(0, street + ", " + area + ", " + district);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        if (address != null && givenIn == RuntimeEnvironment.getApplication()) {
            Address at = new Address(Locale.US);
            at.setThoroughfare(address.getThoroughfare());
            at.setSubLocality(address.getSubLocality());
            at.setSubAdminArea(address.getSubAdminArea());
            at.setAdminArea(address.getAdminArea());
            at.setAddressLine(0, address.getAddressLine(0));
            at.setLatitude(latitude);
            at.setLongitude(longitude);
            found.add(at);
        }
        return found;
    }
}
