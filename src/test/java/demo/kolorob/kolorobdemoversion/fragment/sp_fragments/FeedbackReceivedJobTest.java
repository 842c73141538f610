/*
 * Robolectric test of paged loading in the feedback list opened from the dashboard's feedback
 * card. Twelve feedbacks for point 2 are seeded. The first page must hold ten, including the
 * newest, and scrolling to the end must load the other two.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.SPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FeedbackReceivedJobTest {

    @Test
    public void feedbackCardListsThePointsFeedbackPageByPage() throws Exception {
        Backend backend = AppHost.backend();
        // Clears point 2's existing feedback, so the list holds exactly the twelve seeded rows.
        backend.store.table("feedbacks").removeIf(f -> f.get("service_point_id").getAsInt() == 2);
        for (int visit = 1; visit <= 12; visit++) {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("service_point_id", 2);
            feedback.addProperty("user_id", 1);
            feedback.addProperty("comment", "Visit " + visit + " was fine.");
            // An empty ratings array gives each row the same shape as rated feedback.
            feedback.add("ratings", new com.google.gson.JsonArray());
            backend.store.insert("feedbacks", feedback);
        }
        SPActivity dashboard = AppHost.openMyServicePoint("+8801711000004", "secret4");

        dashboard.findViewById(R.id.feedback_card).performClick();
        AppHost.waitFor(() -> dashboard.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) dashboard.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 10);
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        assertEquals(dashboard.getString(R.string.feedback), dashboard.tvSpTitle.getText().toString());
        // Visit 12 was inserted last yet is on the first page, so the newest comes first.
        assertTrue(AppHost.texts(list).contains("Visit 12 was fine."));

        // Scrolling far past the end triggers loading of the next page, which brings the count to
        // twelve.
        list.scrollBy(0, 100000);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 12);
        // The oldest row, Visit 1, is last in the list, so the test scrolls to position 11 before
        // looking for its text.
        list.scrollToPosition(11);
        AppHost.waitFor(() -> AppHost.texts(list).contains("Visit 1 was fine."));
    }
}
