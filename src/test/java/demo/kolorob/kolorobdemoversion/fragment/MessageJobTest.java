/*
 * Robolectric test of the inbox. It builds a conversation with ChatJobTest's helpers: the user
 * sends a message and the provider replies. It then checks that the home's message badge shows one
 * unread, that the inbox row shows the provider and the reply as unseen, and that opening the chat
 * writes "seen" to the conversation's seenStatus in Firebase and hides the badge. The h2000dp
 * qualifier gives a tall screen so the lists lay out all their rows.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.ChatActivity;
import demo.kolorob.kolorobdemoversion.activity.ChatJobTest;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.activity.ProfileActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The user's inbox: the conversations from Users/{id}/Message, the unread count on the home's badge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MessageJobTest {

    @Test
    public void inboxFromTheDrawerListsTheReplyCountsItUnreadAndOpensTheChatWhichReadsIt() throws Exception {
        AppHost.backend();
        // Resets the databases so that only the messages sent below exist under Users/.../Message.
        AppHost.freshDatabases();
        AppHost.signIn("+8801711000001", "secret1");
        ActivityController<ChatActivity> userChat = Robolectric.buildActivity(ChatActivity.class, ChatJobTest.chatIntent()).setup();
        ChatJobTest.send(userChat.get(), "Is the clinic open on Friday?");
        // Each chat is torn down before the next one is built, so only one ChatActivity is live
        // and listening at a time.
        userChat.pause().stop().destroy();
        ActivityController<ChatActivity> providerChat = Robolectric.buildActivity(ChatActivity.class, ChatJobTest.providerIntent()).setup();
        ChatJobTest.send(providerChat.get(), "Yes, from 8 am.");
        providerChat.pause().stop().destroy();

        MainActivity main = AppHost.launch();
        TextView badge = main.findViewById(R.id.tvMessage);
        // Only the provider's reply counts as unread for the user, so the badge must read exactly
        // "1".
        AppHost.waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
        main.findViewById(R.id.navMessages).performClick();
        // The drawer click starts ProfileActivity; AppHost.waitForStart returns that intent and
        // AppHost.open runs it.
        ProfileActivity profile = AppHost.open(AppHost.waitForStart(ProfileActivity.class));
        MessageFragment inbox = (MessageFragment) profile.getSupportFragmentManager().findFragmentByTag("message");
        RecyclerView list = inbox.recyclerView;
        AppHost.waitFor(() -> list.getChildCount() == 1);
        List<String> row = AppHost.texts(list.getChildAt(0));
        // The message text is included in the assertion so a failure shows what the row actually
        // listed.
        assertTrue(row.toString(), row.containsAll(List.of("Pallabi Health Clinic", "Yes, from 8 am.")));
        // Reuses NotificationJobTest's background-colour check, since conversation rows mark
        // unseen the same way.
        assertTrue(NotificationJobTest.unseen(list.getChildAt(0)));

        list.getChildAt(0).findViewById(R.id.itemLayout).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // The chat is opened for service point 2 and flagged as coming from the user's side.
        assertEquals(2, intent.getIntExtra("service_point_id", 0));
        assertEquals("flag_message_from_user", intent.getStringExtra("flag_message_from"));
        ChatActivity chat = AppHost.open(intent);
        AppHost.waitFor(() -> chat.recyclerView.getChildCount() == 2);
        // Waits for the conversation's seenStatus node under user 1 to read "seen", which shows
        // that opening the chat writes back.
        AppHost.waitFor(() -> "seen".equals(AppHost.valueAt(FirebaseDatabase.getInstance().getReference("Users/1/Message/12/seenStatus"))));
        // The still-live MainActivity must react to that write and hide its badge.
        AppHost.waitFor(() -> badge.getVisibility() == View.GONE);
    }
}
