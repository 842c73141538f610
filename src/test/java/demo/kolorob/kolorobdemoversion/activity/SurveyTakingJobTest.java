/*
 * Exercises answering surveys: a signed-in user on a point's survey tab, an owner of one point
 * answering another point's survey, a volunteer answering a general survey for a person with no
 * account, and a survey screen restored after its list screen is gone. all gathers widgets of one
 * class from a view tree, openSurvey waits for the point's survey list, requires exactly one item
 * and opens it, and answerAndSubmit picks one radio option, two checkboxes and one text before
 * submitting and accepting the confirmation dialog. Repeat submissions are expected to be refused
 * with a toast while the store keeps a single answer row.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.fragment.SpSurveyFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** The running survey of point 13 (seed-servicepoint.json): one question of each type. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTakingJobTest {

    /**
     * Depth-first and preorder, so widgets come back in layout order and index 0 is the first of
     * that class in the form.
     */
    private static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    private static SurveyDetailActivity openSurvey(SpDetailActivity detail) throws InterruptedException {
        // Uses the fragment's static instance, so a detail screen must already be open.
        RecyclerView list = SpSurveyFragment.getInstance().getView().findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Exactly one survey is expected on the tab; the first row is the one opened.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.linearLayout).performClick();
        return AppHost.open(shadowOf(detail).getNextStartedActivity());
    }

    private static void answerAndSubmit(SurveyDetailActivity survey) {
        View form = survey.findViewById(R.id.linearLayout);
        ((RadioButton) all(form, RadioGroup.class, new ArrayList<>()).get(0).getChildAt(1)).performClick();
        // Checks the first and third boxes, so the stored checkBox answer holds two options.
        List<CheckBox> boxes = all(form, CheckBox.class, new ArrayList<>());
        boxes.get(0).setChecked(true);
        boxes.get(2).setChecked(true);
        // Only a shown EditText is filled, as the form may hold hidden ones; get throws if none is
        // visible.
        all(form, EditText.class, new ArrayList<>()).stream().filter(View::isShown).findFirst().get().setText("More teachers");
        survey.findViewById(R.id.ivSubmit).performClick();
        // Submitting opens a confirmation dialog, which is accepted here.
        AppHost.answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aSignedInUserAnswersEachTypeOnceAndASecondSubmissionIsRefused() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.signIn("+8801711000001", "secret1");
        SpDetailActivity detail = AppHost.openPoint(13, "Surma Valley Academy");
        SurveyDetailActivity survey = openSurvey(detail);
        answerAndSubmit(survey);
        AppHost.waitFor(survey::isFinishing);

        // 7101 is taken to be point 13's running survey; exactly one answer row must exist for it.
        List<JsonObject> taken = backend.store.where("survey_answers", a -> a.get("survey_id").getAsInt() == 7101);
        assertEquals(1, taken.size());
        JsonObject kept = taken.get(0);
        assertEquals(7101, kept.get("survey_id").getAsInt());
        assertEquals(1, kept.get("user_id").getAsInt());
        JsonArray answers = kept.getAsJsonArray("answers");
        assertEquals("radioGroup", answers.get(0).getAsJsonObject().get("questionFieldType").getAsString());
        assertEquals("By bus", answers.get(0).getAsJsonObject().getAsJsonArray("questionOptionList").get(0).getAsJsonObject()
                .get("questionOptionText").getAsString());
        assertEquals("checkBox", answers.get(1).getAsJsonObject().get("questionFieldType").getAsString());
        assertEquals(2, answers.get(1).getAsJsonObject().getAsJsonArray("questionOptionList").size());
        assertEquals("editText", answers.get(2).getAsJsonObject().get("questionFieldType").getAsString());
        assertEquals("More teachers", answers.get(2).getAsJsonObject().getAsJsonArray("questionOptionList").get(0).getAsJsonObject()
                .get("questionOptionText").getAsString());

        // Reopens the survey from the same detail screen and submits again; the refusal keeps the
        // screen open and the store at one row.
        SurveyDetailActivity again = openSurvey(detail);
        answerAndSubmit(again);
        AppHost.waitFor(() -> ShadowToast.showedToast("You have already submitted this survey."));
        assertEquals(1, backend.store.where("survey_answers", a -> a.get("survey_id").getAsInt() == 7101).size());
        assertTrue(!again.isFinishing());
    }

    @Test
    public void theOwnerOfPoint12CanAnswerTheSurveyOfPoint1() throws Exception {
        Backend backend = AppHost.backend();
        // Makes user 1 the owner of point 12 and moves survey 7101 to point 1, so the signed-in
        // user owns a point other than the survey's.
        backend.store.byId("service_points", 12).addProperty("owner_id", 1);
        backend.store.byId("surveys", 7101).addProperty("service_point_id", 1);
        AppHost.signIn("+8801711000001", "secret1");
        SurveyDetailActivity survey = openSurvey(AppHost.openPoint(1, "Mirpur Model School"));
        answerAndSubmit(survey);
        // Checked right after submit, before the screen finishes, so the own-survey refusal cannot
        // pass unnoticed.
        assertNotEquals(survey.getString(R.string.own_survey_error), ShadowToast.getTextOfLatestToast());
        AppHost.waitFor(survey::isFinishing);

        List<JsonObject> taken = backend.store.where("survey_answers", a -> a.get("survey_id").getAsInt() == 7101);
        assertEquals(1, taken.size());
        assertEquals(1, taken.get(0).get("service_point_id").getAsInt());
    }

    /** Fills the details an unregistered person gives, as the survey screen asks for them on opening. */
    private static void giveDetails(String mobile) {
        android.app.Dialog details = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) details.findViewById(R.id.etName)).setText("Rokeya Begum");
        ((EditText) details.findViewById(R.id.etMobileNumber)).setText(mobile);
        ((EditText) details.findViewById(R.id.etAge)).setText("34");
        details.findViewById(R.id.rbGenderFemale).performClick();
        details.findViewById(R.id.btnSubmit).performClick();
    }

    /** A volunteer takes a general survey, which point 1 runs, for a person with no account. */
    @Test
    public void anUnregisteredPersonsAnswersGoWithTheirDetailsOnce() throws Exception {
        Backend backend = AppHost.backend();
        // Builds a general survey with service_point_id 0 copied from 7101, then a taken copy for
        // point 1 linked through general_survey_id; removing id lets each insert assign its own.
        JsonObject general = backend.store.byId("surveys", 7101).deepCopy();
        general.remove("id");
        general.addProperty("service_point_id", 0);
        general.addProperty("user_id", 63);
        general.addProperty("surveyName", "Neighbourhood survey");
        int generalId = backend.store.insert("surveys", general).get("id").getAsInt();
        JsonObject taken = general.deepCopy();
        taken.remove("id");
        taken.addProperty("service_point_id", 1);
        taken.addProperty("serviceCenterId", 1);
        taken.addProperty("general_survey_id", generalId);
        backend.store.insert("surveys", taken);
        AppHost.signIn("+8801711000002", "secret2");
        // The main screen's drawer item opens the list of live general surveys.
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navLiveGeneralSurvey).performClick();
        LiveGeneralSurveyActivity live = AppHost.open(shadowOf(main).getNextStartedActivity());
        RecyclerView surveys = live.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> surveys.getAdapter() != null && AppHost.texts(surveys).contains("Neighbourhood survey"));

        // Two passes with the same mobile number: the first must finish the screen, the second
        // must draw the refusal toast.
        for (int attempt = 0; attempt < 2; attempt++) {
            for (int i = 0; i < surveys.getChildCount(); i++)
                if (AppHost.texts(surveys.getChildAt(i)).contains("Neighbourhood survey"))
                    surveys.getChildAt(i).findViewById(R.id.linearLayout).performClick();
            // Clicking the survey opens a popup listing points; its first row is chosen, and the
            // kept answer is expected to carry point 1.
            AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            RecyclerView points = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.opRecyclerView);
            AppHost.waitFor(() -> points.getChildCount() > 0);
            points.getChildAt(0).findViewById(R.id.layoutMain).performClick();
            SurveyDetailActivity survey = AppHost.open(shadowOf(live).getNextStartedActivity());
            // The details dialog opens with the survey screen and must be filled before answering.
            giveDetails("01712345678");
            answerAndSubmit(survey);
            if (attempt == 0) AppHost.waitFor(survey::isFinishing);
        }
        AppHost.waitFor(() -> ShadowToast.showedToast("This person has already submitted this survey."));

        // Rows are matched by mobile; only one may exist after the two passes, tied to the general
        // survey's id.
        List<JsonObject> kept = backend.store.where("survey_answers", a -> a.has("mobile") && "01712345678".equals(a.get("mobile").getAsString()));
        assertEquals(1, kept.size());
        assertEquals(generalId, kept.get(0).get("survey_id").getAsInt());
        assertEquals(1, kept.get(0).get("service_point_id").getAsInt());
        assertEquals("Rokeya Begum", kept.get(0).get("name").getAsString());
        assertEquals("Female", kept.get(0).get("gender").getAsString());
        assertEquals(34, kept.get(0).get("age").getAsInt());
        assertEquals(2, kept.get(0).get("collected_by").getAsInt());
    }

    /** The system brings the survey back after the list screen it was opened from is gone. */
    @Test
    public void aSurveyBroughtBackWithoutItsListScreenClosesWithAMessage() throws Exception {
        AppHost.backend();
        AppHost.signIn("+8801711000002", "secret2");
        // Builds the list screen and destroys it, so none is alive when the survey screen opens
        // with LIST_POSITION 0; the screen must finish at once with operation_failed_try_again.
        org.robolectric.Robolectric.buildActivity(LiveGeneralSurveyActivity.class).setup().pause().stop().destroy();
        SurveyDetailActivity survey = AppHost.open(new android.content.Intent(RuntimeEnvironment.getApplication(), SurveyDetailActivity.class)
                .putExtra("LIST_POSITION", 0).putExtra("UNREGISTER_USER_SURVEY", 1));
        assertTrue(survey.isFinishing());
        assertEquals(survey.getString(R.string.operation_failed_try_again), ShadowToast.getTextOfLatestToast());
    }
}
