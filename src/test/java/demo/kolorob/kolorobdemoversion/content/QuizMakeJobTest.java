/*
 * Builds a quiz on the device and publishes it. A signed-in user opens the make-quiz screen and
 * fills a popup form, and the new quiz is stored in the local database. Tapping the quiz opens the
 * question screen, where addQuestion fills one dialog per question and cards reads back the cards
 * shown. Questions stay only in the local database until publish, which sends the quiz with its
 * question list to the backend and finishes the screen. The on-air view then lists the quiz from
 * the server. The quiz must exist before its questions, and the questions before publishing.
 */
package demo.kolorob.kolorobdemoversion.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.content.activity.quiz.MakeQuizActivity;
import demo.kolorob.kolorobdemoversion.content.activity.quiz.MakeQuizQuestionActivity;
import demo.kolorob.kolorobdemoversion.content.model.QuizQuestion;
import demo.kolorob.kolorobdemoversion.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/** Making a quiz on the device, writing, deleting its questions, publishing it, and seeing it on air. */
@RunWith(RobolectricTestRunner.class)
public class QuizMakeJobTest {

    /** Writes a question in the question form: its type, its options (the first ones right), its seconds. */
    static void addQuestion(MakeQuizQuestionActivity screen, String text, int type, String[] options, int right, String seconds) {
        // The fab opens a new dialog, so the latest dialog is the form for this question.
        screen.findViewById(R.id.fab).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.etQuestion)).setText(text);
        ((RadioButton) form.findViewById(type)).setChecked(true);
        ((EditText) form.findViewById(R.id.etMarks)).setText("10");
        ((EditText) form.findViewById(R.id.etDuration)).setText(seconds);
        // Each tap of the add icon appends an option row to this layout, so the newest row is
        // always the last child.
        LinearLayout rows = form.findViewById(R.id.layoutDynamicView);
        // Options with index below right are ticked correct: with right 1 only option 0, with 2
        // options 0 and 1, and with 0 none.
        for (int i = 0; i < options.length; i++) {
            form.findViewById(R.id.ivAddQuestionOption).performClick();
            View row = rows.getChildAt(rows.getChildCount() - 1);
            ((EditText) row.findViewById(R.id.etQuestionOption)).setText(options[i]);
            ((CheckBox) row.findViewById(R.id.cvCorrectAns)).setChecked(i < right);
        }
        form.findViewById(R.id.btnSave).performClick();
    }

    /** The question cards the screen shows, as their texts. */
    static List<List<String>> cards(MakeQuizQuestionActivity screen) {
        List<List<String>> cards = new ArrayList<>();
        // Each child of this layout is one question card, in the order the questions were added.
        ViewGroup list = screen.findViewById(R.id.linearLayout);
        for (int i = 0; i < list.getChildCount(); i++) cards.add(AppHost.texts(list.getChildAt(i)));
        return cards;
    }

    @Test
    public void aQuizIsMadeOnTheDeviceEditedPublishedAndListedOnAir() throws Exception {
        Backend backend = AppHost.backend();
        // Signs in before launch; the published quiz later carries user_id 1.
        AppHost.signIn("+8801711000001", "secret1");
        MainActivity main = AppHost.launch();
        main.findViewById(R.id.navMakeQuiz).performClick();
        MakeQuizActivity quizzes = AppHost.open(shadowOf(main).getNextStartedActivity());
        // With no quizzes yet, the empty label shows.
        assertEquals(View.VISIBLE, quizzes.findViewById(R.id.tvEmpty).getVisibility());

        quizzes.findViewById(R.id.fab).performClick();
        // The quiz form is a popup window rather than a dialog, so it is read from the
        // application's latest popup.
        View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) form.findViewById(R.id.etSurveyName)).setText("Water quiz");
        ((EditText) form.findViewById(R.id.etSurveyReason)).setText("Safe water at home");
        ((EditText) form.findViewById(R.id.etMarks)).setText("30");
        ((EditText) form.findViewById(R.id.etDuration)).setText("3");
        ((RadioButton) form.findViewById(R.id.rbTotalQuizTime)).setChecked(true);
        // Saves the quiz locally; the total-time radio button is stored as duration type
        // TOTAL_QUIZ_TIME.
        form.findViewById(R.id.btnSave).performClick();
        RecyclerView list = quizzes.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Water quiz", AppHost.texts(list.getChildAt(0)).get(0));
        assertEquals("TOTAL_QUIZ_TIME", new DatabaseManager(quizzes).getAllQuizList(1).get(0).getDurationType());

        list.getChildAt(0).findViewById(R.id.linearLayout).performClick();
        MakeQuizQuestionActivity questions = AppHost.open(shadowOf(quizzes).getNextStartedActivity());
        // Four questions are added: single choice with the first option right, multiple choice
        // with the first two right, a text field with none right, and one to delete whose seconds
        // are left empty.
        addQuestion(questions, "Is rain water safe to drink?", R.id.rbSingleChoice, new String[]{"After boiling", "Always"}, 1, "30");
        addQuestion(questions, "Which make water safe?", R.id.rbMultipleChoice, new String[]{"Boiling", "Filtering", "Colouring"}, 2, "45");
        addQuestion(questions, "Where is your nearest tube well?", R.id.rbTextField, new String[]{"answer"}, 0, "60");
        addQuestion(questions, "A question to drop", R.id.rbSingleChoice, new String[]{"Yes", "No"}, 1, "");
        assertEquals(4, cards(questions).size());
        // Cards keep their order, so index 1 is the multiple-choice card.
        assertTrue(cards(questions).get(1).contains("Filtering"));

        // The last question is deleted from the device.
        ViewGroup last = (ViewGroup) ((ViewGroup) ((ViewGroup) questions.findViewById(R.id.linearLayout)).getChildAt(3)).getChildAt(0);
        ((ViewGroup) last.getChildAt(0)).getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete icon is reached by child position inside the fourth card, so a change in the
        // card's nesting breaks it. After confirming, three cards remain.
        AppHost.waitFor(() -> cards(questions).size() == 3);
        // The question screen receives its quiz id in the survey_id extra, and the local database
        // is read by that id.
        int quizId = questions.getIntent().getIntExtra("survey_id", 0);
        List<QuizQuestion> saved = new DatabaseManager(questions).getAllQuizQuestion(quizId);
        assertEquals(3, saved.size());
        // Single choice is stored as radioGroup, multiple choice as checkBox and the text field as
        // editText.
        assertEquals("radioGroup", saved.get(0).getQuestionFieldType());
        assertEquals("checkBox", saved.get(1).getQuestionFieldType());
        assertEquals("editText", saved.get(2).getQuestionFieldType());
        // Seconds are stored as milliseconds, so 45 becomes 45000.
        assertEquals(45000, saved.get(1).getDuration().intValue());
        // Option 1, Filtering, was ticked because right was 2.
        assertTrue(saved.get(1).getQuestionOptionList().get(1).getIsItRightAns());

        questions.findViewById(R.id.btnPublish).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Publishing asks for confirmation; once it completes, the screen finishes.
        AppHost.waitFor(questions::isFinishing);
        // The server row is found by quiz name and must carry service_point_id 0 and user_id 1.
        JsonObject published = backend.store.where("surveys", s -> "Water quiz".equals(s.get("surveyName").getAsString())).get(0);
        assertEquals(0, published.get("service_point_id").getAsInt());
        assertEquals(1, published.get("user_id").getAsInt());
        JsonArray sent = published.getAsJsonArray("questionList");
        // Only the three kept questions are sent, not the deleted one.
        assertEquals(3, sent.size());
        assertEquals("Filtering", sent.get(1).getAsJsonObject().getAsJsonArray("questionOptionList").get(1).getAsJsonObject()
                .get("questionOptionText").getAsString());

        // On air lists quizzes from the server, with the name first and the reason second.
        quizzes.findViewById(R.id.btnOnAir).performClick();
        AppHost.waitFor(() -> list.getChildCount() == 1 && AppHost.texts(list.getChildAt(0)).contains("Water quiz"));
        assertEquals("Safe water at home", AppHost.texts(list.getChildAt(0)).get(1));
    }
}
