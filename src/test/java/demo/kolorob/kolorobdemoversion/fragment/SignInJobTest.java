/*
 * Robolectric tests of sign-in and password reset. Each test starts from MainActivity's drawer,
 * takes the Intent it emits to build SignUpActivity, and fills the page that SignInFragment's
 * static instance shows. It then checks both the backend's store and what PersistData holds on the
 * device. Every test calls AppHost.backend() and AppHost.simCountry("bd") first. With that country
 * setting, a number typed locally as 01711000002 is expected back as +8801711000002.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.activity.SignUpActivity;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    /**
     * Built on the test application context, so after the clicks the assertions read whatever the
     * screens persisted during the test.
     */
    private final PersistData data = new PersistData(RuntimeEnvironment.getApplication());

    /** The drawer's "Sign in" opens the sign-in page of SignUpActivity. */
    private SignUpActivity openSignIn() throws InterruptedException {
        // setup() drives the activity through its lifecycle up to resumed, so the drawer views
        // exist and can be clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navSignIn).performClick();
        // The click does not build SignUpActivity itself. The Intent returned here is replayed
        // into Robolectric, so its extras reach the new activity.
        Intent intent = AppHost.waitForStart(SignUpActivity.class);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        // Page 0 of the static viewPager is the sign-in page. The sign-up path in SignUpJobTest
        // expects page 1 instead.
        assertEquals(0, SignUpActivity.viewPager.getCurrentItem());
        return signUp;
    }

    /**
     * Casts without checking, so id must name an EditText inside page or the call throws.
     */
    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * Happy path: the right password saves login state, token, name and role, shows the name in
     * the drawer, and uploads the stored device token for the same user.
     */
    @Test
    public void signInSavesTheUserAndTokenSendsTheDeviceTokenAndOpensTheMainScreen() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.simCountry("bd");
        // A device token saved before sign-in must later appear in the backend's device_tokens
        // table, tied to the signed-in user's id.
        data.setStringData("device_token", "fcm-device-1");
        SignUpActivity signUp = openSignIn();
        // Read through the static instance, so it must be the fragment attached to the
        // SignUpActivity just built.
        View page = SignInFragment.getInstance().getView();

        type(page, R.id.etMobileNumber, "01711000002");
        type(page, R.id.etPassword, "secret2");
        page.findViewById(R.id.btnLogin).performClick();
        // The home screen is built from the Intent the login started, so its drawer header
        // reflects the name that was just saved.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, AppHost.waitForStart(MainActivity.class)).setup().get();

        // User 2 is the stored account for this number and password. Its token is what
        // access_token must equal.
        JsonObject karima = backend.store.byId("users", 2);
        assertTrue(data.getBooleanData("login_status", false));
        assertEquals("+8801711000002", data.getStringData("phone_no", null));
        assertEquals(karima.get("token").getAsString(), data.getStringData("access_token", null));
        assertEquals("Karima Begum", data.getStringData("user_name", null));
        assertTrue(data.getStringData("user_role", "").contains("volunteer"));
        assertEquals("Karima Begum", ((TextView) home.findViewById(R.id.tvNavName)).getText().toString());
        // The device-token upload completes independently of the navigation, so the test waits for
        // the table to fill rather than asserting at once.
        AppHost.waitFor(() -> !backend.store.table("device_tokens").isEmpty());
        JsonObject device = backend.store.table("device_tokens").get(0);
        assertEquals("fcm-device-1", device.get("device_token").getAsString());
        // user_id 2 ties the uploaded token to the same account read above.
        assertEquals(2, device.get("user_id").getAsInt());
    }

    /**
     * A wrong password must surface the server's own wording and leave no login state behind.
     */
    @Test
    public void aWrongPasswordShowsTheServersMessageAndSignsNobodyIn() throws Exception {
        AppHost.backend();
        AppHost.simCountry("bd");
        SignUpActivity signUp = openSignIn();
        View page = SignInFragment.getInstance().getView();

        type(page, R.id.etMobileNumber, "01711000002");
        type(page, R.id.etPassword, "secret1");
        page.findViewById(R.id.btnLogin).performClick();
        // The toast depends on the server's reply, so the test waits for it instead of checking
        // right after the click.
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("The phone number or the password is wrong.", ShadowToast.getTextOfLatestToast());
        assertFalse(data.getBooleanData("login_status", false));
        // The null default means the check passes only while no access token is stored.
        assertEquals(null, data.getStringData("access_token", null));
    }

    /**
     * 01911000000 has no account. The app must answer with its own string resource and keep the
     * phone prompt open for another try.
     */
    @Test
    public void forgotPasswordForANumberWithoutAnAccountSaysSo() throws Exception {
        AppHost.backend();
        AppHost.simCountry("bd");
        SignUpActivity signUp = openSignIn();

        SignInFragment.getInstance().getView().findViewById(R.id.tvForgetPassword).performClick();
        // The latest dialog at this point is the phone-number prompt opened by the forgot-password
        // link.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.etPhoneNumber)).setText("01911000000");
        ask.findViewById(R.id.btnOk).performClick();
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(signUp.getString(R.string.wrong_phone_number_please_insert_correct_phone_number), ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isShowing());
    }

    /**
     * Reset flow: the number is checked, confirmed in an AlertDialog and verified through AppHost.
     * A new-password dialog is then submitted, after which sign-in restarts and succeeds with the
     * new password.
     */
    @Test
    public void forgotPasswordVerifiesThePhoneSetsTheNewPasswordAndItSignsIn() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.simCountry("bd");
        SignUpActivity signUp = openSignIn();
        View page = SignInFragment.getInstance().getView();

        page.findViewById(R.id.tvForgetPassword).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.etPhoneNumber)).setText("01711000003");
        ask.findViewById(R.id.btnOk).performClick();
        // The wait relies on the phone prompt not being an AlertDialog, so only the confirmation
        // that follows the server check can satisfy it.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted to the main looper before AppHost answers the
        // verification for signUp.
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.answerForResult(signUp);
        // ShadowDialog keeps earlier dialogs, so the reset dialog is recognised as one that is
        // showing, differs from the phone prompt and contains btnSubmit.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit) != null);
        Dialog reset = ShadowDialog.getLatestDialog();
        ((EditText) reset.findViewById(R.id.etPasswordChange)).setText("newpass3");
        ((EditText) reset.findViewById(R.id.etPasswordAgain)).setText("newpass3");
        reset.findViewById(R.id.btnSubmit).performClick();
        // Submitting finishes SignUpActivity, and the wait uses that as the sign that the new
        // password has been sent.
        AppHost.waitFor(() -> signUp.isFinishing());

        // The store keeps the password as sent, so user 3's new value is compared directly.
        assertEquals("newpass3", backend.store.byId("users", 3).get("password").getAsString());
        Intent again = AppHost.waitForStart(SignUpActivity.class);
        // The restart carries signin_signup=sign_in, so the fresh SignUpActivity opens on the
        // sign-in page.
        assertEquals("sign_in", again.getStringExtra("signin_signup"));
        SignUpActivity signIn = Robolectric.buildActivity(SignUpActivity.class, again).setup().get();
        // getInstance now returns the fragment of the new activity, not the one that finished.
        View signInPage = SignInFragment.getInstance().getView();
        type(signInPage, R.id.etMobileNumber, "01711000003");
        type(signInPage, R.id.etPassword, "newpass3");
        signInPage.findViewById(R.id.btnLogin).performClick();
        AppHost.waitFor(() -> data.getBooleanData("login_status", false));
        // The name stored for user 3 proves the new password signed in the reset account.
        assertEquals("Jamal Hossain", data.getStringData("user_name", null));
    }
}
