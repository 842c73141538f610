/*
 * Generic base for SQLite table helpers: subclasses supply the schema, the CRUD methods and
 * cursorToModel, and reuse the protected query, count and delete helpers, which take a table name.
 * Each of those helpers opens the database through the DatabaseManager singleton, runs one
 * statement, closes any cursor and then calls closeDatabase, so each call is its own open/close
 * pair. The constructor calls createTable, so the table exists once an instance is built. Because
 * that call runs inside the superclass constructor, before subclass instance fields are
 * initialized, createTable can rely only on static constants and context.
 */
package demo.kolorob.kolorobdemoversion.database.tables;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import demo.kolorob.kolorobdemoversion.database.DatabaseManager;

import java.util.ArrayList;

public abstract class BaseTable<ModelType>{
    protected Context context;

    protected  BaseTable(Context context) {
        // This must be assigned before createTable runs, because createTable reaches getDatabase,
        // which needs context to obtain the DatabaseManager.
        this.context = context;
        Log.i("notification0","4");
        createTable();//should be implemented in the child class
    }

    public abstract void createTable();
    public abstract long insertItem(ModelType item);
    public abstract long updateItem(ModelType item);
    public abstract void delete(int id);
    public abstract void dropTable();
    public abstract boolean isFieldExist(int id);
    public abstract ArrayList<ModelType> getDataListFromId(int id);
    public abstract ModelType getItemInfo(int id);
    /**
     * The list and single-item query helpers all run SELECT * and pass each row through this
     * method, so it must read columns by the positions the subclass's CREATE TABLE declares.
     */
    public abstract ModelType cursorToModel(Cursor cursor);



    /**
     * Each helper below calls this once, after its single getDatabase call and after closing any
     * cursor.
     */
    protected void closeDb(){
        DatabaseManager dbManager = DatabaseManager.getInstance(context);
        dbManager.closeDatabase();

    }
    protected void deleteById(int id, String tableName){
        SQLiteDatabase database = getDatabase();
        database.delete(tableName, "id = "+id, null);
        closeDb();

    }


    protected void deleteAllRows(String tableName){
        SQLiteDatabase database = getDatabase();
        // There is no WHERE clause, so every row is removed while the table and its schema stay,
        // unlike recreateTable.
        database.execSQL("DELETE FROM " + tableName);
        closeDb();

    }


    protected void deleteWhere(String tableName, String columnName, String value) {
        SQLiteDatabase database = getDatabase();
        // value is bound as a parameter, but tableName and columnName are pasted into the SQL
        // text, so both must be valid identifiers.
        database.execSQL("DELETE FROM " + tableName+" WHERE "+columnName+" = ?", new String[]{value});

        closeDb();

    }


    protected void recreateTable(String tableName){
        SQLiteDatabase database = getDatabase();
        database.execSQL("DROP TABLE IF EXISTS "+tableName);
        // createTable makes its own getDatabase/closeDb pair while this method's connection is
        // still open; the closeDb after it then closes the outer one.
        createTable();

        closeDb();

    }



    protected ArrayList<ModelType> queryAllOrdered(String tableName, String orderType) {
        SQLiteDatabase database = getDatabase();
        ArrayList<ModelType> dataList = new ArrayList<>();
        // orderType is appended after ORDER BY id, so callers pass a direction such as ASC or
        // DESC. Rows come back sorted by the local id, not by any other column.
        String sql = "SELECT * FROM " + tableName + " ORDER BY id "+orderType;
        Cursor cursor = database.rawQuery(sql, null);

        // moveToFirst returns false on an empty result, so the do-while runs only when at least
        // one row exists, and an empty table yields an empty list.
        if (cursor.moveToFirst()) {
            do {
                ModelType dataObj = cursorToModel(cursor);

                dataList.add(dataObj);
            } while (cursor.moveToNext());
        }

        cursor.close();
        closeDb();
        return dataList;
    }

    protected ArrayList<ModelType> queryWhereOrdered(String tableName, String columnName,
                                                         String value, String orderType){
        SQLiteDatabase database = getDatabase();
        ArrayList<ModelType> dataList = new ArrayList<>();
        // value is bound as text; SQLite's comparison rules convert it to a number when the column
        // is declared INTEGER.
        String sql = "SELECT * FROM " + tableName + " WHERE "+columnName+" =?  ORDER BY id "+orderType;
        Cursor cursor = database.rawQuery(sql, new String[]{value});

        if (cursor.moveToFirst()) {
            do {
                ModelType dataObj = cursorToModel(cursor);

                dataList.add(dataObj);
            } while (cursor.moveToNext());
        }

        cursor.close();
        closeDb();
        return dataList;

    }


    protected ArrayList<ModelType> queryWhereAndOrdered(String tableName, String columnName1,
                                                        String value1, String columnName2, String value2, String orderType){
        SQLiteDatabase database = getDatabase();
        ArrayList<ModelType> dataList = new ArrayList<>();
        String sql = "SELECT * FROM " + tableName + " WHERE "+columnName1+" =?  AND "+ columnName2 +" = ? ORDER BY id "+orderType;
        Cursor cursor = database.rawQuery(sql, new String[]{value1, value2});

        if (cursor.moveToFirst()) {
            do {
                ModelType dataObj = cursorToModel(cursor);

                dataList.add(dataObj);
            } while (cursor.moveToNext());
        }

        cursor.close();
        closeDb();
        return dataList;

    }

    protected ModelType queryFirstOrdered(String tableName, String orderType){
        SQLiteDatabase database = getDatabase();
        ModelType dataList = null;
        // Because of LIMIT 1, the loop assigns at most once. With DESC this returns the row with
        // the highest id, with ASC the lowest, and null when the table is empty.
        String sql = "SELECT * FROM " + tableName + " ORDER BY id "+orderType+" LIMIT 1";
        Cursor cursor = database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                ModelType dataObj = cursorToModel(cursor);

                dataList = dataObj;
            } while (cursor.moveToNext());
        }

        cursor.close();
        closeDb();
        return dataList;

    }

    protected ArrayList<ModelType> queryByIntValue(int value, String tableName, String columnName){
        SQLiteDatabase database = getDatabase();
        ArrayList<ModelType> dataList = new ArrayList<>();
        // The int is written straight into the SQL as a literal, so no quoting or binding is
        // needed.
        String sql = "SELECT * FROM " + tableName+ " WHERE "+columnName +" = " + value;
        Cursor cursor = database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                ModelType dataObj = cursorToModel(cursor);

                dataList.add(dataObj);
            } while (cursor.moveToNext());
        }

        cursor.close();
        closeDb();
        return dataList;
    }

    protected ModelType queryFirstByIntValue(int value, String tableName, String columnName){
        SQLiteDatabase database = getDatabase();
        ModelType dataObj = null;
        String sql = "SELECT * FROM " + tableName+ " WHERE "+ columnName +" = " + value;
        Cursor cursor = database.rawQuery(sql, null);

        // There is no LIMIT, so the loop overwrites dataObj on each row and returns the last match
        // in cursor order, or null when nothing matches.
        if (cursor.moveToFirst()) {
            do {
                dataObj = cursorToModel(cursor);

            } while (cursor.moveToNext());
        }

        cursor.close();
        closeDb();
        return dataObj;
    }

    protected ArrayList<ModelType> queryByIntColumn(String tableName, String columnName, int value) {
        SQLiteDatabase database = getDatabase();
        ArrayList<ModelType> dataList = new ArrayList<>();
        String sql = "SELECT * FROM " +tableName +" WHERE "+columnName+" = ?";
        // The int is bound as its decimal string, for example 42 as "42". Under SQLite's affinity
        // rules this matches 42 in an INTEGER column and "42" in a TEXT column.
        Cursor cursor = database.rawQuery(sql, new String[]{Integer.toString(value)});

        if (cursor.moveToFirst()) {
            do {
                ModelType dataObj = cursorToModel(cursor);
                dataList.add(dataObj);
            } while (cursor.moveToNext());
        }

        cursor.close();
        closeDb();
        return dataList;
    }


    protected int countRows(String tableName){
        SQLiteDatabase database = getDatabase();
        String sql = "SELECT count(*) FROM " + tableName;
        Cursor cursor = database.rawQuery(sql, null);
        // count(*) returns exactly one row even for an empty table, so moveToFirst and getInt(0)
        // need no guard.
        cursor.moveToFirst();
        int count= cursor.getInt(0);
        cursor.close();
        closeDb();
        return count;
    }

    protected int countWhere(String tableName, String columnName, String columnValue){
        SQLiteDatabase database = getDatabase();
        String sql = "SELECT * FROM " + tableName+" WHERE "+columnName+" = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{columnValue});
        // Fetches the matching rows and uses the cursor's row count instead of SQL count(*).
        int count = cursor.getCount();
        cursor.close();
        closeDb();
        return count;
    }

    protected int countWhereAnd(String tableName, String columnName1, String columnValue1, String columnName2, String columnValue2){
        SQLiteDatabase database = getDatabase();
        String sql = "SELECT * FROM " + tableName+" WHERE "+columnName1+" = ? AND " + columnName2+" = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{columnValue1, columnValue2});
        int count = cursor.getCount();
        cursor.close();
        closeDb();
        return count;
    }



    protected boolean existsById(int id, String tableName){
        SQLiteDatabase database = getDatabase();
        boolean exists = false;
        // Returns true when at least one row has this id.
        String sql = "SELECT * FROM " + tableName +" WHERE "+"id = "+id;
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst()) { // entry exists
            exists = true;

        }
        cursor.close();
        closeDb();
        return exists;
    }

    /**
     * Each call asks DatabaseManager for an open database and must be matched by a closeDb.
     */
    protected SQLiteDatabase getDatabase(){
        DatabaseManager dbManager = DatabaseManager.getInstance(context);
        return dbManager.openDatabase();
    }

}
