/*
 * Stores reply notifications in a local SQLite table, one row per reply, each tied by
 * notification_id to a row of the notifications table. createTable builds the schema and
 * cursorToModel turns a row into a ReplyNotification by column position. insertItem is an upsert:
 * it checks the id through the base class, then updates that row or inserts a new one. Deletes,
 * reads and table recreation go to shared BaseTable helpers with this table's name, and each write
 * closes the database when done.
 */
package demo.kolorob.kolorobdemoversion.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import demo.kolorob.kolorobdemoversion.database.models.NotificationModel;
import demo.kolorob.kolorobdemoversion.database.models.ReplyNotification;

import java.util.ArrayList;

public class ReplyNotificationTable extends BaseTable<ReplyNotification> {

    private static final String TABLE_NAME = "reply_notifications";
    //column names
    private static final String COL_NOTIFICATION_ID = "notification_id";
    private static final String COL_USER_ID = "user_id";
    private static final String COL_SP_ID = "sp_id";
    private static final String COL_FEEDBACK_ID = "feedback_id";
    private static final String COL_TEXT = "text";
    private static final String COL_IS_OWNER = "is_owner";


    public ReplyNotificationTable(Context context) {
        super(context);
    }

    @Override
    public void createTable() {
        // cursorToModel reads columns by index in exactly this order, so adding or moving a column
        // means changing those indexes too; IF NOT EXISTS leaves an existing table untouched on a
        // repeated call.
        final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( "
                + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + COL_NOTIFICATION_ID + " INTEGER, "
                + COL_USER_ID + " TEXT, "
                + COL_SP_ID + " TEXT, "
                + COL_FEEDBACK_ID + " TEXT, "
                + COL_TEXT + " TEXT, "
                + COL_IS_OWNER + " INTEGER, "
                + " FOREIGN KEY (" + COL_NOTIFICATION_ID + ") REFERENCES notifications(id))";
        getDatabase().execSQL(CREATE_TABLE);
        closeDb();
    }

    @Override
    public ReplyNotification cursorToModel(Cursor cursor) {
        // Positions 0 to 6 assume the cursor holds every column in creation order: id,
        // notification_id, user_id, sp_id, feedback_id, text, is_owner.
        int id = cursor.getInt(0);
        int notification_id = cursor.getInt(1);
        String user_id = cursor.getString(2);
        String sp_id = cursor.getString(3);
        String feedback_id = cursor.getString(4);
        String text = cursor.getString(5);
        // is_owner is kept as an integer flag; markAsChanged is what sets a column like this to 1.
        int is_owner = cursor.getInt(6);

        ReplyNotification model = new ReplyNotification(id,
                notification_id,
                user_id,
                sp_id,
                feedback_id,
                text,
                is_owner
        );

        return model;
    }

    @Override
    public long insertItem(ReplyNotification fd) {
        // A model whose id is already stored is rewritten in place, so saving a model with id 5
        // twice leaves one row, not two.
        if (isFieldExist(fd.getId())) {
            return updateItem(fd);

        } else {

            // The model's own id is not passed on, so a new row takes the next autoincrement id
            // rather than fd.getId().
            final long id = insertItem(
                    fd.getNotificationId(),
                    fd.getUserId2(),
                    fd.getSpId2(),
                    fd.getFeedbackId(),
                    fd.getText(),
                    fd.getIsOwner());

            return id;
        }
    }

    private long insertItem(int notification_id,
                            String user_id,
                            String sp_id,
                            String feedbak_id,
                            String text,
                            int is_owner) {

        final ContentValues values = new ContentValues();
        values.put(COL_NOTIFICATION_ID, notification_id);
        values.put(COL_FEEDBACK_ID, feedbak_id);
        values.put(COL_USER_ID, user_id);
        values.put(COL_SP_ID, sp_id);
        values.put(COL_TEXT, text);
        values.put(COL_IS_OWNER, is_owner);

        // The value returned here is what insertItem hands back to its caller as the new row's id.
        final long id = getDatabase().insert(TABLE_NAME, null, values);
        closeDb();
        return id;
    }

    @Override
    public long updateItem(ReplyNotification fd) {
        return updateItem(fd.getId(), fd.getNotificationId(), fd.getUserId2(), fd.getSpId2(), fd.getFeedbackId(), fd.getText(), fd.getIsOwner());
    }

    private long updateItem(int id,
                            int notification_id,
                            String user_id,
                            String sp_id,
                            String feedbak_id,
                            String text,
                            int is_owner) {

        final ContentValues values = new ContentValues();
        values.put(COL_NOTIFICATION_ID, notification_id);
        values.put(COL_USER_ID, user_id);
        values.put(COL_SP_ID, sp_id);
        values.put(COL_FEEDBACK_ID, feedbak_id);
        values.put(COL_TEXT, text);
        values.put(COL_IS_OWNER, is_owner);


        // The id is bound as a string argument, e.g. 42 becomes "42"; the returned count is 0 when
        // no row has that id.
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
     * Sets the named column to 1 on one row and returns how many rows changed; col_name is used as
     * a column name, so it must be a column of this table.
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

    public ArrayList<ReplyNotification> getAllData(String order) {
        return super.queryAllOrdered(TABLE_NAME, order);
    }

    @Override
    public ArrayList<ReplyNotification> getDataListFromId(int fieldId) {
        return super.queryByIntValue(fieldId, TABLE_NAME, "id");
    }

    @Override
    public ReplyNotification getItemInfo(int fieldId) {
        return super.queryFirstByIntValue(fieldId, TABLE_NAME, "id");
    }

    public ArrayList<ReplyNotification> getDataListFromForeignKey(int fieldId) {
        // Returns every reply whose notification_id matches, that is, all replies under one parent
        // notification.
        return super.queryByIntColumn(TABLE_NAME, COL_NOTIFICATION_ID, fieldId);
    }

    public void markAsReadAll() {
    }
}
