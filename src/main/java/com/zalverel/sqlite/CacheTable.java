/*
 * Caches text content in TB_Cache under a key made of a type (PageType or PostType) and an integer
 * id. Each instance must call open before any other method; open and the static close share
 * ZalverelDB's reference count, so the two calls pair up. insertItemWithCheck replaces a row with
 * the same key by delete then insert, so writes through it keep one row per key. getContent
 * returns the content of the first matching row.
 */
package com.zalverel.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalverel.tools.Crashlytics;

public class CacheTable {
    public static final int PageType = 1;
    public static final int PostType = 2;
    static final String TABLE_CACHE = "TB_Cache";
    static final String COL_ID = "id";
    static final String COL_ID_CACHE = "id_cache";
    static final String COL_CONTENT = "content";
    static final String COL_TYPE = "type";
    private SQLiteDatabase database;

    /**
     * getInstance must precede openDatabase, which reads the singleton.
     */
    public void open() {
        ZalverelDB.getInstance();
        database = ZalverelDB.openDatabase();
    }

    public static void close() {
        ZalverelDB.getInstance();
        ZalverelDB.closeDatabase();
    }

    /**
     * Returns null when the query fails, no row matches or the read fails. Example:
     * getContent(PostType, 7) binds type "2" and id_cache "7".
     */
    public String getContent(int type, int id) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM " + TABLE_CACHE + " WHERE " +
                    COL_TYPE + " = ? AND " + COL_ID_CACHE + " = ?;", new String[]{String.valueOf(type), String.valueOf(id)});
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        String content = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) content = cursor.getString(cursor.getColumnIndex(COL_CONTENT));
            } catch (Exception e) {
                e.printStackTrace();
                return content;
            }
            cursor.close();
        }
        return content;
    }

    public void insertItemWithCheck(int type, int int_id, String content) {
        // Delete then insert, outside a transaction.
        if (checkIfInTable(type, int_id)) {
            removeItem(type, int_id);
        }
        insertItem(type, int_id, content);
    }

    private void insertItem(int type, int int_id, String content) {
        ContentValues values = new ContentValues();
        values.put(COL_ID_CACHE, int_id);
        values.put(COL_CONTENT, content);
        values.put(COL_TYPE, type);
        database.insert(TABLE_CACHE, null, values);
    }

    private void removeItem(int type, int int_id) {
        String where = COL_TYPE + " = ? AND " + COL_ID_CACHE + " = ?";
        String[] whereArgs = {String.valueOf(type), String.valueOf(int_id)};
        database.delete(TABLE_CACHE, where, whereArgs);
    }

    /**
     * A query error is logged and reported as absent, so the caller still inserts.
     */
    private boolean checkIfInTable(int type, int int_id) {
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT * FROM " + TABLE_CACHE + " WHERE " + COL_TYPE + " = ? AND " + COL_ID_CACHE + " = ?;", new String[]{String.valueOf(type), String.valueOf(int_id)});
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        boolean ret = false;
        if (c != null) {
            if (c.getCount() > 0) {
                ret = true;
                c.close();
            } else {
                c.close();
            }
        }
        return ret;
    }

}
