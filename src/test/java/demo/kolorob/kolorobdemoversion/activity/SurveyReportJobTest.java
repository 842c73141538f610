/*
 * Checks the survey report a point owner opens from the dashboard: participant count, gender split
 * and the vote and text lines of each question. openReport is the shared route: report card, wait
 * for the named survey in the list, click its row, open the started activity and wait for the
 * participant count to arrive. The second test first writes a taken copy of a general survey and
 * three answer rows into the backend store, then expects the report to count only the answers
 * given at point 2.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SurveyReportJobTest {

    /** Opens the report of the point's survey with the given name from the dashboard's report card. */
    static SurveyReportActivityNative openReport(SPActivity dashboard, String name) throws InterruptedException {
        // The list fills only after its data loads, so waitFor polls until the view exists and
        // shows the name.
        dashboard.findViewById(R.id.survey_report_card).performClick();
        AppHost.waitFor(() -> dashboard.findViewById(R.id.recyclerView) != null
                && AppHost.texts(dashboard.findViewById(R.id.recyclerView)).contains(name));
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        // Only rows whose texts contain the name are clicked; the report is then built from the
        // next started intent.
        for (int row = 0; row < list.getChildCount(); row++) {
            if (AppHost.texts(list.getChildAt(row)).contains(name)) list.getChildAt(row).findViewById(R.id.linearLayout).performClick();
        }
        SurveyReportActivityNative report = AppHost.open(shadowOf(dashboard).getNextStartedActivity());
        TextView participants = report.findViewById(R.id.tvParticipant);
        // A non-empty participant count marks the report's data as loaded, so assertions after
        // this see the full report.
        AppHost.waitFor(() -> participants.getText().length() > 0);
        return report;
    }

    @Test
    public void reportShowsParticipantsAndTheVotesAndTextsOfEachQuestion() throws Exception {
        AppHost.backend();
        SPActivity dashboard = AppHost.openMyServicePoint("+8801711000004", "secret4");

        SurveyReportActivityNative report = openReport(dashboard, "Patient satisfaction");

        assertEquals("Patient satisfaction", ((TextView) report.findViewById(R.id.tvSurveyName)).getText().toString());
        assertEquals("3", ((TextView) report.findViewById(R.id.tvParticipant)).getText().toString());
        assertEquals("Male(1), Female(2)", ((TextView) report.findViewById(R.id.tvGender)).getText().toString());
        List<String> shown = AppHost.texts(report.findViewById(R.id.mainLayout));
        // With three participants, two votes give 66.7% and one gives 33.3%, each followed by its
        // selector count split by gender.
        assertTrue(shown.containsAll(List.of("Less than 30 minutes", "66.7%", "Selector - 2, Male - 1, Female - 1",
                "More than 30 minutes", "33.3%", "Selector - 1, Male - 0, Female - 1")));
        assertTrue(shown.containsAll(List.of("Medicine", "Selector - 2, Male - 1, Female - 1", "Vaccination", "Check-up")));
        assertTrue(shown.containsAll(List.of("What should we improve?", "Shorter queues", "More doctors", "Clean water")));
    }

    /** An answer row as the survey tab (user_id) or a volunteer for an unregistered person (gender) stores it. */
    private static void answer(Backend backend, int surveyId, int pointId, String who, int option, String text) {
        JsonObject row = new JsonObject();
        row.addProperty("survey_id", surveyId);
        row.addProperty("service_point_id", pointId);
        // who "1" stores user_id 1, as the survey tab does; any other value is stored as the
        // gender of an unregistered person.
        if (who.equals("1")) row.addProperty("user_id", 1); else row.addProperty("gender", who);
        // The first answer picks the given option id for question 880201, the second gives free
        // text for question 880202; parseString reads leniently, so unquoted keys and single
        // quotes are accepted.
        row.add("answers", JsonParser.parseString("[{questionId:880201,questionOptionList:[{questionOptionId:" + option
                + "}]},{questionId:880202,questionOptionList:[{questionOptionId:8802021,questionOptionText:'" + text + "'}]}]"));
        backend.store.insert("survey_answers", row);
    }

    @Test
    public void reportOfATakenGeneralSurveyCountsTheAnswersGivenAtThePointOnly() throws Exception {
        Backend backend = AppHost.backend();
        // Copies general survey 8802 as a survey taken at point 2, linked back through
        // general_survey_id; removing id lets insert assign a new one, returned for the answer
        // below.
        JsonObject taken = backend.store.byId("surveys", 8802).deepCopy();
        taken.remove("id");
        taken.addProperty("service_point_id", 2);
        taken.addProperty("general_survey_id", 8802);
        int takenId = backend.store.insert("surveys", taken).get("id").getAsInt();
        // One answer to the copy at point 2, one to the general survey at point 2 and one at point
        // 9; the report is expected to count the first two only.
        answer(backend, takenId, 2, "1", 8802011, "Fever");
        answer(backend, 8802, 2, "Female", 8802012, "Cough");
        answer(backend, 8802, 9, "Male", 8802011, "Malaria");
        SPActivity dashboard = AppHost.openMyServicePoint("+8801711000004", "secret4");

        SurveyReportActivityNative report = openReport(dashboard, "Community health needs");

        assertEquals("2", ((TextView) report.findViewById(R.id.tvParticipant)).getText().toString());
        assertEquals("Male(1), Female(1)", ((TextView) report.findViewById(R.id.tvGender)).getText().toString());
        List<String> shown = AppHost.texts(report.findViewById(R.id.mainLayout));
        // One of the two participants picked option 8802011, hence 50.0%; the point-9 text must
        // not appear.
        assertTrue(shown.containsAll(List.of("Yes", "50.0%", "Selector - 1, Male - 1, Female - 0", "No", "Fever", "Cough")));
        assertTrue(!shown.contains("Malaria"));
    }
}
