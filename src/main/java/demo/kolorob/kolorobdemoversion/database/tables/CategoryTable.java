/*
 * Stores category rows in a SQLite table named "demo", with category_id, parent_id, name, name_bn
 * and has_attributes columns, on top of the BaseTable helpers. insertItem(Category) is an upsert
 * keyed on category_id: it rewrites the row with that category_id if one exists and otherwise
 * inserts a new row. updateItem(Category), by contrast, targets the local autoincrement id. Rows
 * read through the BaseTable query helpers are mapped by cursorToModel, which depends on the
 * column positions in createTable.
 */
package demo.kolorob.kolorobdemoversion.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import demo.kolorob.kolorobdemoversion.database.models.Category;

import java.util.ArrayList;

public class CategoryTable extends BaseTable<Category> {
    private static final String TABLE_NAME = "demo";
    private static final String COL_CATEGORY_ID = "category_id";
    private static final String COL_PARENT_ID = "parent_id";
    private static final String COL_NAME = "category_name";
    private static final String COL_NAME_BN = "category_name_bn";
    private static final String COL_HAS_ATTRIBUTES = "has_attributes";
    public CategoryTable(Context context) {
        super(context);
    }

    @Override
    public void createTable() {
        SQLiteDatabase database = getDatabase();
        // IF NOT EXISTS lets this run on each construction without failing when the table is
        // already there. The column order fixes indices 0 to 5 used by cursorToModel.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( "
                        +"id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        +COL_CATEGORY_ID+" INTEGER, "
                        +COL_PARENT_ID+" INTEGER, "
                        +COL_NAME+" TEXT, "
                        +COL_NAME_BN+" TEXT, "
                        +COL_HAS_ATTRIBUTES+" INTEGER "
                        +" )"
        );

        closeDb();
    }


    /**
     * id is not supplied, so AUTOINCREMENT assigns it; SQLiteDatabase.insert returns the new row
     * id, or -1 on error.
     */
    private long insertItem(int categoryId, int parentId, String name,
                            String nameBn, int hasAttributes) {
        SQLiteDatabase database = getDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_CATEGORY_ID, categoryId);
        contentValues.put(COL_PARENT_ID, parentId);
        contentValues.put(COL_NAME, name);
        contentValues.put(COL_NAME_BN, nameBn);
        contentValues.put(COL_HAS_ATTRIBUTES, hasAttributes);

        long id = database.insert(TABLE_NAME, null, contentValues);

        closeDb();
        return id;
    }

    private long updateItem(int id, int categoryId, int parentId, String name,
                            String nameBn, int hasAttributes) {
        SQLiteDatabase database = getDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_CATEGORY_ID, categoryId);
        contentValues.put(COL_PARENT_ID, parentId);
        contentValues.put(COL_NAME, name);
        contentValues.put(COL_NAME_BN, nameBn);
        contentValues.put(COL_HAS_ATTRIBUTES, hasAttributes);

        // Matches on the local id and returns the affected-row count, which is 0 when no row has
        // that id.
        long affectedRows = database.update(TABLE_NAME, contentValues, "id = ?", new String[]{"" + id});

        closeDb();
        return affectedRows;
    }

    @Override
    public boolean isFieldExist(int id) {
        return super.existsById(id, TABLE_NAME);
    }


    public void deleteAll(String columnName, String columnValue){
        // Removes every row whose columnName equals columnValue, despite the method's name.
        super.deleteWhere(TABLE_NAME, columnName, columnValue);
    }

    @Override
    public ArrayList<Category> getDataListFromId(int id) {
        return super.queryByIntValue(id, TABLE_NAME, "id");
    }

    @Override
    public Category getItemInfo(int id) {
        // Returns null when no row has this id.
        return super.queryFirstByIntValue(id, TABLE_NAME, "id");

    }


    @Override
    public Category cursorToModel(Cursor cursor) {
        int id, categoryId, parentId, hasAttributes;
        String name, nameBn;
        // Indices follow createTable: 0 id, 1 category_id, 2 parent_id, 3 name, 4 name_bn, 5
        // has_attributes.
        id = cursor.getInt(0);
        categoryId= cursor.getInt(1);
        parentId= cursor.getInt(2);
        name= cursor.getString(3);
        nameBn= cursor.getString(4);
        hasAttributes= cursor.getInt(5);
        Category category = new Category(id, categoryId, parentId, name, nameBn, hasAttributes);
        return category;
    }


    public void deleteAll(){
        super.deleteAllRows(TABLE_NAME);
    }


    public ArrayList<Category> getAllData(String order) {
        // order is the direction applied to the local id.
        return super.queryAllOrdered(TABLE_NAME, order);
    }

    public int getNumberOfItem(){
        return super.countRows(TABLE_NAME);
    }

    public ArrayList<Category> getAllData(String columnName, String columnValue, String order) {

        return super.queryWhereOrdered(TABLE_NAME, columnName, columnValue, order);

    }

    public ArrayList<Category> getAllData(String columnName1, String columnValue1,
                                          String columnName2, String columnValue2, String order) {

        return super.queryWhereAndOrdered(TABLE_NAME, columnName1, columnValue1, columnName2, columnValue2, order);

    }

    @Override
    public void delete(int id) {
        super.deleteById(id, TABLE_NAME);
    }




    @Override
    public void dropTable() {
        // Drops the table and creates it again, leaving it empty.
        super.recreateTable(TABLE_NAME);
    }


    /**
     * The existence check and the update both match on the category_id column. The result is a
     * row id when inserting and an affected-row count when updating.
     */
    @Override
    public long insertItem(Category category){
        if(isCategoryIdExists(category.getCategoryId())){
            SQLiteDatabase database = getDatabase();
            ContentValues contentValues = new ContentValues();
            // category_id is left out of the values because it is the match key; the local id of
            // the existing row also stays unchanged.
            contentValues.put(COL_PARENT_ID, category.getParentId());
            contentValues.put(COL_NAME, category.getName());
            contentValues.put(COL_NAME_BN, category.getNameBn());
            contentValues.put(COL_HAS_ATTRIBUTES, category.getHasAttributes());
            long affectedRows = database.update(TABLE_NAME, contentValues, COL_CATEGORY_ID + " = ?",
                    new String[]{"" + category.getCategoryId()});
            closeDb();
            return affectedRows;
        }
        else{
            // A new row receives a fresh autoincrement id; category.getId() is not used on this
            // path.
            return insertItem(category.getCategoryId(), category.getParentId(),
                    category.getName(), category.getNameBn(), category.getHasAttributes());
        }
    }
    @Override
    public long updateItem(Category category){
        // Uses getId, the local row id, so a Category whose id matches no row updates nothing and
        // returns 0.
        return updateItem(category.getId(), category.getCategoryId(), category.getParentId(),
                category.getName(), category.getNameBn(), category.getHasAttributes());
    }

    public boolean isCategoryIdExists(int categoryId) {
        SQLiteDatabase database = getDatabase();
        // The int is wrapped in quotes, as in category_id = '7'. Because the column is declared
        // INTEGER, SQLite converts the quoted text to a number before comparing, so it still
        // matches 7.
        String idExists = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_CATEGORY_ID + " = '"
                + categoryId + "'";
        Cursor cursor = database.rawQuery(idExists, null);
        boolean flag = false;
        if (cursor.moveToFirst()) {
            flag = true;
        }

        cursor.close();
        closeDb();
        return flag;

    }
}
