/*
 * Exercises the map screen under Robolectric with a geocoder shadow and the backend from
 * AppHost.backend(). openMap places the device at a fixed position, opens the map from the home
 * tile and keeps its controller so the after-method can tear the screen down. Markers are read
 * straight from the map's overlays: titles gives their names in drawing order, marker finds one by
 * title, and tap calls a marker's click listener as the map would. The tests cover markers within
 * 5 km, place search and its errors, the own-position popup, adding a point at the map's centre,
 * and the community and explore shortcuts.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.DeviceGeocoder;
import demo.kolorob.kolorobdemoversion.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.Store;

/** The map: the user and the points around as markers, place search, the own-position popup, adding, shortcuts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class MapJobTest {

    /**
     * The device position every test opens the map at.
     */
    private static final double LAT = 23.8230, LON = 90.3650;

    /**
     * Kept from openMap so the after-method can pause, stop and destroy the same screen.
     */
    private ActivityController<MapActivity> screen;

    @Test
    public void showsTheUserAndTheServicePointsAroundAsMarkers() throws Exception {
        Backend backend = AppHost.backend();
        // The geocoder shadow is given the address parts to answer with for the device position.
        DeviceGeocoder.answer("Road 5", "Pallabi", "Dhaka District", "Dhaka Division");
        MapActivity map = openMap();
        AppHost.waitFor(() -> titles(map).size() > 1);

        List<String> near = new ArrayList<>();
        // The expected names are the store's nearest points within 5 km, in the store's order;
        // comparing whole lists checks the filter and the marker order together.
        for (JsonObject p : backend.store.nearest(LAT, LON)) {
            if (Store.km(LAT, LON, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()) <= 5) near.add(p.get("name").getAsString());
        }
        List<String> titles = titles(map);
        // remove returns false if no marker carries the own-position title, failing the test; what
        // is left must be exactly the nearby points.
        assertTrue(titles.remove(map.getString(R.string.your_current_location)));
        assertEquals(near, titles);
        Marker user = marker(map, map.getString(R.string.your_current_location));
        assertEquals(LAT, user.getPosition().getLatitude(), 1e-9);
        // The area text shows "Road 5, Pallabi, Dhaka" from the four parts the geocoder answered.
        assertEquals("Road 5, Pallabi, Dhaka", ((TextView) map.findViewById(R.id.area_text)).getText().toString());
    }

    @Test
    public void aPlaceFoundByNameIsMarkedAndExploredNearby() throws Exception {
        AppHost.backend();
        MapActivity map = openMap();
        ((EditText) map.findViewById(R.id.etSearch)).setText("Agrabad");
        map.findViewById(R.id.ivSearch).performClick();
        View exploreNearby = map.findViewById(R.id.btnExploreNearby);
        // The explore-nearby button appears only once the search result is shown, which is the
        // point where the place marker exists.
        AppHost.waitFor(() -> exploreNearby.getVisibility() == View.VISIBLE);

        Marker place = marker(map, "Agrabad");
        assertEquals(22.326, place.getPosition().getLatitude(), 1e-9);
        exploreNearby.performClick();
        Intent explore = shadowOf(map).getNextStartedActivity();
        assertEquals(ExploreActivity.class.getName(), explore.getComponent().getClassName());
        // Explore is opened at the found place, 22.326 and 91.812, not at the user's position.
        assertEquals(22.326, explore.getDoubleExtra("current_lat", 0), 1e-9);
        assertEquals(91.812, explore.getDoubleExtra("current_lon", 0), 1e-9);

        ((EditText) map.findViewById(R.id.etSearch)).setText("Atlantis");
        map.findViewById(R.id.ivSearch).performClick();
        // An unknown name ends in the no-result toast; the blank query below is refused with
        // "Write location".
        AppHost.waitFor(() -> map.getString(R.string.no_search_result).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) map.findViewById(R.id.etSearch)).setText(" ");
        map.findViewById(R.id.ivSearch).performClick();
        assertEquals("Write location", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownPositionPopupListsThePlacesAround() throws Exception {
        AppHost.backend();
        MapActivity map = openMap();
        // Markers arrive asynchronously; more than one means the nearby points are drawn beside
        // the user.
        AppHost.waitFor(() -> titles(map).size() > 1);

        tap(marker(map, map.getString(R.string.your_current_location)), map);
        PopupWindow own = popup();
        assertEquals(map.getString(R.string.your_current_location),
                ((TextView) own.getContentView().findViewById(R.id.tvTitle)).getText().toString());
        own.getContentView().findViewById(R.id.btnNearbyPlaceList).performClick();
        // The list opens in a new popup; waiting until the latest popup is another one avoids
        // reading the old one.
        AppHost.waitFor(() -> popup() != own);

        assertFalse(own.isShowing());
        RecyclerView list = popup().getContentView().findViewById(R.id.opRecyclerView);
        assertEquals(map.getString(R.string.explore), ((TextView) popup().getContentView().findViewById(R.id.opTvTitle)).getText().toString());
        // The list has one row for each marker but the user's own.
        assertEquals(titles(map).size() - 1, list.getAdapter().getItemCount());
        assertEquals("Mirpur Model School", AppHost.rowText(list, 0, R.id.tvServicePointName));
    }

    @Test
    public void aVolunteerAddsAServicePointAtTheMapsCentre() throws Exception {
        AppHost.backend();
        AppHost.signIn("+8801711000002", "secret2");
        MapActivity map = openMap();
        AppHost.waitFor(() -> titles(map).size() > 1);
        View add = map.findViewById(R.id.add_button);
        // The add button shows for the signed-in volunteer; in the shortcuts test, with no one
        // signed in, it is gone.
        assertEquals(View.VISIBLE, add.getVisibility());

        add.performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.map_point_layout).getVisibility());
        map.findViewById(R.id.marker_button).performClick();
        Intent intent = shadowOf(map).getNextStartedActivity();
        assertEquals(AddActivity.class.getName(), intent.getComponent().getClassName());
        MapView mapView = map.findViewById(R.id.mapView);
        // The new point's position is the map's centre, passed as strings and parsed back here.
        assertEquals(mapView.getMapCenter().getLatitude(), Double.parseDouble(intent.getStringExtra("latitude")), 1e-9);
        assertEquals(mapView.getMapCenter().getLongitude(), Double.parseDouble(intent.getStringExtra("longitude")), 1e-9);
        // The centre lies within 1e-4 degrees of the device position, as the map is centred on the
        // user.
        assertEquals(LAT, Double.parseDouble(intent.getStringExtra("latitude")), 1e-4);
    }

    @Test
    public void shortcutsOpenCommunityAndExploreAroundTheUser() throws Exception {
        AppHost.backend();
        MapActivity map = openMap();
        AppHost.waitFor(() -> titles(map).size() > 1);
        assertEquals(View.GONE, map.findViewById(R.id.add_button).getVisibility());

        map.findViewById(R.id.btnCommunity).performClick();
        Intent community = shadowOf(map).getNextStartedActivity();
        assertEquals(CommunityActivity.class.getName(), community.getComponent().getClassName());
        assertEquals(LAT, community.getDoubleExtra("current_lat", 0), 1e-9);
        // The community screen is opened with single_post false; the default of true makes a
        // missing extra fail.
        assertFalse(community.getBooleanExtra("single_post", true));
        map.findViewById(R.id.btnExplore).performClick();
        Intent explore = shadowOf(map).getNextStartedActivity();
        assertEquals(ExploreActivity.class.getName(), explore.getComponent().getClassName());
        assertEquals(LON, explore.getDoubleExtra("current_lon", 0), 1e-9);
    }

    /** The map screen goes when the test ends, as the user leaves it. */
    @After
    public void leaveTheMap() {
        // screen is null when openMap was never reached, so the teardown is skipped then.
        if (screen != null) screen.pause().stop().destroy();
    }

    /** Opens the app at the user's place and taps the home's map tile. */
    private MapActivity openMap() throws InterruptedException {
        AppHost.placeDevice(LAT, LON);
        MainActivity main = AppHost.launch();
        main.findViewById(R.id.layoutGoToMap).performClick();
        // Built from the intent the home tile started, so the map gets the extras MainActivity
        // sent.
        screen = Robolectric.buildActivity(MapActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MapActivity map = screen.get();
        // The loop ends only when the map view is found.
        AppHost.waitFor(() -> map.findViewById(R.id.mapView) != null);
        return map;
    }

    /** The titles of the markers on the map, in drawing order. */
    private static List<String> titles(MapActivity map) {
        List<String> titles = new ArrayList<>();
        for (Overlay overlay : ((MapView) map.findViewById(R.id.mapView)).getOverlays()) {
            // Only Marker overlays count, so other overlays on the map are skipped.
            if (overlay instanceof Marker) titles.add(((Marker) overlay).getTitle());
        }
        return titles;
    }

    private static Marker marker(MapActivity map, String title) {
        for (Overlay overlay : ((MapView) map.findViewById(R.id.mapView)).getOverlays()) {
            if (overlay instanceof Marker && title.equals(((Marker) overlay).getTitle())) return (Marker) overlay;
        }
        // Failing here names the missing title instead of letting a null marker fail later.
        throw new AssertionError("no marker " + title);
    }

    /** A tap on a marker, as the map hands it to the marker's listener. */
    private static void tap(Marker marker, MapActivity map) throws Exception {
        // The listener sits in a private osmdroid field and is read by reflection, so this depends
        // on that field's name.
        Field listener = Marker.class.getDeclaredField("mOnMarkerClickListener");
        listener.setAccessible(true);
        ((Marker.OnMarkerClickListener) listener.get(marker)).onMarkerClick(marker, map.findViewById(R.id.mapView));
    }

    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails the test when no popup has been shown yet.
        assertNotNull(popup);
        return popup;
    }
}
