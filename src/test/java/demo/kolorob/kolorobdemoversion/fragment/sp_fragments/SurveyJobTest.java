/*
 * Drives the service point owner's survey screen under Robolectric. A test signs in, opens the
 * survey card, taps the add button, fills the popup form and saves it. The form is filled through
 * the pick helpers, which tap a button, set the newest dialog, confirm it and idle the main
 * looper. The saved draft is then checked three ways: in the toast, through DatabaseManager and in
 * the list's shown texts. The on-air and general tabs are checked only after their asynchronous
 * lists show a known title.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.SPActivity;
import demo.kolorob.kolorobdemoversion.database.DatabaseManager;
import demo.kolorob.kolorobdemoversion.model.SurveyModel;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SurveyJobTest {

    /** Taps a date button of the survey form and picks the date in its picker. */
    public static void pickDate(View button, LocalDate date) {
        button.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero while LocalDate months run 1 to 12, so March (3) is
        // passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirm button posted, so the value is applied before the
        // caller opens the next picker.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Works like pickDate but for a TimePickerDialog; the hour is on the 24-hour clock, so 17
     * means 5 in the afternoon.
     */
    public static void pickTime(View button, int hour, int minute) {
        button.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the open survey form (name, objective, dates and times) and saves it. */
    public static void fillSurveyForm(View form, String name, LocalDate start, LocalDate end) {
        ((EditText) form.findViewById(R.id.etSurveyName)).setText(name);
        ((EditText) form.findViewById(R.id.etSurveyReason)).setText("To shorten the waiting time");
        // Each helper reads the latest dialog, so each pick must finish before the next button is
        // clicked.
        pickDate(form.findViewById(R.id.btnStartDate), start);
        pickTime(form.findViewById(R.id.btnStartTime), 9, 30);
        pickDate(form.findViewById(R.id.btnEndDate), end);
        pickTime(form.findViewById(R.id.btnEndTime), 17, 45);
        form.findViewById(R.id.btnSave).performClick();
    }

    /**
     * Starts the stubbed backend, signs in as an owner and opens the survey list. The looper is
     * idled so the list screen is laid out before callers look up its views.
     */
    static SPActivity openSurveys() throws Exception {
        AppHost.backend();
        SPActivity dashboard = AppHost.openMyServicePoint("+8801711000004", "secret4");
        dashboard.findViewById(R.id.survey_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    @Test
    public void ownerDraftsASurveyAtThePickedTimesAndSeesTheOnAirAndGeneralSurveys() throws Exception {
        SPActivity dashboard = openSurveys();
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        // With no draft saved yet, the empty-list text is shown.
        assertEquals(dashboard.getString(R.string.there_is_no_survey), ((TextView) dashboard.findViewById(R.id.tvEmpty)).getText().toString());

        dashboard.findViewById(R.id.fab).performClick();
        LocalDate start = LocalDate.now().plusDays(1), end = LocalDate.now().plusDays(10);
        // The form lives in a popup window, so its fields are found through the latest popup's
        // content view and not through the activity.
        fillSurveyForm(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Waiting time", start, end);

        assertEquals(dashboard.getString(R.string.data_saved), ShadowToast.getTextOfLatestToast());
        List<SurveyModel> drafts = new DatabaseManager(dashboard).getAllSurveyList(2);
        // The hour is not zero-padded: 9 and 30 come back as "9:30", not "09:30".
        assertEquals("9:30", drafts.get(0).getStartTime());
        assertEquals("17:45", drafts.get(0).getEndTime());
        shadowOf(Looper.getMainLooper()).idle();
        // Each row joins start time and date, a dash, then end time and date, and the dates print
        // in LocalDate's ISO year-month-day form.
        assertTrue(AppHost.texts(list).contains("9:30 " + start + " - 17:45 " + end));

        dashboard.findViewById(R.id.btnOnAir).performClick();
        // The on-air list loads asynchronously, so the test waits for a known survey title before
        // it checks the status label.
        AppHost.waitFor(() -> AppHost.texts(list).contains("Patient satisfaction"));
        assertTrue(AppHost.texts(list).contains(dashboard.getString(R.string.online)));

        dashboard.findViewById(R.id.btnGeneralSurvey).performClick();
        AppHost.waitFor(() -> AppHost.texts(list).contains("Community health needs"));
        // The add button is hidden on the general survey tab.
        assertEquals(View.GONE, dashboard.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void surveyEndingTodayIsSaved() throws Exception {
        // Start and end both fall on the current day, and the draft is still stored: exactly one
        // row comes back.
        SPActivity dashboard = openSurveys();
        dashboard.findViewById(R.id.fab).performClick();

        fillSurveyForm(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                "Waiting time", LocalDate.now(), LocalDate.now());

        assertEquals(dashboard.getString(R.string.data_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new DatabaseManager(dashboard).getAllSurveyList(2).size());
    }
}
