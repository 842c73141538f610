/*
 * Exercises the local database layer directly, without any screen. DatabaseManager handles surveys
 * and quizzes, and NotificationTable and CommunityPostNotificationTable handle pushed
 * notifications. Each test writes through the add or insert methods, keeps the ids they return to
 * link child rows, and then reads back through the getters.
 */
package demo.kolorob.kolorobdemoversion.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import demo.kolorob.kolorobdemoversion.content.model.QuizInfo;
import demo.kolorob.kolorobdemoversion.content.model.QuizQuestion;
import demo.kolorob.kolorobdemoversion.content.model.QuizQuestionOption;
import demo.kolorob.kolorobdemoversion.database.models.CommunityPostNotification;
import demo.kolorob.kolorobdemoversion.database.models.NotificationModel;
import demo.kolorob.kolorobdemoversion.database.tables.CommunityPostNotificationTable;
import demo.kolorob.kolorobdemoversion.database.tables.NotificationTable;
import demo.kolorob.kolorobdemoversion.model.SurveyModel;
import demo.kolorob.kolorobdemoversion.model.SurveyQuestion;
import demo.kolorob.kolorobdemoversion.model.SurveyQuestionOption;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    /**
     * Robolectric supplies the application context that every table and manager in these tests is
     * built with.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void surveyWithQuestionsAndOptionsIsReadBack() {
        DatabaseManager db = new DatabaseManager(context);
        assertTrue(db.addSurvey(new SurveyModel(7, "Water", "General", "Needs", "2027-01-01", "10:00",
                "2027-01-09", "18:00", false, 3, "4,5", new ArrayList<>())));
        // The survey's id is read back from the list for 7, since addSurvey returns only a success
        // flag.
        int surveyId = db.getAllSurveyList(7).get(0).getSurveyId();
        // addSurveyQuestion returns the new row's id as a long. That id becomes the parent of the
        // options added next.
        int choice = (int) db.addSurveyQuestion(new SurveyQuestion(surveyId, "Source?", "radioButton", false, true, null));
        db.addSurveyQuestion(new SurveyQuestion(surveyId, "Comment", "editText", false, false, null));
        db.addSurveyQuestionOption(new SurveyQuestionOption(choice, "Tube well", "hint"));
        db.addSurveyQuestionOption(new SurveyQuestionOption(choice, "River", null));

        SurveyModel survey = db.getSurvey(7, surveyId);
        assertEquals("Water", survey.getSurveyName());
        ArrayList<SurveyQuestion> questions = survey.getQuestionList();
        assertEquals(2, questions.size());
        assertEquals("radioButton", questions.get(0).getQuestionFieldType());
        // Options come back in insertion order, which puts River at index 1.
        assertEquals(2, questions.get(0).getQuestionOptionList().size());
        assertEquals("River", questions.get(0).getQuestionOptionList().get(1).getQuestionOptionText());
        // A question without options reads back with an empty list, not null.
        assertTrue(questions.get(1).getQuestionOptionList().isEmpty());
        // Passing 8 instead of 7 finds nothing, so the first argument limits which surveys match.
        assertNull(db.getSurvey(8, surveyId));

        assertTrue(db.deleteSurveyQuestion(choice));
        assertEquals(1, db.getAllQuestion(surveyId).size());
        // updateSubmitStatus returns true on success, and the next getSurvey reads the flag back.
        assertTrue(db.updateSubmitStatus(surveyId, true));
        assertTrue(db.getSurvey(7, surveyId).isAlreadySubmitted());
    }

    @Test
    public void notificationsAreStoredOnceAndMarkedRead() {
        NotificationTable table = new NotificationTable(context);
        table.insertItem(new NotificationModel("u1", "9", "Hello", "12", "Clinic", "Announcement", "a.B", 0, 0, 0, "2027-01-01"));
        table.insertItem(new NotificationModel("u2", "9", "Reply", "12", "Clinic", "Reply", "a.B", 0, 0, 0, "2027-01-02"));
        assertTrue(table.isUuidExists("u1"));
        assertFalse(table.isUuidExists("u3"));
        // Both notifications were inserted with seen set to 0, so two count as unread.
        assertEquals(2, table.getNumberOfItem("seen", "0"));

        int first = table.getAllData("ASC").get(0).getId();
        // markAsChanged returns the number of rows it updated: 1 for a single id.
        assertEquals(1, table.markAsChanged(first, "seen"));
        assertEquals(1, table.getNumberOfItem("seen", "0"));
        // Two rows are stored but only one is still unseen, and the expected 1 shows
        // markAsChangedAll counts only that row.
        assertEquals(1, table.markAsChangedAll("seen"));
        assertEquals(0, table.getNumberOfItem("seen", "0"));
    }

    @Test
    public void aCommunityNotificationKeepsItsUserWhenReadAndUpdated() {
        CommunityPostNotificationTable table = new CommunityPostNotificationTable(context);
        NotificationModel comment = new NotificationModel("u1", "9", "Comment", "12", "Clinic", "community_comment", "a.B", 0, 0, 0, "2027-01-01");
        // The community row is linked to the id that NotificationTable.insertItem returns for the
        // same notification.
        int id = (int) table.insertItem(new CommunityPostNotification(comment, (int) new NotificationTable(context).insertItem(comment), "41"));
        table.updateItem(table.getItemInfo(id));
        // After reading the row and writing it back, the user id from the notification's second
        // field, 9, is still there.
        assertEquals("9", table.getItemInfo(id).getUserId());
    }

    @Test
    public void quizKeepsQuestionsMarksDurationAndRightAnswers() {
        DatabaseManager db = new DatabaseManager(context);
        QuizInfo quiz = new QuizInfo();
        quiz.setSpId(4);
        quiz.setQuizTitle("Hygiene");
        assertTrue(db.addQuiz(quiz));
        int quizId = db.getAllQuizList(4).get(0).getQuizId();
        assertEquals("Hygiene", db.getAllQuizList(4).get(0).getQuizTitle());

        // Marks and duration are passed in as strings. The duration reads back as the Integer 30.
        int q = (int) db.addQuizQuestion(new QuizQuestion(quizId, "Wash hands?", "radioButton", false, true, "5", "30", null));
        db.addQuizQuestionOption(new QuizQuestionOption(q, "Yes", null, true));
        db.addQuizQuestionOption(new QuizQuestionOption(q, "No", null, false));

        QuizQuestion read = db.getAllQuizQuestion(quizId).get(0);
        assertTrue(read.isAnsRequired());
        assertEquals("5", read.getMarks());
        assertEquals(Integer.valueOf(30), read.getDuration());
        assertTrue(read.getQuestionOptionList().get(0).getIsItRightAns());
        assertFalse(read.getQuestionOptionList().get(1).getIsItRightAns());
        // A quiz saved under 4 does not appear among the surveys for 4, so the two lists are kept
        // apart.
        assertTrue(db.getAllSurveyList(4).isEmpty());
    }
}
