/*
 * Robolectric tests of notifications. Server rows are synced into the local NotificationTable,
 * listed in NotificationFragment, opened by category and marked read. Each test seeds the stub
 * backend and clears the app's SQLite so every list comes from a sync. The public helpers
 * openList, unseen and tap are shared with other job tests: openList waits for the seeded three
 * rows, unseen reads a row's card colour, and tap returns the intent that a row's click started.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.CommunityActivity;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.activity.ProfileActivity;
import demo.kolorob.kolorobdemoversion.activity.ReplyActivity;
import demo.kolorob.kolorobdemoversion.activity.SPActivity;
import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;
import demo.kolorob.kolorobdemoversion.content.activity.NotificationActivity;
import demo.kolorob.kolorobdemoversion.database.tables.NotificationTable;
import demo.kolorob.kolorobdemoversion.utils.Operations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.backend.Backend;

/** Notifications: synced from the server into SQLite, listed, opened by kind, all marked read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NotificationJobTest {

    @Test
    public void drawerOpensTheListSyncedFromTheServerMarkAllReadReadsThemEverywhereAndAPullFetchesNewOnes() throws Exception {
        Backend backend = AppHost.backend();
        // Clears local SQLite so the listed rows can only have come from the server sync.
        AppHost.freshAppDatabase();
        AppHost.signIn("+8801711000001", "secret1");
        MainActivity main = AppHost.launch();
        main.findViewById(R.id.navNotifications).performClick();
        Intent intent = AppHost.waitForStart(ProfileActivity.class);
        RecyclerView list = openList(intent);

        // Row 0 is the community comment and row 2 is the service point announcement; the seed
        // yields this order.
        assertEquals("Jamal Hossain commented on \"Free health camp in Mirpur\"", title(list, 0).getText().toString());
        assertEquals("Pallabi Health Clinic: the clinic opens at 8 am from Sunday.", title(list, 2).getText().toString());
        assertTrue(unseen(list.getChildAt(0)));
        // Counts rows with seen "0" for user_id "1" in SQLite; all three synced rows start unread.
        assertEquals(3, new NotificationTable(RuntimeEnvironment.getApplication()).getNumberOfItem("seen", "0", "user_id", "1"));

        // The mark-all-read button sits outside the list, so it is found from the root view.
        list.getRootView().findViewById(R.id.tv_mark_as_read).performClick();
        // Waits until the server holds no unseen row for user 1, which proves mark-all-read
        // reached the backend.
        AppHost.waitFor(() -> backend.store.where("notifications", n -> n.get("user_id").getAsInt() == 1
                && !n.get("seen").getAsBoolean()).isEmpty());
        assertFalse(unseen(list.getChildAt(0)));
        // Both the drawn row and the local table must turn read, not just the server.
        assertEquals(0, new NotificationTable(RuntimeEnvironment.getApplication()).getNumberOfItem("seen", "0", "user_id", "1"));

        // The server gains a notification while the list is open; a pull brings it to the top.
        JsonObject row = new JsonObject();
        row.addProperty("user_id", 1);
        row.addProperty("body", "Karima Begum commented on \"Free health camp in Mirpur\"");
        row.addProperty("category", "community_comment");
        row.addProperty("post_id", 1);
        row.addProperty("seen", false);
        // This inserts the row on the server only; the open list stays at three until it is
        // pulled.
        backend.store.insert("notifications", row);
        AppHost.pull(list.getRootView().findViewById(R.id.swipeRefresh));
        // Four adapter items and four laid-out rows; the new row must appear at the top and drawn
        // as unseen.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        assertEquals("Karima Begum commented on \"Free health camp in Mirpur\"", title(list, 0).getText().toString());
        assertTrue(unseen(list.getChildAt(0)));
    }

    @Test
    public void eachKindOpensItsOwnScreenWithWhatItNeeds() throws Exception {
        AppHost.backend();
        AppHost.freshAppDatabase();
        AppHost.signIn("+8801711000001", "secret1");
        // The profile_key extra selects the notification page directly, without the drawer.
        RecyclerView list = openList(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("profile_key", "profile_notification"));

        // Each tap consumes the next started intent. The community comment opens the single post
        // 1, the feedback row opens ReplyActivity with its feedback id and text, and the
        // announcement opens the point's detail with its category.
        Intent community = tap(list, 0);
        assertEquals(CommunityActivity.class.getName(), community.getComponent().getClassName());
        assertEquals(1, community.getIntExtra("community_post_id", 0));
        assertTrue(community.getBooleanExtra("single_post", false));
        Intent reply = tap(list, 1);
        assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(7103, reply.getIntExtra("feedback_id", 0));
        assertEquals("Visit 3 went well.", reply.getStringExtra("feedback_text"));
        assertEquals("flag_notification_from_user", reply.getStringExtra("flag_notification_from"));
        Intent announcement = tap(list, 2);
        assertEquals(SpDetailActivity.class.getName(), announcement.getComponent().getClassName());
        assertEquals(2, announcement.getIntExtra("service_point_id", 0));
        assertEquals("Announcement", announcement.getStringExtra("notificationCategory"));

        // Categories with no seeded row are checked on Operations.getClassBasedOnCategory
        // directly, with null as the second argument.
        assertEquals(SpDetailActivity.class.getName(), Operations.getClassBasedOnCategory("Survey", null));
        assertEquals(ProfileActivity.class.getName(), Operations.getClassBasedOnCategory("follow", null));
    }

    @Test
    public void theDashboardListShowsOnlyThePointsOwnNotificationsWithoutAnnouncements() throws Exception {
        AppHost.backend();
        AppHost.freshAppDatabase();
        // Signs in the provider account and opens its service point dashboard.
        SPActivity dashboard = AppHost.openMyServicePoint("+8801711000004", "secret4");
        AppHost.waitFor(() -> dashboard.findViewById(R.id.notification_card) != null);
        dashboard.findViewById(R.id.notification_card).performClick();
        // getInstance is static, so the test also checks that the fragment belongs to this
        // dashboard and does not read a stale instance from another screen.
        AppHost.waitFor(() -> NotificationFragment.getInstance() != null && NotificationFragment.getInstance().getActivity() == dashboard
                && NotificationFragment.getInstance().notificationListResponses.size() == 1);
        RecyclerView list = NotificationFragment.getInstance().recyclerView;
        AppHost.waitFor(() -> list.getChildCount() == 1);

        assertEquals("New feedback on Pallabi Health Clinic", title(list, 0).getText().toString());
        // A single item proves the dashboard list keeps only this point's own notifications and
        // drops announcements.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theNotificationScreenOpenedOutsideTheDashboardListsAllTheUsersNotifications() throws Exception {
        AppHost.backend();
        AppHost.freshAppDatabase();
        AppHost.signIn("+8801711000001", "secret1");
        NotificationActivity screen = org.robolectric.Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The adapter is null until the first load sets it, so the null check must come first.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals("Jamal Hossain commented on \"Free health camp in Mirpur\"", title(list, 0).getText().toString());
    }

    /** Runs ProfileActivity with the intent and waits for its notification list to fill. */
    public static RecyclerView openList(Intent intent) throws InterruptedException {
        ProfileActivity profile = AppHost.open(intent);
        // The profile screen shows its notification page under the tag "notification".
        NotificationFragment fragment = (NotificationFragment) profile.getSupportFragmentManager().findFragmentByTag("notification");
        RecyclerView list = fragment.recyclerView;
        // Callers rely on the seed giving exactly three rows for user 1.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        return list;
    }

    static TextView title(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.tvTitle);
    }

    /** Whether a notification or conversation row is drawn as unseen. */
    public static boolean unseen(View row) {
        // Unseen rows are drawn with R.color.unseen on the card background; the cast assumes that
        // background is a plain ColorDrawable.
        return ((ColorDrawable) row.findViewById(R.id.cardView).getBackground()).getColor()
                == RuntimeEnvironment.getApplication().getColor(R.color.unseen);
    }

    public static Intent tap(RecyclerView list, int row) {
        View item = list.getChildAt(row).findViewById(R.id.itemLayout);
        item.performClick();
        // Reads the started intent from the application's shadow, so it works whichever activity
        // started it; each call consumes one intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
