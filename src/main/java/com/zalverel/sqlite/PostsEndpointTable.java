/*
 * Maintains a link table that records which category slugs each post id belongs to, and reads
 * posts back through it by joining with the posts table. Each instance borrows the shared
 * ZalverelDB connection in open(), which must run before any query, and the static close()
 * releases that shared connection. insertItem skips pairs already present, so a (slug, post id)
 * pair is stored at most once through it. Read methods log failures to Crashlytics and return null
 * rather than throwing, and they also return null when no row matches.
 */
package com.zalverel.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalverel.models.Post;
import com.zalverel.models.PostCategory;
import com.zalverel.tools.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class PostsEndpointTable {

   public final static int NUM_CATEGORY_ENDPOINT = 1;

   static final String COL_ID = "_id";
   /**
    * Holds the slug passed to insertItem; every query in this class filters on it by exact match.
    */
   static final String COL_CATEGORY_ENDPOINT = "category_slug";
   static final String COL_POST_ID = "post_id";

   static final String TABLE_POSTS_ENDPOINTS = "TB_Post_Category";

   /**
    * Kept only so PostsTable.cursorToObjects can build Post objects from join results.
    */
   private final Context context;

   /**
    * Null until open() runs; every query method dereferences it.
    */
   private SQLiteDatabase database;

   public PostsEndpointTable(Context inContext) {
      context = inContext;
   }

   public void open() {
      ZalverelDB.getInstance();
      this.database = ZalverelDB.openDatabase();
   }

   /**
    * This is static, so it closes the shared ZalverelDB connection rather than anything owned by
    * this instance.
    */
   public static void close() {
      ZalverelDB.getInstance();
      ZalverelDB.closeDatabase();
   }

   /**
    * Inserts only when checkIfInTable finds no matching row. An insert failure is logged and
    * swallowed, so callers get no signal of it.
    */
   void insertItem(String category_slug, int post_id) {
      if (!checkIfInTable(category_slug, post_id)) {
         ContentValues contentValues = new ContentValues();

         contentValues.put(COL_CATEGORY_ENDPOINT, category_slug);
         contentValues.put(COL_POST_ID, post_id);
         try {
            database.insert(TABLE_POSTS_ENDPOINTS, null, contentValues);
         } catch (Exception e){
            Crashlytics.logException(e);
            e.printStackTrace();
         }
      }
   }

   /**
    * True only when at least one row matches both the post id and the slug. A failed query leaves
    * the cursor null and yields false, which lets insertItem go on and attempt the insert.
    */
   private boolean checkIfInTable(String endpoint, int post_id){
      Cursor cursor = null;
      try {
         // The post id comes first in the bind array to match the order of the placeholders in the
         // WHERE clause.
         cursor = database.rawQuery("SELECT * FROM " + TABLE_POSTS_ENDPOINTS + " WHERE " + COL_POST_ID + " = ? AND " + COL_CATEGORY_ENDPOINT + " = ?;", new String[]{String.valueOf(post_id), String.valueOf(endpoint)});
      } catch(Exception e) {
         Crashlytics.logException(e);
         e.printStackTrace();
      }
      if (cursor != null) {
         try {
            if (cursor.getCount() > 0) {
               cursor.close();
               return true;
            }
            cursor.close();
            return false;
         } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
         }
      }
      return false;
   }

   /**
    * Returns the PostCategory rows linked to post_id, or null when there are none or the query
    * fails. cursorToObjects closes the cursor itself, and try-with-resources closes it again on
    * exit.
    */
   public List<PostCategory> getForPostId(int post_id) {
      try (
              Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_POSTS_ENDPOINTS + " WHERE " + COL_POST_ID + " = ?;", new String[]{String.valueOf(post_id)})
      ) {
         return cursorToObjects(cursor);
      }catch(Exception e) {
         Crashlytics.logException(e);
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Pages through posts 15 at a time in ascending posts-table id order. The offset counts rows,
    * so offset 30 skips two pages and returns rows 31 to 45. A null or empty slug lists every post
    * instead of joining on the link table.
    */
   public List<Post> getPostsForEndpoint(String endpoint_slug, Integer offset) {
      Integer offset_value;

      Cursor cursor = null;

      try {
         // A null offset means the first page.
         offset_value = offset != null ? offset : 0;
         if (endpoint_slug != null && !endpoint_slug.isEmpty()) {
            // DISTINCT over the posts columns drops identical post rows that the join might yield
            // more than once.
            cursor = database.rawQuery("SELECT DISTINCT " + PostsTable.TABLE_POSTS + ".* FROM " + TABLE_POSTS_ENDPOINTS + " INNER JOIN " + PostsTable.TABLE_POSTS + " ON " + PostsTable.TABLE_POSTS + "." + PostsTable.COL_ID_POST + " = " + TABLE_POSTS_ENDPOINTS + "." + COL_POST_ID + " WHERE " + TABLE_POSTS_ENDPOINTS + "." + COL_CATEGORY_ENDPOINT + " = ? ORDER BY " + PostsTable.TABLE_POSTS + "." + PostsTable.COL_ID + " ASC LIMIT 15 OFFSET ?;", new String[]{endpoint_slug, String.valueOf(offset_value)});
         } else {
            cursor = database.rawQuery("SELECT DISTINCT * FROM " + PostsTable.TABLE_POSTS + " ORDER BY " + PostsTable.COL_ID + " ASC LIMIT 15 OFFSET ?;", new String[]{String.valueOf(offset_value)});
         }
         return PostsTable.cursorToObjects(cursor, context);
      } catch (Exception e) {
         Crashlytics.logException(e);
         e.printStackTrace();
         return null;
      }finally {
         if (cursor!=null) {
            cursor.close();
         }
      }
   }

   /**
    * Same selection as the paged overload but with no ORDER BY or LIMIT, so every matching post is
    * returned in whatever order SQLite yields.
    */
   public List<Post> getPostsForEndpoint(String endpoint_slug) {
      Cursor cursor = null;
      try {
         if (endpoint_slug != null && !endpoint_slug.isEmpty()) {
            cursor = database.rawQuery("SELECT DISTINCT " + PostsTable.TABLE_POSTS + ".* FROM " + TABLE_POSTS_ENDPOINTS + " INNER JOIN " + PostsTable.TABLE_POSTS + " ON " + PostsTable.TABLE_POSTS + "." + PostsTable.COL_ID_POST + " = " + TABLE_POSTS_ENDPOINTS + "." + COL_POST_ID + " WHERE " + TABLE_POSTS_ENDPOINTS + "." + COL_CATEGORY_ENDPOINT + " = ?;", new String[]{endpoint_slug});
         } else {
            cursor = database.rawQuery("SELECT DISTINCT * FROM " + PostsTable.TABLE_POSTS + ";", new String[]{});
         }
         return PostsTable.cursorToObjects(cursor, context);
      } catch (Exception e) {
         Crashlytics.logException(e);
         e.printStackTrace();
         return null;
      }finally {
         if (cursor!=null) {
            cursor.close();
         }
      }
   }

   /**
    * Builds one PostCategory per row, starting from the first row. An empty cursor gives null
    * rather than an empty list, so callers must check for it; the cursor is closed in both cases.
    */
   private static List<PostCategory> cursorToObjects(Cursor cursor) {
      if (cursor.getCount() == 0) {
         cursor.close();
         return null;
      }
      cursor.moveToFirst();

      List<PostCategory> categories = new ArrayList<>();
      while (!cursor.isAfterLast()) {
         PostCategory c = new PostCategory(cursor);
         categories.add(c);
         cursor.moveToNext();
      }
      cursor.close();
      return categories;
   }

}
