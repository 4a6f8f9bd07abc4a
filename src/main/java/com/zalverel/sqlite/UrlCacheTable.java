/*
 * Caches response content in SQLite keyed by URL, writing through insertItemWithCheck, which
 * deletes any existing row for the URL before inserting so one row per URL remains. open() must
 * run before use; it takes the shared ZalverelDB connection that the static close() releases.
 * getContent creates the table on demand if its first query fails, and retries the query once.
 */
package com.zalverel.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalverel.tools.Crashlytics;

import java.util.Date;

public class UrlCacheTable{

   static final String COL_ID = "id";
   static final String COL_URL = "url";
   static final String COL_CONTENT = "content";
   static final String COL_DATETIME = "timestamp";

   static final String TABLE_URL_CACHE = "TB_UrlCache";

   private SQLiteDatabase database;

   public void open() {
      ZalverelDB.getInstance();
      this.database = ZalverelDB.openDatabase();
   }

   public static void close() {
      ZalverelDB.getInstance();
      ZalverelDB.closeDatabase();
   }

   /**
    * Returns null when no row exists or reading fails. A query failure is taken to mean the table
    * is missing, so the table is created and the lookup repeated once.
    */
   public String getContent(String url){
      Cursor cursor;
      String query = "SELECT * FROM " + TABLE_URL_CACHE + " WHERE " + COL_URL + " = ?;";
      try {
         cursor = database.rawQuery(query, new String[]{url});
      } catch (Exception e){
         e.printStackTrace();
         // The cache table may be missing: create it and retry
         ZalverelDB.safeExec(database, "CREATE TABLE "+ TABLE_URL_CACHE + " (" +
                                       COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                       COL_URL + " TEXT, " +
                                       COL_CONTENT + " INTEGER, " +
                                       COL_DATETIME + " TEXT);");
         try {
            cursor = database.rawQuery(query, new String[]{url});
         } catch (Exception again) {
            again.printStackTrace();
            return null;
         }
      }
      String result = null;
      if(cursor!=null){
         try {
            if (cursor.moveToFirst()) {
               // Only the first matching row is read, and the column is looked up by name rather
               // than position.
               result = cursor.getString(cursor.getColumnIndex(COL_CONTENT));
            }
         } catch (Exception e){
            e.printStackTrace();
         }
         cursor.close();
      }
      return result;
   }

   /**
    * Delete then insert replaces the entry and refreshes its timestamp. If the insert throws after
    * the delete, the URL has no entry until the next write.
    */
   public void insertItemWithCheck(String url, String content) {
      if (checkIfInTable(url)) {
         removeItem(url);
      }
      insertItem(url, content);
   }

   private void insertItem(String url, String content) {
      Date date = new Date();
      ContentValues contentValues = new ContentValues();
      contentValues.put(COL_URL, url);
      contentValues.put(COL_CONTENT, content);
      // The timestamp is stored in Date.toString() form, which is readable text rather than a
      // sortable format.
      contentValues.put(COL_DATETIME, date.toString());
      database.insert(TABLE_URL_CACHE, null, contentValues);
   }

   private void removeItem(String url){
      String where = COL_URL + " = ?";
      String[] whereArgs = {url};
      database.delete(TABLE_URL_CACHE, where, whereArgs);
   }

   /**
    * A failed query, such as one on a missing table, returns false, so insertItemWithCheck skips
    * the delete and goes straight to the insert.
    */
   private boolean checkIfInTable(String url){
      Cursor cursor = null;
      try{
         cursor = database.rawQuery("SELECT * FROM " + TABLE_URL_CACHE + " WHERE " + COL_URL + " = ?;", new String[]{url});
      }catch(Exception e) {
         Crashlytics.logException(e);
         e.printStackTrace();
      }
      if(cursor==null){
         return false;
      }
      if(cursor.getCount()>0){
         cursor.close();
         return true;
      }
      cursor.close();
      return false;
   }
}
