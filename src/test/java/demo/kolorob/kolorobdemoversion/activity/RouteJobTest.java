/*
 * Checks the route screen opened from a direction intent. With a device position, it draws a
 * Polyline from the device to the target and prints the summed distance; without a position, or
 * with a 0,0 target, it prints a not-found message. directions builds the intent with string
 * extras, AppHost opens the activity, and line looks for the first Polyline among the map's
 * overlays.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Store;

/** The route from the user's position to a service point, drawn from the route service's answer. */
@RunWith(RobolectricTestRunner.class)
public class RouteJobTest {

    /**
     * The device position is placed before launch, and the route's first point must match it.
     */
    private static final double LAT = 23.8230, LON = 90.3650;

    @Test
    public void directionsDrawTheRouteFromTheUserToThePoint() throws Exception {
        AppHost.backend();
        AppHost.placeDevice(LAT, LON);
        MainActivity main = AppHost.launch();
        OsmRouteActivity route = AppHost.open(directions(main, "23.8136", "90.348", "National Zoo Park"));
        TextView distance = route.findViewById(R.id.tvRouteDistance);
        // The route is drawn after the screen opens, so the test waits until a Polyline overlay
        // exists.
        AppHost.waitFor(() -> line(route) != null);

        assertEquals("National Zoo Park", route.getTitle().toString());
        List<GeoPoint> points = line(route).getPoints();
        assertEquals(LAT, points.get(0).getLatitude(), 1e-6);
        assertEquals(LON, points.get(0).getLongitude(), 1e-6);
        assertEquals(23.8136, points.get(points.size() - 1).getLatitude(), 1e-6);
        assertEquals(90.348, points.get(points.size() - 1).getLongitude(), 1e-6);
        // Adds Store.km for each consecutive pair of route points; a two-point route counts that
        // single leg only.
        double km = 0;
        for (int i = 1; i < points.size(); i++) {
            km += Store.km(points.get(i - 1).getLatitude(), points.get(i - 1).getLongitude(), points.get(i).getLatitude(), points.get(i).getLongitude());
        }
        // One decimal in the default locale: a total of 2.36 km must give a label starting
        // "Distance: 2.4 km, about ", and the text after that is not checked.
        assertTrue(distance.getText().toString(), distance.getText().toString()
                .startsWith(String.format(Locale.getDefault(), "Distance: %.1f km, about ", km)));
    }

    @Test
    public void withoutAPositionOrATargetNoRouteIsAsked() throws Exception {
        AppHost.backend();
        Context app = RuntimeEnvironment.getApplication();
        // Opened from the application context before any position is placed, so the
        // current-location message is shown.
        OsmRouteActivity noStart = AppHost.open(directions(app, "23.8136", "90.348", "National Zoo Park"));
        assertEquals(app.getString(R.string.current_location_not_found), ((TextView) noStart.findViewById(R.id.tvRouteDistance)).getText().toString());

        AppHost.placeDevice(LAT, LON);
        // A 0,0 target counts as no target: location_not_found is shown even though a position now
        // exists, and no line is drawn.
        OsmRouteActivity noTarget = AppHost.open(directions(app, "0", "0", "HOME"));
        assertEquals(app.getString(R.string.location_not_found), ((TextView) noTarget.findViewById(R.id.tvRouteDistance)).getText().toString());
        AppHost.waitFor(() -> true);
        assertEquals(null, line(noTarget));
    }

    /** The intent a service point's "directions" builds (SpInfoFragment), and my places as well. */
    private static Intent directions(Context from, String lat, String lon, String name) {
        // Coordinates travel as strings in a bundle under target_lat and target_lon; sp_name
        // becomes the screen's title.
        Intent intent = new Intent(from, OsmRouteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("target_lat", lat);
        bundle.putString("target_lon", lon);
        bundle.putString("sp_name", name);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Returns the first Polyline overlay of the map, or null while no route has been drawn.
     */
    private static Polyline line(OsmRouteActivity route) {
        for (Overlay overlay : ((MapView) route.findViewById(R.id.routeMapView)).getOverlays()) {
            if (overlay instanceof Polyline) return (Polyline) overlay;
        }
        return null;
    }
}
