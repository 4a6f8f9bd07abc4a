/*
 * Stores Page objects in TB_Page, each tagged with a list type string so several page lists share
 * one table and are read back by type. Rows are only appended; clearTable empties the table. Reads
 * turn each cursor row into a Page through its Cursor constructor, and the NUM_COL_ constants give
 * column positions in create-statement order.
 */
package com.zalverel.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalverel.models.Page;

import java.util.ArrayList;
import java.util.List;

public class PagesTable {
    /**
     * Positions follow CREATE_TABLE_PAGES: id, id_page, link, ml_link, title, ml_image_url,
     * children, list_type. Changing that statement means updating these.
     */
    public static final int NUM_COL_ID = 0;
    public static final int NUM_COL_ID_PAGE = 1;
    public static final int NUM_COL_LINK = 2;
    public static final int NUM_COL_ML_LINK = 3;
    public static final int NUM_COL_TITLE = 4;
    public static final int NUM_COL_ML_IMAGE_URL = 5;
    public static final int NUM_COL_CHILDREN = 6;
    public static final int NUM_COL_LIST_TYPE = 7;
    static final String TABLE_PAGES = "TB_Page";
    static final String COL_ID = "id";
    static final String COL_ID_PAGE = "id_page";
    static final String COL_LINK = "link";
    static final String COL_ML_LINK = "ml_link";
    static final String COL_TITLE = "title";
    static final String COL_ML_IMAGE_URL = "ml_image_url";
    static final String COL_CHILDREN = "children";
    static final String COL_LIST_TYPE = "list_type";
    private SQLiteDatabase database;

    public void open() {
        ZalverelDB.getInstance();
        database = ZalverelDB.openDatabase();
    }

    public static void close() {
        ZalverelDB.getInstance();
        ZalverelDB.closeDatabase();
    }

    public void insertItem(Page page) {
        ContentValues values = new ContentValues();
        values.put(COL_ID_PAGE, page.getId());
        values.put(COL_LINK, page.getLink());
        values.put(COL_ML_LINK, page.getMl_link());
        values.put(COL_TITLE, page.getTitle());
        values.put(COL_ML_IMAGE_URL, page.getMl_image_url());
        values.put(COL_LIST_TYPE, page.getList_type());
        // Children are kept as one JSON text column.
        values.put(COL_CHILDREN, page.getChildren_json());
        database.insert(TABLE_PAGES, null, values);
    }

    /**
     * Returns null when no page has this type.
     */
    public List<Page> getByType(String type) {
        String query = "SELECT * FROM " + TABLE_PAGES + " WHERE " + COL_LIST_TYPE + " = ?;";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(type)});
        return cursorToObjects(cursor);
    }

    public List<Page> getAll() {
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_PAGES + ";", null);
        return cursorToObjects(cursor);
    }

    public Page getById(int id) {
        // The quoted id is compared with an INTEGER column, whose affinity converts it. If several
        // rows share an id_page, the first row returned wins.
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_PAGES + " WHERE " + COL_ID_PAGE + " = '" + id + "';", null);
        if (cursor == null)
            return null;
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        cursor.moveToFirst();
        Page respPage = new Page(cursor);
        cursor.close();
        return respPage;
    }

    private static List<Page> cursorToObjects(Cursor c) {
        // Zero rows give null; otherwise one Page per row in query order.
        if (c.getCount() == 0)
            return null;
        c.moveToFirst();
        List<Page> listPages = new ArrayList<Page>();
        while (!c.isAfterLast()) {
            listPages.add(new Page(c));
            c.moveToNext();
        }
        c.close();
        return listPages;
    }

    public int checkIfHasData(String type) {
        // COUNT(*) always returns exactly one row, so moveToFirst and getInt(0) hold even with no
        // match, giving 0.
        Cursor c = database.rawQuery("SELECT COUNT(*) FROM " + TABLE_PAGES + " WHERE " + COL_LIST_TYPE + " = ?;", new String[]{String.valueOf(type)});
        c.moveToFirst();
        int ret = c.getInt(0);
        c.close();
        return ret;
    }

    public void clearTable() {
        database.delete(TABLE_PAGES, null, null);
    }
}
