/*
 * Robolectric tests of the profile screen's own lists: the followed service points on tab 1 and
 * the saved places on tab 2. Each test seeds the backend first, then openProfileTab signs in the
 * seeded account (user 61), opens MainActivity, follows the profile nav to a ProfileActivity,
 * selects the tab and idles the main looper. The page fragments are reached through static
 * getInstance, and the backend store is checked directly to confirm that unfollows and new places
 * reach the server.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.activity.OsmRouteActivity;
import demo.kolorob.kolorobdemoversion.activity.ProfileActivity;
import demo.kolorob.kolorobdemoversion.adapter.MyPlaceListAdapter;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable.MapEditableFragment;
import demo.kolorob.kolorobdemoversion.model.MyPlaceModel;
import demo.kolorob.kolorobdemoversion.utils.AppConstant;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/** The user's own lists on the profile screen: the followed service points and my places. */
@RunWith(RobolectricTestRunner.class)
public class OwnListsJobTest {

    /** Farhana (seed-account.json) follows all twelve seeded service points and saved "work". */
    private ProfileActivity openProfileTab(int tab) throws InterruptedException {
        AppHost.signIn("+8801711000061", "secret61");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navProfile).performClick();
        // ProfileActivity is built from the intent MainActivity actually started, so the extras
        // set by the nav click reach it.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, AppHost.waitForStart(ProfileActivity.class)).setup().get();
        ((ViewPager) profile.findViewById(R.id.viewPager)).setCurrentItem(tab);
        // Idling runs the pending main-thread work so the selected page's fragment exists before
        // getInstance is called.
        shadowOf(Looper.getMainLooper()).idle();
        return profile;
    }

    @Test
    public void theFollowedListPagesOnScrollAndUnfollowRemovesTheTappedRow() throws Exception {
        Backend backend = AppHost.backend();
        openProfileTab(1);
        RecyclerView list = FollowListFragment.getInstance().getView().findViewById(R.id.recyclerView);
        // The first page holds 10 of the twelve follows.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 10);

        // Scrolling to the bottom loads the remaining two, for 12 in total.
        list.scrollBy(0, 10000);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(0);
        // After scrolling back to the top, the idle lets position 2 get a bound view holder.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder third = list.findViewHolderForAdapterPosition(2);
        // The third row is expected to show service point 10, and its name is read from the store.
        String name = backend.store.byId("service_points", 10).get("name").getAsString();
        assertTrue(AppHost.texts(third.itemView).contains(name));
        third.itemView.findViewById(R.id.btnUnfollow).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 11);

        // The server must now hold 11 follows for user 61, none of them for point 10.
        List<JsonObject> follows = backend.store.where("follows", f -> f.get("user_id").getAsInt() == 61);
        assertEquals(11, follows.size());
        assertFalse(follows.stream().anyMatch(f -> f.get("service_point_id").getAsInt() == 10));
        // Idles so the rows are rebound before their texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppHost.texts(list).contains(name));
    }

    @Test
    public void pullingTheFollowedListDropsAPlaceUnfollowedElsewhere() throws Exception {
        Backend backend = AppHost.backend();
        // Drops every follow of points above 3 before launch, so the list starts with three rows.
        backend.store.table("follows").removeIf(f -> f.get("service_point_id").getAsInt() > 3);
        openProfileTab(1);
        View page = FollowListFragment.getInstance().getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 3);
        String name = backend.store.byId("service_points", 2).get("name").getAsString();

        // The unfollow happens on the server only, so the open list still shows three rows until
        // it is pulled.
        backend.store.table("follows").removeIf(f -> f.get("service_point_id").getAsInt() == 2);
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeRefresh);
        AppHost.pull(swipe);
        AppHost.waitFor(() -> !swipe.isRefreshing());
        // The refresh can empty the list before refilling it; the second wait avoids reading the
        // count during that gap.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppHost.texts(list).contains(name));
    }

    @Test
    public void homeAddedFromTheMapIsListedAndRoutedTo() throws Exception {
        Backend backend = AppHost.backend();
        // The device position becomes the point the map picker saves.
        AppHost.placeDevice(23.8230, 90.3650);
        openProfileTab(2);
        View page = MyPlaceListFragment.getInstance().getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The seeded account starts with one saved place.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        page.findViewById(R.id.add_button).performClick();
        AppHost.waitFor(() -> MapEditableFragment.instance != null && MapEditableFragment.instance.getView() != null);
        // Advances the main looper clock 300 ms so the map fragment's delayed setup runs before
        // submit is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        MapEditableFragment.instance.getView().findViewById(R.id.ivSubmitMap).performClick();
        // Submitting the map shows a popup for choosing the place's name.
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioButton) choose.getContentView().findViewById(R.id.rbHome)).setChecked(true);
        choose.getContentView().findViewById(R.id.btnSave).performClick();
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2);

        JsonObject home = backend.store.where("my_places", p -> p.get("name").getAsString().equals("home")).get(0);
        // The saved coordinates match the device position to within 0.001 degrees.
        assertEquals(23.8230, home.get("latitude").getAsDouble(), 0.001);
        assertEquals(90.3650, home.get("longitude").getAsDouble(), 0.001);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The row label is the saved name in upper case.
        assertEquals("HOME", AppHost.texts(row).get(0));
        row.findViewById(R.id.mailLayout).performClick();
        Intent route = AppHost.waitForStart(OsmRouteActivity.class);
        // The route target is the server's latitude passed as a string, not reformatted.
        assertEquals(home.get("latitude").getAsString(), route.getStringExtra("target_lat"));
        assertEquals("HOME", route.getStringExtra("sp_name"));
    }

    @Test
    public void placesHandedToTheListAsModelsAreShownAndRoutedTo() throws Exception {
        AppHost.backend();
        openProfileTab(2);
        RecyclerView list = MyPlaceListFragment.getInstance().getView().findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> list.getAdapter() != null);
        // Swaps in an adapter over one hand-made model, which bypasses the server load, to test
        // the adapter alone.
        list.setAdapter(new MyPlaceListAdapter(list.getContext(), new ArrayList<>(List.of(new MyPlaceModel("school", 23.81, 90.41)))));
        assertEquals(1, list.getAdapter().getItemCount());
        View row = AppHost.boundRow(list, 0);
        assertEquals("SCHOOL", AppHost.texts(row).get(0));
        row.findViewById(R.id.mailLayout).performClick();
        // The latitude 23.81 reaches the route intent as the string "23.81".
        assertEquals("23.81", AppHost.waitForStart(OsmRouteActivity.class).getStringExtra("target_lat"));
    }

    @Test
    public void theAddButtonIsHiddenOnceTheMostPlacesAreSaved() throws Exception {
        Backend backend = AppHost.backend();
        // These four places plus the account's seeded one are expected to equal
        // AppConstant.MY_PLACE_MAX_COUNT.
        for (String name : new String[]{"home", "school", "market", "clinic"}) {
            JsonObject place = new JsonObject();
            place.addProperty("user_id", 61);
            place.addProperty("name", name);
            place.addProperty("latitude", "23.81");
            place.addProperty("longitude", "90.41");
            backend.store.insert("my_places", place);
        }
        openProfileTab(2);
        View page = MyPlaceListFragment.getInstance().getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == AppConstant.MY_PLACE_MAX_COUNT);

        // At the limit, the add button is GONE rather than merely disabled.
        assertEquals(View.GONE, page.findViewById(R.id.add_button).getVisibility());
    }
}
