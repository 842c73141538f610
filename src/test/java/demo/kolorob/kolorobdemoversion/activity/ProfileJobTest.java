/*
 * Drives the profile screen end to end against the stub backend. It covers showing the user's
 * details; changing the name, email, password and phone; uploading a photo; a volunteer's score
 * refresh; and signing out. openProfile signs in, builds MainActivity, clicks the drawer's profile
 * item, then builds ProfileActivity from the intent that click started, and each test reads the
 * InfoFragment's view. change and submit model the two-step dialogs, where the current password
 * must be accepted before the edit fields can be used. Results are checked on screen, in the
 * backend store and in the PersistData values the app writes.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.fragment.InfoFragment;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    /**
     * Reads the same stored values the app writes, through the Robolectric application, so
     * sign-in, password and sign-out effects can be checked directly.
     */
    private final PersistData data = new PersistData(RuntimeEnvironment.getApplication());
    /**
     * Set by openProfile and kept so a test can check the drawer header after a change.
     */
    private MainActivity main;

    /** Signs in, then the drawer's "Profile" opens ProfileActivity on the InfoFragment tab. */
    private ProfileActivity openProfile(String phone, String password) throws InterruptedException {
        AppHost.signIn(phone, password);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navProfile).performClick();
        // Robolectric only records the start the drawer click asks for, so that intent is fetched
        // and the activity built from it by hand.
        return Robolectric.buildActivity(ProfileActivity.class, AppHost.waitForStart(ProfileActivity.class)).setup().get();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Opens the change dialog with the button, gives the current password and returns the dialog. */
    private static Dialog change(View page, int button, String password) {
        page.findViewById(button).performClick();
        // The password check appears in the latest dialog; once the password is accepted, the same
        // dialog shows the edit fields that submit fills.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPassword)).setText(password);
        dialog.findViewById(R.id.btnOk).performClick();
        return dialog;
    }

    /**
     * Fills one field and presses submit; a dialog with two inputs needs its other field set
     * before this call.
     */
    private static void submit(Dialog dialog, int field, String value) {
        ((EditText) dialog.findViewById(field)).setText(value);
        dialog.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void theProfileShowsTheUserAndChangesNameEmailAndPassword() throws Exception {
        Backend backend = AppHost.backend();
        openProfile("+8801711000001", "secret1");
        View page = InfoFragment.getInstance().getView();
        assertEquals("Rahim Uddin", text(page, R.id.tvName));
        assertEquals("+8801711000001", text(page, R.id.tvPhoneNumber));
        assertEquals("rahim@user.example", text(page, R.id.tvEmail));

        // The name change takes the first and last name in separate fields, and the screen shows
        // them joined by a space.
        Dialog name = change(page, R.id.btnNameChange, "secret1");
        ((EditText) name.findViewById(R.id.etChangeText)).setText("Rahim");
        submit(name, R.id.etChangeText2, "Mia");
        AppHost.waitFor(() -> text(page, R.id.tvName).equals("Rahim Mia"));
        submit(change(page, R.id.btnEmailChange, "secret1"), R.id.etChangeText, "rahim@new.example");
        AppHost.waitFor(() -> text(page, R.id.tvEmail).equals("rahim@new.example"));
        Dialog password = change(page, R.id.btnChangePassword, "secret1");
        ((EditText) password.findViewById(R.id.etPasswordChange)).setText("better1");
        submit(password, R.id.etPasswordAgain, "better1");
        // The new password must be saved locally as well as on the backend, so the test waits on
        // the stored value.
        AppHost.waitFor(() -> "better1".equals(data.getStringData("password", null)));

        JsonObject rahim = backend.store.byId("users", 1);
        assertEquals("Mia", rahim.get("last_name").getAsString());
        assertEquals("rahim@new.example", rahim.get("email").getAsString());
        assertEquals("better1", rahim.get("password").getAsString());
        // The drawer header in the still-open MainActivity shows the new full name too.
        assertEquals("Rahim Mia", ((TextView) main.findViewById(R.id.tvNavName)).getText().toString());
    }

    @Test
    public void aWrongCurrentPasswordOrABadEmailChangesNothing() throws Exception {
        Backend backend = AppHost.backend();
        openProfile("+8801711000001", "secret1");
        View page = InfoFragment.getInstance().getView();

        // With a wrong current password the edit field stays hidden and a toast reports the error,
        // so nothing can be submitted.
        Dialog wrong = change(page, R.id.btnNameChange, "secret9");
        assertEquals(View.GONE, wrong.findViewById(R.id.etChangeText).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_incorrect_password), ShadowToast.getTextOfLatestToast());
        // A malformed address is refused with the invalid-email toast.
        submit(change(page, R.id.btnEmailChange, "secret1"), R.id.etChangeText, "rahim-at-home");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        // Drains pending main-thread work so any request the dialogs queued would reach the store
        // before the unchanged email is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("rahim@user.example", backend.store.byId("users", 1).get("email").getAsString());
    }

    @Test
    public void aNewPhoneNumberIsVerifiedThroughRequest2002() throws Exception {
        AppHost.backend();
        // The SIM country is set to bd, and the new number is given in local form without a
        // country prefix.
        AppHost.simCountry("bd");
        ProfileActivity profile = openProfile("+8801711000001", "secret1");
        View page = InfoFragment.getInstance().getView();

        submit(change(page, R.id.btnPhoneNumberChange, "secret1"), R.id.etChangeText, "01711000077");
        // The phone change starts a screen for a result; answerForResult completes it, after which
        // the it_will_update_soon toast is expected.
        AppHost.answerForResult(profile);
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(profile.getString(R.string.it_will_update_soon), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoFromTheGalleryIsCroppedUploadedAndServedBack() throws Exception {
        Backend backend = AppHost.backend();
        // Granting camera and storage permission up front lets the photo flow go straight to the
        // chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity profile = openProfile("+8801711000001", "secret1");
        byte[] photo = Files.readAllBytes(Paths.get("stubs/server/media/images/large/story_1.png"));

        InfoFragment.getInstance().getView().findViewById(R.id.ivChangePhoto).performClick();
        // Clicks the second entry of the source chooser, which the test uses as the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File picked = new File(profile.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), photo);
        // Answers the pick with a file URI; the app then starts a crop screen for a result, and
        // its EXTRA_OUTPUT names the file the cropped image must be written to.
        answer(profile, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = nextForResult(profile);
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The original bytes are written as the crop result, so the uploaded file must equal the
        // photo byte for byte.
        Files.write(new File(output.getPath()).toPath(), photo);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        AppHost.waitFor(() -> data.getStringData("user_profile_pic_url", null) != null);
        // Lets 300 ms of main-looper time pass for work posted after the picture name is saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        String picture = data.getStringData("user_profile_pic_url", null);
        assertEquals(picture, backend.store.byId("users", 1).get("picture").getAsString());
        // Fetches the stored picture name from the image server's large folder, proving the upload
        // is served back unchanged.
        try (InputStream served = new URL(AppUrl.BASE_URL_IMAGE + "large/" + picture).openStream()) {
            assertArrayEquals(photo, served.readAllBytes());
        }
    }

    @Test
    public void aVolunteerSeesTheReferralCodeAndRefreshesTheScoreTheTemporaryTokenStayingHidden() throws Exception {
        Backend backend = AppHost.backend();
        openProfile("+8801711000002", "secret2");
        View page = InfoFragment.getInstance().getView();
        // User 2 is a volunteer: the referral code and score of 40 show, while the temporary token
        // row stays hidden.
        assertEquals("ksa.2", text(page, R.id.tvReferralCode));
        assertEquals("40", text(page, R.id.tvVolunteerScore));
        assertEquals(View.GONE, page.findViewById(R.id.layoutTemporaryToken).getVisibility());

        // Raising the score in the store to 55 and pressing refresh shows that the button fetches
        // the score again instead of keeping 40.
        backend.store.byId("users", 2).addProperty("volunteer_score", 55);
        page.findViewById(R.id.btnRefreshPoint).performClick();
        AppHost.waitFor(() -> text(page, R.id.tvVolunteerScore).equals("55"));
    }

    @Test
    public void signingOutForgetsTheSignInAndTheDrawerOffersSignInAgain() throws Exception {
        AppHost.backend();
        openProfile("+8801711000002", "secret2");

        InfoFragment.getInstance().getView().findViewById(R.id.btnSignOut).performClick();
        Intent restart = AppHost.waitForStart(MainActivity.class);

        // Sign-out restarts MainActivity with CLEAR_TASK, dropping the screens opened before.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(data.getBooleanData("login_status", true));
        // Each sign-in key must be cleared; the assertion message names any key that is still set.
        for (String key : new String[]{"access_token", "password", "phone_no", "user_id", "user_name", "user_role", "temporary_token"}) {
            assertNull(key, data.getStringData(key, null));
        }
        // The restarted screen shows the guest drawer: sign-in visible, profile and sign-out
        // hidden.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.navSignIn).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.navProfile).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.navSignOut).getVisibility());
    }

    /** The next screen started for a result, passing over permission requests and plain starts. */
    private static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        ShadowActivity.IntentForResult started;
        // Skips plain starts, which Android records with a negative request code, and permission
        // requests, until it reaches a screen started for a real result.
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started.requestCode < 0 || started.intent.getAction() != null && started.intent.getAction().endsWith("REQUEST_PERMISSIONS"));
        return started;
    }

    private static void answer(Activity activity, Intent result) {
        // Delivers RESULT_OK with the given data to the next pending result request that
        // nextForResult finds.
        shadowOf(activity).receiveResult(nextForResult(activity).intent, Activity.RESULT_OK, result);
    }
}
