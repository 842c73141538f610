/*
 * Robolectric tests of the registration form in SignUpFragment. signUpWith opens the sign-up page
 * from MainActivity's drawer, fills every field and presses the button. verify then accepts the
 * confirmation AlertDialog whose message contains "will be verified" and completes verification
 * through AppHost. Each test reads the users table, the values saved through PersistData, toasts
 * and shown dialogs to tell how far the flow got: refused locally, refused by the server before
 * verification, or registered and signed in.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SignUpJobTest {

    /**
     * Built on the test application context, so assertions can read what the screens persisted.
     */
    private final PersistData data = new PersistData(RuntimeEnvironment.getApplication());

    /** The drawer's "Sign up" opens page 1 of SignUpActivity; the form is filled and sent. */
    private SignUpActivity signUpWith(String phone) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navSignUp).performClick();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, AppHost.waitForStart(SignUpActivity.class)).setup().get();
        // Page 1 of the static viewPager is the sign-up page.
        assertEquals(1, SignUpActivity.viewPager.getCurrentItem());
        View page = SignUpFragment.getInstance().getView();
        ((EditText) page.findViewById(R.id.etFirstName)).setText("Selina");
        ((EditText) page.findViewById(R.id.etLastName)).setText("Parvin");
        ((EditText) page.findViewById(R.id.etMobileNumber)).setText(phone);
        ((EditText) page.findViewById(R.id.etPassword)).setText("parvin99");
        ((EditText) page.findViewById(R.id.etConfirmPassword)).setText("parvin99");
        ((RadioButton) page.findViewById(R.id.rbFemale)).setChecked(true);
        // The click starts validation and, if it passes, the server's number check. Callers
        // observe the outcome through toasts and dialogs.
        page.findViewById(R.id.btnSignUp).performClick();
        return signUp;
    }

    /** Confirms the number in the app's verification dialog and lets the Account Kit stand-in verify it. */
    private static void verify(SignUpActivity signUp) throws InterruptedException {
        // The positive button is pressed only after the latest AlertDialog is the verification
        // prompt, not some earlier dialog.
        waitForVerificationDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted on the main looper before AppHost completes the verification
        // for signUp.
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.answerForResult(signUp);
    }

    /**
     * Success path: a free number is verified and stored with the +880 prefix, and the returned
     * token is saved as access_token.
     */
    @Test
    public void signUpChecksTheNumberVerifiesItRegistersAndSignsIn() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.simCountry("bd");
        SignUpActivity signUp = signUpWith("01811000099");
        verify(signUp);
        AppHost.waitForStart(MainActivity.class);

        JsonObject user = userByPhone(backend, "+8801811000099");
        assertEquals("Selina", user.get("first_name").getAsString());
        assertEquals("parvin99", user.get("password").getAsString());
        // Checking rbFemale must reach the server as gender "female".
        assertEquals("female", user.get("gender").getAsString());
        assertTrue(data.getBooleanData("login_status", false));
        assertEquals(user.get("token").getAsString(), data.getStringData("access_token", null));
        assertEquals("Selina Parvin", data.getStringData("user_name", null));
    }

    /**
     * 01711000004 already belongs to a stored user, so the server refuses it before any
     * verification prompt.
     */
    @Test
    public void aNumberAlreadyTakenIsRefusedBeforeVerification() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.simCountry("bd");
        int users = backend.store.table("users").size();
        signUpWith("01711000004");
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("This phone number is already registered.", ShadowToast.getTextOfLatestToast());
        // Checks every dialog shown during the test, not only the last one, so no verification
        // prompt may ever have appeared.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).contains("will be verified"));
        }
        // The row count is unchanged, so no user was created.
        assertEquals(users, backend.store.table("users").size());
        assertFalse(data.getBooleanData("login_status", false));
    }

    /**
     * Two local validation failures in a row, neither of which may reach the server.
     */
    @Test
    public void theFormRefusesABadNumberAndUnmatchedPasswordsWithoutAskingTheServer() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.simCountry("bd");
        SignUpActivity signUp = signUpWith("01711-000");
        // The toast is read without waiting, because the bad number is caught on the click itself.
        assertEquals(signUp.getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast());
        View page = SignUpFragment.getInstance().getView();
        ((EditText) page.findViewById(R.id.etMobileNumber)).setText("01811000097");
        ((EditText) page.findViewById(R.id.etConfirmPassword)).setText("parvin98");
        page.findViewById(R.id.btnSignUp).performClick();
        assertEquals(signUp.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        // On a mismatch the form clears the password field.
        assertEquals("", ((EditText) page.findViewById(R.id.etPassword)).getText().toString());
        // Idling first ensures any posted work has run before the test asserts that no
        // ProgressDialog was shown.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog));
        // Both numbers tried start with 018, so a zero count of +88018 users shows that neither
        // was registered.
        assertEquals(0, backend.store.where("users", u -> u.get("phone_no").getAsString().startsWith("+88018")).size());
    }

    /**
     * An SMS Retriever broadcast arriving during verification must put just the code into the
     * field that has focus.
     */
    @Test
    public void theVerificationSmsCodeGoesIntoTheFieldInFocus() throws Exception {
        AppHost.backend();
        AppHost.simCountry("bd");
        SignUpActivity signUp = signUpWith("01811000098");
        waitForVerificationDialog();
        EditText field = SignUpFragment.getInstance().getView().findViewById(R.id.etReferralCode);
        field.requestFocus();
        // Sets the activity's reported focus as well as the view's own focus, so the receiver
        // finds the referral field whichever it reads.
        shadowOf(signUp).setCurrentFocus(field);

        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        // The message wraps a six-digit code in other text, and only 482913 is expected in the
        // field.
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is 482913 FA+9qCX9VSu");
        // Sent through the activity so a receiver registered for SMS_RETRIEVED_ACTION gets it. The
        // idle that follows delivers it.
        signUp.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("482913", field.getText().toString());
    }

    /**
     * The prompt is matched by its message text rather than by type, because other AlertDialogs
     * can show during sign-up.
     */
    private static void waitForVerificationDialog() throws InterruptedException {
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("will be verified"));
    }

    /**
     * Returns the first user with exactly this phone_no and fails if none exists.
     */
    private static JsonObject userByPhone(Backend backend, String phone) {
        return backend.store.where("users", u -> phone.equals(u.get("phone_no").getAsString())).get(0);
    }
}
