/*
 * Tests feedback on a service point's detail screen as a signed-in user. The first test pages
 * through the feedback tab and adds a feedback rated on each of three criteria. It then checks the
 * stored ratings, the new row at the top and the updated count in the header. The second test
 * opens the reply thread of the first listed feedback, sends a reply through its popup, and checks
 * both the stored row and the listed reply. ratingBars gathers the per-criterion rating bars,
 * which all share one id.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.fragment.SpFeedbackFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** Feedback on a service point (point 13 holds twelve seeded feedbacks) and the replies to one. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    /**
     * Walks the view tree depth first, collecting every RatingBar with the ratingBar id.
     * findViewById would return only the first one when several criterion rows reuse that id.
     */
    private static void ratingBars(View view, List<RatingBar> bars) {
        if (view instanceof RatingBar && view.getId() == R.id.ratingBar) bars.add((RatingBar) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) ratingBars(((ViewGroup) view).getChildAt(i), bars);
    }

    @Test
    public void feedbackRatedForEachCriterionIsListedFirstInTheFeedbackTabWhichPages() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.signIn("+8801711000001", "secret1");
        SpDetailActivity detail = AppHost.openPoint(13, "Surma Valley Academy");
        // The feedback tab is reached through SpFeedbackFragment.getInstance rather than through
        // the fragment manager.
        View tab = SpFeedbackFragment.getInstance().getView();
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        // Ten items make the first page, and scrolling to the end loads the remaining two of the
        // twelve.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 12);

        tab.findViewById(R.id.ivAddFeedback).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        // The add button passes the point's id in the service_point_id extra, and the test opens
        // FeedbackActivity from that same intent.
        assertEquals(13, opened.getIntExtra("service_point_id", 0));
        FeedbackActivity feedback = AppHost.open(opened);
        List<RatingBar> bars = new ArrayList<>();
        ratingBars(feedback.findViewById(R.id.indicatorLayout), bars);
        assertEquals(3, bars.size());
        // Ratings are set in bar order, so the stored list pairs criteria 1, 2 and 3 with 5, 4 and
        // 2.
        bars.get(0).setRating(5);
        bars.get(1).setRating(4);
        bars.get(2).setRating(2);
        ((EditText) feedback.findViewById(R.id.etFeedbackText)).setText("The new library is good.");
        feedback.findViewById(R.id.ivSubmit).performClick();
        // The screen finishes once the submit is done, and the submitted toast follows.
        AppHost.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.submitted), ShadowToast.getTextOfLatestToast());

        // The stored row is found by its author and its text, user 1 being the one signed in
        // above.
        JsonObject kept = backend.store.where("feedbacks", f -> f.get("user_id").getAsInt() == 1
                && f.get("comment").getAsString().equals("The new library is good.")).get(0);
        assertEquals(13, kept.get("service_point_id").getAsInt());
        assertEquals("[{\"criterion_id\":1,\"rating\":5},{\"criterion_id\":2,\"rating\":4},{\"criterion_id\":3,\"rating\":2}]",
                kept.get("ratings").toString());
        // After the submit, the tab holds a first page of 10 again. Position 0 is scrolled to and
        // bound, and its row must hold the new feedback.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.texts(list.findViewHolderForAdapterPosition(0).itemView).contains("The new library is good."));
        TextView header = detail.findViewById(R.id.tvRatingTotalNumber);
        // The header count of 13 is the twelve seeded feedbacks plus this one.
        AppHost.waitFor(() -> header.getText().toString().equals("[4.0 from 13 feedback]"));
    }

    @Test
    public void aReplyTypedInThePopupOfAThreadIsSentAndListed() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.signIn("+8801711000001", "secret1");
        SpDetailActivity detail = AppHost.openPoint(13, "Surma Valley Academy");
        RecyclerView feedbacks = SpFeedbackFragment.getInstance().getView().findViewById(R.id.recyclerView);
        // Waits until a row is laid out, since the reply button is clicked on the child view.
        AppHost.waitFor(() -> feedbacks.getChildCount() > 0);
        feedbacks.getChildAt(0).findViewById(R.id.btnReply).performClick();
        ReplyActivity thread = AppHost.open(shadowOf(detail).getNextStartedActivity());
        RecyclerView replies = thread.findViewById(R.id.recyclerView);
        // The thread starts with one reply. Idling binds the header and row texts that are checked
        // next.
        AppHost.waitFor(() -> replies.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.texts(thread.getWindow().getDecorView()).containsAll(List.of("Surma Valley Academy", "Thank you for visiting.")));

        thread.findViewById(R.id.ivAddReply).performClick();
        // The add button shows a PopupWindow rather than a Dialog, so it is fetched from the
        // application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.opEtReply)).setText("We will come again.");
        popup.getContentView().findViewById(R.id.opBtnSubmit).performClick();
        AppHost.waitFor(() -> replies.getAdapter().getItemCount() == 2);

        // The reply is matched by its text. The test expects it to be tied to feedback 7112, the
        // thread opened from the first row, and to user 1.
        JsonObject sent = backend.store.where("feedback_replies", r -> r.get("reply").getAsString().equals("We will come again.")).get(0);
        assertEquals(7112, sent.get("feedback_id").getAsInt());
        assertEquals(1, sent.get("user_id").getAsInt());
        // The new reply is second in the thread, so the list is scrolled to it and the test waits
        // until its holder is bound.
        replies.scrollToPosition(1);
        AppHost.waitFor(() -> replies.findViewHolderForAdapterPosition(1) != null);
        assertTrue(AppHost.texts(replies.findViewHolderForAdapterPosition(1).itemView).contains("We will come again."));
    }
}
