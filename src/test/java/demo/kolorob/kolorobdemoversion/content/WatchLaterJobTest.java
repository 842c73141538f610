/*
 * Covers the watch-later flow through the app's screens against the stub backend. That means
 * saving from a home row's menu, opening the list from the drawer, sharing and removing from that
 * list, and opening each saved item. row and confirm are shared helpers, also used by the share
 * tests, for finding a row by its text and accepting the yes/no dialog. Backend state is checked
 * through backend.store, either after waiting on a visible result or after seeding rows directly
 * before launch.
 */
package demo.kolorob.kolorobdemoversion.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.activity.SignUpActivity;
import demo.kolorob.kolorobdemoversion.content.activity.GalleryActivity;
import demo.kolorob.kolorobdemoversion.content.activity.PlayerActivity;
import demo.kolorob.kolorobdemoversion.content.activity.WatchLaterActivity;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.Backend;

/** Saving content to watch later from its row, listing it from the drawer, removing it from the list's row. */
@RunWith(RobolectricTestRunner.class)
public class WatchLaterJobTest {

    /**
     * Returns the first attached child whose texts include the title. Only rows currently laid out
     * are searched, so callers wait for the list to fill first; an absent title fails with an
     * AssertionError.
     */
    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Clicks the yes button of the most recent dialog, which the caller has just opened through a
     * menu item.
     */
    static void confirm() {
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.opBtnYes).performClick();
    }

    @Test
    public void savedContentIsListedAndRemoved() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.signIn("+8801711000001", "secret1");
        MainActivity main = AppHost.launch();
        RecyclerView latest = main.findViewById(R.id.recyclerViewHomeContent);
        AppHost.waitFor(() -> latest.getChildCount() == 6);

        row(latest, "Safe cooking").findViewById(R.id.ivMenu).performClick();
        AppHost.pickFromPopupMenu("Watch later");
        confirm();
        AppHost.waitFor(() -> "Saved to watch later.".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one matching row for user 1 and content 4 must exist, so a duplicate save would
        // fail here.
        assertEquals(1, backend.store.where("watch_later", w -> w.get("user_id").getAsInt() == 1 && w.get("content_id").getAsInt() == 4).size());

        main.findViewById(R.id.navWatchLater).performClick();
        // The drawer item starts the watch-later screen, and AppHost.open creates that screen from
        // the started intent.
        WatchLaterActivity saved = AppHost.open(shadowOf(main).getNextStartedActivity());
        RecyclerView list = saved.findViewById(R.id.recyclerView);
        // One attached row means the list has loaded the single saved item.
        AppHost.waitFor(() -> list.getChildCount() == 1);
        assertTrue(AppHost.texts(list).contains("Safe cooking"));
        // Shared from its row here, it goes with its address.
        row(list, "Safe cooking").findViewById(R.id.ivMenu).performClick();
        AppHost.pickFromPopupMenu("Share");
        ShadowDialog.getLatestDialog().findViewById(R.id.ivOthersShare).performClick();
        // A share from this list carries the video address as well as the title.
        assertEquals("Safe cooking\n" + backend.url() + "/storage/videos/safe-cooking.mp4",
                shadowOf(saved).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        row(list, "Safe cooking").findViewById(R.id.ivMenu).performClick();
        AppHost.pickFromPopupMenu("Remove from watch later");
        confirm();
        // Removal is checked on the adapter's item count, which follows the data set rather than
        // the views still attached.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("Removed from watch later.", ShadowToast.getTextOfLatestToast());
        // The backend table is empty afterwards, so the row was deleted and not just hidden from
        // the list.
        assertTrue(backend.store.table("watch_later").isEmpty());
    }

    @Test
    public void eachSavedRowOpensItsOwnItemWhateverComesBeforeIt() throws Exception {
        Backend backend = AppHost.backend();
        // Three items are written straight into the store for user 1 before sign-in, so the list
        // finds them when it first loads.
        for (int content : new int[]{1, 2, 3}) {
            JsonObject saved = new JsonObject();
            saved.addProperty("user_id", 1);
            saved.addProperty("content_id", content);
            backend.store.insert("watch_later", saved);
        }
        AppHost.signIn("+8801711000001", "secret1");
        MainActivity main = AppHost.launch();
        main.findViewById(R.id.navWatchLater).performClick();
        WatchLaterActivity later = AppHost.open(shadowOf(main).getNextStartedActivity());
        RecyclerView list = later.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> list.getChildCount() == 3);
        assertEquals("Clean water", AppHost.texts(list.getChildAt(0)).get(0));

        // The video comes after a PDF and images: it still plays, and plays itself.
        row(list, "Hand washing").findViewById(R.id.linearLayout).performClick();
        PlayerActivity player = AppHost.open(shadowOf(later).getNextStartedActivity());
        // exoPlayer is a private field, read by reflection. Its prepared URI shows which video the
        // player was started with.
        SimpleExoPlayer exo = ReflectionHelpers.getField(player, "exoPlayer");
        assertEquals(backend.url() + "/storage/videos/hand-washing.mp4", exo.getPreparedUri().toString());
        assertEquals("Hand washing", ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());

        row(list, "Clean water").findViewById(R.id.linearLayout).performClick();
        GalleryActivity gallery = AppHost.open(shadowOf(later).getNextStartedActivity());
        ViewPager pages = gallery.findViewById(R.id.viewPager);
        // The gallery's adapter may not be set yet, so the wait checks for null before counting
        // three pages.
        AppHost.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
    }

    @Test
    public void signedOutSavingAsksToSignInAndSavesNothing() throws Exception {
        Backend backend = AppHost.backend();
        // Setting login_status to false before launch makes the app start signed out.
        new PersistData(RuntimeEnvironment.getApplication()).saveBooleanData("login_status", false);
        MainActivity main = AppHost.launch();
        RecyclerView latest = main.findViewById(R.id.recyclerViewHomeContent);
        AppHost.waitFor(() -> latest.getChildCount() == 6);

        row(latest, "Hand washing").findViewById(R.id.ivMenu).performClick();
        AppHost.pickFromPopupMenu("Watch later");
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The prompt's positive button leads to the sign-up screen, opened in sign-in mode as the
        // extra checked below shows.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent signIn = AppHost.waitForStart(SignUpActivity.class);
        assertEquals("sign_in", signIn.getStringExtra("signin_signup"));
        AppHost.waitFor(() -> true);
        // Nothing was stored for the signed-out user after the prompt.
        assertTrue(backend.store.table("watch_later").isEmpty());
    }
}
