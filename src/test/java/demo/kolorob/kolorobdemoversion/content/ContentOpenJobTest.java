/*
 * Opens content from the home grid by tapping rows and following the intent each tap starts. The
 * home helper grants storage permission, launches MainActivity and waits for six laid-out rows.
 * The tap helper then finds a row by its text, clicks it and takes the next started intent. Videos
 * go to PlayerActivity with related videos below. PDFs pass through a confirm-and-download step
 * before PdfViewActivity. Images go to GalleryActivity, which has a success-story strip. Each test
 * starts its own backend before home, so the launch reads from it.
 */
package demo.kolorob.kolorobdemoversion.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.barteksc.pdfviewer.PDFView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.activity.SuccessStoryDetailsActivity;
import demo.kolorob.kolorobdemoversion.content.activity.GalleryActivity;
import demo.kolorob.kolorobdemoversion.content.activity.PdfViewActivity;
import demo.kolorob.kolorobdemoversion.content.activity.PlayerActivity;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.Backend;

/** Opening a video, a PDF and images from the lists that show them; the gallery's story strip. */
@RunWith(RobolectricTestRunner.class)
public class ContentOpenJobTest {

    /**
     * Grants WRITE_EXTERNAL_STORAGE before launch, because downloads write to external storage.
     * Returns only after all six home rows are laid out, which tap needs because it scans child
     * views.
     */
    private static MainActivity home() throws Exception {
        AppHost.placeDevice(23.8230, 90.3650);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = AppHost.launch();
        RecyclerView latest = main.findViewById(R.id.recyclerViewHomeContent);
        AppHost.waitFor(() -> latest.getChildCount() == 6);
        return main;
    }

    /** Taps the row of the home grid that shows the title. */
    private static Intent tap(MainActivity main, String title) {
        RecyclerView latest = main.findViewById(R.id.recyclerViewHomeContent);
        // Only laid-out children are scanned, so a row that is not on screen is not found and ends
        // in the AssertionError below.
        for (int i = 0; i < latest.getChildCount(); i++) {
            View row = latest.getChildAt(i);
            if (AppHost.texts(row).contains(title)) {
                row.findViewById(R.id.linearLayout).performClick();
                // getNextStartedActivity takes the intent off the queue. It returns null when the
                // tap started nothing, as with a PDF that first asks to be downloaded.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void videoPlaysWhatTheRowNamesWithTheOtherVideosBelow() throws Exception {
        Backend backend = AppHost.backend();
        MainActivity main = home();

        PlayerActivity player = AppHost.open(tap(main, "Safe cooking"));
        // The player is a private field, so it is read by reflection under the name exoPlayer;
        // renaming that field breaks this line.
        SimpleExoPlayer exo = ReflectionHelpers.getField(player, "exoPlayer");
        // The prepared URI is the backend's base URL followed by the stored video path.
        assertEquals(backend.url() + "/storage/videos/safe-cooking.mp4", exo.getPreparedUri().toString());
        assertTrue(exo.getPlayWhenReady());
        TextView title = player.findViewById(R.id.tvTitle);
        assertEquals("Safe cooking", title.getText().toString());
        // Polled rather than asserted, since the server's view count for content 4 may change
        // after the player has opened.
        AppHost.waitFor(() -> backend.store.byId("contents", 4).get("view_count").getAsInt() == 801);

        // Below: the videos of the list it came from; one picked there plays next.
        RecyclerView related = player.findViewById(R.id.recyclerView);
        // Three videos from the list the row came from appear under the player.
        assertEquals(3, related.getAdapter().getItemCount());
        // The click keeps the same player object: exo was read before the click, and only its
        // prepared URI and the title change.
        WatchLaterJobTest.row(related, "Hand washing").findViewById(R.id.linearLayout).performClick();
        assertEquals(backend.url() + "/storage/videos/hand-washing.mp4", exo.getPreparedUri().toString());
        assertEquals("Hand washing", title.getText().toString());
    }

    @Test
    public void theVideoGoesOnPlayingWhenTheDeviceIsTurned() throws Exception {
        Backend backend = AppHost.backend();
        MainActivity main = home();
        // Built through a controller rather than opened, so that a configuration change can be
        // driven on it.
        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class, tap(main, "Safe cooking")).setup();

        // "+land" adds the landscape qualifier to the current ones, and configurationChange
        // delivers it to the activity.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        // Read again from the controller after the change. The checks show that the same video URI
        // and title survive the turn.
        PlayerActivity turned = screen.get();
        SimpleExoPlayer exo = ReflectionHelpers.getField(turned, "exoPlayer");
        assertEquals(backend.url() + "/storage/videos/safe-cooking.mp4", exo.getPreparedUri().toString());
        assertEquals("Safe cooking", ((TextView) turned.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void pdfIsFetchedOnceThenReadFromTheDeviceInTheRememberedDirection() throws Exception {
        Backend backend = AppHost.backend();
        MainActivity main = home();

        // A PDF that is not yet on the device starts no activity on the first tap; it shows a
        // confirm dialog instead, so the intent is null.
        assertEquals(null, tap(main, "Vaccine schedule"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Vaccine schedule", ((TextView) ask.findViewById(R.id.opTvTitle)).getText().toString());
        ask.findViewById(R.id.opBtnYes).performClick();
        // After confirming, the latest dialog must be a new one: the progress dialog, which stays
        // showing while the download runs.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress != ask && progress.isShowing());
        assertEquals("Vaccine schedule", ((TextView) progress.findViewById(R.id.tvContentName)).getText().toString());
        // Completes the queued downloads; exactly one is expected.
        assertEquals(1, AppHost.finishDownloads());
        // Uses peek rather than get, so the intent stays queued for the open below.
        AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertFalse(progress.isShowing());

        PdfViewActivity reader = AppHost.open(shadowOf(main).getNextStartedActivity());
        // The file is saved under external storage in the download path, subfolder 2, named after
        // the title, and its bytes must equal the server file.
        File saved = new File(Environment.getExternalStorageDirectory(), "Kolorob/Download/2/Vaccine schedule.pdf");
        assertArrayEquals(backend.store.files.get("storage/documents/vaccine-schedule.pdf"), Files.readAllBytes(saved.toPath()));
        PDFView view = reader.findViewById(R.id.pdfView);
        // The PDF view becomes visible only after loading, so visibility is polled before the page
        // checks.
        AppHost.waitFor(() -> view.getVisibility() == View.VISIBLE);
        assertEquals("Vaccine schedule", reader.getTitle().toString());
        AppHost.waitFor(() -> view.getPageCount() == 2);
        // A first open starts on page 0 and swipes vertically.
        assertEquals(0, view.getCurrentPage());
        assertTrue(view.isSwipeVertical());
        // Turned to the second page, the reader keeps it and reopens there in the other direction.
        view.jumpTo(1, true);
        assertEquals(1, new PersistData(reader).getIntData("pageIndex", 0));
        shadowOf(reader).clickMenuItem(R.id.action_horizontal);
        // After switching to horizontal, the reader stays on page 1.
        AppHost.waitFor(() -> !view.isSwipeVertical() && view.getCurrentPage() == 1);

        // Now on the device: the row opens it at once, still swiping horizontally.
        PdfViewActivity again = AppHost.open(tap(main, "Vaccine schedule"));
        assertEquals(saved.getPath(), again.getIntent().getStringExtra("filePath"));
        PDFView view2 = again.findViewById(R.id.pdfView);
        AppHost.waitFor(() -> view2.getVisibility() == View.VISIBLE);
        assertFalse(view2.isSwipeVertical());
    }

    @Test
    public void imagesOpenInTheGalleryOnePageEach() throws Exception {
        AppHost.backend();
        MainActivity main = home();

        GalleryActivity gallery = AppHost.open(tap(main, "Clean water"));
        ViewPager pages = gallery.findViewById(R.id.viewPager);
        // The pager gets its adapter only after the images load, hence the wait before counting
        // three pages.
        AppHost.waitFor(() -> pages.getAdapter() != null);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("Clean water", ((TextView) gallery.findViewById(R.id.tvTitle)).getText().toString());

        // Its success-story strip lists the server's stories, and one opens its details.
        RecyclerView stories = gallery.findViewById(R.id.recyclerSuccessStory);
        // Waits for both the item count and at least one child, because rowText and boundRow below
        // read rows that have been bound.
        AppHost.waitFor(() -> stories.getAdapter().getItemCount() == 2 && stories.getChildCount() > 0);
        assertEquals("Health camp reached a thousand people", AppHost.rowText(stories, 1, R.id.tvTitle));
        AppHost.boundRow(stories, 1).findViewById(R.id.layoutMain).performClick();
        Intent story = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SuccessStoryDetailsActivity.class.getName(), story.getComponent().getClassName());
        // The details intent carries the story id as an int extra, which is 2 for the second row.
        assertEquals(2, story.getIntExtra("id", 0));
    }
}
