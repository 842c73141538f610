/*
 * Robolectric tests of the service-point dashboard in SPActivity. pointTwoHistory and feedback
 * rebuild point 2's follows, feedbacks, one reply and view count in the backend store, and
 * AnnouncementJobTest reuses them. The first test adds a local notification row and a Firebase
 * message, reruns the dashboard's onResume, and checks the statistics, graphs and badges. The
 * second clicks each card, checks the fragment placed in sp_frame, and pops back to
 * DashboardFragment.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nex3z.notificationbadge.NotificationBadge;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.activity.SPActivity;
import demo.kolorob.kolorobdemoversion.database.models.NotificationModel;
import demo.kolorob.kolorobdemoversion.database.tables.NotificationTable;
import demo.kolorob.kolorobdemoversion.fragment.NotificationFragment;
import demo.kolorob.kolorobdemoversion.model.MessageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class DashboardJobTest {

    /** Point 2 (owned by Nasrin, user 4) followed by users 1, 2 and 3 and rated twice, one feedback answered. */
    static void pointTwoHistory(Store store) {
        // Removing point 2's existing rows first keeps every count exact, whatever the store was
        // seeded with.
        store.table("follows").removeIf(f -> f.get("service_point_id").getAsInt() == 2);
        store.table("feedbacks").removeIf(f -> f.get("service_point_id").getAsInt() == 2);
        // Users 1 to 3 each follow point 2 once.
        for (int user = 1; user <= 3; user++) {
            JsonObject follow = new JsonObject();
            follow.addProperty("user_id", user);
            follow.addProperty("service_point_id", 2);
            store.insert("follows", follow);
        }
        // The first feedback rates criteria 1 and 2 with 5 and 4. The second rates only criterion
        // 1, with 3.
        JsonObject first = feedback(store, 1, "2024-03-04 10:00:00", 5, 4);
        feedback(store, 2, "2024-03-13 09:00:00", 3);
        JsonObject reply = new JsonObject();
        // The reply points at the id that insert assigned to the first feedback.
        reply.addProperty("feedback_id", first.get("id").getAsInt());
        reply.addProperty("user_id", 4);
        store.insert("feedback_replies", reply);
        // The horizontal view counter must later show this 7.
        store.byId("service_points", 2).addProperty("view_count", 7);
    }

    /**
     * Each rating's criterion_id is its position plus one, so 5, 4 become criteria 1 and 2.
     * Returns what insert returns, which callers read an id from.
     */
    private static JsonObject feedback(Store store, int user, String at, int... ratings) {
        JsonObject feedback = new JsonObject();
        feedback.addProperty("service_point_id", 2);
        feedback.addProperty("user_id", user);
        feedback.addProperty("created_at", at);
        JsonArray given = new JsonArray();
        for (int i = 0; i < ratings.length; i++) {
            JsonObject rating = new JsonObject();
            rating.addProperty("criterion_id", i + 1);
            rating.addProperty("rating", ratings[i]);
            given.add(rating);
        }
        feedback.add("ratings", given);
        return store.insert("feedbacks", feedback);
    }

    /**
     * Checks the statistics against pointTwoHistory. 4.00 matches the mean of the three ratings 5,
     * 4 and 3 from two users, with 2 feedbacks, 1 reply, 3 followers and 7 views.
     */
    @Test
    public void ownerSeesTheStatisticsAndUnreadCountsOfThePoint() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.freshDatabases();
        pointTwoHistory(backend.store);
        // This local notification row is what the notification badge later counts as 1.
        new NotificationTable(RuntimeEnvironment.getApplication()).insertItem(new NotificationModel("n-1", "4",
                "New feedback", "2", "Pallabi Health Clinic", "feedback", "", 0, 0, 0, "2024-03-13 09:00:00"));

        SPActivity dashboard = AppHost.openMyServicePoint("+8801711000004", "secret4");
        // The message is pushed under ServiceProvider/2/Message after the dashboard opened, and
        // the message badge must count it.
        MainActivity.getInstance().mRootRefSP.child("ServiceProvider").child("2").child("Message").push()
                .setValue(new MessageModel("Rahim Uddin", "1", "Pallabi Health Clinic", "2", "Are you open on Friday?",
                        "Message", "k1", "2024-03-13", "10:00:00", "", "", "Unseen", "", "", "1", "1"));
        // onResume is called by hand so the dashboard reloads and picks up the message pushed
        // after it opened.
        dashboard.getSupportFragmentManager().findFragmentByTag("Dashboard").onResume();
        TextView followers = dashboard.findViewById(R.id.tvNumberOfFollower);
        // The statistics load asynchronously. The follower text appearing is taken as the point
        // when the other fields can be read.
        AppHost.waitFor(() -> followers.getText().length() > 0);

        assertEquals(dashboard.getString(R.string.title_dashboard) + " - Pallabi Health Clinic", dashboard.tvSpTitle.getText().toString());
        assertEquals("4.00 (from 2 users)", ((TextView) dashboard.findViewById(R.id.tvAvgRating)).getText().toString());
        assertEquals("2", ((TextView) dashboard.findViewById(R.id.tvNumberOfFeedback)).getText().toString());
        assertEquals("1", ((TextView) dashboard.findViewById(R.id.tvNumberOfReply)).getText().toString());
        // The split by gender comes from the stored users 1 to 3 who follow point 2.
        assertEquals("3 (Male - 2, Female - 1)", followers.getText().toString());
        assertEquals("7", ((TextView) dashboard.findViewById(R.id.tvViewCountHorizontal)).getText().toString());
        assertTrue(AppHost.texts(RatingGraphFragment.getInstance().getView()).contains("4.00 / 5"));
        assertTrue(AppHost.texts(RatingVsWeekLineGraphFragment.getInstance().getView()).contains("2024-03-11"));

        NotificationBadge messages = dashboard.findViewById(R.id.badgeMessage);
        NotificationBadge notifications = dashboard.findViewById(R.id.badgeNotification);
        assertEquals(View.VISIBLE, messages.getVisibility());
        assertEquals("1", messages.getTextView().getText().toString());
        assertEquals("1", notifications.getTextView().getText().toString());
    }

    /**
     * Six cards open a fragment in sp_frame and must pop back to DashboardFragment. The history
     * and admin cards only show the on_progress toast.
     */
    @Test
    public void eachCardOpensItsScreenAndBackReturnsToTheDashboard() throws Exception {
        AppHost.backend();
        SPActivity dashboard = AppHost.openMyServicePoint("+8801711000004", "secret4");
        // Each row pairs a card id with the fragment class it must place in sp_frame.
        Object[][] cards = {{R.id.info_card, EditInfoFragment.class}, {R.id.notification_card, NotificationFragment.class},
                {R.id.message_card, SPMessageFragment.class}, {R.id.survey_card, SurveyFragment.class},
                {R.id.feedback_card, SpFeedbackListFragment.class}, {R.id.survey_report_card, SurveyReportListFragment.class}};
        for (Object[] card : cards) {
            dashboard.findViewById((Integer) card[0]).performClick();
            // the screen has loaded once its progress dialog is gone
            AppHost.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(card[1], dashboard.getSupportFragmentManager().findFragmentById(R.id.sp_frame).getClass());
            // Relies on each card adding its fragment to the back stack. Otherwise popping would
            // not restore the dashboard.
            dashboard.getSupportFragmentManager().popBackStackImmediate();
            // Idles the main looper so the pop's view changes settle before the next card is
            // clicked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(DashboardFragment.class, dashboard.getSupportFragmentManager().findFragmentById(R.id.sp_frame).getClass());
        }
        for (int card : new int[]{R.id.history_card, R.id.admin_card}) {
            // Clearing toasts makes the assertion see only the toast of this card.
            ShadowToast.reset();
            dashboard.findViewById(card).performClick();
            assertEquals(dashboard.getString(R.string.on_progress), ShadowToast.getTextOfLatestToast());
        }
    }
}
