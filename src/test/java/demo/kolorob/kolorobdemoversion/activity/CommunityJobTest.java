/*
 * Walks the community features against the backend's tables: the post list reached from the map, a
 * post opened from its notification, an owner's post with a photo, and comments with replies. Each
 * test starts a backend through AppHost and signs in. The first test also places the device, so
 * the map can pass its position on. row finds a laid-out list row by one of its texts, which is
 * how the tests reach a given post or comment. The tall-screen qualifier lets more rows lay out at
 * once, and the child-count waits depend on that.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.fragment.NotificationJobTest;

import java.io.File;
import java.io.FileOutputStream;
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

/** Community: the posts from the map's shortcut, writing a post, comments and replies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommunityJobTest {

    /**
     * Device position; the map must pass this latitude on as current_lat.
     */
    private static final double LAT = 23.8230, LON = 90.3650;

    @Test
    public void mapShortcutListsPostsNewestFirstPagesOnScrollAndLikes() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.placeDevice(LAT, LON);
        AppHost.signIn("+8801711000001", "secret1");
        // Ten older posts by user 2 are added on top of the three seeded ones, so the backend then
        // holds 13 posts.
        for (int i = 1; i <= 10; i++) {
            JsonObject post = new JsonObject();
            post.addProperty("user_id", 2);
            post.addProperty("title", "Older post " + i);
            post.addProperty("description", "Text " + i);
            post.addProperty("anonymous", false);
            // i % 9 + 1 keeps the appended digit between 1 and 9: i = 9 gives 1 and i = 10 gives
            // 2.
            post.addProperty("created_at", "2026-02-0" + (i % 9 + 1) + " 09:00:00");
            backend.store.table("community_posts").add(0, post);
            // Ids run from 101 to 110.
            post.addProperty("id", 100 + i);
        }
        MainActivity main = AppHost.launch();
        // The main screen's map shortcut, then the map's community button.
        main.findViewById(R.id.layoutGoToMap).performClick();
        MapActivity map = AppHost.open(AppHost.waitForStart(MapActivity.class));
        map.findViewById(R.id.btnCommunity).performClick();
        Intent intent = AppHost.waitForStart(CommunityActivity.class);
        // A delta of 0.001 absorbs floating-point error in the extra.
        assertEquals(LAT, intent.getDoubleExtra("current_lat", 0), 0.001);

        CommunityActivity community = AppHost.open(intent);
        RecyclerView posts = community.findViewById(R.id.recyclerView);
        // The first page holds 10 posts; with 13 stored, 3 remain for scrolling.
        AppHost.waitFor(() -> posts.getAdapter().getItemCount() == 10 && posts.getChildCount() > 0);
        List<String> first = AppHost.texts(posts.getChildAt(0));
        // Newest first: the seeded Vaccination week post, shown with its service point's name,
        // tops the list above the added older posts.
        assertTrue(first.toString(), first.contains("Vaccination week") && first.contains("Pallabi Health Clinic"));
        List<String> second = AppHost.texts(posts.getChildAt(1));
        // The second post is anonymous, so it shows the anonymous label instead of an author.
        assertTrue(second.toString(), second.contains(community.getString(R.string.anonymous)));

        View healthCamp = row(posts, "Free health camp in Mirpur");
        healthCamp.findViewById(R.id.ivLike).performClick();
        // Liking adds one row to community_likes, taking it from 2 to 3.
        AppHost.waitFor(() -> backend.store.table("community_likes").size() == 3);
        assertEquals("2", ((android.widget.TextView) healthCamp.findViewById(R.id.tvLikeCounter)).getText().toString());
        // The counter reads 2, and the new like is user 1's on post 1, the health-camp post.
        assertEquals(1, backend.store.where("community_likes", l -> l.get("user_id").getAsInt() == 1 && l.get("post_id").getAsInt() == 1).size());

        posts.scrollBy(0, 100000);
        // Scrolling far past the end loads the next page: 10 + 3 = 13.
        AppHost.waitFor(() -> posts.getAdapter().getItemCount() == 13);
    }

    @Test
    public void postOpenedFromItsNotificationShowsAlone() throws Exception {
        AppHost.backend();
        AppHost.freshAppDatabase();
        AppHost.signIn("+8801711000001", "secret1");
        RecyclerView notifications = NotificationJobTest.openList(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("profile_key", "profile_notification"));
        // Tapping the first notification yields a CommunityActivity intent for its post.
        CommunityActivity community = AppHost.open(NotificationJobTest.tap(notifications, 0));

        RecyclerView posts = community.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> posts.getChildCount() > 0);
        // Opened from a notification, the list holds only that one post, with its author and
        // category.
        assertEquals(1, posts.getAdapter().getItemCount());
        List<String> shown = AppHost.texts(posts.getChildAt(0));
        assertTrue(shown.toString(), shown.contains("Free health camp in Mirpur") && shown.contains("Karima Begum") && shown.contains("Health"));
    }

    @Test
    public void ownerWritesAPostForTheirPointWithACroppedPhotoAndItIsListed() throws Exception {
        Backend backend = AppHost.backend();
        // Signs in as the point owner, so the post can be made on behalf of point 2 (sp_id 2
        // below).
        AppHost.signIn("+8801711000004", "secret4");
        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        community.findViewById(R.id.fab).performClick();
        AddPostActivity add = AppHost.open(shadowOf(community).getNextStartedActivity());

        // Camera and storage access are granted up front for the image flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.findViewById(R.id.ivImage).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the choice dialog leads to a pick request, answered here with a content Uri.
        shadowOf(choice).clickOnItem(1);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        // A crop request follows the pick and names the file the cropped image must be written to.
        Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Nothing performs the crop here, so the test writes an 8×8 PNG to that path before
        // returning the result.
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

        // Posting as the service owner ties the post to point 2.
        add.findViewById(R.id.rbServiceOwner).performClick();
        ((EditText) add.findViewById(R.id.etSubject)).setText("Eye camp on Sunday");
        ((EditText) add.findViewById(R.id.etText)).setText("Free eye tests for everyone at the clinic.");
        add.findViewById(R.id.ivSubmit).performClick();
        // The toast shows the photo step has finished, and the stored post is read only after
        // that.
        AppHost.waitFor(() -> "The photo is added to your post.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        JsonObject post = backend.store.where("community_posts", p -> "Eye camp on Sunday".equals(p.get("title").getAsString())).get(0);
        assertEquals(2, post.get("sp_id").getAsInt());
        // The uploaded file is stored under images/large/ with the post's image name.
        assertTrue(backend.store.files.containsKey("images/large/" + post.get("image").getAsString()));

        // A newly built list shows the new post first, with its point's name.
        CommunityActivity again = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        RecyclerView posts = again.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> posts.getChildCount() > 0);
        List<String> first = AppHost.texts(posts.getChildAt(0));
        assertTrue(first.toString(), first.contains("Eye camp on Sunday") && first.contains("Pallabi Health Clinic"));
    }

    @Test
    public void commentAndReplyAreAddedListedAndCountedOnThePost() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.signIn("+8801711000001", "secret1");
        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        RecyclerView posts = community.findViewById(R.id.recyclerView);
        // The three seeded posts are laid out.
        AppHost.waitFor(() -> posts.getChildCount() == 3);
        View healthCamp = row(posts, "Free health camp in Mirpur");
        healthCamp.findViewById(R.id.layoutPost).performClick();
        // Tapping a post opens its comments; the one seeded comment already has a reply.
        CommunityCommentsActivity comments = AppHost.open(shadowOf(community).getNextStartedActivity());
        RecyclerView commentList = comments.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> commentList.getChildCount() == 1);
        assertTrue(AppHost.texts(commentList).contains("View replies (1)"));

        ((EditText) comments.findViewById(R.id.commentEditText)).setText("I will bring my mother.");
        comments.findViewById(R.id.sendButton).performClick();
        // The new comment makes the list 2 rows long.
        AppHost.waitFor(() -> commentList.getChildCount() == 2);
        assertTrue(AppHost.texts(commentList).contains("I will bring my mother."));
        // The post's row in the still-open list updates its comment counter to 2.
        assertEquals("2", ((android.widget.TextView) row(posts, "Free health camp in Mirpur").findViewById(R.id.tvCommentCounter)).getText().toString());
        // The comment also adds one notification for user 2 with category community_comment.
        assertEquals(1, backend.store.where("notifications", n -> n.get("user_id").getAsInt() == 2
                && "community_comment".equals(n.get("category").getAsString())).size());

        // Replying to the seeded comment opens the reply screen with that comment shown on top.
        row(commentList, "Is it open for adults too?").findViewById(R.id.tvReply).performClick();
        CommunityReplyActivity replies = AppHost.open(shadowOf(comments).getNextStartedActivity());
        RecyclerView replyList = replies.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> replyList.getChildCount() == 1);
        assertTrue(AppHost.texts(replies.findViewById(R.id.commentTextView)).contains("Is it open for adults too?"));
        ((EditText) replies.findViewById(R.id.replyEditText)).setText("Thank you!");
        replies.findViewById(R.id.sendButton).performClick();
        AppHost.waitFor(() -> replyList.getChildCount() == 2);
        assertTrue(AppHost.texts(replyList).contains("Thank you!"));
        // Comment 1 now has 2 replies, the seeded one and this one.
        assertEquals(2, backend.store.where("community_replies", r -> r.get("comment_id").getAsInt() == 1).size());
    }

    /** The shown row whose texts include the given one. */
    static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, so a row outside the laid-out range is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text + " in " + AppHost.texts(list));
    }
}
