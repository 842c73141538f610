/*
 * Stores rows in "community_notifications" that link a notification, through notification_id
 * referencing notifications(id), to a user id and a community post id. insertItem(model) is an
 * upsert on the local id: if a row with the model's id exists, its three columns are rewritten,
 * and otherwise a new row is inserted and SQLite assigns its id. getDataListFromForeignKey returns
 * the rows for one notification. Rows read back are built by cursorToModel from id, notification
 * id and post id, and the user id is then set separately.
 */
package demo.kolorob.kolorobdemoversion.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import demo.kolorob.kolorobdemoversion.database.models.CommunityPostNotification;
import demo.kolorob.kolorobdemoversion.database.models.NotificationModel;

import java.util.ArrayList;

public class CommunityPostNotificationTable extends BaseTable<CommunityPostNotification> {
    private static final String TABLE_NAME = "community_notifications";
    private static final String COL_NOTIFICATION_ID = "notification_id";
    private static final String COL_USER_ID = "user_id";
    private static final String COL_COMMUNITY_POST_ID = "community_post_id";
    public CommunityPostNotificationTable(Context context) {
        super(context);
    }

    @Override
    public void createTable() {
        SQLiteDatabase database = getDatabase();
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( "
                        +"id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        +COL_NOTIFICATION_ID+" INTEGER, "
                        +COL_USER_ID+" TEXT, "
                        +COL_COMMUNITY_POST_ID+" TEXT, "
                        +" FOREIGN KEY ("+ COL_NOTIFICATION_ID +") REFERENCES notifications(id))"
        );

        closeDb();
    }



    private long insertItem(int notificationId,
                            String userId, String communityPostId ){

        ContentValues contentValues = new ContentValues();

        contentValues.put(COL_NOTIFICATION_ID, notificationId);
        contentValues.put(COL_USER_ID, userId);
        contentValues.put(COL_COMMUNITY_POST_ID, communityPostId);

        SQLiteDatabase database = getDatabase();
        // Returns the new autoincrement row id, or -1 if the insert fails.
        long id = database.insert(TABLE_NAME, null, contentValues);

        closeDb();
        return id;
    }

    private long updateItem( int id, int notificationId,
                             String userId, String communityPostId){

        ContentValues contentValues = new ContentValues();

        contentValues.put(COL_NOTIFICATION_ID, notificationId);
        contentValues.put(COL_USER_ID, userId);
        contentValues.put(COL_COMMUNITY_POST_ID, communityPostId);

        SQLiteDatabase database = getDatabase();
        // Returns the number of rows changed, 0 when no row has this id.
        long affectedRows = database.update(TABLE_NAME, contentValues, "id = ?", new String[]{""+id});

        closeDb();
        return affectedRows;
    }

    @Override
    public boolean isFieldExist(int id) {
        return super.existsById(id, TABLE_NAME);
    }


    public void deleteAll(String columnName, String columnValue){
        // Deletes every row whose columnName equals columnValue.
        super.deleteWhere(TABLE_NAME, columnName, columnValue);

    }


    public void markAsReadAll() {
    }


    public NotificationModel getBoundaryItem(String orderBy) {
        // Returns the highest-id row for DESC or the lowest for ASC, or null when the table is
        // empty. The object is built by this table's cursorToModel even though the declared type
        // is NotificationModel.
        return super.queryFirstOrdered(TABLE_NAME, orderBy);
    }


    @Override
    public ArrayList<CommunityPostNotification> getDataListFromId(int id) {
        return super.queryByIntValue(id, TABLE_NAME, "id");
    }


    @Override
    public CommunityPostNotification getItemInfo(int id) {
        return super.queryFirstByIntValue(id, TABLE_NAME, "id");

    }


    @Override
    public CommunityPostNotification cursorToModel(Cursor cursor) {
        int id, notificationId;
        String userId, communityPostId;

        // Indices follow createTable: 0 id, 1 notification_id, 2 user_id, 3 community_post_id.
        id = cursor.getInt(0);
        notificationId= cursor.getInt(1);

        userId = cursor.getString(2);

        communityPostId = cursor.getString(3);


        CommunityPostNotification notification = new CommunityPostNotification(
                id, notificationId, communityPostId);
        // The constructor used here takes no user id, so it is set through the setter afterwards.
        notification.setUserId(userId);
        return notification;
    }


    public void deleteAll(){
        super.deleteAllRows(TABLE_NAME);
    }


    public ArrayList<CommunityPostNotification> getAllData(String order) {
        return super.queryAllOrdered(TABLE_NAME, order);
    }

    @Override
    public void delete(int id) {
        super.deleteById(id, TABLE_NAME);
    }


    @Override
    public long insertItem(CommunityPostNotification notification){
        // Existence is checked on the local id, so a model whose id matches no row is inserted
        // under a new SQLite-assigned id, and its own id is not written.
        if(isFieldExist(notification.getId())){
            return updateItem(notification);
        }
        else{

            return insertItem(notification.getNotificationId(), notification.getUserId(),
                    notification.getCommunityPostId());
        }
    }


    @Override
    public void dropTable() {
        super.recreateTable(TABLE_NAME);
    }


    public ArrayList<CommunityPostNotification> getDataListFromForeignKey(int foreignKeyValue) {
        // Returns all link rows that point at the given notifications row id.
        return super.queryByIntColumn(TABLE_NAME, COL_NOTIFICATION_ID, foreignKeyValue);
    }



    public long markAsChanged(int id, String columnName) {
        ContentValues contentValues = new ContentValues();
        // Sets columnName to 1 on the row with this id and returns the affected-row count, 0 when
        // no row matches.
        contentValues.put(columnName, 1);
        SQLiteDatabase database = getDatabase();
        long affectedRows = database.update(TABLE_NAME, contentValues, "id = ?",
                new String[]{""+id});
        closeDb();
        return affectedRows;
    }

    @Override
    public long updateItem(CommunityPostNotification notification){

        // Rewrites all three columns of the row whose local id equals notification.getId().
        return updateItem(notification.getId(), notification.getNotificationId(), notification.getUserId(),
                notification.getCommunityPostId());
    }
}
