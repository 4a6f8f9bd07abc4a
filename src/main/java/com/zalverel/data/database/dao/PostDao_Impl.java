/*
 * Room-backed SQLite access for PostEntity rows. Inserts, updates and deletes go through prepared
 * adapters that bind entity fields to positional parameters, and a lookup reads one row back into
 * a PostEntity. The swipe, poster and images fields are stored as strings through one
 * PostConverter, which serves both binding and reading. Each operation is a Kotlin suspend
 * function seen from Java: it takes a Continuation, returns Object and does its work inside
 * CoroutinesRoom.execute. Write operations wrap their statement in an explicit transaction, which
 * commits only if setTransactionSuccessful is reached before endTransaction.
 */
package com.zalverel.data.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalverel.data.database.converter.PostConverter;
import com.zalverel.data.database.entity.PostEntity;
import com.zalverel.data.database.model.Picture;
import com.zalverel.data.database.model.Swipe;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PostDao_Impl implements PostDao {

    // The database that owns every statement and transaction used here. All the adapters are built
    // against it.
    private final RoomDatabase __db;
    // One converter instance serves both directions. A value written by fromSwipe, fromPicture or
    // fromPictureList is read back by toSwipe, toPicture or toPictureList in getPostBy.
    private final PostConverter __postConverter;

    private final EntityInsertionAdapter<PostEntity> __insertionAdapterOfPostEntity;

    private final EntityDeletionOrUpdateAdapter<PostEntity> __deletionAdapterOfPostEntity;

    private final EntityDeletionOrUpdateAdapter<PostEntity> __updateAdapterOfPostEntity;

    // Reusable statement for clearing the table. Callers must acquire it and release it when done,
    // as nukeTable does.
    private final SharedSQLiteStatement __preparedStmtOfNukeTable;

    // Builds the converter and all four statements up front. The adapters hold only SQL and
    // binding code; nothing runs against the database until a DAO method uses them.
    public PostDao_Impl(final RoomDatabase __db) {
        this.__postConverter = new PostConverter();
        this.__db = __db;
        this.__insertionAdapterOfPostEntity = new EntityInsertionAdapter<PostEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL instead of an id of 0. With INSERT OR REPLACE, a row
                // that clashes on a unique key replaces the existing one instead of failing.
                return "INSERT OR REPLACE INTO `PostEntity` (`id`,`postId`,`title`,`content`,`permalink`,`categories`,`swipe`,`poster`,`images`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final PostEntity value) {
                // The parameter order follows the column list above: 1 is id, 2 is postId, and 3
                // through 9 are title through images. Null strings go through bindNull rather than
                // bindString.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getPostId());
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContent());
                }
                if (value.getPermalink() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPermalink());
                }
                if (value.getCategories() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCategories());
                }
                // Each value is checked for null after conversion, so a converter that returns
                // null for a field also stores SQL NULL.
                final String _tmp = __postConverter.fromSwipe(value.getSwipe());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                final String _tmp_1 = __postConverter.fromPicture(value.getPoster());
                if (_tmp_1 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp_1);
                }
                final String _tmp_2 = __postConverter.fromPictureList(value.getImages());
                if (_tmp_2 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_2);
                }
            }
        };
        // Deletion matches on id alone; the other fields of the passed entity are ignored.
        this.__deletionAdapterOfPostEntity = new EntityDeletionOrUpdateAdapter<PostEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `PostEntity` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final PostEntity value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfPostEntity = new EntityDeletionOrUpdateAdapter<PostEntity>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT stops the statement on a constraint conflict. The WHERE clause
                // uses the entity's own id, so only the row with that id changes; if no such row
                // exists, nothing is updated.
                return "UPDATE OR ABORT `PostEntity` SET `id` = ?,`postId` = ?,`title` = ?,`content` = ?,`permalink` = ?,`categories` = ?,`swipe` = ?,`poster` = ?,`images` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final PostEntity value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getPostId());
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContent());
                }
                if (value.getPermalink() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPermalink());
                }
                if (value.getCategories() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCategories());
                }
                final String _tmp = __postConverter.fromSwipe(value.getSwipe());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                final String _tmp_1 = __postConverter.fromPicture(value.getPoster());
                if (_tmp_1 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp_1);
                }
                final String _tmp_2 = __postConverter.fromPictureList(value.getImages());
                if (_tmp_2 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_2);
                }
                // Parameter 10 is the id in the WHERE clause. It repeats parameter 1, so the row
                // is found by its current id.
                stmt.bindLong(10, value.getId());
            }
        };
        this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row from the table in a single statement.
                final String _query = "DELETE FROM postentity";
                return _query;
            }
        };
    }

    @Override
    public Object insert(final PostEntity obj, final Continuation<? super Unit> continuation) {
        // The true flag makes CoroutinesRoom run the callable on Room's transaction dispatcher.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If insert throws, setTransactionSuccessful is skipped and endTransaction in the
                // finally block rolls the work back. The exception then reaches the caller through
                // the continuation.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfPostEntity.insert(obj);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final List<? extends PostEntity> list,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The whole list is written in one transaction, so a failure on any element
                    // undoes the earlier ones. An empty list commits with no rows written.
                    __insertionAdapterOfPostEntity.insert(list);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final PostEntity obj, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle runs the DELETE for this entity's id. An id with no stored row
                    // deletes nothing and is not an error.
                    __deletionAdapterOfPostEntity.handle(obj);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final List<? extends PostEntity> list,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Deletes each entity by id inside the same transaction, so the batch succeeds
                    // or fails as a whole.
                    __deletionAdapterOfPostEntity.handleMultiple(list);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final PostEntity obj, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Updates the row by id. The row count is dropped here, so updating an entity
                    // with no stored row completes without error.
                    __updateAdapterOfPostEntity.handle(obj);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final List<? extends PostEntity> list,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Every entity is updated within one transaction, so an aborted conflict on
                    // any of them rolls back all the updates in the list.
                    __updateAdapterOfPostEntity.handleMultiple(list);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object nukeTable(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired before the transaction starts and released only after
                // endTransaction, in the finally block. This frees the shared statement for reuse
                // even if the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfNukeTable.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object getPostBy(final int postId, final String categories,
            final Continuation<? super PostEntity> continuation) {
        // Both postId and categories must match. If several rows match, only the first one the
        // cursor returns is used.
        final String _sql = "SELECT * FROM postentity WHERE postId = ? AND categories = ?";
        // Acquires a pooled query with two arguments. It is released in the finally block below,
        // after the cursor has been read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, postId);
        _argIndex = 2;
        // A null categories binds NULL. In SQL, categories = NULL is never true, so the lookup
        // then returns null.
        if (categories == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, categories);
        }
        // The false flag runs this read outside a transaction.
        return CoroutinesRoom.execute(__db, false, new Callable<PostEntity>() {
            @Override
            public PostEntity call() throws Exception {
                // The query runs when the coroutine executes, not when getPostBy is called; the
                // binding above happens right away.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name and throw if a column is missing. A
                    // schema change without matching code therefore fails here instead of reading
                    // the wrong data.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfPermalink = CursorUtil.getColumnIndexOrThrow(_cursor, "permalink");
                    final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
                    final int _cursorIndexOfSwipe = CursorUtil.getColumnIndexOrThrow(_cursor, "swipe");
                    final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
                    final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
                    final PostEntity _result;
                    // moveToFirst is false on an empty result, which gives null rather than
                    // throwing.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final int _tmpPostId;
                        _tmpPostId = _cursor.getInt(_cursorIndexOfPostId);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpContent;
                        _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        final String _tmpPermalink;
                        _tmpPermalink = _cursor.getString(_cursorIndexOfPermalink);
                        final String _tmpCategories;
                        _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfSwipe);
                        final Swipe _tmpSwipe;
                        // The stored strings are turned back into a Swipe, a Picture and a Picture
                        // list by the same converter instance that wrote them.
                        _tmpSwipe = __postConverter.toSwipe(_tmp);
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfPoster);
                        final Picture _tmpPoster;
                        _tmpPoster = __postConverter.toPicture(_tmp_1);
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfImages);
                        final List<Picture> _tmpImages;
                        _tmpImages = __postConverter.toPictureList(_tmp_2);
                        // The argument order must match PostEntity's parameter order: id, postId,
                        // title, content, permalink, categories, swipe, poster, images.
                        _result = new PostEntity(_tmpId,_tmpPostId,_tmpTitle,_tmpContent,_tmpPermalink,_tmpCategories,_tmpSwipe,_tmpPoster,_tmpImages);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Runs on success, on an empty result and on an exception. It closes the
                    // cursor and returns the query object to its pool.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
