/*
 * Stores news items in a separate SQLite database file with one table named "news", and converts
 * rows to and from NewsModel. Unlike the category store, each row gets its own auto-incrementing
 * key id_auto, and the id column is plain data. Several rows may therefore share an id, and update
 * and delete by id act on every such row, while checkExistInNews matches on kanal and id together.
 * Each method opens the database, runs a single statement or query, and closes it before
 * returning. A version bump drops and recreates the table, discarding saved news.
 */
package com.qualador.smnews.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.qualador.smnews.model.NewsModel;

import java.util.ArrayList;

public class SQLiteHandlerNews extends SQLiteOpenHelper {

    private static final String TAG = SQLiteHandlerNews.class.getSimpleName();

    private static final String DATABASE_NAME = "SMAppNews.db";
    private static final int DATABASE_VERSION = 3;

    private static final String TABLE_NAME = "news";

    // Table meta
    private static final String KEY_ID = "id";
    private static final String KEY_ID_SERVER = "id_server";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_TIME = "time";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_THUMB = "thumb";
    private static final String KEY_HUMAN_TIME = "humanTime";
    private static final String KEY_REPORTER = "reporter";
    private static final String KEY_EDITOR = "editor";
    private static final String KEY_KANAL = "kanal";
    private static final String KEY_RUBRIK_ID = "rubrikId";
    private static final String KEY_SOURCE_IMAGE = "sourceImages";
    private static final String KEY_VIDEO = "video";
    private static final String KEY_STATUS = "status";

    /**
     * Values stored in the status column; getNotSync selects the rows holding SYNC_FAILED, which
     * is 0.
     */
    public static final int SYNC_FAILED = 0;
    public static final int SYNC_SUCCESS = 1;

    public SQLiteHandlerNews(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The argument order must follow the placeholder order. Here the first two names become
        // INTEGER columns, the next twelve become TEXT and the last, status, becomes INTEGER.
        // id_auto is the only key and is filled in by SQLite, and none of the methods here read it
        // back.
        db.execSQL(String.format("CREATE TABLE %s (id_auto INTEGER PRIMARY KEY AUTOINCREMENT, %s INTEGER, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER)",
                TABLE_NAME,
                KEY_ID,
                KEY_ID_SERVER,
                KEY_TITLE,
                KEY_CONTENT,
                KEY_TIME,
                KEY_SOURCE,
                KEY_THUMB,
                KEY_SOURCE_IMAGE,
                KEY_HUMAN_TIME,
                KEY_REPORTER,
                KEY_EDITOR,
                KEY_KANAL,
                KEY_RUBRIK_ID,
                KEY_VIDEO,
                KEY_STATUS));

        Log.d(TAG, "TABEL BERHASIL DIBUAT");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first lets onCreate run its plain CREATE TABLE; everything stored before the
        // upgrade is gone afterwards.
        db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_NAME));
        onCreate(db);
        Log.d(TAG, "TABEL BERHASIL DI UPGRADE");
    }

    /**
     * Adds a new row on every call, even when a row with the same id already exists, because id
     * carries no constraint. The value returned is the new id_auto rowid from db.insert, or -1 on
     * failure, cast to int; it is not the model's id. For example, inserting two items both with
     * id 50 into a fresh table gives rows with id_auto 1 and 2.
     */
    public int insert(NewsModel model){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
            values.put(KEY_ID, model.getId());
            values.put(KEY_ID_SERVER, model.getIdServer());
            values.put(KEY_TITLE, model.getTitle());
            values.put(KEY_CONTENT, model.getContent());
            values.put(KEY_TIME, model.getTime());
            values.put(KEY_SOURCE, model.getSource());
            values.put(KEY_THUMB, model.getThumb());
            values.put(KEY_SOURCE_IMAGE, model.getSourceImages());
            values.put(KEY_HUMAN_TIME, model.getHumanTime());
            values.put(KEY_REPORTER, model.getReporter());
            values.put(KEY_EDITOR, model.getEditor());
            values.put(KEY_KANAL, model.getKanal());
            values.put(KEY_RUBRIK_ID, model.getRubrikId());
            values.put(KEY_VIDEO, model.getVideo());
            values.put(KEY_STATUS, model.getSync());

        long insert_val = db.insert(TABLE_NAME, null, values);
        db.close();

        Log.d(TAG, "DATA BERHASIL DITAMBAHKAN DENGAN ID = "+insert_val+" VALUES = "+values.toString());
        return (int) insert_val;
    }

    /**
     * Overwrites every column except id and id_auto on all rows whose id matches. If several rows
     * share that id, they all get identical values, kanal included. If no row matches, nothing is
     * written.
     */
    public void update(NewsModel model){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
            values.put(KEY_ID_SERVER, model.getIdServer());
            values.put(KEY_TITLE, model.getTitle());
            values.put(KEY_CONTENT, model.getContent());
            values.put(KEY_TIME, model.getTime());
            values.put(KEY_SOURCE, model.getSource());
            values.put(KEY_THUMB, model.getThumb());
            values.put(KEY_SOURCE_IMAGE, model.getSourceImages());
            values.put(KEY_HUMAN_TIME, model.getHumanTime());
            values.put(KEY_REPORTER, model.getReporter());
            values.put(KEY_EDITOR, model.getEditor());
            values.put(KEY_KANAL, model.getKanal());
            values.put(KEY_RUBRIK_ID, model.getRubrikId());
            values.put(KEY_VIDEO, model.getVideo());
            values.put(KEY_STATUS, model.getSync());

        db.update(TABLE_NAME, values, KEY_ID+" = ?", new String[] {String.valueOf(model.getId())});
        db.close();

        Log.d(TAG, "DATA BERHASIL DI UPDATE. VALUES = "+values.toString());
    }

    /**
     * Deletes every row carrying this id, whatever its kanal.
     */
    public void delete(int id){
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_NAME, KEY_ID+" = ?", new String[]{String.valueOf(id)});
        db.close();

        Log.d(TAG, "DATA BERHASIL DIHAPUS. ID = "+id);
    }

    public void deleteAll(){
        SQLiteDatabase db = this.getWritableDatabase();

        // Empties the table but keeps it. With AUTOINCREMENT, SQLite keeps its counter, so later
        // rows do not restart id_auto at 1.
        db.delete(TABLE_NAME, null, null);
        db.close();

        Log.d(TAG, "SEMUA DATA PADA TABEL BERHASIL DIHAPUS");
    }

    /**
     * Builds one model per row in the order SQLite returns them, with no ORDER BY. An empty table
     * gives an empty list, never null.
     */
    public ArrayList<NewsModel> getAllNews(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s", TABLE_NAME), null);

        ArrayList<NewsModel> listNews = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                NewsModel model = new NewsModel();
                // The model's id comes from the id column, not from id_auto.
                model.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                model.setIdServer(cursor.getInt(cursor.getColumnIndex(KEY_ID_SERVER)));
                model.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
                model.setContent(cursor.getString(cursor.getColumnIndex(KEY_CONTENT)));
                model.setTime(cursor.getString(cursor.getColumnIndex(KEY_TIME)));
                model.setSource(cursor.getString(cursor.getColumnIndex(KEY_SOURCE)));
                model.setThumb(cursor.getString(cursor.getColumnIndex(KEY_THUMB)));
                model.setSourceImages(cursor.getString(cursor.getColumnIndex(KEY_SOURCE_IMAGE)));
                model.setHumanTime(cursor.getString(cursor.getColumnIndex(KEY_HUMAN_TIME)));
                model.setReporter(cursor.getString(cursor.getColumnIndex(KEY_REPORTER)));
                model.setEditor(cursor.getString(cursor.getColumnIndex(KEY_EDITOR)));
                model.setKanal(cursor.getString(cursor.getColumnIndex(KEY_KANAL)));
                model.setRubrikId(cursor.getString(cursor.getColumnIndex(KEY_RUBRIK_ID)));
                model.setVideo(cursor.getString(cursor.getColumnIndex(KEY_VIDEO)));
                model.setSync(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));

                listNews.add(model);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        Log.d(TAG, "ALL DATA NEWS = "+listNews.toString());
        return listNews;
    }

    /**
     * Reads only the first row with this id, so any later rows sharing it are ignored. A miss
     * returns a NewsModel with default field values instead of null.
     */
    public NewsModel getNewsItem(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s WHERE %s = %s", TABLE_NAME, KEY_ID, String.valueOf(id)), null);

        NewsModel model = new NewsModel();
        if (cursor.moveToFirst()){
            model.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            model.setIdServer(cursor.getInt(cursor.getColumnIndex(KEY_ID_SERVER)));
            model.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
            model.setContent(cursor.getString(cursor.getColumnIndex(KEY_CONTENT)));
            model.setTime(cursor.getString(cursor.getColumnIndex(KEY_TIME)));
            model.setSource(cursor.getString(cursor.getColumnIndex(KEY_SOURCE)));
            model.setThumb(cursor.getString(cursor.getColumnIndex(KEY_THUMB)));
            model.setSourceImages(cursor.getString(cursor.getColumnIndex(KEY_SOURCE_IMAGE)));
            model.setHumanTime(cursor.getString(cursor.getColumnIndex(KEY_HUMAN_TIME)));
            model.setReporter(cursor.getString(cursor.getColumnIndex(KEY_REPORTER)));
            model.setEditor(cursor.getString(cursor.getColumnIndex(KEY_EDITOR)));
            model.setKanal(cursor.getString(cursor.getColumnIndex(KEY_KANAL)));
            model.setRubrikId(cursor.getString(cursor.getColumnIndex(KEY_RUBRIK_ID)));
            model.setVideo(cursor.getString(cursor.getColumnIndex(KEY_VIDEO)));
            model.setSync(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));
        }

        cursor.close();
        db.close();

        Log.d(TAG, "DATA NEWS = "+model.toString());
        return model;
    }

    /**
     * Counts every row, so duplicates of the same id are each counted; an empty table gives 0.
     */
    public int getCount(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s", TABLE_NAME), null);
        int count_data = cursor.getCount();

        cursor.close();
        db.close();

        Log.d(TAG, "JUMLAH DATA NEWS = "+count_data);
        return count_data;
    }

    /**
     * Keeps only the rows whose status equals SYNC_FAILED, as in WHERE status = 0. Rows at
     * SYNC_SUCCESS or any other number are skipped.
     */
    public ArrayList<NewsModel> getNotSync(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s WHERE %s = %s", TABLE_NAME, KEY_STATUS, String.valueOf(SYNC_FAILED)), null);

        ArrayList<NewsModel> listNews = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                NewsModel model = new NewsModel();
                model.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                model.setIdServer(cursor.getInt(cursor.getColumnIndex(KEY_ID_SERVER)));
                model.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
                model.setContent(cursor.getString(cursor.getColumnIndex(KEY_CONTENT)));
                model.setTime(cursor.getString(cursor.getColumnIndex(KEY_TIME)));
                model.setSource(cursor.getString(cursor.getColumnIndex(KEY_SOURCE)));
                model.setThumb(cursor.getString(cursor.getColumnIndex(KEY_THUMB)));
                model.setSourceImages(cursor.getString(cursor.getColumnIndex(KEY_SOURCE_IMAGE)));
                model.setHumanTime(cursor.getString(cursor.getColumnIndex(KEY_HUMAN_TIME)));
                model.setReporter(cursor.getString(cursor.getColumnIndex(KEY_REPORTER)));
                model.setEditor(cursor.getString(cursor.getColumnIndex(KEY_EDITOR)));
                model.setKanal(cursor.getString(cursor.getColumnIndex(KEY_KANAL)));
                model.setRubrikId(cursor.getString(cursor.getColumnIndex(KEY_RUBRIK_ID)));
                model.setVideo(cursor.getString(cursor.getColumnIndex(KEY_VIDEO)));
                model.setSync(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));

                listNews.add(model);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        Log.d(TAG, "ALL DATA NEWS NOT SYNCRONIZED TO SERVER YET = "+listNews.toString());
        return listNews;
    }

    /**
     * True when a single row has both the given kanal and the given id. A row with the right id
     * but another kanal does not count. The whole table is read and compared in Java, the kanal
     * comparison is case sensitive, and the scan keeps going after a hit.
     */
    public Boolean checkExistInNews(String kanal, int id) {
        Boolean hasil = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s", TABLE_NAME), null);

        if (cursor.moveToFirst()) {
            do {
                String kanals = cursor.getString(cursor.getColumnIndex(KEY_KANAL));
                int id_news = cursor.getInt(cursor.getColumnIndex(KEY_ID));

                if (kanals.equals(kanal) && id_news == id) {
                    hasil = true;
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return hasil;
    }

}
