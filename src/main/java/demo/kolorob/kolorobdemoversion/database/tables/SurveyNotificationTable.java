/*
 * Stores survey notifications in a local SQLite table, one row per survey, each tied by
 * notification_id to a row of the notifications table. createTable builds the schema, and
 * cursorToModel maps a row to a SurveyNotification by column index. insertItem works as an upsert,
 * updating the row when the id already exists and otherwise inserting a new one. Reads, deletes
 * and recreation go to BaseTable helpers with this table's name, and each write here closes the
 * database afterwards.
 */
package demo.kolorob.kolorobdemoversion.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import demo.kolorob.kolorobdemoversion.database.models.NotificationModel;
import demo.kolorob.kolorobdemoversion.database.models.SurveyNotification;

import java.util.ArrayList;

public class SurveyNotificationTable extends BaseTable<SurveyNotification> {

    private static final String TABLE_NAME = "survey_notifications";
    //column names
    private static final String COL_NOTIFICATION_ID = "notification_id";
    private static final String COL_USER_ID = "user_id";
    private static final String COL_SP_ID = "sp_id";
    private static final String COL_SURVEY_ID = "survey_id";
    private static final String COL_SURVEY_NAME = "survey_name";


    public SurveyNotificationTable(Context context) {
        super(context);
    }

    @Override
    public void createTable() {
        // Column order must match the indexes in cursorToModel; IF NOT EXISTS makes a second call
        // a no-op when the table is already there.
        final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( "
                + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + COL_NOTIFICATION_ID + " INTEGER, "
                + COL_USER_ID + " TEXT, "
                + COL_SP_ID + " TEXT, "
                + COL_SURVEY_ID + " TEXT, "
                + COL_SURVEY_NAME + " TEXT, "
                + " FOREIGN KEY (" + COL_NOTIFICATION_ID + ") REFERENCES notifications(id))";
        getDatabase().execSQL(CREATE_TABLE);
        closeDb();
    }

    @Override
    public SurveyNotification cursorToModel(Cursor cursor) {
        // Indexes 0 to 5 assume all columns in creation order: id, notification_id, user_id,
        // sp_id, survey_id, survey_name.
        int id = cursor.getInt(0);
        int notification_id = cursor.getInt(1);
        String user_id = cursor.getString(2);
        String sp_id = cursor.getString(3);
        String survey_id = cursor.getString(4);
        String survey_name = cursor.getString(5);

        SurveyNotification model = new SurveyNotification(id,
                notification_id,
                user_id,
                sp_id,
                survey_id,
                survey_name
        );

        return model;
    }

    @Override
    public long insertItem(SurveyNotification fd) {
        // An existing id is updated rather than duplicated, so saving the same model twice still
        // leaves a single row.
        if (isFieldExist(fd.getId())) {
            return updateItem(fd);

        } else {

            // The model's id is left out, so an inserted row gets a fresh autoincrement id, not
            // fd.getId().
            final long id = insertItem(
                    fd.getNotificationId(),
                    fd.getUserId2(),
                    fd.getSpId2(),
                    fd.getSurveyId(),
                    fd.getSurveyName());

            return id;
        }
    }

    private long insertItem(int notification_id,
                            String user_id,
                            String sp_id,
                            String survey_id,
                            String survey_name) {

        final ContentValues values = new ContentValues();
        values.put(COL_NOTIFICATION_ID, notification_id);
        values.put(COL_USER_ID, user_id);
        values.put(COL_SP_ID, sp_id);
        values.put(COL_SURVEY_ID, survey_id);
        values.put(COL_SURVEY_NAME, survey_name);

        // This result is passed straight back to the caller of insertItem as the new row's id.
        final long id = getDatabase().insert(TABLE_NAME, null, values);
        closeDb();
        return id;
    }

    @Override
    public long updateItem(SurveyNotification fd) {
        return updateItem(fd.getId(), fd.getNotificationId(), fd.getUserId2(), fd.getSpId2(), fd.getSurveyId(), fd.getSurveyName());
    }

    private long updateItem(int id,
                            int notification_id,
                            String user_id,
                            String sp_id,
                            String survey_id,
                            String survey_name) {

        final ContentValues values = new ContentValues();
        values.put(COL_NOTIFICATION_ID, notification_id);
        values.put(COL_USER_ID, user_id);
        values.put(COL_SP_ID, sp_id);
        values.put(COL_SURVEY_ID, survey_id);
        values.put(COL_SURVEY_NAME, survey_name);

        // The id is bound as text, e.g. 7 becomes "7"; a count of 0 means no row had that id.
        final String condition = "id = ?";
        final String[] args = new String[]{id + ""};
        final long count = getDatabase().update(TABLE_NAME, values, condition, args);
        closeDb();
        return count;
    }

    @Override
    public void delete(int id) {
        super.deleteById(id, TABLE_NAME);
    }

    public void deleteAll() {
        super.deleteAllRows(TABLE_NAME);
    }

    public void deleteAll(String col_name, String value) {
        super.deleteWhere(TABLE_NAME, col_name, value);
    }

    @Override
    public void dropTable() {
        super.recreateTable(TABLE_NAME);
    }

    @Override
    public boolean isFieldExist(int id) {
        return super.existsById(id, TABLE_NAME);
    }

    /**
     * Writes 1 into the named column of one row and returns the number of rows changed; col_name
     * must name a column of this table.
     */
    public long markAsChanged(int id, String col_name) {

        final ContentValues values = new ContentValues();
        values.put(col_name, 1);

        final String condition = "id = ?";
        final String[] args = new String[]{id + ""};
        final long count = getDatabase().update(TABLE_NAME, values, condition, args);
        closeDb();
        return count;
    }

    public NotificationModel getBoundaryItem(String order) {
        return super.queryFirstOrdered(TABLE_NAME, order);
    }

    public ArrayList<SurveyNotification> getAllData(String order) {
        return super.queryAllOrdered(TABLE_NAME, order);
    }

    @Override
    public ArrayList<SurveyNotification> getDataListFromId(int fieldId) {
        return super.queryByIntValue(fieldId, TABLE_NAME, "id");
    }

    @Override
    public SurveyNotification getItemInfo(int fieldId) {
        return super.queryFirstByIntValue(fieldId, TABLE_NAME, "id");
    }

    public ArrayList<SurveyNotification> getDataListFromForeignKey(int fieldId) {
        // Collects all surveys whose notification_id equals the value, i.e. those under one parent
        // notification.
        return super.queryByIntColumn(TABLE_NAME, COL_NOTIFICATION_ID, fieldId);
    }

    public void markAsReadAll() {
    }
}
