/*
 * Singleton SQLiteOpenHelper that creates and upgrades the app's database and shares one
 * SQLiteDatabase among the table classes. Table classes call getInstance and then openDatabase,
 * which counts opens and opens the database on the first. closeDatabase counts down and closes it
 * at zero, so each open needs exactly one close. Create statements are built from the table
 * classes' column-name constants. Schema changes go through onUpgrade, keyed on DB_VERSION, and
 * clearDB drops and recreates every table.
 */
package com.zalverel.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalverel.application.BaseApplication;
import com.zalverel.tools.Crashlytics;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * DB wrapper
 */
public class ZalverelDB extends SQLiteOpenHelper {
	private static final String DB_NAME = "zalverel.db";
	/**
	 * Raising this runs onUpgrade on existing installs, so a matching step must go there.
	 */
	private static final int DB_VERSION = 14;
	/**
	 * Creation query
	 */
	private static final String CREATE_TABLE_FAVORITES = "CREATE TABLE " + FavoritesTable.TABLE_FAVORITES + " ("
			+ FavoritesTable.COL_ID_FAV + " INTEGER PRIMARY KEY AUTOINCREMENT, " + FavoritesTable.COL_ID_POST
			+ " INTEGER NOT NULL);";
	/**
	 * colPostTypeSQL is shared with upgradeVersion14, so fresh and upgraded schemas get the same
	 * post_type column.
	 */
	private static final String CREATE_TABLE_POSTS = "CREATE TABLE TB_post (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"id_post INTEGER, " +
			"title TEXT NOT NULL, content TEXT NOT NULL, " +
			"author TEXT, permalink TEXT, " +
			"date TEXT, images TEXT, imagesWidth INTEGER, " +
			"imagesHeight INTEGER, sticky INTEGER, " +
			"videos TEXT, post_description TEXT, " +
			"categories TEXT, comments_count INTEGER, " +
			"lazy TEXT, custom1 TEXT, " +
			"excerpt TEXT, " + colPostTypeSQL() +
			");";
	private static final String CREATE_TABLE_PAGES = "CREATE TABLE " + PagesTable.TABLE_PAGES + " ("
			+ PagesTable.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + PagesTable.COL_ID_PAGE
			+ " INTEGER, " + PagesTable.COL_LINK + " TEXT, " + PagesTable.COL_ML_LINK + " TEXT, "
			+ PagesTable.COL_TITLE + " TEXT NOT NULL, " + PagesTable.COL_ML_IMAGE_URL + " TEXT,"+PagesTable.COL_CHILDREN+" TEXT," + PagesTable.COL_LIST_TYPE + " TEXT); ";
			private static final String CREATE_TABLE_CACHE = "CREATE TABLE " + CacheTable.TABLE_CACHE + " ("
			+ CacheTable.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + CacheTable.COL_ID_CACHE + " INTEGER, "
			+ CacheTable.COL_CONTENT + " TEXT, " + CacheTable.COL_TYPE + " INTEGER );";
	static final String CREATE_TABLE_URL_CACHE = "CREATE TABLE TB_UrlCache ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, "
			+ "content INTEGER, timestamp TEXT);";
	static final String CREATE_TABLE_POST_OPEN = "CREATE TABLE " + PostOpenCountTable.TABLE_POST_OPEN + " (" +
			PostOpenCountTable.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + PostOpenCountTable.COL_ID_POST + " INTEGER, " +
			PostOpenCountTable.COL_DATETIME + " TEXT);";
	private static final String CREATE_TABLE_POST_CATEGORIES = "CREATE TABLE TB_Post_Category ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, category_slug"
			+ " TEXT, post_id INTEGER); ";
	/**
	 * SQLiteDB instanse
	 */
	private static SQLiteDatabase mDatabase;
	/**
	 * Number of outstanding openDatabase calls.
	 */
	private final static AtomicInteger mOpenCounter = new AtomicInteger();
	private static volatile ZalverelDB sInstance;


	/**
	 * Synchronized so only one helper is ever built.
	 */
	public static synchronized ZalverelDB getInstance() {
		if (sInstance == null) {
			sInstance = new ZalverelDB(BaseApplication.getContext());
		}
		return sInstance;
	}
	/**
	 * Call this method need then you need to save into DB
	 * @return DB wrapper class
	 */
	synchronized static SQLiteDatabase openDatabase() {
		// Needs getInstance to have run first, or sInstance is null. Only the first open creates
		// the handle; later opens reuse it.
		if(mOpenCounter.incrementAndGet() == 1) {
			// Opening new database
			mDatabase = sInstance.getWritableDatabase();
		}
		return mDatabase;
	}
	/**
	 * Call this method need then you dont need DB instance anymore
	 */
	synchronized static void closeDatabase() {
		// Closing only when the count returns to zero keeps the handle open while any table class
		// still uses it.
		if(mOpenCounter.decrementAndGet() == 0) {
			// Closing database
			mDatabase.close();
		}
	}

	private ZalverelDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Through safeExec, a failing statement is logged and the rest still run.
		safeExec(db, CREATE_TABLE_FAVORITES);
		safeExec(db, CREATE_TABLE_POSTS);
		safeExec(db, CREATE_TABLE_PAGES);
		safeExec(db, CREATE_TABLE_CACHE);
		safeExec(db, CREATE_TABLE_URL_CACHE);
		safeExec(db, CREATE_TABLE_POST_OPEN);
		safeExec(db, CREATE_TABLE_POST_CATEGORIES);
	}

	/**
	 * @param db
	 * @param tableName
	 */
	private static void removeTable(SQLiteDatabase db, String tableName) {
		safeExec(db, "DROP TABLE  IF EXISTS " + tableName + ";");
	}

	/**
	 * @param db
	 * @param query
	 */
	static void safeExec(SQLiteDatabase db, String query){
		// Logs and swallows every failure, so callers can't tell whether the statement ran.
		try {
			db.execSQL(query);
		}catch(Exception e){
			Crashlytics.logException(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Fresh installs go through onCreate instead. Example: an upgrade from version 13 adds
		// post_type to TB_post.
		if (oldVersion < 14)
			upgradeVersion14(db);
	}

	public static void clearDB() {
		// Uses openDatabase, so getInstance must have run. Every table is dropped first, then
		// recreated in onCreate's order.
		SQLiteDatabase db = openDatabase();
		removeTable(db, FavoritesTable.TABLE_FAVORITES);
		removeTable(db, "TB_post");
		removeTable(db, PagesTable.TABLE_PAGES);
		removeTable(db, CacheTable.TABLE_CACHE);
		removeTable(db, "TB_UrlCache");
		removeTable(db, PostOpenCountTable.TABLE_POST_OPEN);
		removeTable(db, "TB_Post_Category");
		safeExec(db, CREATE_TABLE_FAVORITES);
		safeExec(db, CREATE_TABLE_POSTS);
		safeExec(db, CREATE_TABLE_PAGES);
		safeExec(db, CREATE_TABLE_CACHE);
		safeExec(db, CREATE_TABLE_URL_CACHE);
		safeExec(db, CREATE_TABLE_POST_OPEN);
		safeExec(db, CREATE_TABLE_POST_CATEGORIES);
	}

	private static void upgradeVersion14(SQLiteDatabase db) {
		// Unlike safeExec, this call lets a failure propagate out of onUpgrade.
		db.execSQL("ALTER TABLE TB_post ADD COLUMN " + colPostTypeSQL());
	}

	private static String colPostTypeSQL(){
		return "post_type TEXT ";
	}


}
