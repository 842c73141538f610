/*
 * Persists notifications in the "notifications" table: uuid, user id, body, service-provider id
 * and name, category, activity name, three integer flags (seen, notified, pushed) and created_at.
 * insertItem(model) is an upsert on the local id, and isUuidExists lets callers detect an existing
 * uuid before inserting. markAsChanged sets a flag column to 1 for one row, and markAsChangedAll
 * does so for every row where that column is 0. The counting and filtered query methods delegate
 * to BaseTable. The community_notifications table refers to rows here by their id.
 */
package demo.kolorob.kolorobdemoversion.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import demo.kolorob.kolorobdemoversion.database.models.NotificationModel;

import java.util.ArrayList;

public class NotificationTable extends BaseTable<NotificationModel> {
    private static final String TABLE_NAME = "notifications";
    private static final String COL_UUID = "uuid";
    private static final String COL_USER_ID = "user_id";
    private static final String COL_NOTIFICATION_BODY = "notification_body";
    private static final String COL_SP_ID = "sp_id";
    private static final String COL_SP_NAME = "sp_name";
    private static final String COL_NOTIFICATION_CATEGORY = "notification_category";
    private static final String COL_ACTIVITY_NAME = "activity_name";
    private static final String COL_SEEN = "seen";
    private static final String COL_NOTIFIED = "notified";
    private static final String COL_PUSHED = "pushed";
    private static final String COL_CREATED_AT = "created_at";

    public NotificationTable(Context context) {
        super(context);
        // By the time this runs, BaseTable's constructor has already called createTable.
        Log.i("notification0","3");
    }

    @Override
    public void createTable() {
        Log.i("notification0","7");
        SQLiteDatabase database = getDatabase();
        // The column order fixes indices 0 to 11 used by cursorToModel.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( "
                        +"id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        +COL_UUID+" TEXT, "
                        +COL_USER_ID+" TEXT, "
                        +COL_NOTIFICATION_BODY+" TEXT, "
                        +COL_SP_ID+" TEXT, "
                        +COL_SP_NAME+" TEXT, "
                        +COL_NOTIFICATION_CATEGORY+" TEXT, "
                        +COL_ACTIVITY_NAME+" TEXT, "
                        +COL_SEEN+" INTEGER, "
                        +COL_NOTIFIED+" INTEGER, "
                        +COL_PUSHED+" INTEGER, "
                        +COL_CREATED_AT+" TEXT "
                        +" )"
        );
        closeDb();
        Log.i("notification0","8");

    }

    private long insertItem(String uuid, String userId,String notificationBody, String spId,
                            String spName, String notificationCategory, String activityName, int seen,
                            int notified, int pushed, String createdAt) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_UUID, uuid);
        contentValues.put(COL_USER_ID, userId);
        contentValues.put(COL_NOTIFICATION_BODY, notificationBody);
        contentValues.put(COL_SP_ID, spId);
        contentValues.put(COL_SP_NAME, spName);
        contentValues.put(COL_NOTIFICATION_CATEGORY, notificationCategory);
        contentValues.put(COL_ACTIVITY_NAME, activityName);
        contentValues.put(COL_SEEN, seen);
        contentValues.put(COL_NOTIFIED, notified);
        contentValues.put(COL_PUSHED, pushed);
        contentValues.put(COL_CREATED_AT, createdAt);

        SQLiteDatabase database = getDatabase();
        // Returns the new autoincrement id, or -1 on failure; the caller's model id plays no part.
        long id = database.insert(TABLE_NAME, null, contentValues);
        closeDb();
        return id;
    }

    private long updateItem(int id, String uuid, String userId,String notificationBody, String spId,
                           String spName, String notificationCategory,
                           String activityName, int seen, int notified, int pushed, String createdAt) {


        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_UUID, uuid);
        contentValues.put(COL_USER_ID, userId);
        contentValues.put(COL_NOTIFICATION_BODY, notificationBody);
        contentValues.put(COL_SP_ID, spId);
        contentValues.put(COL_SP_NAME, spName);
        contentValues.put(COL_NOTIFICATION_CATEGORY, notificationCategory);
        contentValues.put(COL_ACTIVITY_NAME, activityName);
        contentValues.put(COL_SEEN, seen);
        contentValues.put(COL_NOTIFIED, notified);
        contentValues.put(COL_PUSHED, pushed);
        contentValues.put(COL_CREATED_AT, createdAt);

        SQLiteDatabase database = getDatabase();
        // Overwrites all eleven data columns of the row with this id and returns the affected-row
        // count.
        long affectedRows = database.update(TABLE_NAME, contentValues, "id = ?", new String[]{""+id});
        closeDb();
        return affectedRows;
    }

    @Override
    public boolean isFieldExist(int id) {
        return super.existsById(id, TABLE_NAME);
    }


    public void deleteAll(String columnName, String columnValue){
        super.deleteWhere(TABLE_NAME, columnName, columnValue);
    }



    public NotificationModel getBoundaryItem(String orderBy) {
        // With DESC this gives the row with the highest id, with ASC the lowest, and null on an
        // empty table.
        return super.queryFirstOrdered(TABLE_NAME, orderBy);
    }

    public ArrayList<NotificationModel> getDataListFromForeignKey(int foreignKeyValue) {
        // sp_id is a TEXT column and the int is bound as text, so 12 matches a stored "12" but not
        // "012".
        return super.queryByIntColumn(TABLE_NAME, COL_SP_ID, foreignKeyValue);
    }

    @Override
    public ArrayList<NotificationModel> getDataListFromId(int id) {
        return super.queryByIntValue(id, TABLE_NAME, "id");
    }

    @Override
    public NotificationModel getItemInfo(int id) {
        return super.queryFirstByIntValue(id, TABLE_NAME, "id");

    }


    @Override
    public NotificationModel cursorToModel(Cursor cursor) {
        int id, seen, notified, pushed;
        String uuid, userId, body, spId, spName, category, activityName, createdAt;
        // Indices follow createTable: 0 id, 1 uuid, 2 user_id, 3 body, 4 sp_id, 5 sp_name, 6
        // category, 7 activity_name, 8 seen, 9 notified, 10 pushed, 11 created_at.
        id = cursor.getInt(0);
        uuid= cursor.getString(1);
        userId= cursor.getString(2);
        body= cursor.getString(3);
        spId= cursor.getString(4);
        spName= cursor.getString(5);
        category= cursor.getString(6);
        activityName= cursor.getString(7);
        seen = cursor.getInt(8);
        notified = cursor.getInt(9);
        pushed = cursor.getInt(10);
        createdAt = cursor.getString(11);

        NotificationModel notification = new NotificationModel(id, uuid, userId, body, spId, spName,
                category, activityName, seen, notified, pushed, createdAt);
        return notification;
    }


    public void deleteAll(){
        super.deleteAllRows(TABLE_NAME);
    }


    public ArrayList<NotificationModel> getAllData(String order) {
        // order is the direction applied to the local id.
        return super.queryAllOrdered(TABLE_NAME, order);
    }

    public int getNumberOfItem(String columnName, String columnValue){
        // Counts rows where the column equals the value. For example, ("seen", "0") counts rows
        // with seen 0, since the bound "0" is converted to a number for the INTEGER column.
        return super.countWhere(TABLE_NAME, columnName, columnValue);
    }

    public int getNumberOfItem(String columnName1, String columnValue1, String columnName2, String columnValue2){
        // Both conditions must hold: ("seen", "0", "user_id", u) counts only the unseen rows of
        // user u.
        return super.countWhereAnd(TABLE_NAME, columnName1, columnValue1, columnName2, columnValue2);
    }



    public ArrayList<NotificationModel> getAllData(String columnName, String columnValue, String order) {

        // Returns the matching rows sorted by local id in the given direction.
        return super.queryWhereOrdered(TABLE_NAME, columnName, columnValue, order);

    }


    public ArrayList<NotificationModel> getAllData(String columnName1, String columnValue1,
                                          String columnName2, String columnValue2, String order) {

        return super.queryWhereAndOrdered(TABLE_NAME, columnName1, columnValue1, columnName2, columnValue2, order);

    }

    @Override
    public void delete(int id) {
        super.deleteById(id, TABLE_NAME);
    }






    @Override
    public void dropTable() {
        // Drops and recreates only this table; rows in community_notifications that point at the
        // removed ids are not touched by this method.
        super.recreateTable(TABLE_NAME);
    }


    @Override
    public long insertItem(NotificationModel notification){
        Log.i("notification0","9");
        // Matching is on the local id only, so the same uuid can be stored twice unless the caller
        // checks isUuidExists first.
        if(isFieldExist(notification.getId())){
            return updateItem(notification);
        }
        else{

            // A new row receives a fresh id; notification.getId() is not used on this path.
            return insertItem(notification.getUuid(), notification.getUserId(),
                    notification.getBody(), notification.getSpId(), notification.getSpName(),
                    notification.getCategory(), notification.getActivityName(),
                    notification.getSeen(), notification.getNotified(), notification.getPushed(),
                    notification.getCreatedAt());

        }
    }


    public boolean isUuidExists(String newUuid) {
        SQLiteDatabase database = getDatabase();
        String uuidExists = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_UUID + " = ?";
        // String.valueOf turns a null uuid into the text "null", so a null argument never matches
        // rows whose uuid is SQL NULL.
        Cursor cursor = database.rawQuery(uuidExists, new String[]{String.valueOf(newUuid)});
        boolean flag = false;
        if (cursor.moveToFirst()) {
            flag = true;
        }
        cursor.close();
        closeDb();
        return flag;
    }

    public long markAsChanged(int id, String columnName) {
        ContentValues contentValues = new ContentValues();
        // Sets a flag column such as seen, notified or pushed to 1 on one row and returns the
        // affected-row count, 0 if the id is absent.
        contentValues.put(columnName, 1);
        SQLiteDatabase database = getDatabase();
        long affectedRows = database.update(TABLE_NAME, contentValues, "id = ?",
                new String[]{Integer.toString(id)});
        closeDb();
        return affectedRows;
    }

    @Override
    public long updateItem(NotificationModel notification){

        // Rewrites the row whose local id equals notification.getId() with all of the model's
        // values.
        return updateItem(notification.getId(), notification.getUuid(), notification.getUserId(),
                notification.getBody(), notification.getSpId(), notification.getSpName(),
                notification.getCategory(), notification.getActivityName(), notification.getSeen(),
                notification.getNotified(), notification.getPushed(), notification.getCreatedAt());
    }

    public long markAsChangedAll(String columnName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(columnName, 1);
        SQLiteDatabase database = getDatabase();
        // Only rows where the column is currently 0 are changed, so the result counts rows flipped
        // from 0 to 1. With seen values 0, 0, 1, 0 and NULL, it returns 3 and leaves the NULL row
        // alone.
        long affectedRows = database.update(TABLE_NAME, contentValues, columnName+" = ?",
                new String[]{Integer.toString(0)});
        closeDb();
        return affectedRows;
    }
}
