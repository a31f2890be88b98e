/*
 * Keeps songs in one SQLite table through a single lazily built helper tied to the application
 * context. Callers go through getInstance, then selectData or insertData; the helper opens the
 * database on first use, and onCreate builds the table only when the database file is new (schema
 * version 1).
 */
package com.chat.myml.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The local song list, a SQLite table in the app's database "music.db".
 */
public class SqlLiteHelperManager extends SQLiteOpenHelper {

    private static final String TABLE = "song";
    private static SqlLiteHelperManager instance;

    private SqlLiteHelperManager() {
        super(Utils.getApp(), "music.db", null, 1);
    }

    /**
     * Synchronized so two threads that first call this together still share one helper, and with
     * it one database connection.
     */
    public static synchronized SqlLiteHelperManager getInstance() {
        if (instance == null) {
            instance = new SqlLiteHelperManager();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns must keep the names that selectData and insertData use;
        // getColumnIndexOrThrow fails on any that is missing.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, singer TEXT,"
                + " path TEXT, duration INTEGER, size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every stored song, in insertion order. */
    public List<Song> selectData() {
        List<Song> songs = new ArrayList<>();
        // Sorting by the autoincrement _id returns rows in insertion order, and try-with-resources
        // closes the cursor even when a column lookup throws; an empty table yields an empty list.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                Song song = new Song();
                song.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                song.setSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer")));
                song.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                song.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                song.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
                songs.add(song);
            }
        }
        return songs;
    }

    /**
     * Adds a new row on every call with no check for an existing path, so inserting the same song
     * twice stores it twice; null text fields are stored as NULL.
     */
    public void insertData(Song song) {
        ContentValues values = new ContentValues();
        values.put("name", song.getName());
        values.put("singer", song.getSinger());
        values.put("path", song.getPath());
        values.put("duration", song.getDuration());
        values.put("size", song.getSize());
        getWritableDatabase().insert(TABLE, null, values);
    }
}
