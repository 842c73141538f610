/*
 * Robolectric tests of search from the home screen. The search helper places the device, launches,
 * taps the search bar, waits for the "search" fragment's view and types the keyword. The results
 * list puts a "near me" entry at row 0 and the matching service points after it, loading further
 * matches on scroll; tapping row 0 shows a popup listing nearby matches. Expected matches and
 * distances are computed from the stub store, so the tests share its order and its Store.km
 * distance.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import static org.junit.Assert.assertEquals;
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
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.Store;

/** Search from the home screen's search bar: results paged, a result's detail, "near me". */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    private static final double LAT = 23.8230, LON = 90.3650;

    @Test
    public void keywordListsMatchingPointsPagesOnScrollAndOpensOne() throws Exception {
        Backend backend = AppHost.backend();
        // Expected matches use a case-insensitive substring test, in store order, which is the
        // order the results are expected to follow.
        List<JsonObject> schools = backend.store.where("service_points", p -> p.get("name").getAsString().toLowerCase(Locale.ROOT).contains("school"));
        assertTrue(schools.size() > 10);
        MainActivity main = search("school");
        RecyclerView list = results(main);
        // 11 rows is the near-me row plus a first page of 10 matches.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 1);

        assertEquals(main.getString(R.string.click_here_to_see_nearby_place), AppHost.rowText(list, 0, R.id.tvCategoryName));
        assertEquals(schools.get(0).get("name").getAsString(), AppHost.rowText(list, 1, R.id.tvServicePointName));
        list.getChildAt(1).findViewById(R.id.layoutMain).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(SpDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the first match's id.
        assertEquals(schools.get(0).get("id").getAsInt(), detail.getIntExtra("service_point_id", 0));

        list.scrollBy(0, 100000);
        // One more page of up to 10 is appended; with 14 schools the count becomes 1 + 14 = 15.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1 + Math.min(20, schools.size()));
        // Adapter position 11 holds schools.get(10), offset by one for the near-me row.
        assertEquals(schools.get(10).get("name").getAsString(), AppHost.rowText(list, 11, R.id.tvServicePointName));
    }

    @Test
    public void nearMeShowsTheKeywordsPlacesAroundTheUserNearestFirst() throws Exception {
        Backend backend = AppHost.backend();
        MainActivity main = search("school");
        RecyclerView list = results(main);
        AppHost.waitFor(() -> list.getChildCount() > 1);

        // Row 0 is the near-me entry; tapping it opens the popup of nearby matches.
        list.getChildAt(0).findViewById(R.id.layoutMain).performClick();
        AppHost.waitFor(() -> popup() != null);
        View popup = popup().getContentView();
        assertEquals(main.getString(R.string.search), ((TextView) popup.findViewById(R.id.opTvTitle)).getText().toString());
        RecyclerView nearby = popup.findViewById(R.id.opRecyclerView);
        assertTrue(nearby.getAdapter().getItemCount() > 1);
        assertEquals("Mirpur Model School", AppHost.rowText(nearby, 0, R.id.tvServicePointName));
        // Each row's distance from LAT/LON must be at least the previous one, so the popup lists
        // nearest first; starting at 0 lets the first row pass.
        double last = 0;
        for (int i = 0; i < nearby.getAdapter().getItemCount(); i++) {
            String name = AppHost.rowText(nearby, i, R.id.tvServicePointName);
            assertTrue(name, name.toLowerCase(Locale.ROOT).contains("school"));
            JsonObject point = backend.store.where("service_points", p -> p.get("name").getAsString().equals(name)).get(0);
            double km = Store.km(LAT, LON, point.get("latitude").getAsDouble(), point.get("longitude").getAsDouble());
            assertTrue(name, km >= last);
            last = km;
        }
    }

    @Test
    public void nothingNearAnEmptyKeywordAndNoNetworkAreEachSaid() throws Exception {
        AppHost.backend();
        // The keyword still lists rows, but none of its points are near the device, so the near-me
        // tap must show no_service_point_found.
        MainActivity main = search("Sylhet");
        RecyclerView list = results(main);
        AppHost.waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(0).findViewById(R.id.layoutMain).performClick();
        AppHost.waitFor(() -> main.getString(R.string.no_service_point_found).equals(ShadowToast.getTextOfLatestToast()));

        EditText field = main.findViewById(R.id.etSearchMain);
        field.setText("   ");
        // The search screen is a platform fragment, so it is found through getFragmentManager, not
        // the support manager.
        TextView empty = main.getFragmentManager().findFragmentByTag("search").getView().findViewById(R.id.tvEmpty);
        // Whitespace alone counts as an empty keyword: the list clears and tvEmpty shows
        // no_search_result.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(main.getString(R.string.no_search_result), empty.getText().toString());

        AppHost.offline();
        field.setText("clinic");
        // Typing while offline must show connect_to_internet, and the list stays empty.
        AppHost.waitFor(() -> main.getString(R.string.connect_to_internet).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Opens the app at the user's place, taps the home's search bar and types the keyword. */
    private static MainActivity search(String keyword) throws InterruptedException {
        AppHost.placeDevice(LAT, LON);
        MainActivity main = AppHost.launch();
        main.findViewById(R.id.tvSearch).performClick();
        AppHost.waitFor(() -> main.getFragmentManager().findFragmentByTag("search") != null
                && main.getFragmentManager().findFragmentByTag("search").getView() != null);
        ((EditText) main.findViewById(R.id.etSearchMain)).setText(keyword);
        return main;
    }

    private static RecyclerView results(MainActivity main) {
        return main.getFragmentManager().findFragmentByTag("search").getView().findViewById(R.id.recyclerView);
    }

    private static PopupWindow popup() {
        // The near-me results appear in a PopupWindow, which the application's shadow records.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
