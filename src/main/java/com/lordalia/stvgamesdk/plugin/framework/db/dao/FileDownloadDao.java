/*
 * Keeps download records in SQLite keyed by URL. getIns makes one instance on first use from the
 * application context; query turns a row back into a DownloadInformation, insert adds or replaces
 * a whole row, update rewrites the other columns of an existing row and remove deletes one. The
 * record methods are synchronized on that instance, so their calls run one at a time, and insert
 * and update share the column mapping of toValues.
 */
package com.lordalia.stvgamesdk.plugin.framework.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordalia.stvgamesdk.plugin.framework.model.DownloadInformation;

/**
 * The download records of DownloadManager, one row per URL, in the database "file_download.db".
 */
public class FileDownloadDao extends SQLiteOpenHelper {
    private static final String TABLE = "file_download";
    private static FileDownloadDao mIns;

    public static synchronized FileDownloadDao getIns(Context context) {
        if (mIns == null) {
            mIns = new FileDownloadDao(context.getApplicationContext());
        }
        return mIns;
    }

    private FileDownloadDao(Context context) {
        super(context, "file_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The url primary key allows at most one row per URL; the flag and the lengths are integer
        // columns.
        db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, root_dir TEXT, file_name TEXT,"
                + " full_path TEXT, complete INTEGER, last_modify INTEGER, full_length INTEGER,"
                + " downloaded_length INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The record of url, or null. */
    public synchronized DownloadInformation query(String url) {
        // query reads the columns by index 0 to 6, so this order must match the reads below.
        Cursor c = getReadableDatabase().rawQuery("SELECT root_dir, file_name, full_path, complete,"
                + " last_modify, full_length, downloaded_length FROM " + TABLE + " WHERE url = ?",
                new String[] {url});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            DownloadInformation info = new DownloadInformation();
            info.setDownloadUrl(url);
            info.setDownloadRootDir(c.getString(0));
            info.setDownloadFileName(c.getString(1));
            info.setDownloadFullPath(c.getString(2));
            // Any nonzero value counts as complete; toValues writes 1 or 0.
            info.setDownloadComplete(c.getInt(3) != 0);
            info.setLastModifyTime(c.getLong(4));
            info.setFileFullLength(c.getLong(5));
            info.setDownloadedContentLength(c.getLong(6));
            return info;
        } finally {
            // Closing in finally releases the cursor on the null return and on any read failure.
            c.close();
        }
    }

    /** Stores the record, replacing one of the same URL. */
    public synchronized void insert(DownloadInformation info) {
        ContentValues values = toValues(info);
        values.put("url", info.getDownloadUrl());
        // Every column then takes the new record's values, nulls included.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void update(String url, DownloadInformation info) {
        // url is not among the values, so the key stays; with no matching row nothing changes and
        // nothing is added.
        getWritableDatabase().update(TABLE, toValues(info), "url = ?", new String[] {url});
    }

    public synchronized void remove(String url) {
        getWritableDatabase().delete(TABLE, "url = ?", new String[] {url});
    }

    private static ContentValues toValues(DownloadInformation info) {
        ContentValues values = new ContentValues();
        values.put("root_dir", info.getDownloadRootDir());
        values.put("file_name", info.getDownloadFileName());
        values.put("full_path", info.getDownloadFullPath());
        values.put("complete", info.isDownloadComplete() ? 1 : 0);
        values.put("last_modify", info.getLastModifyTime());
        values.put("full_length", info.getFileFullLength());
        values.put("downloaded_length", info.getDownloadedContentLength());
        return values;
    }
}
