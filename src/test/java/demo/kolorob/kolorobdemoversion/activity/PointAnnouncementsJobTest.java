/*
 * Checks that announcements on point 13's detail screen can be read by a visitor, and that the
 * owner can page through them and delete one. announcements waits for the list's first load, and
 * open clicks the card at position zero and returns the most recently shown dialog. The test runs
 * through them twice, first as user 1 and then as owner user 81, and checks the popup texts, the
 * adapter count and the backend store.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/** The announcements of point 13 (twelve seeded, newest first) on its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class PointAnnouncementsJobTest {

    /**
     * Waits until the adapter holds exactly ten items and at least one row is laid out, so a view
     * holder can be touched; the first load is expected to show ten of the twelve announcements.
     */
    private static RecyclerView announcements(SpDetailActivity detail) throws InterruptedException {
        RecyclerView list = detail.findViewById(R.id.recyclerViewAnnouncement);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        return list;
    }

    private static Dialog open(RecyclerView list) throws InterruptedException {
        // Scrolls back to the start and waits for position zero to be bound, because after paging
        // that row may be off screen and findViewHolderForAdapterPosition gives null for unbound
        // positions.
        list.scrollToPosition(0);
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardAnnouncement).performClick();
        // The card click is expected to show a dialog rather than start a screen, so the latest
        // dialog is the popup.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theOwnerPagesThroughTheAnnouncementsReadsOneAndDeletesIt() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.signIn("+8801711000001", "secret1");
        SpDetailActivity visitor = AppHost.openPoint(13, "Surma Valley Academy");
        Dialog read = open(announcements(visitor));
        assertTrue(AppHost.texts(read.getWindow().getDecorView()).contains("Notice 12: classes start at eight in the morning."));
        // User 1 does not own point 13, so the popup hides its delete control.
        assertEquals(View.GONE, read.findViewById(R.id.tvDelete).getVisibility());
        read.dismiss();
        visitor.finish();

        AppHost.signIn("+8801711000081", "secret81");
        SpDetailActivity detail = AppHost.openPoint(13, "Surma Valley Academy");
        RecyclerView list = announcements(detail);
        // Scrolling far past the end sideways asks for the next page, so the list grows from ten
        // to twelve.
        list.scrollBy(100000, 0);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 12);

        Dialog popup = open(list);
        assertTrue(AppHost.texts(popup.getWindow().getDecorView()).containsAll(java.util.List.of(
                "Notice 12: classes start at eight in the morning.", "1/12")));
        // Next moves from 1/12 to 2/12, so the delete below targets notice 11 and not the newest.
        popup.findViewById(R.id.btnNext).performClick();
        assertTrue(AppHost.texts(popup.getWindow().getDecorView()).containsAll(java.util.List.of(
                "Notice 11: classes start at eight in the morning.", "2/12")));
        popup.findViewById(R.id.tvDelete).performClick();
        // Confirms the delete question; the adapter then shrinks from twelve to eleven.
        AppHost.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 11);
        // The deleted notice is expected to be record 7111; record 7112 stays, and point 13 keeps
        // eleven announcement rows.
        assertEquals(null, backend.store.byId("announcements", 7111));
        assertTrue(backend.store.byId("announcements", 7112) != null);
        assertEquals(11, backend.store.where("announcements", a -> a.get("service_point_id").getAsInt() == 13).size());
    }
}
