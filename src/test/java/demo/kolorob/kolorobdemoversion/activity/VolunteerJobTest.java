/*
 * Tests the volunteer leaderboard and the volunteer request form. openLeaderboard starts
 * MainActivity, clicks the drawer item and builds the leaderboard from the intent
 * AppHost.waitForStart returns, and openRequest signs in and reaches the form the same way through
 * the leaderboard's button. send fills every field of the form and submits, and the tests then
 * read the backend store's volunteer_requests table and the latest toast.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class VolunteerJobTest {

    /** The drawer's "Leaderboard" opens VolunteerLeaderboardActivity. */
    private VolunteerLeaderboardActivity openLeaderboard() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navLeaderboard).performClick();
        // Robolectric does not launch started activities itself, so the leaderboard is built from
        // the intent captured after the click.
        return Robolectric.buildActivity(VolunteerLeaderboardActivity.class, AppHost.waitForStart(VolunteerLeaderboardActivity.class)).setup().get();
    }

    private static String nameAt(RecyclerView list, int position) {
        // Scrolling then idling binds a holder at that position; without it
        // findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName)).getText().toString();
    }

    /** A collector (Jamal) opens the request form with the leaderboard's button. */
    private VolunteerRequestActivity openRequest() throws InterruptedException {
        AppHost.signIn("+8801711000003", "secret3");
        VolunteerLeaderboardActivity board = openLeaderboard();
        board.findViewById(R.id.fab).performClick();
        return Robolectric.buildActivity(VolunteerRequestActivity.class, AppHost.waitForStart(VolunteerRequestActivity.class)).setup().get();
    }

    private static void send(VolunteerRequestActivity form, String email, String referralCode) {
        ((EditText) form.findViewById(R.id.reason_voluntary_editText)).setText("I know every school in Mirpur");
        ((RadioButton) form.findViewById(R.id.radio_voluntary_exp_yes)).setChecked(true);
        ((EditText) form.findViewById(R.id.last_education_editText)).setText("HSC");
        ((EditText) form.findViewById(R.id.full_address_editText)).setText("Mirpur 10, Dhaka");
        ((EditText) form.findViewById(R.id.email_editText)).setText(email);
        ((EditText) form.findViewById(R.id.etReferralCode)).setText(referralCode);
        form.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void theLeaderboardRanksByPointsPagesOnScrollAndSearchesByName() throws Exception {
        AppHost.backend();
        VolunteerLeaderboardActivity board = openLeaderboard();
        RecyclerView list = board.findViewById(R.id.recyclerView);
        // The first page holds ten entries ranked by points, so the top scorer is at position 0.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Sumon Ahmed", nameAt(list, 0));
        assertEquals("Jamal Hossain", nameAt(list, 2));

        // Scrolling far past the end loads the next page, bringing the count to twelve.
        list.scrollBy(0, 10000);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Lina Roy", nameAt(list, 11));
        shadowOf(board).clickMenuItem(R.id.action_search);
        ((EditText) board.findViewById(R.id.etSearch)).setText("tania");
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Tania Sultana", nameAt(list, 0));
        // Cancelling the search reloads the first page; the sleep then gives any second answer
        // time to land, so the equality with ten catches a page loaded twice.
        shadowOf(board).clickMenuItem(R.id.action_cancel);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() >= 10);
        Thread.sleep(300); // a second answer for the first page, were one asked for, is in by now
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Sumon Ahmed", nameAt(list, 0));
    }

    @Test
    public void aCollectorsRequestForVolunteerAccessIsSentWithAReferralCode() throws Exception {
        Backend backend = AppHost.backend();
        VolunteerRequestActivity form = openRequest();

        // A code starting with "ksa" passes the form's check and is sent with the request.
        send(form, "jamal@user.example", "ksa.2");
        AppHost.waitFor(form::isFinishing);

        JsonObject request = backend.store.table("volunteer_requests").get(0);
        assertEquals(3, request.get("user_id").getAsInt());
        assertEquals("ksa.2", request.get("referral_code").getAsString());
        // The checked "yes" radio is stored as previous_similar_experience true.
        assertTrue(request.get("previous_similar_experience").getAsBoolean());
        assertEquals("Your request has been sent.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReferralCodeNotStartingWithKsaIsRefusedAndAnUnknownOneByTheServer() throws Exception {
        Backend backend = AppHost.backend();
        VolunteerRequestActivity form = openRequest();

        // A code not starting with "ksa" is refused on the form itself: the wrong_referral_code
        // toast shows and the field is cleared.
        send(form, "jamal@user.example", "VOL-2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form.getString(R.string.wrong_referral_code), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) form.findViewById(R.id.etReferralCode)).getText().toString());
        // "ksa.1" passes the form's check but the server rejects it, so no request row is stored
        // by either attempt.
        send(form, "jamal@user.example", "ksa.1");
        AppHost.waitFor(() -> "The referral code is not valid.".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(backend.store.table("volunteer_requests").isEmpty());
    }
}
