/*
 * Exercises one private conversation between user 1 and service point 2 from both ends, checking
 * the screens and the two Firebase trees the chat writes to. users() reads the default database,
 * which holds the user's copy under Users/1. provider() reads the database at the provider URL,
 * which holds the point's copy under ServiceProvider/2; both trees key the conversation as 12.
 * Chat screens are built through chat(), which records each controller so closeChats can tear them
 * down. send types, clicks and idles the main looper, so callbacks posted to the main thread have
 * run before a test reads the trees.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.Menu;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.fragment.SpInfoFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments.SPMessageFragment;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Chat between a user and a service point over the realtime database stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    /**
     * Conversation key under PrivateChat; the Message summary paths spell 12 directly, so both
     * must change together.
     */
    static final String CONVERSATION = "12";

    /** Chat screens left open keep listening to the stand-in's trees, which outlive the test. */
    private final List<ActivityController<ChatActivity>> chats = new ArrayList<>();

    @After
    public void closeChats() {
        // The third test stops its user screen partway through, so pausing or stopping it again
        // here can throw. The exception is swallowed so the remaining screens still close.
        for (ActivityController<ChatActivity> chat : chats) {
            try {
                chat.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already closed
            }
        }
    }

    private ChatActivity chat(Intent intent) {
        // setup() takes the screen through create, start and resume before it is returned and
        // recorded.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        chats.add(chat);
        return chat.get();
    }

    @Test
    public void userSendsFromThePointsInfoTabAndBothSidesHoldTheMessage() throws Exception {
        AppHost.backend();
        // Fresh databases make conversation 12 start empty; only() below relies on exactly one
        // message on each side.
        AppHost.freshDatabases();
        AppHost.signIn("+8801711000001", "secret1");
        AppHost.open(new Intent(RuntimeEnvironment.getApplication(), SpDetailActivity.class)
                .putExtra("service_point_id", 2).putExtra("service_point_name", "Pallabi Health Clinic"));
        // The info tab's fragment is reached through a static getInstance, and its view must exist
        // before the chat button can be clicked.
        AppHost.waitFor(() -> SpInfoFragment.getInstance() != null && SpInfoFragment.getInstance().getView() != null);
        SpInfoFragment.getInstance().getView().findViewById(R.id.fabChat).performClick();
        // The started ChatActivity intent is caught and built through chat(), so the screen is
        // closed after the test.
        ChatActivity chat = chat(AppHost.waitForStart(ChatActivity.class));

        send(chat, "Is the clinic open on Friday?");
        // One row, showing the text and the Sent state.
        AppHost.waitFor(() -> chat.recyclerView.getChildCount() == 1);
        assertTrue(AppHost.texts(chat.recyclerView).containsAll(List.of("Is the clinic open on Friday?", "Sent")));
        Map<String, Object> mine = only(users().child("Users/1/PrivateChat/" + CONVERSATION));
        Map<String, Object> theirs = only(provider().child("ServiceProvider/2/PrivateChat/" + CONVERSATION));
        // The same message map is stored under both trees, so the two copies must match field for
        // field.
        assertEquals(mine, theirs);
        assertEquals("1", mine.get("senderId"));
        assertEquals("Unseen", mine.get("seenStatus"));
        // Message/12 holds each side's summary of the latest message: the text on the user side,
        // and the point's name and seen state on the provider side.
        assertEquals("Is the clinic open on Friday?", AppHost.valueAt(users().child("Users/1/Message/12/messageText")));
        assertEquals("Pallabi Health Clinic", AppHost.valueAt(provider().child("ServiceProvider/2/Message/12/spName")));
        assertEquals("Unseen", AppHost.valueAt(provider().child("ServiceProvider/2/Message/12/seenStatus")));
    }

    @Test
    public void providerOpensTheConversationFromTheDashboardInboxWhichMarksItSeenAndReplies() throws Exception {
        AppHost.backend();
        AppHost.freshDatabases();
        AppHost.signIn("+8801711000001", "secret1");
        // The user sends first, with a chat built directly from chatIntent.
        send(chat(chatIntent()), "Is the clinic open on Friday?");

        // The point owner's dashboard; its message card leads to the inbox fragment.
        SPActivity dashboard = AppHost.openMyServicePoint("+8801711000004", "secret4");
        AppHost.waitFor(() -> dashboard.findViewById(R.id.message_card) != null);
        dashboard.findViewById(R.id.message_card).performClick();
        AppHost.waitFor(() -> SPMessageFragment.getInstance() != null && SPMessageFragment.getInstance().recyclerView != null
                && SPMessageFragment.getInstance().recyclerView.getChildCount() == 1);
        RecyclerView inbox = SPMessageFragment.getInstance().recyclerView;
        // The inbox row names the sender as Kolorob user 1 and shows the last text.
        assertTrue(AppHost.texts(inbox).containsAll(List.of("Kolorob user 1", "Is the clinic open on Friday?")));
        inbox.getChildAt(0).findViewById(R.id.itemLayout).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // Inbox rows start the chat with the provider flag, the same extra that providerIntent
        // adds.
        assertEquals("flag_message_from_sp", intent.getStringExtra("flag_message_from"));
        ChatActivity chat = chat(intent);

        // Opening the conversation on the provider side marks all four places seen: both summaries
        // and the stored message in both trees.
        AppHost.waitFor(() -> "seen".equals(AppHost.valueAt(users().child("Users/1/Message/12/seenStatus"))));
        assertEquals("seen", AppHost.valueAt(provider().child("ServiceProvider/2/Message/12/seenStatus")));
        assertEquals("seen", only(users().child("Users/1/PrivateChat/12")).get("seenStatus"));
        assertEquals("seen", only(provider().child("ServiceProvider/2/PrivateChat/12")).get("seenStatus"));

        // The reply comes from the provider's screen, so senderId becomes 2 and the user-side
        // summary now carries the reply; the user's PrivateChat then holds 2 messages.
        send(chat, "Yes, from 8 am.");
        AppHost.waitFor(() -> chat.recyclerView.getChildCount() == 2);
        assertEquals("Yes, from 8 am.", AppHost.valueAt(users().child("Users/1/Message/12/messageText")));
        assertEquals("2", AppHost.valueAt(users().child("Users/1/Message/12/senderId")));
        assertEquals(2, ((Map<?, ?>) AppHost.valueAt(users().child("Users/1/PrivateChat/12"))).size());
    }

    @Test
    public void seenMarksSelectionAndDeletingFollowWhoseMessageAndWhichSide() throws Exception {
        AppHost.backend();
        AppHost.freshDatabases();
        AppHost.signIn("+8801711000001", "secret1");
        ChatActivity chat = chat(chatIntent());
        // chats.get(0) is the controller behind chat, kept so the screen can be stopped below.
        ActivityController<ChatActivity> userController = chats.get(0);
        send(chat, "Hello");
        send(chat, "Are you there?");
        AppHost.waitFor(() -> chat.recyclerView.getChildCount() == 2);
        // The user's own messages stay unseen on the user's own open screen.
        assertEquals("Unseen", AppHost.valueAt(users().child("Users/1/Message/12/seenStatus")));

        // While the user's screen is stopped, the provider's reply is not marked seen.
        userController.pause().stop();
        // Opened while the user's screen is stopped; idling lets it settle before the reply is
        // sent.
        ChatActivity providerChat = chat(providerIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        send(providerChat, "We are here.");
        // With the user's screen stopped, the reply stays Unseen in both the user's message copy
        // and the summary.
        assertEquals("Unseen", message(users().child("Users/1/PrivateChat/12"), "We are here.").get("seenStatus"));
        assertEquals("Unseen", AppHost.valueAt(users().child("Users/1/Message/12/seenStatus")));
        // Back in the conversation, the user selects their two messages and deletes them.
        ChatActivity again = chat(chatIntent());
        // A new user screen lists all three messages: two sent and one received.
        AppHost.waitFor(() -> again.recyclerView.getChildCount() == 3);
        // A long click starts selection on row 0, and a plain click on row 1 then adds it, which
        // makes the delete action visible.
        again.recyclerView.getChildAt(0).findViewById(R.id.selectedLayout).performLongClick();
        again.recyclerView.getChildAt(1).findViewById(R.id.selectedLayout).performClick();
        assertTrue(again.mIDelete.isVisible());
        shadowOf(again).clickMenuItem(R.id.action_delete);
        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Two messages deleted leaves one, the provider's reply.
        AppHost.waitFor(() -> again.recyclerView.getAdapter().getItemCount() == 1);
        // Now that a user screen is open, the reply is marked seen.
        assertEquals("seen", message(users().child("Users/1/PrivateChat/12"), "We are here.").get("seenStatus"));
        // The provider's copy still holds all 3, so the delete removed messages only from the
        // user's tree.
        assertEquals(3, ((Map<?, ?>) AppHost.valueAt(provider().child("ServiceProvider/2/PrivateChat/12"))).size());
    }

    @Test
    public void theOtherSidesPresenceShowsAndAnIncomingMessagePlaysTheToneChosenInSettings() throws Exception {
        AppHost.backend();
        AppHost.freshDatabases();
        AppHost.signIn("+8801711000001", "secret1");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btnToneChange).performClick();
        // The tone returned from the settings' ringtone picker. MediaInfo registers it with the
        // shadow player as 1000 ms long with no preparation delay, so it can be prepared and
        // played.
        Uri tone = Uri.parse("content://media/internal/audio/media/5");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer created from here on, to find the one that plays the tone.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // Presence is read from the point's Information node; Online shows the online menu item
        // and hides the offline one.
        provider().child("ServiceProvider/2/Information/onlineStatus").setValue("Online");
        ChatActivity chat = chat(chatIntent());
        Menu menu = ((androidx.appcompat.widget.Toolbar) chat.findViewById(R.id.toolbar)).getMenu();
        AppHost.waitFor(() -> menu.findItem(R.id.online).isVisible() && !menu.findItem(R.id.offline).isVisible());
        send(chat, "Hello");

        ChatActivity providerChat = chat(providerIntent());
        send(providerChat, "Hello, how can we help?");
        // A provider message arriving on the open user screen creates a player that reaches
        // STARTED with the chosen tone.
        AppHost.waitFor(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), tone), players.get(0).getDataSource());

        // Offline with lastOnline 120000 ms in the past; clicking the offline item toasts the
        // elapsed time, 120000 / 60000 = 2 minutes.
        provider().child("ServiceProvider/2/Information").setValue(Map.of("onlineStatus", "Offline", "lastOnline", System.currentTimeMillis() - 120000));
        AppHost.waitFor(() -> menu.findItem(R.id.offline).isVisible() && !menu.findItem(R.id.online).isVisible());
        shadowOf(chat).clickMenuItem(R.id.offline);
        assertEquals("Active 2 minutes ago.", ShadowToast.getTextOfLatestToast());
    }

    /** The user's chat with Pallabi Health Clinic, as the point's info tab starts it. */
    public static Intent chatIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("service_point_id", 2).putExtra("service_point_name", "Pallabi Health Clinic")
                .putExtra("user_id", "1").putExtra("user_name", "Rahim Uddin");
    }

    /** The same conversation on the provider's side, as the provider's inbox starts it. */
    public static Intent providerIntent() {
        // The same extras plus the provider flag, so the one conversation opens from the other
        // side.
        return chatIntent().putExtra("flag_message_from", "flag_message_from_sp");
    }

    public static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.messageEditText)).setText(text);
        chat.findViewById(R.id.sendMessageButton).performClick();
        // Runs the callbacks posted to the main thread, so the send's effects can be seen before
        // the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static DatabaseReference users() {
        // Default database instance, which holds the user side.
        return FirebaseDatabase.getInstance().getReference();
    }

    static DatabaseReference provider() {
        // Separate instance at the provider URL, which holds the service point side.
        return FirebaseDatabase.getInstance(AppUrl.KOLOROB_SP_FIREBASE_URL).getReference();
    }

    /** The message of a conversation that carries the text. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> message(DatabaseReference conversation, String text) {
        // Scans the conversation's messages by their chatText field; a missing node fails with an
        // exception before the loop runs.
        for (Object message : ((Map<String, Object>) AppHost.valueAt(conversation)).values()) {
            if (text.equals(((Map<String, Object>) message).get("chatText"))) return (Map<String, Object>) message;
        }
        // No match fails the test and names the text.
        throw new AssertionError("no message " + text);
    }

    /** The one message a conversation holds. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> only(DatabaseReference conversation) {
        Map<String, Object> messages = (Map<String, Object>) AppHost.valueAt(conversation);
        // The message dump is the failure text, so an unexpected count shows what was stored.
        assertEquals(String.valueOf(messages), 1, messages.size());
        return (Map<String, Object>) messages.values().iterator().next();
    }
}
