/*
 * Logs each post open as a row with a UTC timestamp and counts opens in the last day, week and 30
 * days. Timestamps are text in the same layout SQLite's DATETIME returns, so the string
 * comparisons in getOpenCount sort by time. If the count query fails, getOpenCount creates the
 * table and runs the query once more. Instances follow the open and close pairing of the other
 * table classes.
 */
package com.zalverel.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PostOpenCountTable {
    static final String TABLE_POST_OPEN = "TB_Post_Open";
    static final String COL_ID = "id";
    static final String COL_ID_POST = "id_post";
    static final String COL_DATETIME = "timestamp";

    private SQLiteDatabase database;

    public void open() {
        ZalverelDB.getInstance();
        database = ZalverelDB.openDatabase();
    }

    public static void close() {
        ZalverelDB.getInstance();
        ZalverelDB.closeDatabase();
    }

    /**
     * One row per call, so counts are opens, not distinct posts.
     */
    public void insertItem(int id) {
        Date datetime = new Date();
        // stored in SQLite's DATETIME format (UTC) so it compares with DATETIME('now', ...)
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        ContentValues values = new ContentValues();
        values.put(COL_ID_POST, id);
        values.put(COL_DATETIME, format.format(datetime));
        database.insert(TABLE_POST_OPEN, null, values);
    }

    /**
     * Each window uses a strict ">", so a row exactly on the boundary is left out. Example: a row
     * from three days ago counts in week and month but not day.
     */
    public PostCount getOpenCount() {
        Cursor cursor = null;
        String statement = null;
        try {
            statement = "SELECT\n" +
                    "(SELECT COUNT(*) FROM TB_Post_Open WHERE timestamp > DATETIME('now', '-1 day')) day,\n" +
                    "(SELECT COUNT(*) FROM TB_Post_Open WHERE timestamp > DATETIME('now', '-7 day')) week,\n" +
                    "(SELECT COUNT(*) FROM TB_Post_Open WHERE timestamp > DATETIME('now', '-30 day')) month;";
            cursor = database.rawQuery(statement, null);
        } catch (Exception e) {
            e.printStackTrace();
            // A failing query is treated as a missing table: create it, then run the count once
            // more. If that fails too, the counts are zero.
            ZalverelDB.safeExec(database, ZalverelDB.CREATE_TABLE_POST_OPEN);
            try {
                cursor = database.rawQuery(statement, null);
            } catch (Exception again) {
                again.printStackTrace();
            }
        }
        // The three scalar subqueries yield one row, so in practice only a failed query reaches
        // the zero fallback.
        if (cursor != null && cursor.getCount() > 0) {
            PostCount postCount = new PostCount();
            try {
                if (cursor.moveToFirst()) {
                    postCount.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                    postCount.setWeek(cursor.getInt(cursor.getColumnIndex("week")));
                    postCount.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
                }
            } catch (CursorIndexOutOfBoundsException ie) {
                ie.printStackTrace();
            }
            cursor.close();
            return postCount;
        }
        if (cursor != null) cursor.close();
        // Fallback with all three counts at zero.
        return new PostCount();
    }

    /**
     * Inner, non-static class, so instances are tied to a PostOpenCountTable; setters are
     * package-private.
     */
    public class PostCount {
        private int day;
        private int week;
        private int month = 0;

        void setDay(int day) {
            this.day = day;
        }

        public int getDay() {
            return day;
        }

        void setWeek(int week) {
            this.week = week;
        }

        public int getWeek() {
            return week;
        }

        void setMonth(int month) {
            this.month = month;
        }

        public int getMonth() {
            return month;
        }

    }

}
