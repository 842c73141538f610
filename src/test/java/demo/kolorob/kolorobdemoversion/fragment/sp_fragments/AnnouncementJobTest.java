/*
 * Robolectric tests of the announcement popup on a point owner's dashboard in SPActivity. submit
 * opens the popup from the announcement card, types the text and presses submit. The first test
 * confirms the AlertDialog, then checks the backend's announcements and notifications tables and
 * the follower's Firebase inbox. The second checks that empty or short text is refused before
 * sending. Followers come from DashboardJobTest.pointTwoHistory, plus one follower written
 * straight into the service-provider Firebase database.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.SPActivity;
import demo.kolorob.kolorobdemoversion.model.FollowerModel;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;

import java.util.Map;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementJobTest {

    /**
     * Longer than fifteen characters, so it passes the minimum-length check.
     */
    private static final String TEXT = "Free eye camp on Friday from nine";

    /** Opens the dashboard's announcement popup and submits the text; returns the popup. */
    private static Dialog submit(SPActivity dashboard, String text) {
        // The popup is taken as the latest dialog right after the card click, so no other dialog
        // may open in between.
        dashboard.findViewById(R.id.announcement_card).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.announcement_editText)).setText(text);
        popup.findViewById(R.id.btnSubmit).performClick();
        return popup;
    }

    @Test
    public void publishedAnnouncementReachesThePointsListAndItsFollowers() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.freshDatabases();
        // Gives point 2 three followers in the backend store, matching the count the toast must
        // report.
        DashboardJobTest.pointTwoHistory(backend.store);
        // Rahim (user 1) follows the point, as the detail screen's follow writes it.
        FirebaseDatabase.getInstance(AppUrl.KOLOROB_SP_FIREBASE_URL).getReference().child("ServiceProvider").child("2")
                .child("Follower").child("12").setValue(new FollowerModel("Rahim Uddin", "1", "Pallabi Health Clinic", "2",
                        "10:00:00", "2024-03-01", "+8801711000001", "1990-01-01", "Male", "12", "", ""));
        // Signs in as the owner of point 2 and opens its dashboard.
        SPActivity dashboard = AppHost.openMyServicePoint("+8801711000004", "secret4");
        // Waits until the dashboard has read its follower list before submitting.
        AppHost.waitFor(() -> DashboardFragment.getInstance().followerList != null);

        // Extra spaces on both sides show that the text is trimmed before it is stored and sent.
        Dialog popup = submit(dashboard, "  " + TEXT + " ");
        // The submit opens a confirmation AlertDialog, and publishing follows its positive button.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // The 3 comes from users 1 to 3, whom pointTwoHistory made followers.
        assertEquals("The announcement is published to 3 followers.", ShadowToast.getTextOfLatestToast());
        assertTrue(!popup.isShowing());
        JsonObject announcement = backend.store.where("announcements", a -> a.get("service_point_id").getAsInt() == 2).get(0);
        assertEquals(TEXT, announcement.get("text").getAsString());
        // One Announcement notification per follower, each with a body ending in the trimmed text.
        assertEquals(3, backend.store.where("notifications", n -> "Announcement".equals(n.get("category").getAsString())
                && n.get("body").getAsString().endsWith(TEXT)).size());

        // Inboxes live in the default FirebaseDatabase instance, not the service-provider one
        // written above. User 1 is the follower added there.
        DatabaseReference inbox = FirebaseDatabase.getInstance().getReference().child("Users").child("1").child("Notification");
        AppHost.waitFor(() -> AppHost.valueAt(inbox) != null);
        // The inbox holds children under generated keys, so the first value is taken as the pushed
        // notification.
        Map<?, ?> pushed = (Map<?, ?>) ((Map<?, ?>) AppHost.valueAt(inbox)).values().iterator().next();
        assertEquals("Announcement", pushed.get("category"));
        assertEquals(TEXT, pushed.get("subTitle"));
    }

    /**
     * Both empty and too-short texts are refused with a toast, the popup stays open and nothing is
     * stored.
     */
    @Test
    public void announcementShorterThanFifteenCharactersIsRefusedBeforeSending() throws Exception {
        Backend backend = AppHost.backend();
        SPActivity dashboard = AppHost.openMyServicePoint("+8801711000004", "secret4");

        // Only spaces counts as empty and gives required_field.
        Dialog popup = submit(dashboard, "   ");
        assertEquals(dashboard.getString(R.string.required_field), ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.announcement_editText)).setText(" Open tomorrow  ");
        popup.findViewById(R.id.btnSubmit).performClick();
        assertEquals(dashboard.getString(R.string.min_announcement), ShadowToast.getTextOfLatestToast());

        assertTrue(popup.isShowing());
        assertEquals(0, backend.store.where("announcements", a -> a.get("service_point_id").getAsInt() == 2).size());
    }
}
