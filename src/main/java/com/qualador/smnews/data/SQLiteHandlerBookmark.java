/*
 * Keeps bookmarked news items in one local SQLite table, one row per NewsModel, keyed by the
 * item's own id rather than a generated one. Each public method opens the database, runs a single
 * statement or query, copies the result into models or a count, and closes the database again, so
 * no connection stays open between calls. Each row also carries a status integer compared against
 * SYNC_FAILED and SYNC_SUCCESS. getNotSync returns the rows still at SYNC_FAILED, and update can
 * change a row's status. Raising DATABASE_VERSION rebuilds the table and discards every stored
 * bookmark.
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

/**
 * Class SQLiteHandlerBookmark untuk tabel bookmark
 * */
public class SQLiteHandlerBookmark extends SQLiteOpenHelper {
    private static final String TAG = SQLiteHandlerBookmark.class.getSimpleName();

    /**
     * Raising this number makes onUpgrade drop and recreate the table, which deletes all existing
     * bookmarks.
     */
    private static final int DATABASE_VERSION = 3;

    private static final String DATABASE_NAME = "SMAppBookmark.db";
    private static final String TABLE_NAME = "bookmark";

    // ID NEWS
    private static final String KEY_ID = "id";
    // ID NEWS TO SERVER
    private static final String KEY_ID_SERVER = "id_server";
    // KOLOM JUDUL
    private static final String KEY_TITLE = "title";
    // KOLOM KONTEN
    private static final String KEY_CONTENT = "content";
    // KOLOM TANGGAL
    private static final String KEY_TIME = "time";
    // KOLOM SOURCE
    private static final String KEY_SOURCE = "source";
    // KOLOM THUMBNAIL
    private static final String KEY_THUMB = "thumb";
    // KOLOM THUMBNAIL GAMBAR SUMBER
    private static final String KEY_SOURCE_IMAGE = "sourceImages";
    // KOLOM HUMAN READ TIME
    private static final String KEY_HUMAN_TIME = "humanTime";
    // KOLOM REPORTER
    private static final String KEY_REPORTER = "reporter";
    // KOLOM EDITOR
    private static final String KEY_EDITOR = "editor";
    // KOLOM KANAL
    private static final String KEY_KANAL = "kanal";
    // KOLOM RUBRIK ID
    private static final String KEY_RUBRIK_ID = "rubrikId";
    //KOLOM VIDEO
    private static final String KEY_VIDEO = "video";
    // KOLOM SYNCRONIZED
    private static final String KEY_STATUS = "status";

    /**
     * These are the values written to and compared in the status column; getNotSync selects rows
     * equal to SYNC_FAILED.
     */
    public static final int SYNC_FAILED = 0;
    public static final int SYNC_SUCCESS = 1;

    // CONSTRUCTOR
    public SQLiteHandlerBookmark(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // BUAT TABEL BERITA BOOKMARK
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The fifteen column placeholders are filled in argument order, so a new column must be
        // added to both the SQL text and the argument list at the same position. Because id is
        // INTEGER PRIMARY KEY, it is SQLite's rowid alias, and two rows can never share an id.
        String CREATE_TABLE = String.format("CREATE TABLE %s (" +
                        "%s INTEGER PRIMARY KEY, " +
                        "%s INTEGER, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s INTEGER" +
                        ")",
                TABLE_NAME, KEY_ID, KEY_ID_SERVER, KEY_TITLE, KEY_CONTENT, KEY_TIME, KEY_SOURCE,
                KEY_THUMB, KEY_SOURCE_IMAGE, KEY_HUMAN_TIME, KEY_REPORTER, KEY_EDITOR, KEY_KANAL,
                KEY_RUBRIK_ID, KEY_VIDEO, KEY_STATUS);

        db.execSQL(CREATE_TABLE);
        Log.d(TAG, "TABEL BERHASIL DIBUAT");
    }

    // UPGRADE TABEL BERITA BOOKMARK, TABEL LAMA DIHAPUS DAN DIBUAT ULANG
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no data migration, so every bookmark is lost on any version change.
        db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_NAME));
        onCreate(db);
        Log.d(TAG, "TABEL BERHASIL DI UPGRADE");
    }

    // INSERT DATA BERITA BOOKMARK
    public int insert(NewsModel m){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // The id is copied from the model rather than generated, so inserting an item whose id
        // already exists fails on the primary key.
        values.put(KEY_ID,          m.getId());
        values.put(KEY_ID_SERVER,   m.getIdServer());
        values.put(KEY_TITLE,       m.getTitle());
        values.put(KEY_CONTENT,     m.getContent());
        values.put(KEY_TIME,        m.getTime());
        values.put(KEY_SOURCE,      m.getSource());
        values.put(KEY_THUMB,       m.getThumb());
        values.put(KEY_SOURCE_IMAGE,m.getSourceImages());
        values.put(KEY_HUMAN_TIME,  m.getHumanTime());
        values.put(KEY_REPORTER,    m.getReporter());
        values.put(KEY_EDITOR,      m.getEditor());
        values.put(KEY_KANAL,       m.getKanal());
        values.put(KEY_RUBRIK_ID,   m.getRubrikId());
        values.put(KEY_VIDEO,       m.getVideo());
        values.put(KEY_STATUS,      m.getSync());

        // On a failed insert, such as a duplicate id, this returns -1 instead of throwing.
        // Otherwise it returns the rowid, which here equals the model's id.
        long id = db.insert(TABLE_NAME, null, values);
        db.close();

        Log.d(TAG, "DATA BERHASIL DITAMBAHKAN DENGAN ID = "+ id +" VALUES = " + values.toString());

        return (int) id;
    }

    // UPDATE DATA BERITA BOOKMARK BERDASARKAN ID
    public void update(NewsModel m){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_ID_SERVER,   m.getIdServer());
        values.put(KEY_TITLE,       m.getTitle());
        values.put(KEY_CONTENT,     m.getContent());
        values.put(KEY_TIME,        m.getTime());
        values.put(KEY_SOURCE,      m.getSource());
        values.put(KEY_THUMB,       m.getThumb());
        values.put(KEY_SOURCE_IMAGE,m.getSourceImages());
        values.put(KEY_HUMAN_TIME,  m.getHumanTime());
        values.put(KEY_REPORTER,    m.getReporter());
        values.put(KEY_EDITOR,      m.getEditor());
        values.put(KEY_KANAL,       m.getKanal());
        values.put(KEY_RUBRIK_ID,   m.getRubrikId());
        values.put(KEY_VIDEO,       m.getVideo());
        values.put(KEY_STATUS,      m.getSync());

        // The row is matched by id, and id is left out of values, so an update never changes a
        // row's key. When no row has this id, nothing is changed and nothing signals it.
        db.update(TABLE_NAME, values, KEY_ID+" = ?", new String[]{String.valueOf(m.getId())});
        db.close();

        Log.d(TAG, "DATA BERHASIL DI UPDATE. VALUES = " + values.toString());
    }

    // DELETE DATA BERITA BOOKMARK BERDASARKAN ID
    public void delete(int newsId){
        SQLiteDatabase db = this.getWritableDatabase();

        // Deleting an id that is not stored removes nothing and raises no error.
        db.delete(TABLE_NAME, KEY_ID+" = ?", new String[]{String.valueOf(newsId)});
        db.close();

        Log.d(TAG, "DATA BERHASIL DIHAPUS. ID = " + newsId);
    }

    // DELETE ALL DATA BERITA BOOKMARK
    public void deleteAll(){
        SQLiteDatabase db = this.getWritableDatabase();

        // A null where-clause removes every row in the table.
        db.delete(TABLE_NAME, null, null);
        db.close();

        Log.d(TAG, "SEMUA DATA PADA TABEL BERHASIL DIHAPUS");
    }

    // GET ALL DATA BERITA BOOKMARK
    public ArrayList<NewsModel> getAllNews(){
        SQLiteDatabase db = this.getReadableDatabase();

        String SELECT_ALL = String.format("SELECT * FROM %s", TABLE_NAME);

        Cursor c = db.rawQuery(SELECT_ALL, null);
        ArrayList<NewsModel> l = new ArrayList<>();

        // On an empty table, moveToFirst returns false and the method returns an empty list rather
        // than null.
        if (c.moveToFirst()){
            do {
                NewsModel x = new NewsModel();
                // Column indexes are looked up by name for every row, so the order of columns in
                // onCreate does not matter to this mapping.
                x.setId(       c.getInt(    c.getColumnIndex(KEY_ID)));
                x.setIdServer( c.getInt(    c.getColumnIndex(KEY_ID_SERVER)));
                x.setTitle(    c.getString( c.getColumnIndex(KEY_TITLE)));
                x.setContent(  c.getString( c.getColumnIndex(KEY_CONTENT)));
                x.setTime(     c.getString( c.getColumnIndex(KEY_TIME)));
                x.setSource(   c.getString( c.getColumnIndex(KEY_SOURCE)));
                x.setThumb(    c.getString( c.getColumnIndex(KEY_THUMB)));
                x.setSourceImages(c.getString(c.getColumnIndex(KEY_SOURCE_IMAGE)));
                x.setHumanTime(c.getString( c.getColumnIndex(KEY_HUMAN_TIME)));
                x.setReporter( c.getString( c.getColumnIndex(KEY_REPORTER)));
                x.setEditor(   c.getString( c.getColumnIndex(KEY_EDITOR)));
                x.setKanal(    c.getString( c.getColumnIndex(KEY_KANAL)));
                x.setRubrikId( c.getString( c.getColumnIndex(KEY_RUBRIK_ID)));
                x.setVideo(    c.getString( c.getColumnIndex(KEY_VIDEO)));
                x.setSync(     c.getInt(    c.getColumnIndex(KEY_STATUS)));
                l.add(x);

            } while (c.moveToNext());
        }

        c.close();
        db.close();

        Log.d(TAG, "ALL DATA NEWS = " + l.toString());

        return l;
    }

    // GET DATA BERITA BOOKMARK BERDASARKAN Id
    public NewsModel getNewsItem(int newsId){
        SQLiteDatabase db = this.getReadableDatabase();

        // newsId is an int, so it is formatted into the SQL as a plain numeric literal, for
        // example WHERE id = 42.
        String SELECT_ITEM = String.format("SELECT * FROM %s WHERE %s = %s",TABLE_NAME, KEY_ID, String.valueOf(newsId));

        Cursor c = db.rawQuery(SELECT_ITEM, null);
        NewsModel x = new NewsModel();

        // When no row has this id, the fresh NewsModel is returned with whatever its constructor
        // set, never null. Callers cannot tell a missing bookmark from a present one by a null
        // check.
        if (c.moveToFirst()){
            x.setId(       c.getInt(    c.getColumnIndex(KEY_ID)));
            x.setIdServer( c.getInt(    c.getColumnIndex(KEY_ID_SERVER)));
            x.setTitle(    c.getString( c.getColumnIndex(KEY_TITLE)));
            x.setContent(  c.getString( c.getColumnIndex(KEY_CONTENT)));
            x.setTime(     c.getString( c.getColumnIndex(KEY_TIME)));
            x.setSource(   c.getString( c.getColumnIndex(KEY_SOURCE)));
            x.setThumb(    c.getString( c.getColumnIndex(KEY_THUMB)));
            x.setSourceImages(c.getString(c.getColumnIndex(KEY_SOURCE_IMAGE)));
            x.setHumanTime(c.getString( c.getColumnIndex(KEY_HUMAN_TIME)));
            x.setReporter( c.getString( c.getColumnIndex(KEY_REPORTER)));
            x.setEditor(   c.getString( c.getColumnIndex(KEY_EDITOR)));
            x.setKanal(    c.getString( c.getColumnIndex(KEY_KANAL)));
            x.setRubrikId( c.getString( c.getColumnIndex(KEY_RUBRIK_ID)));
            x.setVideo(    c.getString( c.getColumnIndex(KEY_VIDEO)));
            x.setSync(     c.getInt(    c.getColumnIndex(KEY_STATUS)));
        }

        c.close();
        db.close();

        Log.d(TAG, "DATA NEWS = " + x.toString());

        return x;
    }

    // GET JUMLAH DATA BERITA BOOKMARK
    public int getCount() {
        SQLiteDatabase db = this.getReadableDatabase();

        String SELECT = String.format("SELECT * FROM %s", TABLE_NAME);

        // The count is the number of rows in a full SELECT * result, so it equals the table's row
        // count.
        Cursor c = db.rawQuery(SELECT, null);
        int x = c.getCount();

        c.close();
        db.close();

        Log.d(TAG, "JUMLAH DATA NEWS = " + x);

        return x;
    }

    // GET DATA BERITA BOOKMARK YANG BELUM SYNC
    public ArrayList<NewsModel> getNotSync(){
        SQLiteDatabase db = this.getReadableDatabase();

        // SYNC_FAILED is formatted in as a literal, giving WHERE status = 0, so only rows never
        // marked as synced are returned.
        String SELECT_WHERE = String.format("SELECT * FROM %s WHERE %s = %s",TABLE_NAME, KEY_STATUS, String.valueOf(SYNC_FAILED));

        Cursor c = db.rawQuery(SELECT_WHERE, null);
        ArrayList<NewsModel> l = new ArrayList<>();

        if (c.moveToFirst()){
            do {
                NewsModel x = new NewsModel();
                x.setId(       c.getInt(    c.getColumnIndex(KEY_ID)));
                x.setIdServer( c.getInt(    c.getColumnIndex(KEY_ID_SERVER)));
                x.setTitle(    c.getString( c.getColumnIndex(KEY_TITLE)));
                x.setContent(  c.getString( c.getColumnIndex(KEY_CONTENT)));
                x.setTime(     c.getString( c.getColumnIndex(KEY_TIME)));
                x.setSource(   c.getString( c.getColumnIndex(KEY_SOURCE)));
                x.setThumb(    c.getString( c.getColumnIndex(KEY_THUMB)));
                x.setSourceImages(c.getString(c.getColumnIndex(KEY_SOURCE_IMAGE)));
                x.setHumanTime(c.getString( c.getColumnIndex(KEY_HUMAN_TIME)));
                x.setReporter( c.getString( c.getColumnIndex(KEY_REPORTER)));
                x.setEditor(   c.getString( c.getColumnIndex(KEY_EDITOR)));
                x.setKanal(    c.getString( c.getColumnIndex(KEY_KANAL)));
                x.setRubrikId( c.getString( c.getColumnIndex(KEY_RUBRIK_ID)));
                x.setVideo(    c.getString( c.getColumnIndex(KEY_VIDEO)));
                x.setSync(     c.getInt(    c.getColumnIndex(KEY_STATUS)));
                l.add(x);
            } while (c.moveToNext());
        }

        c.close();
        db.close();

        Log.d(TAG, "ALL DATA NEWS NOT SYNCRONIZED TO SERVER YET = " + l.toString());

        return l;
    }

    // CEK JIKA KANAL DAN IDNEWS DIDALAM BOOKMARK
    public Boolean checkExistInBookmark(String kanal, int idnews){
        // The method scans every row in Java rather than filtering in SQL. It reports true only
        // when a single row matches both the channel string and the id. For example, with kanal
        // "a" and idnews 5, a row (5, "a") matches, but a row (5, "b") does not. Since id is the
        // primary key, at most one row can have id 5.
        Boolean status = false;
        int id;
        String k;
        SQLiteDatabase db = this.getReadableDatabase();
        String SELECT = String.format("SELECT * FROM %s",TABLE_NAME);

        Cursor c = db.rawQuery(SELECT, null);

        if (c.moveToFirst()){
            do {
                k  = c.getString( c.getColumnIndex(KEY_KANAL));
                id = c.getInt(    c.getColumnIndex(KEY_ID));

                // Once a match sets status to true, later rows cannot reset it, although the loop
                // still continues to the last row.
                if (k.equals(kanal) && id == idnews){
                    status = true;
                }
            } while (c.moveToNext());
        }

        c.close();
        db.close();

        return status;
    }
}
