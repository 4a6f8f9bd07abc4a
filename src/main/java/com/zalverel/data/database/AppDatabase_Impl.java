/*
 * Opens and checks the SQLite database behind AppDatabase and hands out its one PostDao.
 * createOpenHelper passes a version-1 delegate to RoomOpenHelper. That helper calls
 * createAllTables on a new file, onValidateSchema when the file is opened and dropAllTables on a
 * destructive migration. onOpen stores the database and starts the invalidation tracker, which
 * watches only PostEntity, so observers learn of writes made through PostDao. getPostDao creates
 * the DAO lazily and shares it between threads.
 */
package com.zalverel.data.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalverel.data.database.dao.PostDao;
import com.zalverel.data.database.dao.PostDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation, in the form Room's processor gives it. Room.databaseBuilder finds
 * it by name. The one table is the one the committed PostDao_Impl reads and writes: `PostEntity`,
 * with its nine columns. Swipe, Picture and List<Picture> are stored as text by PostConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Identity of the schema below, kept in room_master_table. A database holding another
     * identity fails to open instead of being read with the wrong columns.
     */
    private static final String IDENTITY_HASH = "9daa1d8befd542ba9620bd1a813d03d7";

    // Volatile so that the unlocked read in getPostDao sees a fully built DAO written by another
    // thread.
    private volatile PostDao _postDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version. The identity hash is passed twice, as both the current hash
        // and the legacy hash that RoomOpenHelper also accepts.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // swipe and poster are the only nullable columns. id is filled by SQLite when a
                // row is inserted without one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PostEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postId` INTEGER NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `permalink` TEXT NOT NULL, `categories` TEXT NOT NULL, `swipe` TEXT, `poster` TEXT, `images` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id rewrites the same row, so the table always
                // holds a single hash.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(?, ?)", new Object[] {42, IDENTITY_HASH});
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only PostEntity is dropped. Each registered callback hears of the destructive
                // migration after the drop.
                _db.execSQL("DROP TABLE IF EXISTS `PostEntity`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before internalInitInvalidationTracker, so that the
                // tracker and the callbacks below see an open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Compared with the table as SQLite reports it; a difference makes the open fail
                // with both descriptions in the message.
                final HashMap<String, TableInfo.Column> _columnsPostEntity = new HashMap<String, TableInfo.Column>(9);
                // The arguments are name, type, not-null, primary-key position and default. Only
                // id has position 1, and 0 marks a column outside the key.
                _columnsPostEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostEntity.put("postId", new TableInfo.Column("postId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostEntity.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostEntity.put("permalink", new TableInfo.Column("permalink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostEntity.put("categories", new TableInfo.Column("categories", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // These false flags must match the nullable swipe and poster columns in CREATE
                // TABLE. Changing one side alone makes every open fail validation.
                _columnsPostEntity.put("swipe", new TableInfo.Column("swipe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostEntity.put("poster", new TableInfo.Column("poster", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostEntity.put("images", new TableInfo.Column("images", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The table has no foreign keys or indices. An index added to the table would have
                // to appear here too.
                final HashSet<TableInfo.ForeignKey> _foreignKeysPostEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPostEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPostEntity = new TableInfo("PostEntity", _columnsPostEntity, _foreignKeysPostEntity, _indicesPostEntity);
                final TableInfo _existingPostEntity = TableInfo.read(_db, "PostEntity");
                // Columns, foreign keys and indices are all compared.
                if (!_infoPostEntity.equals(_existingPostEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "PostEntity(com.zalverel.data.database.entity.PostEntity).\n"
                            + " Expected:\n" + _infoPostEntity + "\n"
                            + " Found:\n" + _existingPostEntity);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // A null name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so only the PostEntity name is tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PostEntity");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All rows are deleted in one transaction, so a failure leaves the table as it was.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `PostEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally, so it happens even when the delete fails. The checkpoint
            // writes the log into the main file. VACUUM cannot run inside a transaction, so it is
            // skipped while a caller's outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // PostDao_Impl creates its own PostConverter, so no converter has to be handed to the
        // builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // PostDao is listed with no required converters.
        _typeConvertersMap.put(PostDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Version 1 has no auto-migrations, so this set and the migration list below are empty.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    @Override
    public PostDao getPostDao() {
        // The fast path reads without locking. The second check under the lock makes two racing
        // threads create only one PostDao_Impl.
        if (_postDao != null) {
            return _postDao;
        } else {
            synchronized (this) {
                if (_postDao == null) {
                    _postDao = new PostDao_Impl(this);
                }
                return _postDao;
            }
        }
    }
}
