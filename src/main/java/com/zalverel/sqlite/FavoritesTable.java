/*
 * Stores ids of favorite posts in TB_Favorite, one row per insert, with open and close paired
 * through ZalverelDB's counter. getAllFav reads the id_post of every row, and
 * checkIfFavoriteInTable tests whether any row holds a given id.
 */
package com.zalverel.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalverel.tools.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class FavoritesTable {
	/**
	 * Column 1 is id_post; column 0 is the autoincrement id from the create statement.
	 */
	private static final int NUM_COL_ID_POST = 1;
	static final String COL_ID_FAV = "id";
	static final String COL_ID_POST = "id_post";
	static final String TABLE_FAVORITES = "TB_Favorite";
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
	 * Insert favorite post in DB
	 * @param id_post id of the favorite post (post_id)
	 */
	public void insertFav(int id_post) {
		// No duplicate check: inserting an id twice adds two rows, and removeFav deletes every row
		// for that id.
		ContentValues values = new ContentValues();
		values.put(COL_ID_POST, id_post);
		database.insert(TABLE_FAVORITES, null, values);
	}

	/**
	 * remove post from favorites
	 * @param id_post post_id from removing post
	 */
	public void removeFav(int id_post) {
		database.delete(TABLE_FAVORITES, COL_ID_POST + " = " + id_post, null);
	}

	/**
	 * Get all favorites posts
	 */
	public List<Integer> getAllFav() {
		Cursor cursor = null;
		try{
			// Returns null for an empty table or an IllegalStateException, never an empty list.
			cursor = database.rawQuery("SELECT * FROM " + TABLE_FAVORITES + ";",	null);
		}catch(IllegalStateException e){
			e.printStackTrace();
			return null;
		}
		return cursorToObjects(cursor);
	}

	/**
	 * extract data
	 */
	private static List<Integer> cursorToObjects(Cursor cursor) {
		// A closed or empty cursor gives null.
		if (cursor.isClosed() || cursor.getCount() == 0) {
			cursor.close();
			return null;
		} else {
			cursor.moveToFirst();
			List<Integer> favorites = new ArrayList<Integer>();
			while (!cursor.isAfterLast()) {
				favorites.add(cursor.getInt(NUM_COL_ID_POST));
				cursor.moveToNext();
			}
			cursor.close();
			return favorites;
		}
	}

	public boolean checkIfFavoriteInTable(Integer id) {
		// id.toString() throws on a null id before any query runs.
		String query = "SELECT * FROM " + TABLE_FAVORITES + " WHERE " + COL_ID_POST + " = " + id.toString() + ";";
		Cursor c = null;
		try {
			c = database.rawQuery(query, null);
		} catch (Exception e) {
			Crashlytics.logException(e);
			e.printStackTrace();
		}
		boolean ret = false;
		if (c != null) {
			if (c.getCount() > 0) {
				ret = true;
				c.close();
			} else c.close();
		}
		return ret;
	}
}
