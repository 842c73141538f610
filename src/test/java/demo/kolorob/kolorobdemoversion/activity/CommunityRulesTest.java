/*
 * Checks the rules the community screens enforce, driving them through Robolectric against the
 * stub backend that AppHost supplies. One test stays signed out and tries posting, liking,
 * commenting and replying, expecting the same sign-in dialog each time and no new rows in the
 * likes, comments or replies tables. The other test signs in and walks the add-post form through
 * its checks. It then posts anonymously and confirms that neither the post nor its writer's
 * comment on it shows the writer's name.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** The rules the community jobs rest on: the sign-in gates, anonymity, the form's checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommunityRulesTest {

    /**
     * Exercises the sign-in gate on four writing actions without anyone signed in.
     */
    @Test
    public void signedOutUsersGetTheSignInDialogInsteadOfPostingLikingCommentingOrReplying() throws Exception {
        Backend backend = AppHost.backend();
        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        RecyclerView posts = community.findViewById(R.id.recyclerView);
        // getChildCount counts only rows that are laid out, so waiting for 3 relies on the h2000dp
        // qualifier giving a screen tall enough for every post.
        AppHost.waitFor(() -> posts.getChildCount() == 3);

        // No user is signed in, so the add button must show the dialog and start no activity.
        community.findViewById(R.id.fab).performClick();
        assertSignInAsked();
        assertNull(shadowOf(community).getNextStartedActivity());
        // Liking a post is gated in the same way as adding one.
        CommunityJobTest.row(posts, "Free health camp in Mirpur").findViewById(R.id.ivLike).performClick();
        assertSignInAsked();

        // The comment and reply screens are opened straight from intents carrying id 1. Text is
        // typed before each send so that the only thing missing is a signed-in user.
        CommunityCommentsActivity comments = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), CommunityCommentsActivity.class)
                .putExtra("community_post_id", 1));
        ((EditText) comments.findViewById(R.id.commentEditText)).setText("Hello");
        comments.findViewById(R.id.sendButton).performClick();
        assertSignInAsked();
        CommunityReplyActivity replies = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), CommunityReplyActivity.class)
                .putExtra("community_comment_id", 1));
        ((EditText) replies.findViewById(R.id.replyEditText)).setText("Hello");
        replies.findViewById(R.id.sendButton).performClick();
        assertSignInAsked();

        // Draining the main looper lets any write the clicks queued run before the tables are
        // counted. The expected counts show that none of the blocked actions added a row.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, backend.store.table("community_likes").size());
        assertEquals(2, backend.store.table("community_comments").size());
        assertEquals(1, backend.store.table("community_replies").size());
    }

    @Test
    public void anAnonymousPostAndItsWritersCommentsNameNobody() throws Exception {
        Backend backend = AppHost.backend();
        // Signing in first clears the gate, so the form's own checks are what answer the first two
        // submits.
        AppHost.signIn("+8801711000001", "secret1");
        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        community.findViewById(R.id.fab).performClick();
        AddPostActivity add = AppHost.open(shadowOf(community).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.etSubject)).setText("Broken street light");
        ((EditText) add.findViewById(R.id.etText)).setText("The light on road 1 is broken for a week.");
        // Subject and text are filled but the anonymous option is not yet picked, and the submit
        // is refused with the first_ques message.
        add.findViewById(R.id.ivSubmit).performClick();
        assertEquals(add.getString(R.string.first_ques), ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.rbAnonymous).performClick();
        ((EditText) add.findViewById(R.id.etSubject)).setText(" ");
        add.findViewById(R.id.ivSubmit).performClick();
        assertEquals(add.getString(R.string.title_required), ShadowToast.getTextOfLatestToast());
        assertEquals(3, backend.store.table("community_posts").size());

        ((EditText) add.findViewById(R.id.etSubject)).setText("Broken street light");
        add.findViewById(R.id.ivSubmit).performClick();
        // The new post is appended to the store's table, so index 3 holds it.
        AppHost.waitFor(() -> backend.store.table("community_posts").size() == 4);
        JsonObject post = backend.store.table("community_posts").get(3);
        assertTrue(post.get("anonymous").getAsBoolean());

        CommunityActivity again = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        RecyclerView posts = again.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> posts.getChildCount() == 4);
        // Child 0 of a freshly opened feed is the new post, so the feed lists newest first. Its
        // row must say Anonymous and must not show the writer's name.
        List<String> shown = AppHost.texts(posts.getChildAt(0));
        assertTrue(shown.toString(), shown.contains("Broken street light") && shown.contains("Anonymous"));
        assertFalse(shown.toString(), shown.contains("Rahim Uddin"));

        // The post's own writer then comments on it. The comment must also be labelled Anonymous,
        // so anonymity carries over into that post's comments.
        posts.getChildAt(0).findViewById(R.id.layoutPost).performClick();
        CommunityCommentsActivity comments = AppHost.open(shadowOf(again).getNextStartedActivity());
        ((EditText) comments.findViewById(R.id.commentEditText)).setText("It is fixed now.");
        comments.findViewById(R.id.sendButton).performClick();
        RecyclerView commentList = comments.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> commentList.getChildCount() == 1);
        assertTrue(AppHost.texts(commentList).contains("Anonymous"));
        assertFalse(AppHost.texts(commentList).contains("Rahim Uddin"));
    }

    /**
     * Takes the most recent dialog and requires it to be a showing alert with the sign-in message,
     * then dismisses it. Dismissing matters: if a later action shows no dialog, this dismissed one
     * is still the latest, and the isShowing check fails.
     */
    static void assertSignInAsked() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please sign in or register to do this.", shadowOf((android.app.AlertDialog) dialog).getMessage().toString());
        dialog.dismiss();
    }
}
