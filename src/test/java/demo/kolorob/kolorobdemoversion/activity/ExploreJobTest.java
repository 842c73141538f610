/*
 * Drives the Explore screen from a category tile on the home screen, with the device placed at a
 * fixed point, and compares what each tab shows with the stub backend's own store. The first test
 * checks three things: tab 0 lists category 1's points nearest first in pages of 10, typing keeps
 * only the names containing the text in that same order, and clearing the filter and scrolling
 * loads the next page. The second test checks that the tabs match the top-level categories and
 * that a filter matching nothing shows the empty message. The helpers reach each tab's fragment
 * through the tag its pager gives it.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.fragment.ExploreFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** Explore: a tab per category, each listing that category's points near the user, filtered and paged. */
@RunWith(RobolectricTestRunner.class)
public class ExploreJobTest {

    /**
     * The device position set by fromHomeTile, and the origin for the store's nearest ordering.
     */
    private static final double LAT = 23.8230, LON = 90.3650;

    @Test
    public void categoryTabListsItsPointsNearestFirstFilteredAsTypedAndPaged() throws Exception {
        Backend backend = AppHost.backend();
        ExploreActivity explore = fromHomeTile(0);
        RecyclerView list = list(explore, 0);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The expected order comes from the store sorted from that same point and cut down to
        // category 1, the category tile 0 is expected to list.
        List<JsonObject> education = backend.store.nearest(LAT, LON);
        education.removeIf(p -> p.get("category_id").getAsInt() != 1);
        assertEquals(education.get(0).get("name").getAsString(), AppHost.rowText(list, 0, R.id.tvServicePointName));
        assertEquals(education.get(9).get("name").getAsString(), AppHost.rowText(list, 9, R.id.tvServicePointName));

        ((EditText) fragment(explore, 0).getView().findViewById(R.id.etSearch)).setText("high");
        // Waits until the list is visible again and holds at least one item.
        AppHost.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) shown.add(AppHost.rowText(list, i, R.id.tvServicePointName));
        List<String> high = new ArrayList<>();
        for (JsonObject p : education) {
            // Expected matches use a case-insensitive substring test over the whole category, kept
            // in distance order. Every match must show at once, not just a first page of them.
            if (p.get("name").getAsString().toLowerCase(Locale.ROOT).contains("high")) high.add(p.get("name").getAsString());
        }
        assertEquals(high, shown);

        ((EditText) fragment(explore, 0).getView().findViewById(R.id.etSearch)).setText("");
        // Clearing the text must restore the unfiltered first page of 10. Child rows must also
        // exist so the scroll has something to move.
        AppHost.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        list.scrollBy(0, 100000);
        // The second page may be short. With 14 points in the category the list stops at 14, hence
        // the min with 20.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == Math.min(20, education.size()));
        assertEquals(education.get(10).get("name").getAsString(), AppHost.rowText(list, 10, R.id.tvServicePointName));
    }

    @Test
    public void tabsFollowTheServersCategoriesAndAnEmptyFilterSaysNoResult() throws Exception {
        Backend backend = AppHost.backend();
        ExploreActivity explore = fromHomeTile(0);
        TabLayout tabs = explore.findViewById(R.id.tabLayout);
        // Top-level categories are the ones with no parent_id, and the tabs must follow them in
        // store order.
        List<JsonObject> categories = backend.store.where("categories", c -> !c.has("parent_id"));
        // The wait also requires a title on the first tab, so the names are compared only once
        // titles are set.
        AppHost.waitFor(() -> tabs.getTabCount() == categories.size() && tabs.getTabAt(0).getText() != null);
        for (int i = 0; i < categories.size(); i++) {
            assertEquals(categories.get(i).get("name").getAsString(), tabs.getTabAt(i).getText().toString());
        }

        RecyclerView list = list(explore, 0);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() > 0);
        ((EditText) fragment(explore, 0).getView().findViewById(R.id.etSearch)).setText("nothing like this");
        TextView empty = fragment(explore, 0).getView().findViewById(R.id.tvEmpty);
        // With no match, the empty label shows the no_result text and the adapter holds nothing.
        AppHost.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(explore.getString(R.string.no_result), empty.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Opens the app at the user's place and taps the home's category tile at a position. */
    static ExploreActivity fromHomeTile(int position) throws InterruptedException {
        // The position is placed before launch, so the app has it from the start.
        AppHost.placeDevice(LAT, LON);
        MainActivity main = AppHost.launch();
        RecyclerView categories = main.findViewById(R.id.recyclerViewCategory);
        // A tile must be laid out before it can be clicked, so this waits for more children than
        // the position.
        AppHost.waitFor(() -> categories.getChildCount() > position);
        categories.getChildAt(position).findViewById(R.id.mailLayout).performClick();
        return AppHost.open(shadowOf(main).getNextStartedActivity());
    }

    private static ExploreFragment fragment(ExploreActivity explore, int position) {
        // The tag is the one FragmentPagerAdapter gives the fragment at each position, so this
        // returns null until the pager has created that tab.
        return (ExploreFragment) explore.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    private static RecyclerView list(ExploreActivity explore, int position) throws InterruptedException {
        // Waits for both the fragment and its view, since the fragment can exist before its view
        // has been created.
        AppHost.waitFor(() -> fragment(explore, position) != null && fragment(explore, position).getView() != null);
        return fragment(explore, position).getView().findViewById(R.id.recyclerView);
    }
}
