/*
 * Checks the language, chat tone and push-notification settings, each saved in PersistData and
 * shown again when the screen is rebuilt. openSettings goes through MainActivity's drawer and
 * builds the screen from the intent it started. It returns the controller, so a test can fetch the
 * activity again after it has been recreated. The language test follows the choice through a
 * restart of MainActivity and a later launch under English.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * The same stored values the app writes, read through the application context.
     */
    private final PersistData data = new PersistData(RuntimeEnvironment.getApplication());

    /** The drawer's "Settings" opens SettingsActivity. */
    private ActivityController<SettingsActivity> openSettings() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navSettings).performClick();
        // The drawer click only records the start, so the recorded intent is built here; the
        // controller is returned so callers can reach a recreated activity.
        return Robolectric.buildActivity(SettingsActivity.class, AppHost.waitForStart(SettingsActivity.class)).setup();
    }

    @Test
    public void banglaChosenByItsNativeNameIsSavedAndTheAppRestarts() throws Exception {
        AppHost.backend();
        ActivityController<SettingsActivity> settings = openSettings();

        settings.get().findViewById(R.id.btnLanguageChange).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView choices = dialog.getListView();
        // English comes first and Bangla is listed in its own script, so clicking item 1 picks
        // Bangla.
        assertEquals("English", choices.getAdapter().getItem(0));
        assertEquals("\u09ac\u09be\u0982\u09b2\u09be", choices.getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);
        // Running pending main-thread work applies the choice, after which the controller holds
        // the recreated screen.
        shadowOf(Looper.getMainLooper()).idle();

        // The code bn is saved, and the application's configuration locale switches to it.
        assertEquals("bn", data.getStringData("language", null));
        assertEquals("bn", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
        SettingsActivity recreated = settings.get();
        // Back from the recreated screen restarts MainActivity with CLEAR_TASK and clears the
        // is_language_changed flag.
        recreated.onBackPressed();
        Intent restart = AppHost.waitForStart(MainActivity.class);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(data.getBooleanData("is_language_changed", true));
        MainActivity home = AppHost.open(restart);
        // The first category title on the restarted home screen now reads in Bangla.
        assertEquals("\u09b6\u09bf\u0995\u09cd\u09b7\u09be", AppHost.rowText(home.findViewById(R.id.recyclerViewCategory), 0, R.id.tvTitle));
        // The drawer's items come from the layout: "Messages" reads its Bangla.
        assertEquals("\u09ac\u09be\u09b0\u09cd\u09a4\u09be", ((TextView) home.findViewById(R.id.navMessages)).getText().toString());

        // The next start of the app, on a device in English, keeps the choice.
        Operations.applyLanguage(RuntimeEnvironment.getApplication(), "en");
        // Although the configuration was set back to English, a fresh launch reads the saved bn
        // and shows Bangla again.
        home = AppHost.launch();
        assertEquals("\u09b6\u09bf\u0995\u09cd\u09b7\u09be", AppHost.rowText(home.findViewById(R.id.recyclerViewCategory), 0, R.id.tvTitle));
    }

    @Test
    public void aChatToneChosenInThePickerIsSavedAndShown() throws Exception {
        AppHost.backend();
        AppHost.signIn("+8801711000001", "secret1");
        SettingsActivity settings = openSettings().get();
        // For a signed-in user the tone row is visible; for a guest it is hidden, as the last test
        // shows.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layoutToneChange).getVisibility());

        settings.findViewById(R.id.btnToneChange).performClick();
        // The tone button starts the system ringtone picker for a result.
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        // The silent entry: Robolectric's RingtoneManager makes no Ringtone to take a title from.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, (Uri) null));

        // A null picked URI is stored and shown as Silent, and a newly built screen reads that
        // value back.
        assertEquals("Silent", data.getStringData("tone_uri", null));
        assertEquals("Silent", ((TextView) settings.findViewById(R.id.tvToneStatus)).getText().toString());
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Silent", ((TextView) again.findViewById(R.id.tvToneStatus)).getText().toString());
    }

    @Test
    public void aGuestTurnsPushNotificationsOffAndTheyStayOff() throws Exception {
        AppHost.backend();
        SettingsActivity settings = openSettings().get();
        // For a guest the tone row is hidden, and the push switch starts checked.
        assertEquals(View.GONE, settings.findViewById(R.id.layoutToneChange).getVisibility());
        Switch push = settings.findViewById(R.id.on_off_switch);
        assertTrue(push.isChecked());

        // One click turns the switch off: the store keeps "Off", the label shows "OFF", and a new
        // screen starts unchecked.
        push.performClick();

        assertEquals("Off", data.getStringData("push_notification_status", null));
        assertEquals("OFF", ((TextView) settings.findViewById(R.id.tvPushNotificationStatus)).getText().toString());
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.on_off_switch)).isChecked());
    }
}
