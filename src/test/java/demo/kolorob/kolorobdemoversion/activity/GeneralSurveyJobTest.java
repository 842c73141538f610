/*
 * Drives the general-survey screens end to end under Robolectric and checks the results both on
 * screen and in the backend's store. Each test starts with AppHost.backend(), signs in through the
 * drawer, then taps popups, spinners, dialogs and date pickers the way a user does; pickCategory
 * fills the category part of a draft form. The first test drafts, publishes and then switches a
 * survey offline. The second checks that a cancelled form leaves no category behind. The third has
 * a service point owner take a general survey, then has a volunteer find that point among those
 * that took it.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments.SurveyJobTest;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GeneralSurveyJobTest {

    /** Picks the category at this place of the form's spinner and the first of its sub-categories. */
    private static void pickCategory(View form, int place) throws InterruptedException {
        Spinner category = form.findViewById(R.id.spCategory);
        // The category adapter fills in asynchronously, so selecting too early would point past
        // its end; for place 2 this waits until the adapter holds at least three entries.
        AppHost.waitFor(() -> category.getAdapter().getCount() > place);
        category.setSelection(place);
        MultiSpinnerSearch subCategories = form.findViewById(R.id.multiSpinnerSubCategory);
        // The sub-category multi-spinner becoming visible is the sign that the chosen category's
        // sub-categories have arrived; clicking it earlier would open an empty or missing list.
        AppHost.waitFor(() -> subCategories.getVisibility() == View.VISIBLE);
        subCategories.performClick();
        // The multi-select opens as a dialog, and the latest dialog is taken to be it; the cast
        // fails if any other kind of dialog was shown last.
        android.app.AlertDialog pick = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Ticking item 0 only marks the first sub-category; the positive button below is what
        // hands the choice back to the spinner.
        shadowOf(pick).clickOnItem(0);
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void volunteerDraftsAGeneralSurveyPublishesItAndTurnsItOffline() throws Exception {
        Backend backend = AppHost.backend();
        // Signs in with the volunteer's credentials and opens the make-survey screen from the
        // drawer.
        MakeGeneralSurveyActivity make = AppHost.fromDrawer("+8801711000002", "secret2", R.id.navMakeGeneralSurvey);
        make.findViewById(R.id.fab).performClick();
        // The floating button opens the draft form in a popup, so the form's views are looked up
        // in the latest popup's content rather than in the activity.
        View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) form.findViewById(R.id.etSurveyName)).setText("Vaccination coverage");
        ((EditText) form.findViewById(R.id.etSurveyReason)).setText("To find children who missed a dose");
        // Place 2 in the spinner comes back as categoryId 2 with subCategoryIds "201", so with
        // this backend data the first sub-category of category 2 has id 201.
        pickCategory(form, 2);
        SurveyJobTest.pickDate(form.findViewById(R.id.btnStartDate), LocalDate.now());
        SurveyJobTest.pickDate(form.findViewById(R.id.btnEndDate), LocalDate.now().plusDays(30));
        form.findViewById(R.id.btnSave).performClick();
        assertEquals(make.getString(R.string.data_saved), ShadowToast.getTextOfLatestToast());

        RecyclerView list = make.findViewById(R.id.recyclerView);
        // The new draft is expected as row 0; tapping its row layout starts the question-authoring
        // activity, which is then opened from the started intent.
        AppHost.boundRow(list, 0).findViewById(R.id.linearLayout).performClick();
        MakeSurveyQuestionActivity questions = AppHost.open(shadowOf(make).getNextStartedActivity());
        SurveyAuthoringJobTest.addQuestion(questions, "Has your child had every dose?", R.id.rbSingleChoice, "Yes", "No");
        questions.findViewById(R.id.btnPublish).performClick();
        SurveyAuthoringJobTest.confirm();
        // Publishing finishes the activity asynchronously, so the toast is read only once it is
        // finishing.
        AppHost.waitFor(questions::isFinishing);
        assertEquals("The general survey is published.", ShadowToast.getTextOfLatestToast());
        // get(0) throws if no stored survey has this name, which also fails the test when
        // publishing stored nothing.
        JsonObject survey = backend.store.where("surveys", s -> "Vaccination coverage".equals(s.get("surveyName").getAsString())).get(0);
        assertEquals(0, survey.get("service_point_id").getAsInt());
        assertEquals(2, survey.get("categoryId").getAsInt());
        assertEquals("201", survey.get("subCategoryIds").getAsString());

        // The on-air list is expected to hold two surveys, this one and one already in the
        // backend, and their order is not fixed, so the row is found by title.
        make.findViewById(R.id.btnOnAir).performClick();
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2);
        int mine = AppHost.rowText(list, 0, R.id.tvTitle).equals("Vaccination coverage") ? 0 : 1;
        View onAir = AppHost.boundRow(list, mine);
        assertTrue(((Switch) onAir.findViewById(R.id.switchOnlineOffline)).isChecked());
        ((Switch) onAir.findViewById(R.id.switchOnlineOffline)).setChecked(false);
        // The loop rereads the same JsonObject fetched above, so it ends only if the store changes
        // that object in place rather than replacing it.
        AppHost.waitFor(() -> "off".equals(survey.get("status").getAsString()));
        AppHost.waitFor(() -> make.getString(R.string.offline).equals(AppHost.rowText(list, mine, R.id.tvSubmittedStatus)));
    }

    @Test
    public void aCategoryPickedInACancelledFormIsNotSavedWithTheNextDraft() throws Exception {
        AppHost.backend();
        MakeGeneralSurveyActivity make = AppHost.fromDrawer("+8801711000002", "secret2", R.id.navMakeGeneralSurvey);
        make.findViewById(R.id.fab).performClick();
        View cancelled = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A category is chosen in this form, which is then cancelled, to see whether the choice
        // leaks into the next form.
        pickCategory(cancelled, 2);
        cancelled.findViewById(R.id.btnCancel).performClick();

        make.findViewById(R.id.fab).performClick();
        View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) form.findViewById(R.id.etSurveyName)).setText("Water points");
        ((EditText) form.findViewById(R.id.etSurveyReason)).setText("To map safe drinking water");
        SurveyJobTest.pickDate(form.findViewById(R.id.btnStartDate), LocalDate.now());
        SurveyJobTest.pickDate(form.findViewById(R.id.btnEndDate), LocalDate.now().plusDays(30));
        form.findViewById(R.id.btnSave).performClick();
        // The second form picks no category, so saving is refused with the select-category toast;
        // an empty list confirms no draft was stored with the earlier choice.
        assertEquals(make.getString(R.string.select_category), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) make.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void ownerTakesAGeneralSurveyAndAVolunteerFindsThePointAmongThoseThatTookIt() throws Exception {
        Backend backend = AppHost.backend();
        // Signs in as the service point owner and opens the owner's own service point dashboard.
        SPActivity dashboard = AppHost.openMyServicePoint("+8801711000004", "secret4");
        dashboard.findViewById(R.id.survey_card).performClick();
        // Idling the main looper lets the survey card's click take effect before the
        // general-survey button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.btnGeneralSurvey).performClick();
        RecyclerView general = dashboard.findViewById(R.id.recyclerView);
        // The adapter may still be unset when waiting starts, hence the null check before counting
        // the one general survey on offer.
        AppHost.waitFor(() -> general.getAdapter() != null && general.getAdapter().getItemCount() == 1);
        AppHost.boundRow(general, 0).findViewById(R.id.linearLayout).performClick();
        MakeSurveyQuestionActivity take = AppHost.open(shadowOf(dashboard).getNextStartedActivity());
        // In take mode, publish opens the same start and end date form as a popup instead of
        // publishing at once.
        take.findViewById(R.id.btnPublish).performClick();
        View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        SurveyJobTest.pickDate(form.findViewById(R.id.btnStartDate), LocalDate.now());
        SurveyJobTest.pickDate(form.findViewById(R.id.btnEndDate), LocalDate.now().plusDays(30));
        form.findViewById(R.id.btnSave).performClick();
        AppHost.waitFor(take::isFinishing);
        assertEquals("The survey is published for Pallabi Health Clinic.", ShadowToast.getTextOfLatestToast());
        // Exactly one stored survey must copy general survey 8802 for service point 2; has()
        // guards rows without general_survey_id, whose get would return null.
        assertEquals(1, backend.store.where("surveys", s -> s.has("general_survey_id")
                && s.get("general_survey_id").getAsInt() == 8802 && s.get("service_point_id").getAsInt() == 2).size());

        LiveGeneralSurveyActivity live = AppHost.fromDrawer("+8801711000002", "secret2", R.id.navLiveGeneralSurvey);
        RecyclerView surveys = live.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> surveys.getAdapter() != null && surveys.getAdapter().getItemCount() > 0);
        assertEquals("Taken by SP", AppHost.rowText(surveys, 0, R.id.tvSubmittedStatus));
        AppHost.boundRow(surveys, 0).findViewById(R.id.linearLayout).performClick();
        // Waiting for opRecyclerView, not just any popup, skips an older popup that may still be
        // the latest.
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.opRecyclerView) != null);
        RecyclerView points = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.opRecyclerView);
        assertEquals(2, points.getAdapter().getItemCount());
        // Two points took the survey and their order is not fixed, so the row is chosen by name.
        int pallabi = AppHost.rowText(points, 0, R.id.tvServicePointName).equals("Pallabi Health Clinic") ? 0 : 1;
        AppHost.boundRow(points, pallabi).findViewById(R.id.layoutMain).performClick();
        Intent answer = shadowOf(live).getNextStartedActivity();
        assertEquals(SurveyDetailActivity.class.getName(), answer.getComponent().getClassName());
        // The detail screen gets the point's id, the general survey's id and an
        // UNREGISTER_USER_SURVEY flag of 1.
        assertEquals(2, answer.getIntExtra("service_point_id", 0));
        assertEquals(8802, answer.getIntExtra("survey_id", 0));
        assertEquals(1, answer.getIntExtra("UNREGISTER_USER_SURVEY", 0));
    }
}
