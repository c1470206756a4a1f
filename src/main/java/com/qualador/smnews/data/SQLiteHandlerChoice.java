/*
 * Keeps a local SQLite table named "choice" of category rows in its own database file and converts
 * them to and from CategoryModel. Each write or query opens the database through the helper, runs
 * one statement and closes it again before returning, so no connection stays open between calls.
 * The status column holds whatever sync value the model carries, and getNotSync picks out the rows
 * still at SYNC_FAILED. Raising DATABASE_VERSION makes onUpgrade drop and rebuild the table, so
 * every stored row is lost on that upgrade.
 */
package com.qualador.smnews.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.qualador.smnews.model.CategoryModel;

import java.util.ArrayList;

public class SQLiteHandlerChoice extends SQLiteOpenHelper {

    private static final String TAG = SQLiteHandlerChoice.class.getSimpleName();

    private static final String DATABASE_NAME = "SMAppChoice.db";
    private static final int DATABASE_VERSION = 3;

    private static final String TABLE_NAME = "choice";

    private static final String KEY_ID = "id";
    private static final String KEY_ID_SERVER = "id_server";
    private static final String KEY_NAMA = "name";
    private static final String KEY_SLUG = "slug";
    private static final String KEY_TABLE = "server_table";
    private static final String KEY_DRAWABLE = "drawable";
    private static final String KEY_STATUS = "status";

    /**
     * Values written to the status column; getNotSync filters on SYNC_FAILED, which is 0.
     */
    public static final int SYNC_FAILED = 0;
    public static final int SYNC_SUCCESS = 1;

    public SQLiteHandlerChoice(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so ids must be
        // unique. The other columns carry no constraints.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER)",
                TABLE_NAME,
                KEY_ID,
                KEY_ID_SERVER,
                KEY_NAMA,
                KEY_SLUG,
                KEY_TABLE,
                KEY_DRAWABLE,
                KEY_STATUS));

        Log.d(TAG, "TABEL BERHASIL DIBUAT");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop has to come before onCreate, because CREATE TABLE without IF NOT EXISTS would
        // fail on a table that is still there.
        db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_NAME));
        onCreate(db);
        Log.d(TAG, "TABEL BERHASIL DI UPGRADE");
    }

    /**
     * Stores every model field, including the caller's id. Because id is the primary key,
     * inserting an id that already exists makes db.insert return -1 instead of throwing, and that
     * -1 is passed back. On success the result is the new rowid, which equals the supplied id,
     * narrowed from long to int.
     */
    public int insert(CategoryModel model){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
            values.put(KEY_ID, model.getId());
            values.put(KEY_ID_SERVER, model.getIdServer());
            values.put(KEY_NAMA, model.getName());
            values.put(KEY_SLUG, model.getSlug());
            values.put(KEY_TABLE, model.getTable());
            values.put(KEY_DRAWABLE, model.getDrawableId());
            values.put(KEY_STATUS, model.getSync());

        long insert_val = db.insert(TABLE_NAME, null, values);
        db.close();

        Log.d(TAG, "DATA BERHASIL DITAMBAHKAN DENGAN ID = "+insert_val+" VALUES = "+values.toString());
        return (int) insert_val;
    }

    /**
     * id is left out of the values and used only in the WHERE clause, so a row's id never changes.
     * If no row has that id, nothing is written and no row is created.
     */
    public void update(CategoryModel model){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
            values.put(KEY_ID_SERVER, model.getIdServer());
            values.put(KEY_NAMA, model.getName());
            values.put(KEY_SLUG, model.getSlug());
            values.put(KEY_TABLE, model.getTable());
            values.put(KEY_DRAWABLE, model.getDrawableId());
            values.put(KEY_STATUS, model.getSync());

        db.update(TABLE_NAME, values, KEY_ID+" = ?", new String[]{String.valueOf(model.getId())});
        db.close();

        Log.d(TAG, "DATA BERHASIL DI UPDATE. VALUES = "+values.toString());
    }

    /**
     * An id with no matching row deletes nothing and raises no error.
     */
    public void delete(int id){
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_NAME, KEY_ID+" = ?", new String[]{String.valueOf(id)});
        db.close();

        Log.d(TAG, "DATA BERHASIL DIHAPUS. ID = "+id);
    }

    public void deleteAll(){
        SQLiteDatabase db = this.getWritableDatabase();

        // A null where clause removes every row but keeps the table itself.
        db.delete(TABLE_NAME, null, null);
        db.close();

        Log.d(TAG, "SEMUA DATA PADA TABEL BERHASIL DIHAPUS");
    }

    /**
     * Builds one new model per row in the order SQLite returns them, with no ORDER BY, and gives
     * an empty list rather than null for an empty table. Columns are looked up by name, so the
     * column order in onCreate does not matter here.
     */
    public ArrayList<CategoryModel> getAllCategory(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s", TABLE_NAME), null);

        ArrayList<CategoryModel> listCategory = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                CategoryModel model = new CategoryModel();
                model.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                model.setIdServer(cursor.getInt(cursor.getColumnIndex(KEY_ID_SERVER)));
                model.setName(cursor.getString(cursor.getColumnIndex(KEY_NAMA)));
                model.setSlug(cursor.getString(cursor.getColumnIndex(KEY_SLUG)));
                model.setTable(cursor.getString(cursor.getColumnIndex(KEY_TABLE)));
                model.setDrawableId(cursor.getInt(cursor.getColumnIndex(KEY_DRAWABLE)));
                model.setSync(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));

                listCategory.add(model);
            } while (cursor.moveToNext());
        }

        // The cursor is closed before the database it was read from.
        cursor.close();
        db.close();

        Log.d(TAG, "ALL DATA CATEGORY = "+listCategory.toString());
        return listCategory;
    }

    /**
     * Fills a fresh CategoryModel from the first row with this id. When no row matches, the model
     * comes back with its default field values rather than null, so a miss shows only through
     * unset fields.
     */
    public CategoryModel getCategoryItem(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        // id is an int, so formatting it straight into the SQL gives a plain number, for example
        // WHERE id = 7.
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s WHERE %s = %s", TABLE_NAME, KEY_ID, String.valueOf(id)), null);

        CategoryModel model = new CategoryModel();
        if (cursor.moveToFirst()){
            model.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            model.setIdServer(cursor.getInt(cursor.getColumnIndex(KEY_ID_SERVER)));
            model.setName(cursor.getString(cursor.getColumnIndex(KEY_NAMA)));
            model.setSlug(cursor.getString(cursor.getColumnIndex(KEY_SLUG)));
            model.setTable(cursor.getString(cursor.getColumnIndex(KEY_TABLE)));
            model.setDrawableId(cursor.getInt(cursor.getColumnIndex(KEY_DRAWABLE)));
            model.setSync(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));
        }

        cursor.close();
        db.close();

        Log.d(TAG, "DATA CATEGORY = "+model.toString());
        return model;
    }

    /**
     * Counts rows by running a full SELECT and asking the cursor for its size; an empty table
     * gives 0.
     */
    public int getCount(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s", TABLE_NAME), null);
        int count_data = cursor.getCount();

        cursor.close();
        db.close();

        Log.d(TAG, "JUMLAH DATA CATEGORY = "+count_data);
        return count_data;
    }

    /**
     * Only rows whose status is exactly SYNC_FAILED are returned, as in WHERE status = 0. Rows
     * with SYNC_SUCCESS or any other number are left out.
     */
    public ArrayList<CategoryModel> getNotSync(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s WHERE %s = %s", TABLE_NAME, KEY_STATUS, String.valueOf(SYNC_FAILED)), null);

        ArrayList<CategoryModel> listCategory = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                CategoryModel model = new CategoryModel();
                model.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                model.setIdServer(cursor.getInt(cursor.getColumnIndex(KEY_ID_SERVER)));
                model.setName(cursor.getString(cursor.getColumnIndex(KEY_NAMA)));
                model.setSlug(cursor.getString(cursor.getColumnIndex(KEY_SLUG)));
                model.setTable(cursor.getString(cursor.getColumnIndex(KEY_TABLE)));
                model.setDrawableId(cursor.getInt(cursor.getColumnIndex(KEY_DRAWABLE)));
                model.setSync(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));

                listCategory.add(model);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        Log.d(TAG, "ALL DATA NEWS NOT SYNCRONIZED TO SERVER YET = "+listCategory.toString());
        return listCategory;
    }

    /**
     * Reads the whole table and compares each stored slug with the argument in Java, using equals,
     * which is case sensitive. The loop keeps going after a hit, and the result can only change
     * from false to true.
     */
    public Boolean checkExistInChoice(String slugs) {
        Boolean hasil = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s", TABLE_NAME), null);

        if (cursor.moveToFirst()) {
            do {
                String slug = cursor.getString(cursor.getColumnIndex(KEY_SLUG));

                if (slug.equals(slugs)) {
                    hasil = true;
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return hasil;
    }

    /**
     * Returns the first row whose name matches exactly, or a default model when none does, the
     * same way getCategoryItem handles a miss.
     */
    public CategoryModel getCategoryByName(String name){
        SQLiteDatabase db = this.getReadableDatabase();
        // name is bound as an argument so quotes in it cannot alter the query
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", TABLE_NAME, KEY_NAMA), new String[]{String.valueOf(name)});

        CategoryModel model = new CategoryModel();
        if (cursor.moveToFirst()){
            model.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            model.setIdServer(cursor.getInt(cursor.getColumnIndex(KEY_ID_SERVER)));
            model.setName(cursor.getString(cursor.getColumnIndex(KEY_NAMA)));
            model.setSlug(cursor.getString(cursor.getColumnIndex(KEY_SLUG)));
            model.setTable(cursor.getString(cursor.getColumnIndex(KEY_TABLE)));
            model.setDrawableId(cursor.getInt(cursor.getColumnIndex(KEY_DRAWABLE)));
            model.setSync(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));
        }

        cursor.close();
        db.close();

        Log.d(TAG, "DATA CATEGORY = "+model.toString());
        return model;
    }

}
