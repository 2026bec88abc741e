/*
 * A single SQLite table that queues statistics records until they are sent. Each insert method
 * builds the common columns through record(), then adds the columns of its type. queryRecords
 * returns every row in _id order as a map of its non-null columns. deleteRecords removes those
 * rows by _id in one transaction, so a batch that has been read can be dropped after it is sent.
 * getInstance keeps one helper per process, built on the application context.
 */
package com.dradera.mobile.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The statistics records waiting to be sent: installs, upgrades, launches, events, page stays and
 * flushes. A record is read back as a map of its columns.
 */
class StatDbHelper extends SQLiteOpenHelper {
    static final String TABLE = "stat_record";
    /**
     * Also the query projection, so column i of a cursor row is COLUMNS[i] in queryRecords.
     */
    static final String[] COLUMNS = {"_id", "type", "session_id", "time", "name", "param", "page",
            "last_page", "duration", "version", "device", "app_key", "app_secret"};

    private static StatDbHelper instance;

    private StatDbHelper(Context context) {
        super(context, "dradera_stat.db", null, 1);
    }

    /**
     * Synchronized so two threads cannot each build a helper.
     */
    static synchronized StatDbHelper getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the helper from holding an activity.
            instance = new StatDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // type is NOT NULL, and record() always sets it.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL,"
                + " session_id TEXT, time TEXT, name TEXT, param TEXT, page TEXT, last_page TEXT, duration TEXT,"
                + " version TEXT, device TEXT, app_key TEXT, app_secret TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    long insertInstall(String sessionId, String time, String deviceInfo) {
        // Installs carry null key and secret, which are stored as NULL.
        ContentValues values = record("install", sessionId, time, null, null);
        values.put("device", deviceInfo);
        return insert(values);
    }

    long insertUpgrade(String sessionId, String time, String version, String appKey, String appSecret) {
        ContentValues values = record("upgrade", sessionId, time, appKey, appSecret);
        values.put("version", version);
        return insert(values);
    }

    long insertLaunch(String sessionId, String time, String appKey, String appSecret) {
        return insert(record("launch", sessionId, time, appKey, appSecret));
    }

    long insertEvent(String sessionId, String time, String name, String param, String appKey, String appSecret) {
        ContentValues values = record("event", sessionId, time, appKey, appSecret);
        values.put("name", name);
        values.put("param", param);
        return insert(values);
    }

    long insertPage(String sessionId, String time, String page, String lastPage, String duration, String appKey, String appSecret) {
        ContentValues values = record("page", sessionId, time, appKey, appSecret);
        values.put("page", page);
        values.put("last_page", lastPage);
        values.put("duration", duration);
        return insert(values);
    }

    long insertFlush(String sessionId, String time, String appKey, String appSecret) {
        return insert(record("flush", sessionId, time, appKey, appSecret));
    }

    int getCount() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        try {
            // 0 when the query returns no row.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    List<Map<String, String>> queryRecords() {
        List<Map<String, String>> records = new ArrayList<>();
        // Ordered by _id, which is insertion order under AUTOINCREMENT.
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                Map<String, String> record = new HashMap<>();
                for (int i = 0; i < COLUMNS.length; i++) {
                    // NULL columns are left out, so a missing key means NULL; a launch record, for
                    // example, has no "name" key.
                    if (!cursor.isNull(i)) {
                        record.put(COLUMNS[i], cursor.getString(i));
                    }
                }
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    void deleteRecords(List<Map<String, String>> records) {
        SQLiteDatabase db = getWritableDatabase();
        // All the deletes commit together, or none do.
        db.beginTransaction();
        try {
            for (Map<String, String> record : records) {
                // Relies on each map carrying "_id", which queryRecords always includes because
                // the primary key is never NULL.
                db.delete(TABLE, "_id = ?", new String[]{record.get("_id")});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private ContentValues record(String type, String sessionId, String time, String appKey, String appSecret) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("session_id", sessionId);
        values.put("time", time);
        values.put("app_key", appKey);
        values.put("app_secret", appSecret);
        return values;
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 on error.
     */
    private long insert(ContentValues values) {
        return getWritableDatabase().insert(TABLE, null, values);
    }
}
