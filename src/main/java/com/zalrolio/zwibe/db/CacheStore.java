/*
 * Wraps one SQLite database with two tables. The cache table maps a string key to the last JSON
 * stored for it, and putValue always overwrites the earlier value. The tags table keeps each tag
 * name once with a usage count: insertTags lets new counts win, saveTags keeps the existing ones,
 * and findTags returns names for a typed prefix. All access goes through the single instance from
 * getInstance.
 */
package com.zalrolio.zwibe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrolio.zwibe.model.Tags;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite store: a key/value table holding the last JSON response of each cached request
 * (CachedCallback), and the tags table that the tag autocomplete searches by prefix.
 */
public class CacheStore extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "zwibe_cache.db";
    private static final int DATABASE_VERSION = 1;

    private static CacheStore instance;
    private final Context context;

    private CacheStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * One store per application context.
     */
    public static synchronized CacheStore getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Keyed on the application context: a call with a different application context replaces
        // the instance.
        if (instance == null || instance.context != appContext) {
            instance = new CacheStore(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary keys are what make CONFLICT_REPLACE and CONFLICT_IGNORE act on the same key
        // or the same tag name.
        db.execSQL("CREATE TABLE cache (cache_key TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE tags (name TEXT PRIMARY KEY, taggings_count INTEGER)");
    }

    /**
     * Everything here can be fetched again, so an upgrade starts empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS cache");
        db.execSQL("DROP TABLE IF EXISTS tags");
        onCreate(db);
    }

    /**
     * The JSON stored under key, or null when nothing is.
     */
    public String getValue(String key) {
        Cursor cursor = getReadableDatabase().query("cache", new String[]{"value"}, "cache_key = ?",
                new String[]{key}, null, null, null);
        try {
            // moveToFirst is false when no row has the key, which gives null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void putValue(String key, String json) {
        ContentValues values = new ContentValues();
        values.put("cache_key", key);
        values.put("value", json);
        getWritableDatabase().insertWithOnConflict("cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void clearTags() {
        getWritableDatabase().delete("tags", null, null);
    }

    /**
     * The server's tags, in one transaction; a name already stored takes the new count.
     */
    public void insertTags(List<Tags> tags) {
        writeTags(tags, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Tags the user typed. A name already stored keeps its count.
     */
    public void saveTags(List<Tags> tags) {
        writeTags(tags, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Every row is written in one transaction. If an insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls all of them back, so the table never holds half a list.
     */
    private void writeTags(List<Tags> tags, int conflictAlgorithm) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Tags tag : tags) {
                ContentValues values = new ContentValues();
                values.put("name", tag.name);
                values.put("taggings_count", tag.taggings_count);
                db.insertWithOnConflict("tags", null, values, conflictAlgorithm);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Names starting with prefix (ASCII case ignored), most used first.
     */
    public List<String> findTags(String prefix) {
        List<String> names = new ArrayList<>();
        // SQLite's LIKE ignores case only for ASCII letters. Ties on the count are ordered by
        // name. Example: typing "50%" searches for "50\%%", which matches "50%off" but not "500".
        Cursor cursor = getReadableDatabase().query("tags", new String[]{"name"}, "name LIKE ? ESCAPE '\\'",
                new String[]{escapeLike(prefix) + "%"}, null, null, "taggings_count DESC, name");
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    /**
     * Makes '%' and '_' in the typed text match themselves.
     */
    private static String escapeLike(String text) {
        // Backslashes are escaped first; if they were escaped later, the backslashes added for '%'
        // and '_' would be doubled as well. Example: "a_b" becomes "a\_b".
        return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }
}
