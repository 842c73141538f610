/*
 * Drives the question editor of a point's survey through Robolectric, then checks what the backend
 * store or the local database holds afterwards. openNewDraft signs in as the owner of point 2,
 * makes a draft from the dashboard's survey popup and opens its question screen. addQuestion and
 * cardIcon work the question popup and the cards it leaves on the screen, and confirm accepts the
 * latest alert and drains the main looper. questions flattens a stored survey into one string per
 * question, so a whole survey is checked with a single list equality. The first two tests publish
 * and read the backend store, while the third opens the screen on a survey written straight into
 * the local database.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.database.DatabaseManager;
import demo.kolorob.kolorobdemoversion.fragment.SpSurveyFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments.SurveyJobTest;
import demo.kolorob.kolorobdemoversion.model.SurveyQuestion;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SurveyAuthoringJobTest {

    /** Adds a question through the question popup: its text, its type and its option rows. */
    static void addQuestion(MakeSurveyQuestionActivity screen, String text, int type, String... options) {
        // The floating button opens the question popup, and getLatestDialog picks it up because it
        // is the newest dialog shown, so no other dialog may open in between.
        screen.findViewById(R.id.fab).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.etQuestion)).setText(text);
        // type is the view id of one of the popup's kind buttons (rbSingleChoice, rbMultipleChoice
        // or rbTextField), not a stored code; clicking it selects that kind before the options are
        // added.
        popup.findViewById(type).performClick();
        LinearLayout rows = popup.findViewById(R.id.layoutDynamicView);
        // Each option first adds a row to layoutDynamicView and then fills its last child, so
        // options keep their given order; with no options given, no row is added here.
        for (String option : options) {
            popup.findViewById(R.id.ivAddQuestionOption).performClick();
            ((EditText) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.etQuestionOption)).setText(option);
        }
        // Saving leaves one card per question in the screen's linearLayout, which the card-count
        // and card-text assertions of the tests depend on.
        popup.findViewById(R.id.btnSave).performClick();
    }

    /** The edit (0) or delete (1) icon of a question's card. */
    static View cardIcon(MakeSurveyQuestionActivity screen, int question, int icon) {
        // Cards are children of linearLayout in question order, counted from zero, and the icons
        // sit two levels inside each card, so this walk breaks if the card layout's nesting
        // changes.
        ViewGroup card = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.linearLayout)).getChildAt(question);
        // For example, cardIcon(screen, 3, 1) is the delete icon of the fourth card.
        return ((ViewGroup) ((ViewGroup) card.getChildAt(0)).getChildAt(0)).getChildAt(icon);
    }

    /**
     * Accepts the newest dialog, which must be an AlertDialog or the cast fails, and idles the
     * main looper so work posted by the click runs before the caller asserts.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The types and texts of a survey's questions as the stand-in holds them. */
    static List<String> questions(JsonObject survey) {
        // Each question becomes "fieldType text | option | option", e.g. "radioGroup How long did
        // you wait? | Under 30 minutes | Over 30 minutes"; a question with an empty option list
        // gets no " | " part at all.
        List<String> found = new ArrayList<>();
        for (com.google.gson.JsonElement element : survey.getAsJsonArray("questionList")) {
            JsonObject question = element.getAsJsonObject();
            StringBuilder row = new StringBuilder(question.get("questionFieldType").getAsString() + " " + question.get("questionText").getAsString());
            for (com.google.gson.JsonElement option : question.getAsJsonArray("questionOptionList")) {
                row.append(" | ").append(option.getAsJsonObject().get("questionOptionText").getAsString());
            }
            found.add(row.toString());
        }
        return found;
    }

    /** The owner of point 2 makes a draft survey from the dashboard and opens its question screen. */
    static MakeSurveyQuestionActivity openNewDraft(String name) throws InterruptedException {
        // The survey card shows the point's drafts, and the floating button opens the survey
        // popup, which fillSurveyForm fills with the given name and a window from today to thirty
        // days on.
        SPActivity dashboard = AppHost.openMyServicePoint("+8801711000004", "secret4");
        dashboard.findViewById(R.id.survey_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.fab).performClick();
        SurveyJobTest.fillSurveyForm(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                name, LocalDate.now(), LocalDate.now().plusDays(30));
        // Idling lets the new draft reach the recycler view before its first row is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView drafts = dashboard.findViewById(R.id.recyclerView);
        // The first row is taken to be the new draft; its click starts the question screen, whose
        // intent is then opened.
        drafts.getChildAt(0).findViewById(R.id.linearLayout).performClick();
        return AppHost.open(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void ownerWritesTheQuestionsOfADraftAndPublishesItToThePointsSurveyTab() throws Exception {
        Backend backend = AppHost.backend();
        MakeSurveyQuestionActivity screen = openNewDraft("Clinic visit");

        addQuestion(screen, "How long did you wait?", R.id.rbSingleChoice, "Under 30 minutes", "Over 30 minutes");
        addQuestion(screen, "Which services did you use?", R.id.rbMultipleChoice, "Medicine", "Check-up");
        // A text field given one option row; the expected stored form below shows that row's text
        // replaced by the question's own text.
        addQuestion(screen, "What should we improve?", R.id.rbTextField, "-");
        addQuestion(screen, "A question to drop", R.id.rbSingleChoice, "Yes", "No");
        // Edits the second card: its wording and its second option row, which turns "Check-up"
        // into "Vaccination" while "Medicine" stays.
        cardIcon(screen, 1, 0).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etQuestion)).setText("Which services did you use today?");
        LinearLayout rows = edit.findViewById(R.id.layoutDynamicView);
        ((EditText) rows.getChildAt(1).findViewById(R.id.etQuestionOption)).setText("Vaccination");
        edit.findViewById(R.id.btnSave).performClick();
        // Deletes the fourth card; after confirming, three cards remain.
        cardIcon(screen, 3, 1).performClick();
        confirm();
        assertEquals(3, ((ViewGroup) screen.findViewById(R.id.linearLayout)).getChildCount());

        // Publishing asks for confirmation, and the screen finishes once the work it starts is
        // done, which waitFor polls for before the store is read.
        screen.findViewById(R.id.btnPublish).performClick();
        confirm();
        AppHost.waitFor(screen::isFinishing);

        assertEquals("The survey is published.", ShadowToast.getTextOfLatestToast());
        JsonObject survey = backend.store.where("surveys", s -> "Clinic visit".equals(s.get("surveyName").getAsString())).get(0);
        // The published survey belongs to point 2, the point whose owner opened the dashboard.
        assertEquals(2, survey.get("service_point_id").getAsInt());
        // Single choice is stored as radioGroup, multiple choice as checkBox and text field as
        // editText; the text field's one option carries the question text.
        assertEquals(List.of("radioGroup How long did you wait? | Under 30 minutes | Over 30 minutes",
                "checkBox Which services did you use today? | Medicine | Vaccination",
                "editText What should we improve? | What should we improve?"), questions(survey));

        // Opens point 2's detail screen directly and waits until its survey fragment lists the
        // published survey as running.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), SpDetailActivity.class);
        detail.putExtra("service_point_id", 2);
        detail.putExtra("service_point_name", "Pallabi Health Clinic");
        AppHost.open(detail);
        AppHost.waitFor(() -> SpSurveyFragment.getInstance() != null && SpSurveyFragment.getInstance().surveyList != null
                && SpSurveyFragment.getInstance().surveyList.stream().anyMatch(s -> "Clinic visit".equals(s.getSurveyName()) && s.isRunning()));
    }

    @Test
    public void ownerEditsATextFieldQuestionAndPublishesTheNewWording() throws Exception {
        Backend backend = AppHost.backend();
        MakeSurveyQuestionActivity screen = openNewDraft("Waiting room");
        // A text field with no option rows at all.
        addQuestion(screen, "Anything else?", R.id.rbTextField);
        cardIcon(screen, 0, 0).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etQuestion)).setText("Anything else to tell us?");
        edit.findViewById(R.id.btnSave).performClick();
        // Exact equality: the card shows only its heading and the new wording, no option text.
        assertEquals(List.of("Question 1", "Anything else to tell us?"), AppHost.texts(screen.findViewById(R.id.linearLayout)));

        screen.findViewById(R.id.btnPublish).performClick();
        confirm();
        AppHost.waitFor(screen::isFinishing);
        JsonObject survey = backend.store.where("surveys", s -> "Waiting room".equals(s.get("surveyName").getAsString())).get(0);
        // No " | " suffix, so the stored text question has an empty option list when no row was
        // added.
        assertEquals(List.of("editText Anything else to tell us?"), questions(survey));
    }

    @Test
    public void questionTypesAndOptionsAreKeptThroughSaveAndLoad() throws Exception {
        // Writes a survey for point 2 straight into the local database and opens the question
        // screen on it with flag 1, without going through the dashboard.
        DatabaseManager database = new DatabaseManager(RuntimeEnvironment.getApplication());
        database.addSurvey(new demo.kolorob.kolorobdemoversion.model.SurveyModel(2, "Types", "", "Why", "2030-01-01", "9:30",
                "2030-01-02", "17:45", false, null));
        // Takes the first survey of point 2, so the database must hold no other survey for that
        // point.
        int surveyId = database.getAllSurveyList(2).get(0).getSurveyId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeSurveyQuestionActivity.class);
        intent.putExtra("survey_id", surveyId);
        intent.putExtra("service_point_id", 2);
        intent.putExtra("flag", 1);
        MakeSurveyQuestionActivity screen = AppHost.open(intent);

        addQuestion(screen, "Single", R.id.rbSingleChoice, "A", "B");
        addQuestion(screen, "Multiple", R.id.rbMultipleChoice, "C", "D", "E");
        addQuestion(screen, "Text", R.id.rbTextField, "ignored");

        // Read back from the database with no publish step, so each question must already be
        // stored when its popup is saved.
        List<SurveyQuestion> saved = database.getSurvey(2, surveyId).getQuestionList();
        assertEquals("radioGroup", saved.get(0).getQuestionFieldType());
        assertEquals("B", saved.get(0).getQuestionOptionList().get(1).getQuestionOptionText());
        assertEquals("checkBox", saved.get(1).getQuestionFieldType());
        assertEquals(3, saved.get(1).getQuestionOptionList().size());
        assertEquals("editText", saved.get(2).getQuestionFieldType());
        // The option typed as "ignored" is stored as the question's own text.
        assertEquals("Text", saved.get(2).getQuestionOptionList().get(0).getQuestionOptionText());
        ViewGroup cards = screen.findViewById(R.id.linearLayout);
        assertTrue(AppHost.texts(cards).containsAll(List.of("A", "B", "C", "D", "E", "Text")));
        // Three saved questions are expected to leave the publish button visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnPublish).getVisibility());
    }
}
