/*
 * Defines the schema of the app's local SQLite database as CREATE TABLE strings, together with
 * public table and column name constants, and connects them to Android's SQLiteOpenHelper
 * lifecycle. The framework calls onCreate when the database file does not exist yet, and onCreate
 * runs the create statements for ten tables. When the stored version is lower than
 * DATABASE_VERSION, the framework calls onUpgrade, which drops nine of those tables and calls
 * onCreate again. onOpen runs on every open and turns on foreign-key enforcement for writable
 * connections. The public column constants repeat literal names written inside the create strings,
 * so renaming a column means changing both places.
 */
package demo.kolorob.kolorobdemoversion.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper
{

    private Context context;

    public static final String TABLE_NAME_SP = "sp";

    public static final String TABLE_NAME_SURVEY = "survey";
    public static final String TABLE_NAME_SURVEY_QUESTION = "survey_question";
    public static final String TABLE_NAME_QUESTION_OPTION = "survey_question_option";

    public static final String TABLE_NAME_MY_PLACE = "my_place";
    public static final String TABLE_NAME_MY_PLACE_POINT = "my_place_point";

    public static final String TABLE_NAME_QUIZ = "quiz";
    public static final String TABLE_NAME_QUIZ_QUESTION = "quizQuestion";
    public static final String TABLE_NAME_QUIZ_QUESTION_OPTION = "quizQuestionOption";

    public static final String TABLE_NAME_NOTIFICATIONS = "notifications";
    public static final String TABLE_NAME_REPLY_NOTIFICATIONS = "reply_notifications";
    public static final String TABLE_NAME_COMMUNITY_NOTIFICATIONS = "community_notifications";
    public static final String TABLE_NAME_SURVEY_NOTIFICATIONS = "survey_notifications";

    public static final String TABLE_NAME_SUBMITTED_SAVED_DATA = "submittedSaveData";

    /**
     * Matches the literal surveyId column in both the survey and survey_question tables.
     */
    public static final String COL_SURVEY_ID = "surveyId";
    /**
     * questionId is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid. A supplied value is
     * kept as given, and a null insert gets one above the current largest id. Each question row
     * refers to its survey only through the surveyId column, which is TEXT here.
     */
    private static String CREATE_TABLE_SURVEY_QUESTION = " CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME_SURVEY_QUESTION
            + " ( "
            + "questionId" + " INTEGER PRIMARY KEY,"
            + "surveyId" + " TEXT,"
            + "questionText" + " TEXT,"
            + "questionFieldType" + " TEXT,"
            + "questionOtherEditTextField" + " INTEGER,"
            + "isAnsRequired" + " INTEGER"
            + " )";


    /**
     * Each option row refers to its question through questionId, which is stored as TEXT in this
     * table.
     */
    static String CREATE_TABLE_SURVEY_QUESTION_OPTION = " CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME_QUESTION_OPTION
            + " ( "
            + "questionOptionId" + " INTEGER PRIMARY KEY,"
            + "questionId" + " TEXT,"
            + "questionOptionText" + " TEXT,"
            + "questionOptionHint" + " TEXT"
            + " )";


    /**
     * Unlike most of the other create strings, this one is an instance field, so it is built once
     * per helper object. Date and time are kept in two separate TEXT columns, and coordinates are
     * stored as REAL.
     */
    private String CREATE_TABLE_MY_PLACE = " CREATE TABLE IF NOT EXISTS " + TABLE_NAME_MY_PLACE +
            " ( " +
            "placeId" + " INTEGER PRIMARY KEY," +
            "title" + " TEXT," +
            "subTitle" + " TEXT," +
            "category" + " TEXT," +
            "date" + " TEXT," +
            "time" + " TEXT," +
            "url" + " TEXT," +
            "latitude" + " REAL," +
            "longitude" + " REAL" +
            " )";
    /**
     * Each point row refers to its place through placeId and to a service point through
     * servicePointId. Both are plain INTEGER columns.
     */
    private static String CREATE_TABLE_MY_PLACE_POINT = " CREATE TABLE IF NOT EXISTS " + TABLE_NAME_MY_PLACE_POINT +
            " ( " +
            "placePointId" + " INTEGER PRIMARY KEY," +
            "placeId" + " INTEGER," +
            "servicePointId" + " INTEGER," +
            "name" + " TEXT," +
            "description" + " TEXT," +
            "email" + " TEXT," +
            "phone" + " TEXT," +
            "website" + " TEXT," +
            "totalAvgRating" + " INTEGER," +
            "totalFeedbackCount" + " INTEGER," +
            "avgRating" + " TEXT," +
            "enabled" + " INTEGER," +
            "latitude" + " REAL," +
            "longitude" + " REAL," +
            "houseNo" + " TEXT," +
            "roadNo" + " TEXT," +
            "feedbackPublic" + " INTEGER," +
            "ownerId" + " INTEGER," +
            "countryId" + " INTEGER," +
            "categoryId" + " INTEGER," +
            "createdAt" + " TEXT," +
            "updatedAt" + " TEXT" +
            " )";



    /**
     * Uses the same column layout as the survey table, with quiz-specific names, and adds
     * durationType, timeDuration, totalMarks and uploadDate. Because of this, the shared constants
     * from COL_START_DATE through COL_EXTRA_ID name columns in both tables.
     */
    private static final String CREATE_TABLE_QUIZ = " CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME_QUIZ
            + " ( "
            + "quizId" + " INTEGER PRIMARY KEY,"
            + "serviceCenterId" + " TEXT,"
            + "quizName" + " TEXT,"
            + "quizType" + " TEXT,"
            + "quizReason" + " TEXT,"
            + "startDate" + " TEXT,"
            + "startTime" + " TEXT,"
            + "endDate" + " TEXT,"
            + "endTime" + " TEXT,"
            + "isAlreadySubmitted" + " INTEGER,"
            + "categoryIdGS" + " INTEGER,"
            + "subCategoryIds" + " TEXT,"
            + "durationType" + " TEXT,"
            + "timeDuration" + " TEXT,"
            + "totalMarks" + " TEXT,"
            + "uploadDate" + " TEXT,"
            + "extraId" + " TEXT"
            + ")";
    public static final String COL_SURVEY_NAME = "surveyName";
    public static final String COL_SURVEY_TYPE = "surveyType";
    public static final String COL_SURVEY_REASON = "surveyReason";

    /**
     * These constants are valid for both the survey and quiz tables, since both create strings
     * spell startDate through extraId identically.
     */
    public static final String COL_START_DATE = "startDate";
    public static final String COL_START_TIME = "startTime";
    public static final String COL_END_DATE = "endDate";
    public static final String COL_END_TIME = "endTime";
    public static final String COL_CATEGORY_ID_GS = "categoryIdGS";
    public static final String COL_SUB_CATEGORY_IDS = "subCategoryIds";
    public static final String COL_EXTRA_ID = "extraId";

    public static final String COL_QUIZ_ID = "quizId";
    public static final String COL_QUIZ_NAME = "quizName";
    public static final String COL_QUIZ_TYPE = "quizType";
    public static final String COL_QUIZ_REASON = "quizReason";
    public static final String COL_IS_ALREADY_SUBMITTED = "isAlreadySubmitted";
    public static final String COL_DURATION_TYPE = "durationType";
    public static final String COL_TIME_DURATION = "timeDuration";
    public static final String COL_TOTAL_MARKS = "totalMarks";
    /**
     * This is the quiz column uploadDate, not the same column as COL_UPLOAD_DATE, which belongs to
     * the saved-data table.
     */
    public static final String COL_QUIZ_UPLOAD_DATE = "uploadDate";

    private static final String CREATE_TABLE_SURVEY =
            " CREATE TABLE IF NOT EXISTS " + TABLE_NAME_SURVEY + " ( "
                    + "surveyId" + " INTEGER PRIMARY KEY,"
                    + "serviceCenterId" + " TEXT,"
                    + "surveyName" + " TEXT,"
                    + "surveyType" + " TEXT,"
                    + "surveyReason" + " TEXT,"
                    + "startDate" + " TEXT,"
                    + "startTime" + " TEXT,"
                    + "endDate" + " TEXT,"
                    + "endTime" + " TEXT,"
                    + "isAlreadySubmitted" + " INTEGER,"
                    + "categoryIdGS" + " INTEGER,"
                    + "subCategoryIds" + " TEXT,"
                    + "extraId" + " TEXT"
                    + ")";

    /**
     * Same layout as survey_question, plus questionMarks and duration. The link to the quiz is the
     * TEXT column quizId.
     */
    private static String CREATE_TABLE_QUIZ_QUESTION = " CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME_QUIZ_QUESTION
            + " ( "
            + "questionId" + " INTEGER PRIMARY KEY,"
            + "quizId" + " TEXT,"
            + "questionText" + " TEXT,"
            + "questionFieldType" + " TEXT,"
            + "questionOtherEditTextField" + " INTEGER,"
            + "questionMarks" + " TEXT,"
            + "duration" + " TEXT,"
            + "isAnsRequired" + " INTEGER"
            + " )";

    /**
     * Same layout as survey_question_option, plus isTrueOrFalse stored as TEXT.
     */
    private static String CREATE_TABLE_QUIZ_QUESTION_OPTION = " CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME_QUIZ_QUESTION_OPTION
            + " ( "
            + "questionOptionId" + " INTEGER PRIMARY KEY,"
            + "questionId" + " TEXT,"
            + "questionOptionText" + " TEXT,"
            + "isTrueOrFalse" + " TEXT,"
            + "questionOptionHint" + " TEXT"
            + " )";

    public static final String DATABASE_NAME = "kolorob.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices with an older file, and
     * that wipes the nine dropped tables. Setting it below the stored version sends opening into
     * the default onDowngrade, which throws.
     */
    public static final int DATABASE_VERSION = 6;

    private static String CREATE_TABLE_SP = " CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME_SP
            + " ( "
            + "serviceCenterId" + " INTEGER PRIMARY KEY,"
            + "serviceCenterName" + " TEXT"
            + " )";

    public static final String COL_DEVICE_ID = "DEVICE_ID";
    public static final String COL_USER_ID = "USER_ID";
    public static final String COL_JSON_DATA = "JSON_DATA";
    public static final String COL_DATA_TYPE = "DATA_TYPE";
    public static final String COL_SUBMIT_STATUS = "SUBMIT_STATUS";
    public static final String COL_SAVE_DATE = "SAVE_DATE";
    public static final String COL_SUBMIT_DATE = "SUBMIT_DATE";
    public static final String TITLE = "TITLE";
    public static final String COL_SUBTITLE = "SUBTITLE";
    public static final String COL_IMAGE_URL = "IMAGE_URL";
    public static final String COL_UPLOAD_DATE = "UPLOAD_DATE";
    public static final String COL_NUMBER_OF_PARTICIPANT = "NUMBER_OF_PARTICIPANT";
    /**
     * ID uses AUTOINCREMENT, so ids of deleted rows are never handed out again, unlike the plain
     * INTEGER PRIMARY KEY tables. All other columns are VARCHAR, which SQLite treats with TEXT
     * affinity.
     */
    private final String CREATE_SUBMITTED_SAVED_DATA = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME_SUBMITTED_SAVED_DATA + "(" +
            "ID" + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
            COL_DEVICE_ID + " VARCHAR ,"+
            COL_USER_ID + " VARCHAR ,"+
            COL_JSON_DATA + " VARCHAR ,"+
            COL_DATA_TYPE + " VARCHAR,"+
            COL_SUBMIT_STATUS + " VARCHAR,"+
            COL_SAVE_DATE + " VARCHAR,"+
            COL_SUBMIT_DATE + " VARCHAR,"+
            TITLE + " VARCHAR,"+
            COL_UPLOAD_DATE + " VARCHAR,"+
            COL_NUMBER_OF_PARTICIPANT + " VARCHAR,"+
            COL_IMAGE_URL + " VARCHAR,"+
            COL_SUBTITLE + " VARCHAR"+
            ")";

    /**
     * SQLiteOpenHelper does not open the file here. onCreate, onUpgrade and onOpen run only when
     * getReadableDatabase or getWritableDatabase is first called.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * IF NOT EXISTS in every statement lets onUpgrade call this method again safely. It also
     * leaves the saved-data table and its rows in place when that table already exists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("notification0","10");
        // creating table
        db.execSQL(CREATE_TABLE_SP);

        db.execSQL(CREATE_TABLE_SURVEY);
        db.execSQL(CREATE_TABLE_SURVEY_QUESTION);
        db.execSQL(CREATE_TABLE_SURVEY_QUESTION_OPTION);

        db.execSQL(CREATE_TABLE_MY_PLACE);
        db.execSQL(CREATE_TABLE_MY_PLACE_POINT);

        db.execSQL(CREATE_TABLE_QUIZ);
        db.execSQL(CREATE_TABLE_QUIZ_QUESTION);
        db.execSQL(CREATE_TABLE_QUIZ_QUESTION_OPTION);

        db.execSQL(CREATE_SUBMITTED_SAVED_DATA);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys = ON;");
        }
    }

    /**
     * Runs for any version increase, whatever oldVersion and newVersion are, so going from 1 to 6
     * or from 5 to 6 has the same effect: every row in the nine listed tables is lost.
     * submittedSaveData is not dropped, so its rows survive the rebuild.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_SP);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_SURVEY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_SURVEY_QUESTION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_QUESTION_OPTION);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_MY_PLACE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_MY_PLACE_POINT);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_QUIZ);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_QUIZ_QUESTION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_QUIZ_QUESTION_OPTION);

        // Create tables again
        onCreate(db);
    }

}
