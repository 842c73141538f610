/*
 * Tests downloading content and managing the downloads screen. The home helper grants storage
 * permission and waits for the six home rows. The download helper opens a row's menu, picks
 * Download, confirms and returns the progress dialog. A download completes only when
 * AppHost.finishDownloads is called, and the test then waits for the progress dialog to close.
 * Files land in the download folder under numbered subfolders, named by content title. The
 * downloads screen lists what it finds there, so a test can also create a file directly to shape
 * that list.
 */
package demo.kolorob.kolorobdemoversion.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.content.activity.DownloadListActivity;
import demo.kolorob.kolorobdemoversion.content.activity.PdfViewActivity;
import demo.kolorob.kolorobdemoversion.content.activity.PlayerActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.Backend;

/** Downloading content from its row through DownloadManager, then the downloads screen: list, search, open, delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    /** The app's download folder on this test's device. */
    private static File folder() {
        // Rebuilt from the external storage root on each call, so it follows whatever root the
        // test device has.
        return new File(Environment.getExternalStorageDirectory(), "Kolorob/Download");
    }

    /**
     * Same setup as the open tests: storage permission before launch, then all six home rows laid
     * out before returning.
     */
    private static MainActivity home() throws Exception {
        AppHost.placeDevice(23.8230, 90.3650);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = AppHost.launch();
        RecyclerView latest = main.findViewById(R.id.recyclerViewHomeContent);
        AppHost.waitFor(() -> latest.getChildCount() == 6);
        return main;
    }

    /** Picks "Download" in the row's menu and confirms; returns the row and the progress dialog shown. */
    private static Dialog download(MainActivity main, String title) throws Exception {
        View row = WatchLaterJobTest.row(main.findViewById(R.id.recyclerViewHomeContent), title);
        // The row's menu icon opens a popup menu, and the Download entry is picked by its title.
        row.findViewById(R.id.ivMenu).performClick();
        AppHost.pickFromPopupMenu("Download");
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.opBtnYes).performClick();
        // The confirm dialog must be followed by a new progress dialog that is still showing.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress != ask && progress.isShowing());
        return progress;
    }

    @Test
    public void downloadedFilesAreListedSearchedOpenedAndDeleted() throws Exception {
        Backend backend = AppHost.backend();
        MainActivity main = home();
        // Downloads run one at a time: each completes and its dialog closes before the next
        // starts, so each finishDownloads call sees exactly one.
        for (String title : new String[]{"Hand washing", "Vaccine schedule"}) {
            Dialog progress = download(main, title);
            assertEquals(1, AppHost.finishDownloads());
            AppHost.waitFor(() -> !progress.isShowing());
        }
        File video = new File(folder(), "1/Hand washing.mp4");
        // The video's bytes must match the server file exactly.
        assertArrayEquals(backend.store.files.get("storage/videos/hand-washing.mp4"), Files.readAllBytes(video.toPath()));
        assertTrue(new File(folder(), "2/Vaccine schedule.pdf").exists());
        View row = WatchLaterJobTest.row(main.findViewById(R.id.recyclerViewHomeContent), "Hand washing");
        // Once downloaded, the home row shows its status label.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvStatus).getVisibility());
        // Robolectric does not decode media, so a duration of 4000 ms is registered for this path;
        // the list shows it as 0:04.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");

        main.findViewById(R.id.navDownloads).performClick();
        DownloadListActivity downloads = AppHost.open(shadowOf(main).getNextStartedActivity());
        RecyclerView list = downloads.findViewById(R.id.recyclerView);
        // Two rows, one for each downloaded file.
        AppHost.waitFor(() -> list.getChildCount() == 2);
        assertTrue(AppHost.texts(WatchLaterJobTest.row(list, "Hand washing")).contains("0:04"));

        // Search is a menu action that reveals the search field.
        shadowOf(downloads).clickMenuItem(R.id.action_search);
        EditText search = downloads.findViewById(R.id.etSearch);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Lowercase "vacc" leaves only "Vaccine schedule", so the filter ignores case.
        search.setText("vacc");
        AppHost.waitFor(() -> list.getChildCount() == 1);
        WatchLaterJobTest.row(list, "Vaccine schedule").findViewById(R.id.linearLayout).performClick();
        // A downloaded PDF opens from the device: the intent carries the local path in filePath.
        Intent open = shadowOf(downloads).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(folder(), "2/Vaccine schedule.pdf").getPath(), open.getStringExtra("filePath"));

        // Cancelling the search brings back both rows.
        shadowOf(downloads).clickMenuItem(R.id.action_cancel);
        AppHost.waitFor(() -> list.getChildCount() == 2);
        // The video plays from the device, and is not shared from there.
        WatchLaterJobTest.row(list, "Hand washing").findViewById(R.id.linearLayout).performClick();
        PlayerActivity player = AppHost.open(shadowOf(downloads).getNextStartedActivity());
        SimpleExoPlayer exo = ReflectionHelpers.getField(player, "exoPlayer");
        // The local video is prepared from the plain file path rather than a server URL.
        assertEquals(video.getPath(), exo.getPreparedUri().toString());
        player.findViewById(R.id.layoutShare).performClick();
        // Sharing downloaded content is refused with a toast.
        assertEquals("Not possible for downloaded content", ShadowToast.getTextOfLatestToast());

        WatchLaterJobTest.row(list, "Hand washing").findViewById(R.id.ivMenu).performClick();
        // Delete asks for confirmation in an AlertDialog; the positive button removes both the row
        // and the file.
        AppHost.pickFromPopupMenu("Delete");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> list.getChildCount() == 1);
        assertFalse(video.exists());
    }

    @Test
    public void aVideoLeftHalfDownloadedIsStillListed() throws Exception {
        AppHost.backend();
        MainActivity main = home();
        // An empty file at the video's expected path plays the part of an interrupted download,
        // and the list still shows it by title.
        File partial = new File(folder(), "1/Hand washing.mp4");
        // The folders are made first because createNewFile fails when the parent is missing.
        // createNewFile returns false if the file already existed, which fails the assertion.
        partial.getParentFile().mkdirs();
        assertTrue(partial.createNewFile());

        main.findViewById(R.id.navDownloads).performClick();
        DownloadListActivity downloads = AppHost.open(shadowOf(main).getNextStartedActivity());
        RecyclerView list = downloads.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> list.getChildCount() == 1);
        assertTrue(AppHost.texts(WatchLaterJobTest.row(list, "Hand washing")).contains("Hand washing"));
    }

    @Test
    public void aVideoDownloadedFromThePlayersListIsFetchedFromItsAddress() throws Exception {
        Backend backend = AppHost.backend();
        MainActivity main = home();
        // The player is reached through Safe cooking, so its related list holds Hand washing.
        WatchLaterJobTest.row(main.findViewById(R.id.recyclerViewHomeContent), "Safe cooking").findViewById(R.id.linearLayout).performClick();
        PlayerActivity player = AppHost.open(shadowOf(main).getNextStartedActivity());

        RecyclerView related = player.findViewById(R.id.recyclerView);
        View row = WatchLaterJobTest.row(related, "Hand washing");
        row.findViewById(R.id.ivMenu).performClick();
        AppHost.pickFromPopupMenu("Download");
        ShadowDialog.getLatestDialog().findViewById(R.id.opBtnYes).performClick();
        assertEquals(1, AppHost.finishDownloads());
        // This row view was taken before the download, so its status label must update in place
        // once the download finishes.
        AppHost.waitFor(() -> row.findViewById(R.id.tvStatus).getVisibility() == View.VISIBLE);
        File video = new File(folder(), "1/Hand washing.mp4");
        // Same path and bytes as a download from home, so the related list's item fetches the same
        // server file.
        assertArrayEquals(backend.store.files.get("storage/videos/hand-washing.mp4"), Files.readAllBytes(video.toPath()));
    }
}
