/*
 * Feeds data messages and a new token to MyFirebaseMessagingService as the messaging library
 * would. It then checks the notification tray, the notification list on the profile screen and the
 * stub backend. The first test opens the list before the push so it can watch the list refresh.
 * The second test saves a token first and expects it to reach the backend on the next launch.
 */
package demo.kolorob.kolorobdemoversion.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.activity.CommunityActivity;
import demo.kolorob.kolorobdemoversion.activity.ProfileActivity;
import demo.kolorob.kolorobdemoversion.fragment.NotificationFragment;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Backend;

/** Pushes through MyFirebaseMessagingService, as the messaging host hands them over. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @Test
    public void aPushBecomesASystemNotificationOpeningThePostAndTheOpenListSyncsIt() throws Exception {
        Backend backend = AppHost.backend();
        // The app database starts empty, so the list holds only what this test adds.
        AppHost.freshAppDatabase();
        AppHost.signIn("+8801711000002", "secret2");
        ProfileActivity profile = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("profile_key", "profile_notification"));
        RecyclerView list = NotificationFragment.getInstance().recyclerView;
        // One response with no items shows the list has loaded and is empty before the push
        // arrives.
        AppHost.waitFor(() -> NotificationFragment.getInstance().notificationListResponses.size() == 1);
        assertEquals(0, list.getAdapter().getItemCount());

        // The server keeps the notification for Karima, then pushes it to her device.
        JsonObject row = new JsonObject();
        // user_id 2 matches the account signed in above, so the backend returns this row in that
        // user's list.
        row.addProperty("user_id", 2);
        row.addProperty("body", "Jamal Hossain commented on \"Free health camp in Mirpur\"");
        row.addProperty("category", "community_comment");
        row.addProperty("post_id", 1);
        row.addProperty("seen", false);
        backend.store.insert("notifications", row);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The data carries the category, the post id as a string, the title and the body, and the
        // service builds the notification from them.
        service.onMessageReceived(new RemoteMessage.Builder("server@fcm.example")
                .addData("category", "community_comment").addData("postId", "1")
                .addData("title", "New comment").addData("body", "Jamal Hossain commented on \"Free health camp in Mirpur\"")
                .build());

        List<Notification> posted = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("New comment", shadowOf(posted.get(0)).getContentTitle().toString());
        // The saved intent shows where a tap leads: the community screen in single-post mode, with
        // the post id turned into the int 1.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(CommunityActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("community_post_id", 0));
        assertTrue(open.getBooleanExtra("single_post", false));
        // The open list fetches again after the push and shows the new row without the screen
        // being reopened.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertTrue(AppHost.texts(list).contains("Jamal Hossain commented on \"Free health camp in Mirpur\""));

        // A second push stands beside the first in the tray.
        service.onMessageReceived(new RemoteMessage.Builder("server@fcm.example")
                .addData("category", "community_reply").addData("postId", "1")
                .addData("title", "New reply").addData("body", "Jamal Hossain replied to your comment")
                .build());
        // Two notifications in the tray mean the second push did not replace the first.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void aNewTokenIsSavedAndSentWithTheNextSignIn() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.signIn("+8801711000002", "secret2");
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-karima-2");
        // onNewToken stores the token under device_token straight away, before any sign-in sends
        // it.
        assertEquals("fcm-token-karima-2", new PersistData(RuntimeEnvironment.getApplication()).getStringData("device_token", null));

        AppHost.launch();
        // The next launch sends the stored token with the signed-in user, and exactly one matching
        // row must appear.
        AppHost.waitFor(() -> backend.store.where("device_tokens", t -> t.get("user_id").getAsInt() == 2
                && "fcm-token-karima-2".equals(t.get("device_token").getAsString())).size() == 1);
    }
}
