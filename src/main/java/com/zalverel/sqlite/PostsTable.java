/*
 * Stores downloaded posts in a local SQLite table and reads them back as full Post objects or as
 * lighter PostListItem rows. insertPostWithCheck is the write path: a post whose id is already
 * stored is only linked to the given endpoint through PostsEndpointTable, while a new post is
 * flattened into one row (first image, formatted date) and linked as well. open() must be called
 * first; it borrows the shared ZalverelDB connection and reads the list format setting, and the
 * static close() releases that shared connection. Failures are logged to Crashlytics and turn into
 * null results or skipped writes.
 */
package com.zalverel.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalverel.config.PostSettings;
import com.zalverel.config.type.ListFormat;
import com.zalverel.models.Image;
import com.zalverel.models.Post;
import com.zalverel.models.PostListItem;
import com.zalverel.tools.Crashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PostsTable{

   /**
    * Column positions in the full table layout. They match a SELECT * cursor, not the
    * getFavoritePosts projection, where id_post sits at position 0.
    */
   public final static int NUM_COL_ID = 0;
   public final static int NUM_COL_ID_POST = 1;
   public final static int NUM_COL_TITLE = 2;
   public final static int NUM_COL_CONTENT = 3;
   public final static int NUM_COL_PERMALINK = 5;
   public final static int NUM_COL_DATE = 6;
   public final static int NUM_COL_IMAGES = 7;
   public final static int NUM_COL_COMMENTS_COUNT = 14;
   public final static int NUM_COL_CUSTOM1 = 16;
   public final static int NUM_COL_EXCERPT = 17;
   public final static int NUM_COL_TYPE = 18;
   public final static int NUM_COL_IMAGES_WIDTH = 8;
   public final static int NUM_COL_IMAGES_HEIGHT = 9;
   public final static int NUM_COL_STICKY = 10;

   static final String TABLE_POSTS = "TB_post";
   static final String COL_ID = "id";
   static final String COL_ID_POST = "id_post";
   static final String COL_TITLE = "title";
   static final String COL_CONTENT = "content";
   static final String COL_AUTHOR = "author";
   static final String COL_PERMALINK = "permalink";
   static final String COL_VIDEOS = "videos";
   static final String COL_CATEGORIES = "categories";
   static final String COL_COMMENTS_COUNT = "comments_count";
   static final String COL_POST_DESCRIPTION = "post_description";
   static final String COL_CUSTOM1 = "custom1";
   static final String COL_EXCERPT = "excerpt";

   static final String COL_DATE = "date";
   static final String COL_IMAGES = "images";
   static final String COL_IMAGES_WIDTH = "imagesWidth";
   static final String COL_IMAGES_HEIGHT = "imagesHeight";
   static final String COL_STICKY = "sticky";
   static final String COL_LAZY = "lazy";
   static final String COL_POST_TYPE= "post_type";
   /**
    * Captured from the current PostSettings list format in open(), so a later settings change is
    * seen only after open() runs again.
    */
   private boolean showExtended = false;

   private final Context context;

   private SQLiteDatabase database;

   public PostsTable(Context inContext) {
      context = inContext;
   }

   public void open() {
      ZalverelDB.getInstance();
      this.database = ZalverelDB.openDatabase();
      showExtended = PostSettings.instance().format == ListFormat.EXTENDED;
   }

   public static void close() {
      ZalverelDB.getInstance();
      ZalverelDB.closeDatabase();
   }

   /**
    * synchronized makes the check and the insert one step for callers sharing this instance, so
    * two threads cannot both find the post missing and insert it twice. A null url skips the post
    * whether or not it is stored.
    */
   synchronized public void insertPostWithCheck(Post post, String url){
      if (url != null) {
         if (checkIfInTable(post)) {
            linkPostToEndpoint(url, post.getId());
         } else {
            insertPost(post, url);
         }
      }
   }

   /**
    * Same walk as cursorToObjects but builds PostListItem rows; it returns null, not an empty
    * list, when the cursor has no rows.
    */
   private static List<PostListItem> createPostListItem(Cursor cursor) {
      if (cursor.getCount() == 0) {
         cursor.close();
         return null;
      }
      cursor.moveToFirst();

      List<PostListItem> postList = new ArrayList<>();
      while (!cursor.isAfterLast()) {
         PostListItem p = new PostListItem(cursor);
         postList.add(p);
         cursor.moveToNext();
      }
      cursor.close();
      return postList;
   }

   /**
    * Package-visible so PostsEndpointTable can turn its join results into Post objects. Each Post
    * is built from the cursor's current row, and the cursor is closed before returning; an empty
    * cursor gives null.
    */
   static List<Post> cursorToObjects(Cursor cursor, Context context) {
      if (cursor.getCount() == 0) {
         cursor.close();
         return null;
      }
      cursor.moveToFirst();

      List<Post> postList = new ArrayList<>();
      while (!cursor.isAfterLast()) {
         Post p = new Post(cursor, context);
         postList.add(p);
         cursor.moveToNext();
      }
      cursor.close();
      return postList;
   }

   /**
    * Loads the given ids as list items, newest date first. idPosts.toString() yields text such as
    * "[3, 7]", which removeBrackets turns into "3, 7" for the IN clause, so the ids are written
    * into the SQL as text instead of being bound. GROUP BY id_post keeps one row per id even if a
    * post is stored more than once.
    */
   public List<PostListItem> getFavoritePosts(List<Integer> idPosts) {

      String sqlExpr = "SELECT " + COL_ID_POST + ", " + COL_TITLE + ", " + COL_COMMENTS_COUNT + ",  " + COL_CUSTOM1 + ", " + COL_EXCERPT + ", " + COL_DATE + ", " + COL_IMAGES + ", " + COL_IMAGES_WIDTH + ", " + COL_IMAGES_HEIGHT + ", " + COL_STICKY + " FROM " + TABLE_POSTS + " WHERE " + COL_ID_POST + " IN (" + removeBrackets(idPosts.toString()) + ") GROUP BY " + COL_ID_POST + " ORDER BY " + COL_DATE + " DESC;";

      try (
              Cursor cursor = database.rawQuery(sqlExpr, null)
      ) {
         return createPostListItem(cursor);
      }catch (Exception e){
         Crashlytics.logException(e);
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Moves to the first row matching idPost and builds a Post from it; returns null if reading
    * throws.
    */
   public Post getPostsById(int idPost) {
      try (
              Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_POSTS + " WHERE " + COL_ID_POST + " = ?;", new String[]{String.valueOf(idPost)})
      ) {
         cursor.moveToFirst();
         return new Post(cursor, context);
      }catch (Exception e){
         Crashlytics.logException(e);
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Deletes every post row; rows in the post-to-category link table stay in place. Only
    * IllegalStateException is caught, so other failures reach the caller.
    */
   public void clearTable() {
      try {
         database.delete(TABLE_POSTS, null, null);
      }catch (IllegalStateException e) {
         Crashlytics.logException(e);
         e.printStackTrace();
      }
   }

   /**
    * True when any row has this post's id. A failed query leaves the cursor null and returns
    * false, so insertPostWithCheck then treats the post as new.
    */
   private boolean checkIfInTable(Post post) {

      Cursor cursor = null;
      try {
         cursor = database.rawQuery("SELECT * FROM " + TABLE_POSTS + " WHERE " + COL_ID_POST + " = ?;", new String[]{String.valueOf(post.getId())});
      } catch (Exception e) {
         Crashlytics.logException(e);
         e.printStackTrace();
      }
      if (cursor != null) {
         if (cursor.getCount() > 0) {
            cursor.close();
            return true;
         }
         try {
            cursor.close();
         } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
         }
      }
      return false;
   }

   /**
    * Flattens the post into one row. Videos and categories are stored as empty strings, and only
    * the first image is kept: its medium-large size, or the largest thumbnail when that is null.
    */
   private void insertPost(Post post, String url) {
      ContentValues contentValues = new ContentValues();

      contentValues.put(COL_ID_POST, post.getId());
      contentValues.put(COL_TITLE, post.getTitle());
      contentValues.put(COL_CONTENT, post.getContent());
      contentValues.put(COL_PERMALINK, post.getURL());
      contentValues.put(COL_VIDEOS, "");
      contentValues.put(COL_CATEGORIES, "");
      contentValues.put(COL_COMMENTS_COUNT, post.getComments_count());
      contentValues.put(COL_CUSTOM1, post.getCustom1());
      contentValues.put(COL_EXCERPT, post.getExcerpt());
      contentValues.put(COL_STICKY, post.sticky);
      contentValues.put(COL_POST_TYPE, post.type);

      List<Image> images = post.getList_images();
      if (images != null && !images.isEmpty()) {
         Image firstImage = images.get(0);
         if (firstImage != null) {
            Image.ImageStructure image = null;
            if(showExtended){
               image = firstImage.getMediumLarge();
            }else{
               image = firstImage.getMediumLarge();
            }
            if(image==null){
               image = firstImage.getLargestThumb();
            }

            contentValues.put(COL_IMAGES,image.url);
            contentValues.put(COL_IMAGES_HEIGHT, image.height);
            contentValues.put(COL_IMAGES_WIDTH, image.width);
         }
      }
      Date date = post.getDate();
      // The fixed-width yyyy-MM-dd HH:mm:ss text sorts in date order as a plain string, which the
      // ORDER BY date in getFavoritePosts depends on; a missing date is stored as an empty string
      // and sorts last there.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      String date_str = date != null ? sdf.format(date) : "";
      contentValues.put(COL_DATE, date_str);

      // The endpoint link is written before the post row, so it exists even if the insert below
      // fails.
      if (url != null) {
         linkPostToEndpoint(url, post.getId());
      }
      try {
         database.insert(TABLE_POSTS, null, contentValues);
      } catch (Exception e) {
         Crashlytics.logException(e);
         e.printStackTrace();
      }
   }

   /**
    * Opens a separate PostsEndpointTable for a single insert, then calls the shared ZalverelDB
    * close to pair with the open it made.
    */
   private void linkPostToEndpoint(String endpoint, int postId) {
      PostsEndpointTable table = new PostsEndpointTable(context);
      table.open();
      table.insertItem(endpoint, postId);
      PostsEndpointTable.close();
   }

   /**
    * Drops the first and last character, so "[3, 7]" becomes "3, 7" and "[]" becomes an empty
    * string. Input shorter than two characters makes substring throw.
    */
   private static String removeBrackets(String string) {
      return string.substring(1, string.length()-1);
   }

   /**
    * post_id is an int, so the concatenated WHERE clause is a plain number such as id_post = 42.
    * Link rows for the post stay in the endpoint table.
    */
   public void removePost(int post_id) {
      try {
         database.delete(TABLE_POSTS, COL_ID_POST + " = " + post_id, null);
      } catch(Exception e){
         Crashlytics.logException(e);
         e.printStackTrace();
      }
   }

}
