/*
 * Checks the splash screen started with no network. It must show a waiting progress dialog and
 * start no other screen. A connectivity broadcast, or a location fix, must then start the splash
 * again in a fresh task. reopenedSplash takes every queued start and asserts that each is the
 * splash, so later checks for "nothing started" see only new starts. The first test opens the
 * reopened splash and sees it go on to MainActivity. The second destroys the splash and switches
 * the GPS provider off, and then a new fix starts nothing.
 */
package demo.kolorob.kolorobdemoversion.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The splash waiting offline: the network's (or the GPS's) return reopens it and the app goes on. */
@RunWith(RobolectricTestRunner.class)
public class ReturnJobTest {

    /**
     * The one application object used both to send broadcasts and to read the screens it started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void networkReturnReopensTheWaitingSplashAndTheAppGoesOn() throws Exception {
        AppHost.backend();
        AppHost.placeDevice(23.8230, 90.3650);
        AppHost.offline();
        AppHost.forgetStartedScreens();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.connect_to_internet), shadowOf((ProgressDialog) waiting).getMessage().toString());
        // While offline, the splash starts no other screen.
        assertNull(shadowOf(app).peekNextStartedActivity());

        AppHost.online();
        // The test sends the connectivity broadcast itself after going online; the wait below
        // looks for the start it should cause.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent again = reopenedSplash();
        // Starting the splash again also dismisses the waiting dialog.
        assertFalse(waiting.isShowing());
        // The old splash is taken through its end of life before the reopened one is shown.
        splash.pause().stop().destroy();

        SplashActivity reopened = AppHost.open(again);
        AppHost.waitFor(() -> shadowOf(reopened).peekNextStartedActivity() != null);
        // Now online, the reopened splash moves on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gpsTurnedOnReopensTheSplashOnlyWhileItShows() throws Exception {
        AppHost.backend();
        AppHost.offline();
        AppHost.forgetStartedScreens();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        // A location fix arrives while the network is still off, and it alone starts the splash
        // again.
        AppHost.placeDevice(23.8230, 90.3650);
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        reopenedSplash();

        splash.pause().stop().destroy();
        shadowOf(app.getSystemService(android.location.LocationManager.class)).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        AppHost.placeDevice(23.8230, 90.3650);
        // A wait that is met at once, so pending work runs before the check that nothing was
        // started.
        AppHost.waitFor(() -> true);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    /** The splash the receivers started again, in a fresh task; any further starts are the same. */
    private Intent reopenedSplash() {
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
        // Both flags must be set: FLAG_ACTIVITY_CLEAR_TASK takes effect only together with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (again.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // More than one receiver may start the splash. Each extra start is accepted only if it is
        // the splash, and the loop empties the queue.
        for (Intent more; (more = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(SplashActivity.class.getName(), more.getComponent().getClassName());
        }
        return again;
    }
}
