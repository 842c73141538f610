/*
 * Exercises the contact screens opened from the main screen's drawer. One test checks that the
 * call, SMS, mail and social tiles each start a system intent with the expected action and data,
 * and another that the static contact page shows the same details. The feedback tests split on
 * sign-in. A guest gets a popup whose phone and email checks are tried one failure at a time
 * before a valid send. A signed-in user is taken to a paged list of their own feedback with the
 * admin's replies, where a prefilled popup sends a new one. The private helpers open the screen,
 * click a view and capture the intent it started, and fill and submit the popup.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ContactUsJobTest {

    /**
     * Set by openContactUs and theStaticContactPageOpens to the MainActivity whose drawer is
     * clicked.
     */
    private MainActivity main;

    /** The drawer's "Contact us" opens ContactUsActivity. */
    private ContactUsActivity openContactUs() throws InterruptedException {
        // The drawer click only records an intent. The intent waitForStart yields is used to build
        // the screen, so the screen starts with whatever the drawer put into it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navContactUs).performClick();
        return Robolectric.buildActivity(ContactUsActivity.class, AppHost.waitForStart(ContactUsActivity.class)).setup().get();
    }

    /**
     * Clicks a view and returns the intent that click started, or null if it started none.
     * getNextStartedActivity takes the intent off Robolectric's queue, so the next call sees only
     * its own.
     */
    private static Intent started(ContactUsActivity contactUs, int view) {
        contactUs.findViewById(view).performClick();
        return shadowOf(contactUs).getNextStartedActivity();
    }

    /**
     * Overwrites all three fields before each submit, so every attempt is judged only on the
     * values passed in, with nothing left over from the previous attempt.
     */
    private static void fill(Dialog popup, String mobile, String email, String message) {
        ((EditText) popup.findViewById(R.id.etMobileNumber)).setText(mobile);
        ((EditText) popup.findViewById(R.id.etEmail)).setText(email);
        ((EditText) popup.findViewById(R.id.etMessage)).setText(message);
        popup.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void callSmsMailAndTheSocialLinksHandTheirIntentsToTheSystem() throws Exception {
        AppHost.backend();
        // CALL_PHONE is granted before the screen opens so that the call tile can start
        // ACTION_CALL directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ContactUsActivity contactUs = openContactUs();

        Intent call = started(contactUs, R.id.layoutCall);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+8800000000000", call.getDataString());
        Intent sms = started(contactUs, R.id.layoutSms);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+8800000000000", sms.getDataString());
        // Mail goes through a chooser, so the send intent, with its type and recipient, sits
        // inside EXTRA_INTENT.
        Intent mail = started(contactUs, R.id.layoutEmail);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", send.getType());
        assertEquals("info@contact.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // For each social icon only the data URL is checked, not the action.
        assertEquals("http://www.twitter.com/example_handle", started(contactUs, R.id.ivTwitter).getDataString());
        assertEquals("http://www.organization.example", started(contactUs, R.id.ivWeb).getDataString());
        assertEquals("http://www.facebook.com/example.page", started(contactUs, R.id.ivFacebook).getDataString());
        assertEquals("http://www.instagram.com/example_page", started(contactUs, R.id.ivInstagram).getDataString());
    }

    @Test
    public void theStaticContactPageOpens() throws Exception {
        AppHost.backend();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navContact).performClick();
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, AppHost.waitForStart(ContactActivity.class)).setup().get();
        // Every detail must appear somewhere among the page's texts. Neither their order nor which
        // view holds each one is checked.
        assertTrue(AppHost.texts(contact.getWindow().getDecorView()).containsAll(List.of("Contact", "+8800000000000", "info@contact.example",
                "http://www.organization.example", "http://www.facebook.com/example.page", "http://www.twitter.com/example_handle",
                "http://www.instagram.com/example_page")));
    }

    @Test
    public void aGuestsFeedbackIsCheckedThenSentToTheAdmin() throws Exception {
        Backend backend = AppHost.backend();
        ContactUsActivity contactUs = openContactUs();
        // With no one signed in, the feedback tile shows the popup directly. In the signed-in
        // tests the same tile starts AdminReplyActivity instead.
        contactUs.findViewById(R.id.layoutFeedback).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();

        // Each bad submit fixes the previous error, so the toasts trace the order of the checks.
        // Ten digits fail the length check, then an 11-digit number starting 880 fails the
        // country-code check, then 010 fails the operator-code check, and only after that is the
        // email checked.
        fill(popup, "0171100000", "", "Please add my clinic");
        assertEquals(contactUs.getString(R.string.write_11_digit_phone_number), ShadowToast.getTextOfLatestToast());
        fill(popup, "88017110000", "", "Please add my clinic");
        assertEquals(contactUs.getString(R.string.write_phone_number_without_country_code), ShadowToast.getTextOfLatestToast());
        fill(popup, "01011000009", "", "Please add my clinic");
        assertEquals(contactUs.getString(R.string.please_write_operator_code), ShadowToast.getTextOfLatestToast());
        fill(popup, "01711000009", "guest.example", "Please add my clinic");
        assertEquals(contactUs.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        // None of the four refused submits reached the store, which still holds 12 feedbacks.
        assertEquals(12, backend.store.table("admin_feedbacks").size());
        fill(popup, "01711000009", "guest@mail.example", "Please add my clinic");
        // A valid submit closes the popup. Waiting for that lets the send finish before row 13 is
        // read.
        AppHost.waitFor(() -> !popup.isShowing());

        JsonObject sent = backend.store.byId("admin_feedbacks", 13);
        // A guest's row has a JSON null user_id, and the phone is stored in its local 11-digit
        // form.
        assertTrue(sent.get("user_id").isJsonNull());
        assertEquals("01711000009", sent.get("phone").getAsString());
        assertEquals("guest@mail.example", sent.get("email").getAsString());
        assertEquals("Please add my clinic", sent.get("comments").getAsString());
        assertEquals("Thank you, your feedback has been sent.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminRepliesListTheUsersFeedbackPagedWithTheAdminsReply() throws Exception {
        AppHost.backend();
        AppHost.signIn("+8801711000061", "secret61");
        ContactUsActivity contactUs = openContactUs();
        contactUs.findViewById(R.id.layoutFeedback).performClick();
        // Signed in, the same tile starts AdminReplyActivity rather than showing the popup.
        AdminReplyActivity replies = Robolectric.buildActivity(AdminReplyActivity.class, AppHost.waitForStart(AdminReplyActivity.class)).setup().get();
        RecyclerView list = replies.findViewById(R.id.recyclerView);
        // The first page holds 10 items. Scrolling far past the end loads the next page, bringing
        // the list to the user's 12 feedbacks.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 10);

        list.scrollBy(0, 10000);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Scrolling back and idling the looper binds position 0, whose holder is otherwise null.
        // Its text shows that the newest feedback, number 12, is listed first.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Feedback number 12 about the app.", ((TextView) first.itemView.findViewById(R.id.tvFeedbackText)).getText().toString());
        // The row's reply button opens a dialog holding the admin's answer to that feedback.
        first.itemView.findViewById(R.id.btnViewReply).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        assertEquals("We have added the clinic you asked for.", ((TextView) reply.findViewById(R.id.tvReply)).getText().toString());
    }

    @Test
    public void aSignedInUsersFeedbackFromAdminRepliesIsPrefilledSentAndListed() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.signIn("+8801711000061", "secret61");
        ContactUsActivity contactUs = openContactUs();
        contactUs.findViewById(R.id.layoutFeedback).performClick();
        AdminReplyActivity replies = Robolectric.buildActivity(AdminReplyActivity.class, AppHost.waitForStart(AdminReplyActivity.class)).setup().get();
        RecyclerView list = replies.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 10);

        // The add button shows the same popup, this time prefilled from the signed-in profile with
        // the phone in local form and the email.
        replies.findViewById(R.id.fab).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("01711000061", ((EditText) popup.findViewById(R.id.etMobileNumber)).getText().toString());
        assertEquals("farhana@user.example", ((EditText) popup.findViewById(R.id.etEmail)).getText().toString());
        ((EditText) popup.findViewById(R.id.etMessage)).setText("The bus stop is missing");
        popup.findViewById(R.id.btnSubmit).performClick();
        // Waits for the new row to land and for the list to hold a first page of 10. The looper
        // idle then lets the rows bind before their texts are read, and the new message must come
        // first.
        AppHost.waitFor(() -> backend.store.table("admin_feedbacks").size() == 13 && list.getAdapter().getItemCount() == 10);
        shadowOf(Looper.getMainLooper()).idle();

        // Unlike the guest row, this one carries user id 61.
        assertEquals(61, backend.store.byId("admin_feedbacks", 13).get("user_id").getAsInt());
        List<String> shown = AppHost.texts(list);
        assertEquals("The bus stop is missing", shown.get(0));
    }
}
