/*
 * Drives the quiz screen end to end under Robolectric. openFromPush hands a data push to the
 * messaging service and opens the screen from the resulting notification's saved intent, the same
 * path a tap takes. The tests then read the question card through shown and option, which walk the
 * view tree under the question layout. They answer by clicking options or typing, and they advance
 * with the submit button or by moving the main looper's clock. Each run ends at the result dialog,
 * and the first test also checks what the stub backend stored.
 */
package demo.kolorob.kolorobdemoversion.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.activity.quiz.QuizParticipationActivity;
import demo.kolorob.kolorobdemoversion.fcm.MyFirebaseMessagingService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.Backend;

/** Taking a quiz the content service announces: one question at a time under its timer, then the score. */
@RunWith(RobolectricTestRunner.class)
public class QuizTakeJobTest {

    /** The quiz push arrives and the user taps its notification. */
    static QuizParticipationActivity openFromPush(int quizId) throws Exception {
        MyFirebaseMessagingService messaging = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The category data holds the activity's class name, which makes the notification target
        // the quiz screen. The id says which quiz to load, and the title is the heading the first
        // test later finds on tvTitle.
        messaging.onMessageReceived(new RemoteMessage.Builder("kolorob_quiz")
                .addData("category", QuizParticipationActivity.class.getName())
                .addData("id", String.valueOf(quizId))
                .addData("title", "Health quiz")
                .addData("body", "Test what you know").build());
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The last notification in the list is the newest, the one this message posted, even if
        // older ones are still in the tray.
        Notification push = shown.get(shown.size() - 1);
        // Opening the pending intent's saved intent has the same effect as tapping the
        // notification, and it returns the activity that starts.
        return AppHost.open(shadowOf(push.contentIntent).getSavedIntent());
    }

    /** The views of a type on the question card shown. */
    static <T extends View> List<T> shown(QuizParticipationActivity quiz, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Only views under questionLayout are searched, so controls elsewhere on the screen never
        // count as answer options.
        collect(quiz.findViewById(R.id.questionLayout), type, found);
        return found;
    }

    /**
     * This is a depth-first walk in layout order. A view is checked before its children, so found
     * lists matches top to bottom, and a matching ViewGroup is both added and searched.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    static View option(QuizParticipationActivity quiz, Class<? extends TextView> type, String text) {
        // Returns the first view of the given type whose text equals the label exactly. A wrong
        // type or label fails the test with an AssertionError naming the label.
        for (TextView view : shown(quiz, type)) if (view.getText().toString().equals(text)) return view;
        throw new AssertionError("no option " + text);
    }

    /**
     * Gives one answer per question, in order: a single choice, then two boxes on a multiple
     * choice, then a typed answer.
     */
    @Test
    public void eachQuestionIsAnsweredInTurnThenScoredAndSubmitted() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.signIn("+8801711000001", "secret1");
        QuizParticipationActivity quiz = openFromPush(1);
        TextView number = quiz.findViewById(R.id.tvQuestionNumber);
        // The counter reads "1 / 3" only once the quiz has loaded, so every later step waits on
        // it.
        AppHost.waitFor(() -> "1 / 3".equals(number.getText().toString()));
        assertEquals("Health quiz", ((TextView) quiz.findViewById(R.id.tvTitle)).getText().toString());

        assertEquals(3, shown(quiz, RadioButton.class).size());
        option(quiz, RadioButton.class, "20 seconds").performClick();
        quiz.findViewById(R.id.btnSubmit).performClick();
        // Submitting moves to the next card within the same call, which is why the counter is read
        // here without waiting.
        assertEquals("2 / 3", number.getText().toString());
        option(quiz, CheckBox.class, "Still water").performClick();
        option(quiz, CheckBox.class, "Clean sheets").performClick();
        quiz.findViewById(R.id.btnSubmit).performClick();
        assertEquals("3 / 3", number.getText().toString());
        shown(quiz, EditText.class).get(0).setText("BCG");
        quiz.findViewById(R.id.btnSubmit).performClick();

        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("2 correct answers out of 3 questions", ((TextView) result.findViewById(R.id.tvScore)).getText().toString());
        // Two out of three is 66.67%. The expected text is 66, so the percentage is cut down
        // rather than rounded to 67.
        assertEquals("66% marks", ((TextView) result.findViewById(R.id.tvPercentage)).getText().toString());
        // The submission reaches the stub backend later, so the test waits for a row before
        // reading it.
        AppHost.waitFor(() -> !backend.store.table("quiz_submissions").isEmpty());
        JsonObject submitted = backend.store.table("quiz_submissions").get(0);
        assertEquals(1, submitted.get("user_id").getAsInt());
        assertEquals(2, submitted.get("score").getAsInt());
        // The typed answer travels as the text of the first option of the third question, at index
        // 2 of the questions array.
        assertEquals("BCG", submitted.getAsJsonArray("questions").get(2).getAsJsonObject()
                .getAsJsonArray("questionOptions").get(0).getAsJsonObject().get("questionOptionText").getAsString());
        // Tapping OK on the result closes the quiz screen as well.
        result.findViewById(R.id.btnOk).performClick();
        assertTrue(quiz.isFinishing());
    }

    /**
     * Lets every question's timer run out unanswered by moving the main looper's clock forward.
     */
    @Test
    public void eachQuestionRunsForTheTimeItWasSavedWithAndUnansweredOnesScoreNothing() throws Exception {
        AppHost.backend();
        AppHost.signIn("+8801711000001", "secret1");
        QuizParticipationActivity quiz = openFromPush(1);
        TextView number = quiz.findViewById(R.id.tvQuestionNumber);
        AppHost.waitFor(() -> "1 / 3".equals(number.getText().toString()));

        // The questions were saved with 1, 2 and 3 minutes.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // After 59 s the first question, saved with 1 minute, is still shown. Two seconds more
        // passes 60 s, and the second question appears.
        main.idleFor(Duration.ofSeconds(59));
        assertEquals("1 / 3", number.getText().toString());
        main.idleFor(Duration.ofSeconds(2));
        assertEquals("2 / 3", number.getText().toString());
        // The second question began at 60 s and runs 120 s, ending at 180 s. At 61 + 118 = 179 s
        // it is still shown; at 181 s the third is.
        main.idleFor(Duration.ofSeconds(118));
        assertEquals("2 / 3", number.getText().toString());
        main.idleFor(Duration.ofSeconds(2));
        assertEquals("3 / 3", number.getText().toString());
        // The third question began at 180 s and runs 180 s, ending at 360 s. Advancing to 181 +
        // 181 = 362 s passes that, so the result dialog is up.
        main.idleFor(Duration.ofSeconds(181));

        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("0 correct answers out of 3 questions", ((TextView) result.findViewById(R.id.tvScore)).getText().toString());
        assertEquals("0% marks", ((TextView) result.findViewById(R.id.tvPercentage)).getText().toString());
        // With no correct answer, the subtitle shows the app's sorry_this_is_not_your_day string.
        assertEquals(quiz.getString(R.string.sorry_this_is_not_your_day), ((TextView) result.findViewById(R.id.tvSubtitle)).getText().toString());
    }
}
