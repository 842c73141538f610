/*
 * Tests the quiz portfolio screen: the user's submissions, loaded a page at a time with the newest
 * first, each opening a dialog of marked answers. submitted writes submissions straight into the
 * backend store before launch. It copies quiz 1's questions and marks the chosen options and the
 * score in the form the screen reads. Seven submissions are seeded for user 1 and one for user 2,
 * and only user 1's appear: six on the first page and the seventh after scrolling.
 */
package demo.kolorob.kolorobdemoversion.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.content.activity.quiz.QuizPortfolioActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/** The user's past quiz submissions, a page at a time, each opening its marked answers. */
@RunWith(RobolectricTestRunner.class)
public class QuizPortfolioJobTest {

    /** A submission of quiz 1 by the user choosing these options, as the stand-in keeps one. */
    private static void submitted(Backend backend, int userId, String day, Integer... chosen) {
        List<Integer> picks = Arrays.asList(chosen);
        JsonObject row = new JsonObject();
        row.addProperty("quiz_id", 1);
        row.addProperty("user_id", userId);
        row.addProperty("device_id", "");
        // Copied so that the participantsAns marks set below stay off the stored quiz and each
        // submission starts from unmarked options.
        row.add("questions", backend.store.byId("quizzes", 1).getAsJsonArray("questions").deepCopy());
        int score = 0;
        for (JsonElement question : row.getAsJsonArray("questions")) {
            boolean right = false;
            for (JsonElement o : question.getAsJsonObject().getAsJsonArray("questionOptions")) {
                JsonObject option = o.getAsJsonObject();
                // An option counts as chosen when its id is among the picks, and is stored as 1 or
                // 0.
                boolean picked = picks.contains(option.get("questionOptionId").getAsInt());
                option.addProperty("participantsAns", picked ? 1 : 0);
                // A question is right if any picked option is a right one, so also picking a wrong
                // option does not cancel it. The score is the number of such questions.
                right |= picked && option.get("isRightAns").getAsBoolean();
            }
            if (right) score++;
        }
        row.addProperty("score", score);
        // The timestamp is the given day at a fixed time, the same text the list row shows.
        row.addProperty("created_at", day + " 10:00:00");
        backend.store.insert("quiz_submissions", row);
    }

    @Test
    public void pastSubmissionsArePagedAndShowTheirMarkedAnswers() throws Exception {
        Backend backend = AppHost.backend();
        // The first six days pick option 1; the seventh picks options 2 and 5, and the dialog
        // later reports that one correct.
        for (int day = 1; day <= 7; day++) submitted(backend, 1, "2026-12-0" + day, day == 7 ? new Integer[]{2, 5} : new Integer[]{1});
        // Another user's submission, which must not appear in user 1's list.
        submitted(backend, 2, "2026-12-08", 2, 4);
        AppHost.signIn("+8801711000001", "secret1");
        MainActivity main = AppHost.launch();
        main.findViewById(R.id.navQuizPortfolio).performClick();
        QuizPortfolioActivity portfolio = AppHost.open(shadowOf(main).getNextStartedActivity());
        RecyclerView list = portfolio.findViewById(R.id.recyclerView);
        // The first page holds six rows, and the top row is the latest submission.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList("Health quiz", "Know how to stay healthy", "2026-12-07 10:00:00"), AppHost.texts(list.getChildAt(0)));

        // Scrolling past the end loads the seventh.
        list.scrollBy(0, 100000);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 7);

        list.scrollToPosition(0);
        // Back at the top, the first row must again be the latest before it is tapped.
        AppHost.waitFor(() -> list.getChildAt(0) != null && AppHost.texts(list.getChildAt(0)).contains("2026-12-07 10:00:00"));
        list.getChildAt(0).findViewById(R.id.linearLayout).performClick();
        // Waits until the latest dialog is the one that has a score view.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvScore) != null);
        Dialog answers = ShadowDialog.getLatestDialog();
        // With picks 2 and 5, only one of the three questions has a right option picked.
        assertEquals("1 correct answers out of 3 questions", ((TextView) answers.findViewById(R.id.tvScore)).getText().toString());
        RecyclerView marked = answers.findViewById(R.id.recyclerView);
        assertEquals(3, marked.getAdapter().getItemCount());
        // Each question is marked in order: the first Right, the second Wrong.
        assertEquals("Right", AppHost.rowText(marked, 0, R.id.tvResultStatus));
        assertEquals("Wrong", AppHost.rowText(marked, 1, R.id.tvResultStatus));
    }
}
