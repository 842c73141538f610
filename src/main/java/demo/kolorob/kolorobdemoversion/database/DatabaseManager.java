/*
 * Wraps the app's SQLite database, reached through DatabaseHelper, with methods that insert, read,
 * update and delete saved places and their points, submitted answer records, surveys and quizzes
 * with their questions and options. Most methods call open() to fetch a writable database into the
 * shared database field, run one statement or query, close their cursor and then call close(), so
 * nothing stays open between calls. Readers of parent rows call the child readers for each row
 * (survey to question to option, quiz to question to option), while the delete methods work the
 * other way, children before parent. Read results are copied into model objects before the cursor
 * is closed. A separate pair, openDatabase and closeDatabase, keeps a reference count for callers
 * that hold the database across several operations.
 */
package demo.kolorob.kolorobdemoversion.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import demo.kolorob.kolorobdemoversion.content.model.QuizInfo;
import demo.kolorob.kolorobdemoversion.content.model.QuizQuestion;
import demo.kolorob.kolorobdemoversion.content.model.QuizQuestionOption;
import demo.kolorob.kolorobdemoversion.content.model.SubmittedData;
import demo.kolorob.kolorobdemoversion.model.MyPlaceModel;
import demo.kolorob.kolorobdemoversion.model.SurveyModel;
import demo.kolorob.kolorobdemoversion.model.SurveyQuestion;
import demo.kolorob.kolorobdemoversion.model.SurveyQuestionOption;
import demo.kolorob.kolorobdemoversion.model.response.SearchResponse;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Instances are normally taken from getInstance, but the constructor is public as well, so
 * separate instances each with their own DatabaseHelper can also exist.
 */
public class DatabaseManager {

    /**
     * Counts openDatabase calls not yet matched by closeDatabase; only those two methods read or
     * change it, so open() and close() leave it untouched.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger(0);

    private Context context;
    /**
     * Source of every connection: open() and openDatabase fetch from it, and close() closes it.
     */
    private DatabaseHelper dbHelper;
    /**
     * The connection the current call works on; open() and openDatabase assign it, and every query
     * and write in this class goes through it.
     */
    private SQLiteDatabase database;
    /**
     * Created on the first getInstance call; the Context passed then is the one the shared
     * instance keeps, and later arguments are ignored.
     */
    private static DatabaseManager mInstance;

    /**
     * Only creates the helper from the given Context; no database is opened until a method calls
     * open() or openDatabase.
     */
    public DatabaseManager(Context context) {
        dbHelper = new DatabaseHelper(context);
        Log.i("notification0", "6");
        this.context = context;
    }


    /**
     * Synchronized so two threads calling at the same moment cannot both see null and create two
     * instances.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseManager(context);
        }
        return mInstance;
    }

    /**
     * Fetches a writable database from the helper into the shared field; the methods below call it
     * before they touch database.
     */
    private void open() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes the helper, which closes the database it opened; the next open() gets a connection
     * again through getWritableDatabase.
     */
    private void close() {
        dbHelper.close();
    }

    /**
     * Inserts a saved place; the latitude and longitude stored here are what isAlreadyHave later
     * compares. Returns the new row id, or -1 when SQLiteDatabase.insert reports a failure.
     */
    public long addMyPlace(MyPlaceModel data) {
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", data.getTitle());
        contentValues.put("subTitle", data.getSubTitle());
        contentValues.put("category", data.getCategory());
        contentValues.put("date", data.getDate());
        contentValues.put("time", data.getTime());
        contentValues.put("url", data.getUrl());
        contentValues.put("latitude", data.getLat());
        contentValues.put("longitude", data.getLon());

        long insertPosition = database.insert("my_place", null, contentValues);
        // The database object is closed first and then the helper, so neither stays open after the
        // call returns.
        database.close();
        close();

        return insertPosition;

    }

    /**
     * Stores one service point under a saved place: placeId links the row to my_place, and the
     * point's own id goes into servicePointId. getAllMyPlacePoint reads these rows back by placeId
     * and deletePlacePointByForeignKey removes them. Returns the row id or -1.
     */
    public long addMyPlacePoint(SearchResponse data) {
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("placeId", data.getPlaceId());
        contentValues.put("servicePointId", data.getId());
        contentValues.put("name", data.getName());
        contentValues.put("description", data.getDescription());
        contentValues.put("email", data.getEmail());
        contentValues.put("phone", data.getPhone());
        contentValues.put("website", data.getWebsite());
        contentValues.put("totalAvgRating", data.getTotalAvgRating());
        contentValues.put("totalFeedbackCount", data.getTotalFeedbackCount());
        contentValues.put("avgRating", data.getAvgRating());
        contentValues.put("enabled", data.getEnabled());
        contentValues.put("latitude", data.getLatitude());
        contentValues.put("longitude", data.getLongitude());
        contentValues.put("houseNo", data.getHouseNo());
        contentValues.put("roadNo", data.getRoadNo());
        contentValues.put("feedbackPublic", data.getFeedbackPublic());
        contentValues.put("ownerId", data.getOwnerId());
        contentValues.put("countryId", data.getCountryId());
        contentValues.put("categoryId", data.getCategoryId());
        contentValues.put("updatedAt", data.getUpdatedAt());
        contentValues.put("createdAt", data.getCreatedAt());
        long insertPosition = database.insert("my_place_point", null, contentValues);
        database.close();
        close();
        return insertPosition;

    }


    /**
     * Renames a saved place by matching its placeId; true when at least one row changed, false
     * when no place has that id.
     */
    public boolean updatePlaceName(int id, MyPlaceModel data) {
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", data.getTitle());
        // The id is written into the where clause as text, so id 7 gives the clause placeId = 7;
        // update returns the number of rows changed.
        int insertPosition = database.update("my_place", contentValues, "placeId = " + id, null);
        close();
        return insertPosition > 0 ? true : false;

    }

    /**
     * Scans every my_place row and stops at the first whose latitude and longitude both equal the
     * given pair. Double.equals compares exact values, so 23.7 and 23.70001 count as different
     * places, and a null argument never matches.
     */
    public boolean isAlreadyHave(Double lat, Double lon) {
        open();
        boolean isAddedBefore = false;
        Cursor cur = database.query("my_place", null, null, null, null, null, null);

        // An empty table skips the loop and leaves isAddedBefore false.
        if (cur != null && cur.getCount() > 0) {
            // The cursor starts on row 0 and steps forward until a match is found or all
            // getCount() rows have been checked.
            cur.moveToFirst();
            for (int i = 0; i < cur.getCount(); i++) {

                Double latitude = cur.getDouble(cur.getColumnIndex("latitude"));
                Double longitude = cur.getDouble(cur.getColumnIndex("longitude"));

                if (latitude.equals(lat) && longitude.equals(lon)) {
                    isAddedBefore = true;
                    break;
                }
                cur.moveToNext();
            }
        }

        if (cur != null) {
            cur.close();
        }
        database.close();
        close();
        return isAddedBefore;

    }

    /**
     * Returns all saved places in the reverse of the order the query yields them: the walk starts
     * on the last row and steps back.
     */
    public ArrayList<MyPlaceModel> getAllMyPlace() {
        open();
        ArrayList<MyPlaceModel> data = new ArrayList<MyPlaceModel>();

        Cursor cur = database.query("my_place", null, null, null, null, null, null);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToLast();
            // The loop runs getCount() times, one row per pass, moving backwards; for 3 rows it
            // reads rows 2, 1 and 0 in that order.
            for (int i = 0; i < cur.getCount(); i++) {
                int placeId = cur.getInt(cur.getColumnIndex("placeId"));
                String title = cur.getString(cur.getColumnIndex("title"));
                String subTitle = cur.getString(cur.getColumnIndex("subTitle"));
                String category = cur.getString(cur.getColumnIndex("category"));
                String date = cur.getString(cur.getColumnIndex("date"));
                String time = cur.getString(cur.getColumnIndex("time"));
                String url = cur.getString(cur.getColumnIndex("url"));
                Double latitude = cur.getDouble(cur.getColumnIndex("latitude"));
                Double longitude = cur.getDouble(cur.getColumnIndex("longitude"));
                MyPlaceModel livePlaceModel = new MyPlaceModel(placeId, title, subTitle, category, date, time, url, latitude, longitude);
                data.add(livePlaceModel);
                cur.moveToPrevious();
            }
        }
        if (cur != null) {
            cur.close();
        }
        database.close();
        close();
        return data;

    }

    /**
     * Loads the points stored under one saved place, last cursor row first. The id is matched
     * against placeId as a quoted literal, so 5 becomes placeId='5'; a place with no points gives
     * an empty list.
     */
    public ArrayList<SearchResponse> getAllMyPlacePoint(int id) {
        open();
        ArrayList<SearchResponse> data = new ArrayList<SearchResponse>();
        String selectQuery = "SELECT  * FROM my_place_point WHERE placeId='" + id + "'";
        Cursor cur = database.rawQuery(selectQuery, null);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToLast();
            for (int i = 0; i < cur.getCount(); i++) {
                int placePointId = cur.getInt(cur.getColumnIndex("placePointId"));
                int servicePointId = cur.getInt(cur.getColumnIndex("servicePointId"));
                String name = cur.getString(cur.getColumnIndex("name"));
                String description = cur.getString(cur.getColumnIndex("description"));
                String email = cur.getString(cur.getColumnIndex("email"));
                String phone = cur.getString(cur.getColumnIndex("phone"));
                String website = cur.getString(cur.getColumnIndex("website"));
                int totalAvgRating = cur.getInt(cur.getColumnIndex("totalAvgRating"));
                int totalFeedbackCount = cur.getInt(cur.getColumnIndex("totalFeedbackCount"));
                int avgRating = cur.getInt(cur.getColumnIndex("avgRating"));
                int enabled = cur.getInt(cur.getColumnIndex("enabled"));
                Double latitude = cur.getDouble(cur.getColumnIndex("latitude"));
                Double longitude = cur.getDouble(cur.getColumnIndex("longitude"));
                String houseNo = cur.getString(cur.getColumnIndex("houseNo"));
                String roadNo = cur.getString(cur.getColumnIndex("roadNo"));
                int feedbackPublic = cur.getInt(cur.getColumnIndex("feedbackPublic"));
                int ownerId = cur.getInt(cur.getColumnIndex("ownerId"));
                int countryId = cur.getInt(cur.getColumnIndex("countryId"));
                int categoryId = cur.getInt(cur.getColumnIndex("categoryId"));
                String updateAt = cur.getString(cur.getColumnIndex("updatedAt"));
                String createAt = cur.getString(cur.getColumnIndex("createdAt"));
                // The constructor takes createdAt before updatedAt, the reverse of the order the
                // two columns are read above.
                SearchResponse livePlaceModel = new SearchResponse(servicePointId, name, description, email, phone, website, totalAvgRating, totalFeedbackCount, avgRating, enabled, latitude, longitude, houseNo, roadNo, feedbackPublic, ownerId, countryId, categoryId, createAt, updateAt);
                data.add(livePlaceModel);
                cur.moveToPrevious();
            }
        }
        if (cur != null) {
            cur.close();
        }
        database.close();
        close();
        return data;

    }

    /**
     * Deletes only the my_place row; points stored under this placeId stay in my_place_point until
     * deletePlacePointByForeignKey removes them. True when a row was removed.
     */
    public boolean deleteMyPlace(int id) {
        open();
        int deletedRow = database.delete("my_place", "placeId = " + id, null);
        close();
        return deletedRow > 0 ? true : false;
    }

    /**
     * Deletes all points of one saved place. The select only decides whether any exist: the delete
     * runs once, on the first loop pass, and removes every row with that placeId in one statement.
     */
    public boolean deletePlacePointByForeignKey(int id) {
        open();
        // Starting at 9999 means a place with no points returns true, as nothing needed deleting;
        // when points exist, the result follows the delete's row count.
        int deletedRow = 9999;
        String selectQuery = "SELECT  * FROM my_place_point WHERE placeId = '" + id + "'";
        Cursor cur = database.rawQuery(selectQuery, null);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            for (int i = 0; i < cur.getCount(); i++) {
                if (i == 0)
                    deletedRow = database.delete("my_place_point", "placeId = " + id, null);
                cur.moveToNext();
            }
        }
        if (cur != null)
            cur.close();
        close();
        return deletedRow > 0 ? true : false;
    }

    /**
     * Returns the answer records saved for one device, last cursor row first. The device id is
     * bound as a ? argument instead of being written into the SQL text.
     */
    public ArrayList<SubmittedData> getAllAnsData(String Device_id) {
        open();
        ArrayList<SubmittedData> data = new ArrayList<SubmittedData>();
        String selectQuery = "SELECT  * FROM submittedSaveData WHERE DEVICE_ID=?";
        Cursor cur = database.rawQuery(selectQuery, new String[]{String.valueOf(Device_id)});
        if (cur != null && cur.getCount() > 0) {
            cur.moveToLast();
            for (int i = 0; i < cur.getCount(); i++) {
                SubmittedData ansData = new SubmittedData();
                ansData.setUserId(cur.getString(cur.getColumnIndex("USER_ID")));
                ansData.setDeviceId(cur.getString(cur.getColumnIndex("DEVICE_ID")));
                ansData.setJsonData(cur.getString(cur.getColumnIndex("JSON_DATA")));
                // The submit status is read as an int, the same form insertSubmittedData writes it
                // in.
                ansData.setSubmittedStatus(cur.getInt(cur.getColumnIndex("SUBMIT_STATUS")));
                ansData.setSaveDate(cur.getString(cur.getColumnIndex("SAVE_DATE")));
                ansData.setSubmitDate(cur.getString(cur.getColumnIndex("SUBMIT_DATE")));
                ansData.setDataType(cur.getString(cur.getColumnIndex("DATA_TYPE")));
                ansData.setTitle(cur.getString(cur.getColumnIndex("TITLE")));
                ansData.setSubtitle(cur.getString(cur.getColumnIndex("SUBTITLE")));
                ansData.setUpLoadedDate(cur.getString(cur.getColumnIndex("UPLOAD_DATE")));
                ansData.setNumberOfParticipant(cur.getInt(cur.getColumnIndex("NUMBER_OF_PARTICIPANT")));
                ansData.setImageUrl(cur.getString(cur.getColumnIndex("IMAGE_URL")));
                data.add(ansData);
                cur.moveToPrevious();
            }
        }
        if (cur != null) {
            cur.close();
        }
        database.close();
        close();
        return data;

    }

    /**
     * Saves one answer record with all of its columns; true when insert returns a row id above 0,
     * false when it reports -1.
     */
    public boolean insertSubmittedData(SubmittedData submittedData) {
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("USER_ID", submittedData.getUserId());
        contentValues.put("DEVICE_ID", submittedData.getDeviceId());
        contentValues.put("JSON_DATA", submittedData.getJsonData());
        contentValues.put("DATA_TYPE", submittedData.getDataType());
        contentValues.put("SUBMIT_STATUS", submittedData.getSubmittedStatus());
        contentValues.put("SAVE_DATE", submittedData.getSaveDate());
        contentValues.put("SUBMIT_DATE", submittedData.getSubmitDate());
        contentValues.put("TITLE", submittedData.getTitle());
        contentValues.put("SUBTITLE", submittedData.getSubtitle());
        contentValues.put("UPLOAD_DATE", submittedData.getUpLoadedDate());
        contentValues.put("NUMBER_OF_PARTICIPANT", submittedData.getNumberOfParticipant());
        contentValues.put("IMAGE_URL", submittedData.getImageUrl());


        Long rowId = database.insert("submittedSaveData", null, contentValues);
        database.close();
        close();
        return rowId > 0 ? true : false;

    }


    /**
     * Inserts a survey header row; questions are added separately through addSurveyQuestion.
     * extraId is filled with the service center id as well, and the submitted flag is stored as 1
     * or 0.
     */
    public boolean addSurvey(SurveyModel data) {
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("serviceCenterId", data.getServiceCenterId());
        contentValues.put("surveyName", data.getSurveyName());
        contentValues.put("surveyType", data.getSurveyType());
        contentValues.put("surveyReason", data.getSurveyReason());
        contentValues.put("startDate", data.getStartDate());
        contentValues.put("startTime", data.getStartTime());
        contentValues.put("endDate", data.getEndDate());
        contentValues.put("endTime", data.getEndTime());
        contentValues.put("categoryIdGS", data.getCategoryId());
        contentValues.put("subCategoryIds", data.getSubCategoryIds());
        contentValues.put("isAlreadySubmitted", data.isAlreadySubmitted() ? 1 : 0);
        contentValues.put("extraId", data.getServiceCenterId());
        long insertPosition = database.insert("survey", null, contentValues);
        close();
        return insertPosition > 0 ? true : false;

    }

    /**
     * Inserts a quiz header, mapping the model onto the quiz table: spId becomes serviceCenterId
     * and extraId, title becomes quizName, objective becomes quizReason, and the participate flag
     * becomes isAlreadySubmitted as 1 or 0. getAllQuizList reads the rows back through the reverse
     * of this mapping.
     */
    public boolean addQuiz(QuizInfo data) {
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("serviceCenterId", data.getSpId());
        contentValues.put("quizName", data.getQuizTitle());
        contentValues.put("quizType", data.getQuizType());
        contentValues.put("quizReason", data.getQuizObjective());
        contentValues.put("startDate", data.getStartDate());
        contentValues.put("endDate", data.getEndDate());
        contentValues.put("uploadDate", data.getUploadDate());
        contentValues.put("timeDuration", data.getTimeDuration());
        contentValues.put("totalMarks", data.getTotalMarks());
        contentValues.put("durationType", data.getDurationType());
        contentValues.put("isAlreadySubmitted", data.isParticipate() ? 1 : 0);
        contentValues.put("extraId", data.getSpId());
        long insertPosition = database.insert("quiz", null, contentValues);
        close();
        return insertPosition > 0 ? true : false;

    }

    /**
     * Child rows go first: the questions found by getAllQuestion(id) and their options
     * are removed, then the survey row. There is no transaction, so a failure part way leaves the
     * earlier deletions in place. If the survey has no questions, isDelete stays false, and the
     * method returns false without deleting anything.
     */
    public boolean deleteSurvey(int id) {
        boolean isDelete = false;
        ArrayList<SurveyQuestion> allQuestion = getAllQuestion(id);
        for (SurveyQuestion surveyQuestion : allQuestion) {
            // Each question removal deletes that question's options before the question row; the
            // loop stops at the first question that fails, so the questions after it are left in
            // place.
            isDelete = deleteSurveyQuestion(surveyQuestion.getQuestionId());
            if (!isDelete) {
                break;
            }
        }

        if (!isDelete) {
            return false;
        }
        open();
        int deleteRowPosition = database.delete("survey", "surveyId = " + id, null);
        close();
        return deleteRowPosition > 0 ? true : false;

    }

    /**
     * Lists the surveys of one service center, last cursor row first. The models are built with a
     * null question list and without the category columns; getSurvey is the reader that loads
     * those.
     */
    public ArrayList<SurveyModel> getAllSurveyList(int serviceCenterId) {
        ArrayList<SurveyModel> data = new ArrayList<SurveyModel>();
        open();
        String selectQuery = "SELECT  * FROM survey WHERE serviceCenterId='" + serviceCenterId + "'";
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToLast();
            for (int i = 0; i < cursor.getCount(); i++) {
                int surveyId = cursor.getInt(cursor.getColumnIndex("surveyId"));
                int serviceCenterIdDB = cursor.getInt(cursor.getColumnIndex("serviceCenterId"));
                String surveyName = cursor.getString(cursor.getColumnIndex("surveyName"));
                String surveyType = cursor.getString(cursor.getColumnIndex("surveyType"));
                String surveyReason = cursor.getString(cursor.getColumnIndex("surveyReason"));
                String startDate = cursor.getString(cursor.getColumnIndex("startDate"));
                String startTime = cursor.getString(cursor.getColumnIndex("startTime"));
                String endDate = cursor.getString(cursor.getColumnIndex("endDate"));
                String endTime = cursor.getString(cursor.getColumnIndex("endTime"));
                int isAlreadySubmitted = cursor.getInt(cursor.getColumnIndex("isAlreadySubmitted"));
                String extraId = cursor.getString(cursor.getColumnIndex("extraId"));
                // The stored 1 or 0 becomes a boolean by comparing with 0, so any nonzero value
                // reads as submitted.
                SurveyModel surveyModel = new SurveyModel(surveyId, serviceCenterIdDB, surveyName, surveyType, surveyReason, startDate, startTime, endDate, endTime, isAlreadySubmitted != 0, null);
                data.add(surveyModel);
                cursor.moveToPrevious();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        database.close();
        close();
        return data;

    }

    /**
     * Lists the quizzes of one service center, last cursor row first, copying each column into a
     * QuizInfo through the reverse of addQuiz's mapping. Questions are not loaded here;
     * getAllQuizQuestion does that per quiz.
     */
    public ArrayList<QuizInfo> getAllQuizList(int serviceCenterId) {
        ArrayList<QuizInfo> data = new ArrayList<QuizInfo>();
        open();
        String selectQuery = "SELECT  * FROM quiz WHERE serviceCenterId='" + serviceCenterId + "'";
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToLast();
            for (int i = 0; i < cursor.getCount(); i++) {
                int quizId = cursor.getInt(cursor.getColumnIndex("quizId"));
                int serviceCenterIdDB = cursor.getInt(cursor.getColumnIndex("serviceCenterId"));
                String quizName = cursor.getString(cursor.getColumnIndex("quizName"));
                String quizType = cursor.getString(cursor.getColumnIndex("quizType"));
                String quizReason = cursor.getString(cursor.getColumnIndex("quizReason"));
                String uploadDate = cursor.getString(cursor.getColumnIndex("uploadDate"));
                String startDate = cursor.getString(cursor.getColumnIndex("startDate"));
                String startTime = cursor.getString(cursor.getColumnIndex("startTime"));
                String endDate = cursor.getString(cursor.getColumnIndex("endDate"));
                String endTime = cursor.getString(cursor.getColumnIndex("endTime"));
                int isAlreadySubmitted = cursor.getInt(cursor.getColumnIndex("isAlreadySubmitted"));
                String extraId = cursor.getString(cursor.getColumnIndex("extraId"));
                String durationType = cursor.getString(cursor.getColumnIndex("durationType"));
                String timeDuration = cursor.getString(cursor.getColumnIndex("timeDuration"));
                String totalMarks = cursor.getString(cursor.getColumnIndex("totalMarks"));

                QuizInfo quizInfoModel = new QuizInfo();
                quizInfoModel.setQuizId(quizId);
                quizInfoModel.setSpId(serviceCenterIdDB);
                quizInfoModel.setQuizTitle(quizName);
                quizInfoModel.setQuizType(quizType);
                quizInfoModel.setQuizObjective(quizReason);
                quizInfoModel.setUploadDate(uploadDate);
                quizInfoModel.setStartDate(startDate);
                quizInfoModel.setEndDate(endDate);
                quizInfoModel.setParticipate(isAlreadySubmitted != 0);
                quizInfoModel.setDurationType(durationType);
                quizInfoModel.setTimeDuration(timeDuration);
                quizInfoModel.setTotalMarks(totalMarks);
                data.add(quizInfoModel);
                cursor.moveToPrevious();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        database.close();
        close();
        return data;

    }

    /**
     * Returns the survey matching both the service center id and the survey id, with its questions
     * and their options, or null when no row matches. If several rows match, the last one in the
     * cursor is the one used.
     */
    public SurveyModel getSurvey(int serviceCenterId, int surveyIdFind) {
        open();
        SurveyModel surveyModel = null;

        String selectQuery = "SELECT  * FROM survey WHERE serviceCenterId='" + serviceCenterId + "' AND surveyId='" + surveyIdFind + "'";
        Cursor cur = database.rawQuery(selectQuery, null);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToLast();
            if (cur.getCount() > 0) {
                int surveyId = cur.getInt(cur.getColumnIndex("surveyId"));
                int serviceCenterIdDB = cur.getInt(cur.getColumnIndex("serviceCenterId"));
                String surveyName = cur.getString(cur.getColumnIndex("surveyName"));
                String surveyType = cur.getString(cur.getColumnIndex("surveyType"));
                String surveyReason = cur.getString(cur.getColumnIndex("surveyReason"));
                String startDate = cur.getString(cur.getColumnIndex("startDate"));
                String startTime = cur.getString(cur.getColumnIndex("startTime"));
                String endDate = cur.getString(cur.getColumnIndex("endDate"));
                String endTime = cur.getString(cur.getColumnIndex("endTime"));
                int isAlreadySubmitted = cur.getInt(cur.getColumnIndex("isAlreadySubmitted"));
                String extraId = cur.getString(cur.getColumnIndex("extraId"));
                int categoryId = cur.getInt(cur.getColumnIndex("categoryIdGS"));
                String subCategoryIds = cur.getString(cur.getColumnIndex("subCategoryIds"));
                // Questions are loaded while this cursor is still open; getAllQuestion opens and
                // closes the database through the same helper.
                ArrayList<SurveyQuestion> allQuestion = getAllQuestion(surveyIdFind);

                surveyModel = new SurveyModel(surveyId, serviceCenterIdDB, surveyName, surveyType, surveyReason, startDate, startTime, endDate, endTime, isAlreadySubmitted != 0, categoryId, subCategoryIds, allQuestion);
                cur.moveToPrevious();
            }
        }

        if (cur != null)
            cur.close();
        database.close();
        close();
        return surveyModel;

    }

    /**
     * Inserts one survey question, storing its two flags as 1 or 0; returns the new row id, or -1
     * on failure.
     */
    public long addSurveyQuestion(SurveyQuestion data) {
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("surveyId", data.getSurveyId());
        contentValues.put("questionText", data.getQuestionText());
        contentValues.put("questionFieldType", data.getQuestionFieldType());
        contentValues.put("questionOtherEditTextField", data.isQuestionOtherEditTextField() ? 1 : 0);
        contentValues.put("isAnsRequired", data.isAnsRequired() ? 1 : 0);

        long insertPosition = database.insert("survey_question", null, contentValues);
        database.close();
        close();
        return insertPosition;

    }

    /**
     * Quiz counterpart of addSurveyQuestion, writing to quizQuestion and also storing the
     * question's duration and marks, the marks under the questionMarks column.
     */
    public long addQuizQuestion(QuizQuestion data) {
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("quizId", data.getQuizId());
        contentValues.put("questionText", data.getQuestionText());
        contentValues.put("questionFieldType", data.getQuestionFieldType());
        contentValues.put("duration", data.getDuration());
        contentValues.put("questionMarks", data.getMarks());
        contentValues.put("questionOtherEditTextField", data.isQuestionOtherEditTextField() ? 1 : 0);
        contentValues.put("isAnsRequired", data.isAnsRequired() ? 1 : 0);

        long insertPosition = database.insert("quizQuestion", null, contentValues);
        database.close();
        close();
        return insertPosition;

    }


    /**
     * Overwrites the survey question whose questionId equals prevQuestionWhereId, including its
     * surveyId; returns the number of rows changed, 0 when the id is not found. Its options are
     * not touched.
     */
    public long updateSurveyQuestion(int prevQuestionWhereId, SurveyQuestion surveyQuestionUpdated) {
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("surveyId", surveyQuestionUpdated.getSurveyId());
        contentValues.put("questionText", surveyQuestionUpdated.getQuestionText());
        contentValues.put("questionFieldType", surveyQuestionUpdated.getQuestionFieldType());
        contentValues.put("questionOtherEditTextField", surveyQuestionUpdated.isQuestionOtherEditTextField() ? 1 : 0);
        contentValues.put("isAnsRequired", surveyQuestionUpdated.isAnsRequired() ? 1 : 0);
        long updatedPosition = database.update("survey_question", contentValues, "questionId = " + prevQuestionWhereId, null);

        database.close();
        close();
        return updatedPosition;

    }

    /**
     * Adds one option under the question id the model carries, which is the key
     * getAllQuestionOption filters on; returns the new row id or -1.
     */
    public long addSurveyQuestionOption(SurveyQuestionOption data) {
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("questionId", data.getSurveyQuestionId());
        contentValues.put("questionOptionText", data.getQuestionOptionText());
        contentValues.put("questionOptionHint", data.getQuestionOptionHint());
        long insertPosition = database.insert("survey_question_option", null, contentValues);
        database.close();
        close();

        return insertPosition;

    }

    /**
     * Adds one quiz option; the right-answer flag goes into isTrueOrFalse, which
     * getAllQuizQuestionOption reads back as true when nonzero.
     */
    public long addQuizQuestionOption(QuizQuestionOption data) {
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("questionId", data.getQuizQuestionId());
        contentValues.put("questionOptionText", data.getQuestionOptionText());
        contentValues.put("questionOptionHint", data.getQuestionOptionHint());
        contentValues.put("isTrueOrFalse", data.getIsItRightAns());
        long insertPosition = database.insert("quizQuestionOption", null, contentValues);
        database.close();
        close();

        return insertPosition;

    }

    /**
     * Changes only the text and hint of the option found by its questionOptionId, leaving its
     * question link as it was; returns the count of rows changed, 0 for an unknown id.
     */
    public long updateSurveyQuestionOption(SurveyQuestionOption data) {
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("questionOptionText", data.getQuestionOptionText());
        contentValues.put("questionOptionHint", data.getQuestionOptionHint());
        long updatedPosition = database.update("survey_question_option", contentValues, "questionOptionId = " + data.getQuestionOptionId(), null);
        database.close();
        close();

        return updatedPosition;

    }


    /**
     * Loads a survey's questions in cursor order, first to last, unlike the list readers above,
     * each with its options attached. An unknown survey id gives an empty list, which deleteSurvey
     * treats as nothing to delete.
     */
    public ArrayList<SurveyQuestion> getAllQuestion(int surveyId) {

        open();
        ArrayList<SurveyQuestion> data = new ArrayList<SurveyQuestion>();

        String selectQuery = "SELECT  * FROM survey_question WHERE surveyId='" + surveyId + "'";
        Cursor cur = database.rawQuery(selectQuery, null);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            for (int i = 0; i < cur.getCount(); i++) {
                int questionId = cur.getInt(cur.getColumnIndex("questionId"));
                int surveyIdDb = cur.getInt(cur.getColumnIndex("surveyId"));
                String questionText = cur.getString(cur.getColumnIndex("questionText"));
                String questionFieldType = cur.getString(cur.getColumnIndex("questionFieldType"));

                int questionOtherEditTextField = cur.getInt(cur.getColumnIndex("questionOtherEditTextField"));
                // A question counts as having options unless its field type is editText, compared
                // ignoring case, so EDITTEXT also gives false and any other type gives true.
                boolean hasOption = questionFieldType.equalsIgnoreCase("editText") ? false : true;
                boolean questionOtherEditTextFieldBooleanForm = questionOtherEditTextField != 0;

                int isAnsRequired = cur.getInt(cur.getColumnIndex("isAnsRequired"));
                boolean isAnsRequiredBooleanForm = isAnsRequired != 0;

                // One option query runs per question, so n questions cost n extra queries, each
                // with its own open and close.
                ArrayList<SurveyQuestionOption> allQuestionOption = getAllQuestionOption(questionId);
                SurveyQuestion model = new SurveyQuestion(questionId, surveyIdDb, questionText, questionFieldType, questionOtherEditTextFieldBooleanForm, isAnsRequiredBooleanForm, allQuestionOption);
                model.setHas_options(hasOption);

                data.add(model);


                cur.moveToNext();
            }
        }
        if (cur != null) {
            cur.close();
        }
        database.close();
        close();
        return data;

    }

    /**
     * Quiz counterpart of getAllQuestion: same forward order and same editText rule for hasOption,
     * with marks and duration also read, both as strings.
     */
    public ArrayList<QuizQuestion> getAllQuizQuestion(int quizId) {

        open();
        ArrayList<QuizQuestion> data = new ArrayList<>();

        String selectQuery = "SELECT  * FROM quizQuestion WHERE quizId='" + quizId + "'";
        Cursor cur = database.rawQuery(selectQuery, null);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            for (int i = 0; i < cur.getCount(); i++) {
                int questionId = cur.getInt(cur.getColumnIndex("questionId"));
                int quizIdDb = cur.getInt(cur.getColumnIndex("quizId"));
                String questionText = cur.getString(cur.getColumnIndex("questionText"));
                String questionFieldType = cur.getString(cur.getColumnIndex("questionFieldType"));

                int questionOtherEditTextField = cur.getInt(cur.getColumnIndex("questionOtherEditTextField"));
                String questionMarks = cur.getString(cur.getColumnIndex("questionMarks"));
                String questionDuration = cur.getString(cur.getColumnIndex("duration"));
                boolean hasOption = !questionFieldType.equalsIgnoreCase("editText");
                boolean questionOtherEditTextFieldBooleanForm = questionOtherEditTextField != 0;

                boolean isAnsRequired = cur.getInt(cur.getColumnIndex("isAnsRequired")) != 0;

                ArrayList<QuizQuestionOption> allQuestionOption = getAllQuizQuestionOption(questionId);
                QuizQuestion model = new QuizQuestion();
                model.setQuizId(quizIdDb);
                model.setQuestionId(questionId);
                model.setQuestionText(questionText);
                model.setQuestionFieldType(questionFieldType);
                model.setQuestionFieldType(questionFieldType);
                model.setQuestionOtherEditTextField(questionOtherEditTextFieldBooleanForm);
                model.setAnsRequired(isAnsRequired);
                model.setMarks(questionMarks);
                model.setDuration(questionDuration);

                model.setQuizQuestionOptionList(allQuestionOption);
                model.setHas_options(hasOption);

                data.add(model);


                cur.moveToNext();
            }
        }
        if (cur != null) {
            cur.close();
        }
        database.close();
        close();
        return data;

    }


    /**
     * Returns the options stored for one survey question in cursor order; an unknown id gives an
     * empty list. deleteSurveyQuestion uses this list to know which option rows to remove.
     */
    public ArrayList<SurveyQuestionOption> getAllQuestionOption(int questionId) {

        open();
        ArrayList<SurveyQuestionOption> data = new ArrayList<SurveyQuestionOption>();

        String selectQuery = "SELECT  * FROM survey_question_option WHERE questionId='" + questionId + "'";
        Cursor cur = database.rawQuery(selectQuery, null);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            for (int i = 0; i < cur.getCount(); i++) {
                int questionOptionId = cur.getInt(cur.getColumnIndex("questionOptionId"));
                String questionOptionText = cur.getString(cur.getColumnIndex("questionOptionText"));
                String questionOptionHint = cur.getString(cur.getColumnIndex("questionOptionHint"));

                SurveyQuestionOption model = new SurveyQuestionOption(questionOptionId, questionId, questionOptionText, questionOptionHint);

                data.add(model);


                cur.moveToNext();
            }
        }
        if (cur != null) {
            cur.close();
        }
        database.close();
        close();
        return data;

    }


    /**
     * Returns a quiz question's options in cursor order, turning isTrueOrFalse into a boolean
     * where any nonzero value marks the right answer.
     */
    public ArrayList<QuizQuestionOption> getAllQuizQuestionOption(int questionId) {

        open();
        ArrayList<QuizQuestionOption> data = new ArrayList<>();

        String selectQuery = "SELECT  * FROM quizQuestionOption WHERE questionId='" + questionId + "'";
        Cursor cur = database.rawQuery(selectQuery, null);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            for (int i = 0; i < cur.getCount(); i++) {
                int questionOptionId = cur.getInt(cur.getColumnIndex("questionOptionId"));
                String questionOptionText = cur.getString(cur.getColumnIndex("questionOptionText"));
                String questionOptionHint = cur.getString(cur.getColumnIndex("questionOptionHint"));
                boolean isItRightAns = cur.getInt(cur.getColumnIndex("isTrueOrFalse")) != 0;

                QuizQuestionOption model = new QuizQuestionOption(questionOptionId, questionId, questionOptionText, questionOptionHint, isItRightAns);

                data.add(model);


                cur.moveToNext();
            }
        }
        if (cur != null) {
            cur.close();
        }
        database.close();
        close();
        return data;

    }


    /**
     * The saved quiz as the survey endpoints take it: its row, and its questions with their option
     * texts. Null when no quiz has the id.
     */
    public SurveyModel getQuizSurvey(int quizIdFind) {
        open();
        SurveyModel surveyModel = null;
        // The id is bound as a ? argument, and only the first matching row is read.
        Cursor cur = database.rawQuery("SELECT * FROM quiz WHERE quizId=?", new String[]{String.valueOf(quizIdFind)});
        if (cur != null && cur.moveToFirst()) {
            // quizId becomes the survey id, and the question list starts empty so the loop below
            // can fill it.
            surveyModel = new SurveyModel(quizIdFind, cur.getInt(cur.getColumnIndex("serviceCenterId")),
                    cur.getString(cur.getColumnIndex("quizName")), cur.getString(cur.getColumnIndex("quizType")),
                    cur.getString(cur.getColumnIndex("quizReason")), cur.getString(cur.getColumnIndex("startDate")),
                    cur.getString(cur.getColumnIndex("startTime")), cur.getString(cur.getColumnIndex("endDate")),
                    cur.getString(cur.getColumnIndex("endTime")), cur.getInt(cur.getColumnIndex("isAlreadySubmitted")) != 0,
                    new ArrayList<SurveyQuestion>());
        }
        if (cur != null) {
            cur.close();
        }
        // The connection is closed before the question lookup, which opens and closes the database
        // itself through getAllQuizQuestion.
        close();
        if (surveyModel != null) {
            for (QuizQuestion question : getAllQuizQuestion(quizIdFind)) {
                ArrayList<SurveyQuestionOption> options = new ArrayList<>();
                // Only option id, text and hint are copied across; the right-answer flag, and the
                // question's marks and duration, are not passed on to the survey models.
                for (QuizQuestionOption option : question.getQuestionOptionList()) {
                    options.add(new SurveyQuestionOption(option.getQuestionOptionId(), question.getQuestionId(), option.getQuestionOptionText(), option.getQuestionOptionHint()));
                }
                surveyModel.getQuestionList().add(new SurveyQuestion(question.getQuestionId(), quizIdFind, question.getQuestionText(),
                        question.getQuestionFieldType(), question.isQuestionOtherEditTextField(), question.isAnsRequired(), options));
            }
        }
        return surveyModel;
    }

    /**
     * Removes a quiz question with its options; false when no quizQuestion row has the id.
     */
    public boolean deleteQuizQuestion(int id) {
        open();
        // Options go first and their deleted count is not checked, so a question with no options
        // is still removed.
        database.delete("quizQuestionOption", "questionId = ?", new String[]{String.valueOf(id)});
        int deleteRowPosition = database.delete("quizQuestion", "questionId = ?", new String[]{String.valueOf(id)});
        close();
        return deleteRowPosition > 0;
    }

    /**
     * Sets a quiz's submitted flag by quizId, bound as a ? argument; true when a quiz with that id
     * exists and was updated.
     */
    public boolean updateQuizSubmitStatus(int quizId, boolean isAlreadySubmitted) {
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("isAlreadySubmitted", isAlreadySubmitted);
        int updatedPosition = database.update("quiz", contentValues, "quizId = ?", new String[]{String.valueOf(quizId)});
        close();
        return updatedPosition > 0;
    }

    /**
     * Removes a survey question after its options; if an option delete fails, the question row is
     * kept and false is returned. The option list is read before open() because
     * getAllQuestionOption opens and closes the database on its own.
     */
    public boolean deleteSurveyQuestion(int id) {
        //first delete all questionOption
        boolean isDeleteQuestionOption = deleteQuestionOption(getAllQuestionOption(id));
        if (!isDeleteQuestionOption) {
            return false;
        }
        open();
        int deleteRowPosition = database.delete("survey_question", "questionId = " + id, null);
        close();
        return deleteRowPosition > 0 ? true : false;

    }

    /**
     * Deletes the given options one row at a time by their ids and stops at the first delete that
     * removes nothing. An empty list returns true; otherwise the result is the last attempted
     * delete, so for three options where the second is already gone, the first is removed, the
     * loop stops and false is returned.
     */
    public boolean deleteQuestionOption(ArrayList<SurveyQuestionOption> allQuestionOption) {
        open();
        int deleteRowPosition = 0;
        for (SurveyQuestionOption questionOption : allQuestionOption) {
            deleteRowPosition = database.delete("survey_question_option", "questionOptionId = " + questionOption.getQuestionOptionId(), null);
            if (deleteRowPosition < 1) {
                break;
            }
        }
        close();
        if (allQuestionOption.size() == 0)
            return true;
        return deleteRowPosition > 0 ? true : false;

    }

    /**
     * Survey version of updateQuizSubmitStatus, matching on surveyId written into the clause;
     * false when no survey row has that id.
     */
    public boolean updateSubmitStatus(int surveyId, boolean isAlreadySubmitted) {
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("isAlreadySubmitted", isAlreadySubmitted);

        int updatedPosition = database.update("survey", contentValues, "surveyId = " + surveyId, null);
        close();
        return updatedPosition > 0 ? true : false;
    }

    //DatabaseOptimization
    public synchronized SQLiteDatabase openDatabase() {

        // Only the call that lifts the counter from 0 to 1 fetches the database, and later callers
        // share that connection. Each call must be matched by one closeDatabase, or the counter
        // never returns to 0.
        if (mOpenCounter.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        // Fetches again when the shared field is empty or has been closed, for example by one of
        // the methods above, whose close() calls do not touch the counter.
        if (database == null || !database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {

        // The database is closed only when the counter reaches 0, so with two open callers the
        // first closeDatabase leaves it open and the second one closes it.
        if (mOpenCounter.decrementAndGet() == 0) {
            database.close();
        }


    }
}
