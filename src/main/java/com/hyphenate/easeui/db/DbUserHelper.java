package com.hyphenate.easeui.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * Local cache of IM peers' nicknames and avatars, kept in SQLite so that it outlives the process.
 */
public class DbUserHelper extends SQLiteOpenHelper {
    private static final String TABLE = "user";
    private static DbUserHelper instance;

    private DbUserHelper() {
        super(Utils.getApp(), "ease_user.db", null, 1);
    }

    public static synchronized DbUserHelper getInstance() {
        if (instance == null) {
            instance = new DbUserHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (username TEXT PRIMARY KEY, nickname TEXT, avatar TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isExUser(String userId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM " + TABLE + " WHERE username = ?", new String[]{userId})) {
            return cursor.moveToFirst();
        }
    }

    /** The cached user, or null when userId is not cached. */
    public EaseUser queryUserByUserIdFromEaseUser(String userId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT nickname, avatar FROM " + TABLE + " WHERE username = ?", new String[]{userId})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            EaseUser user = new EaseUser(userId);
            user.setNickname(cursor.getString(0));
            user.setAvatar(cursor.getString(1));
            return user;
        }
    }

    /** Saves the user's nickname and avatar, adding the user if not cached yet. */
    public void updateUser(EaseUser user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("nickname", user.getNickname());
        values.put("avatar", user.getAvatar());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Deletes every row of the named table ("user"). */
    public void clearTable(String tableName) {
        getWritableDatabase().delete(tableName, null, null);
    }
}
