/*
 * Robolectric tests that drive MainActivity's home screen against a stub backend, with
 * DeviceGeocoder installed as a shadow so reverse geocoding gives a canned answer. Each test seeds
 * the backend through AppHost.backend(), places the device at LAT/LON and launches the app.
 * Because loads finish asynchronously, each test polls with AppHost.waitFor until views show the
 * expected state before asserting. The private helpers read framework state rather than app code:
 * shown reads the ViewPager's tab fragments, fix sends GPS fixes through the shadow
 * LocationManager, and tour and thanks search the dialogs recorded by ShadowDialog.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.DeviceGeocoder;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.ExploreActivity;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** The home screen's jobs: categories into explore, popular places, the device info, the tour, the badges. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class HomeJobTest {

    /**
     * The device is placed at this point, and the same point is passed to the store's own
     * nearest-first ranking, so the expected order and the app's order share one origin.
     */
    private static final double LAT = 23.8230, LON = 90.3650;

    @Test
    public void categoryTileOpensExploreOnThatCategorysTab() throws Exception {
        AppHost.backend();
        AppHost.placeDevice(LAT, LON);
        MainActivity main = AppHost.launch();
        RecyclerView categories = main.findViewById(R.id.recyclerViewCategory);
        // Counts attached child views, not adapter items, so this relies on all nine tiles fitting
        // on screen at once.
        AppHost.waitFor(() -> categories.getChildCount() == 9);

        // The click goes to the tile's mailLayout child, which carries the listener; the tile at
        // position 1 must start explore with CATEGORY_INDEX 1.
        categories.getChildAt(1).findViewById(R.id.mailLayout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("CATEGORY_INDEX", -1));
        // The intent recorded by the shadow is only a request; AppHost.open turns it into a
        // running ExploreActivity so its pager can be inspected.
        ExploreActivity explore = AppHost.open(intent);
        ViewPager pager = explore.findViewById(R.id.viewPager);
        TabLayout tabs = explore.findViewById(R.id.tabLayout);
        // Both conditions are needed: selecting the tab and filling that tab's list happen
        // separately, and asserting on either alone could read an empty page.
        AppHost.waitFor(() -> pager.getCurrentItem() == 1 && !shown(explore, 1).isEmpty());

        // The tab text is read from the selected tab rather than from index 1, so this also proves
        // that the selected tab and the pager page agree.
        assertEquals("Health", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        assertEquals("Pallabi Health Clinic", shown(explore, 1).get(0));
    }

    @Test
    public void popularPlacesNearTheUserLoadNearestFirstAndPageOnScroll() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.placeDevice(LAT, LON);
        MainActivity main = AppHost.launch();
        RecyclerView popular = main.findViewById(R.id.recyclerViewForRecommendation);
        // The first page holds 10 items; also waiting for laid-out children ensures there is
        // something to scroll before paging starts.
        AppHost.waitFor(() -> popular.getAdapter().getItemCount() == 10 && popular.getChildCount() > 0);

        List<String> nearestFirst = new ArrayList<>();
        // The expected order comes from the stub store's nearest ranking around LAT/LON, so the
        // test never hard-codes names.
        for (JsonObject point : backend.store.nearest(LAT, LON)) nearestFirst.add(point.get("name").getAsString());
        // More than 20 points guarantees at least two extra pages, so paging past the second page
        // is exercised too.
        assertTrue(nearestFirst.size() > 20);
        // Each pass expects the count to grow by one page of 10, capped at the total; with 25
        // points the counts go 10, 20, 25 and the loop stops once loaded reaches 25.
        for (int loaded = 10; loaded < nearestFirst.size(); loaded = Math.min(loaded + 10, nearestFirst.size())) {
            int next = Math.min(loaded + 10, nearestFirst.size());
            // A 100000 px horizontal scroll jumps to the end of the row, which is what triggers
            // the next page load.
            popular.scrollBy(100000, 0);
            AppHost.waitFor(() -> popular.getAdapter().getItemCount() == next);
        }
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < popular.getAdapter().getItemCount(); i++) listed.add(AppHost.rowText(popular, i, R.id.tvTitle));
        // Comparing the whole list checks order and also that pages neither repeat nor skip
        // points.
        assertEquals(nearestFirst, listed);
    }

    @Test
    public void offlineScrollAsksForTheNetworkAndLoadsNothing() throws Exception {
        AppHost.backend();
        AppHost.placeDevice(LAT, LON);
        MainActivity main = AppHost.launch();
        RecyclerView popular = main.findViewById(R.id.recyclerViewForRecommendation);
        AppHost.waitFor(() -> popular.getAdapter().getItemCount() == 10 && popular.getChildCount() > 0);

        // Going offline only after the first page has loaded isolates the paging request as the
        // one that must fail.
        AppHost.offline();
        popular.scrollBy(100000, 0);
        // The scroll must surface the connect_to_internet toast instead of a silent failure.
        AppHost.waitFor(() -> main.getString(R.string.connect_to_internet).equals(ShadowToast.getTextOfLatestToast()));
        // The count stays at 10, so a failed page appends nothing.
        assertEquals(10, popular.getAdapter().getItemCount());
    }

    @Test
    public void firstFixSendsTheDeviceInfoOnceAndThanksTheUser() throws Exception {
        Backend backend = AppHost.backend();
        // The four canned parts are expected to end up as address "Road 5, Pallabi, Dhaka", with
        // the district stored separately in district_name.
        DeviceGeocoder.answer("Road 5", "Pallabi", "Dhaka District", "Dhaka Division");
        AppHost.placeDevice(LAT, LON);
        MainActivity main = AppHost.launch();

        // The first fix is slightly off the placed position, so the stored latitude shows which
        // location was sent.
        fix(LAT + 0.0001, LON);
        AppHost.waitFor(() -> thanks() != null);
        // A second fix arrives after the thanks dialog; it must not create a second device row.
        fix(LAT + 0.0002, LON);
        // The tour dialog is expected to be open at launch; tour() returning null here would fail
        // the test with a NullPointerException.
        tour().findViewById(R.id.ivClose).performClick();
        // A one-second wall-clock pause gives a late upload from the second fix time to land
        // before the rows are counted.
        long settled = System.currentTimeMillis() + 1000;
        AppHost.waitFor(() -> System.currentTimeMillis() > settled);

        // Exactly one row proves that the info went out once, not once per fix.
        assertEquals(1, backend.store.table("devices").size());
        JsonObject device = backend.store.table("devices").get(0);
        assertEquals("Road 5, Pallabi, Dhaka", device.get("address").getAsString());
        assertEquals("Dhaka District", device.get("district_name").getAsString());
        // The stored latitude matches the first fix to within 1e-9, not the second fix or the
        // placed position.
        assertEquals(LAT + 0.0001, device.get("latitude").getAsDouble(), 1e-9);
        assertTrue(thanks().isShowing());
    }

    @Test
    public void tourShowsOnTheFirstLaunchOnly() throws Exception {
        AppHost.backend();
        AppHost.placeDevice(LAT, LON);
        AppHost.launch();
        Dialog tour = tour();
        assertNotNull(tour);
        // The tour is identified by its pager and confirmed by its intro text.
        assertTrue(AppHost.texts(tour.getWindow().getDecorView()).contains(tour.getContext().getString(R.string.what_users_can_get_from_kolorob)));

        tour.findViewById(R.id.ivClose).performClick();
        assertFalse(tour.isShowing());
        // ShadowDialog keeps its record for the whole test, so if the second launch showed a new
        // tour, tour() would return that dialog instead of the first one.
        AppHost.launch();
        assertEquals(tour, tour());
    }

    @Test
    public void notificationBadgeCountsTheUnreadNotificationsOverEveryPage() throws Exception {
        Backend backend = AppHost.backend();
        // Signs in user 1, whose notifications are inserted below.
        AppHost.signIn("+8801711000001", "secret1");
        // This inserts eleven rows: the one with i == 0 is seen and ten are unseen. Together with
        // the three unread ones the seed holds for user 1 (see NotificationJobTest), that makes 10
        // + 3 = 13.
        for (int i = 0; i <= 10; i++) {
            JsonObject notification = new JsonObject();
            notification.addProperty("user_id", 1);
            notification.addProperty("body", "Notification " + i);
            notification.addProperty("category", "follow");
            notification.addProperty("sp_id", 0);
            notification.addProperty("seen", i == 0);
            backend.store.insert("notifications", notification);
        }
        MainActivity main = AppHost.launch();
        TextView badge = main.findViewById(R.id.tvNotification);
        AppHost.waitFor(() -> badge.getVisibility() == View.VISIBLE);

        // "13" means the badge sums unread rows across all result pages, not only the first.
        assertEquals("13", badge.getText().toString());
        // With no chats seeded, the message badge stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tvMessage).getVisibility());
    }

    /** The names the explore tab at a position lists. */
    private static List<String> shown(ExploreActivity explore, int position) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the fragment for one tab without going through the adapter.
        ExploreFragment fragment = (ExploreFragment) explore.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        List<String> names = new ArrayList<>();
        // Returns an empty list while the fragment or its list does not exist yet, so waitFor can
        // keep polling without failing.
        if (fragment != null && fragment.exploreList != null) {
            for (int i = 0; i < fragment.exploreList.size(); i++) names.add(fragment.exploreList.get(i).getName());
        }
        return names;
    }

    /** A new GPS fix at a point, as the device reports one. */
    private static void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // The fix is stamped with the current time so it is not treated as stale.
        location.setTime(System.currentTimeMillis());
        // The shadow LocationManager delivers the fix to the listeners the app has registered, as
        // a real device report would.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /** The latest tour dialog shown, or null. */
    private static Dialog tour() {
        Dialog found = null;
        // Every shown dialog is scanned, and the last match wins, so the most recently shown tour
        // is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.viewPagerAppTour) != null) found = dialog;
        }
        return found;
    }

    /** The latest message dialog thanking for the install, or null. */
    private static Dialog thanks() {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.opTvMessage);
            // The thanks dialog is a generic message dialog, so it is recognised by its message
            // text matching thank_you_for_installing.
            if (message != null && message.getText().toString().equals(dialog.getContext().getString(R.string.thank_you_for_installing))) {
                found = dialog;
            }
        }
        return found;
    }
}
