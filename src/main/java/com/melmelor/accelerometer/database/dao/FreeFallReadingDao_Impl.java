/*
 * Implements FreeFallReadingDao over a Room database, mapping FreeFallReading objects to rows of
 * tbl_free_fall_readings and back. The constructor builds three statement adapters, for insert,
 * delete and update, which share one bind pattern: each nullable field is bound either as SQL NULL
 * or as a long, and createdDate passes through DateTypeConverter first. Each write method rejects
 * calls from a suspending transaction, opens a transaction, runs its adapter, marks success, and
 * ends the transaction in finally, so an exception leaves the change rolled back. The read method
 * returns an RxJava Maybe that runs the query only when it is subscribed.
 */
package com.melmelor.accelerometer.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melmelor.accelerometer.database.converters.DateTypeConverter;
import com.melmelor.accelerometer.database.entity.FreeFallReading;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class FreeFallReadingDao_Impl implements FreeFallReadingDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<FreeFallReading> __insertionAdapterOfFreeFallReading;

    private final EntityDeletionOrUpdateAdapter<FreeFallReading> __deletionAdapterOfFreeFallReading;

    private final EntityDeletionOrUpdateAdapter<FreeFallReading> __updateAdapterOfFreeFallReading;

    /**
     * One converter instance is shared by the insert and update adapters and by the read path, so
     * dates are written and read back through the same mapping.
     */
    private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

    public FreeFallReadingDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFreeFallReading = new EntityInsertionAdapter<FreeFallReading>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes a constraint conflict, such as an id that already exists,
                // fail the statement with an exception instead of replacing the stored row.
                return "INSERT OR ABORT INTO `tbl_free_fall_readings` (`id`,`createdDate`,`duration`,`timestamp`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FreeFallReading value) {
                // Placeholders are 1-based and follow the column order in the query: 1 is id, 2 is
                // createdDate, 3 is duration and 4 is timestamp.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }

                final Long _tmp;
                // createdDate is stored as the Long the converter returns, and a null result is
                // bound as NULL rather than as a number.
                _tmp = __dateTypeConverter.dateToTimestamp(value.getCreatedDate());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }

                if (value.getDuration() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getDuration());
                }

                if (value.getTimestamp() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getTimestamp());
                }
            }
        };
        this.__deletionAdapterOfFreeFallReading = new EntityDeletionOrUpdateAdapter<FreeFallReading>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by id only; a reading with a null id binds NULL, and since id =
                // NULL is never true in SQL, nothing is deleted.
                return "DELETE FROM `tbl_free_fall_readings` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FreeFallReading value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfFreeFallReading = new EntityDeletionOrUpdateAdapter<FreeFallReading>(__db) {
            @Override
            public String createQuery() {
                // The first four placeholders carry the new values and the fifth, in the WHERE
                // clause, selects the row by the same id, so this statement never moves a reading
                // to a different id.
                return "UPDATE OR ABORT `tbl_free_fall_readings` SET `id` = ?,`createdDate` = ?,`duration` = ?,`timestamp` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FreeFallReading value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }

                final Long _tmp;
                _tmp = __dateTypeConverter.dateToTimestamp(value.getCreatedDate());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }

                if (value.getDuration() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getDuration());
                }

                if (value.getTimestamp() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getTimestamp());
                }

                // Placeholder 5 repeats the id for the WHERE clause; with a null id no row matches
                // and nothing is updated.
                if (value.getId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getId());
                }
            }
        };
    }

    @Override
    public void insert(FreeFallReading reading) {
        // Rejects a call made inside a suspending transaction before any work starts, so the
        // blocking transaction below is never nested in one.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFreeFallReading.insert(reading);
            // Reached only if the insert did not throw; without this flag, endTransaction would
            // roll the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(FreeFallReading... readings) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Every reading in the varargs array is written in this single transaction, so one
            // aborted row, for example a duplicate id, rolls back the whole batch.
            __insertionAdapterOfFreeFallReading.insert(readings);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(FreeFallReading reading) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle reports the number of affected rows, which is discarded here, so deleting a
            // reading that is not stored completes without error.
            __deletionAdapterOfFreeFallReading.handle(reading);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(FreeFallReading reading) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // As with delete, an update that matches no row completes silently.
            __updateAdapterOfFreeFallReading.handle(reading);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Maybe<List<FreeFallReading>> getLatestReadings() {
        // Newest first by id, for example ids 7, 5, 2; there is no LIMIT, so every stored reading
        // is returned.
        final String _sql = "SELECT * FROM tbl_free_fall_readings ORDER BY id DESC";
        // The query has no arguments to bind; the statement object comes from Room's shared pool
        // and is handed back by release in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<List<FreeFallReading>>() {
            @Override
            public List<FreeFallReading> call() throws Exception {
                // Executes the query again on each subscription, on the thread that subscribes.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are resolved once per query by name; a missing column
                    // throws instead of silently reading the wrong field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    // The list is presized to the row count. An empty table yields an empty list,
                    // which Maybe.fromCallable emits as a value rather than completing empty.
                    final List<FreeFallReading> _result = new ArrayList<FreeFallReading>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FreeFallReading _item;
                        final Integer _tmpId;
                        // Each column is tested with isNull first because getInt and getLong
                        // return 0 for NULL, which would make a missing value look like zero.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final Date _tmpCreatedDate;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
                        }
                        // A null timestamp is also passed to the converter, so DateTypeConverter
                        // decides how a missing date is represented.
                        _tmpCreatedDate = __dateTypeConverter.fromTimestamp(_tmp);
                        final Long _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        }
                        final Long _tmpTimestamp;
                        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                            _tmpTimestamp = null;
                        } else {
                            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        }
                        // The constructor arguments follow the column order id, createdDate,
                        // duration, timestamp.
                        _item = new FreeFallReading(_tmpId,_tmpCreatedDate,_tmpDuration,_tmpTimestamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even when reading a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled statement is released only when this callable is garbage-collected,
                // not after each run, so repeated subscriptions reuse it.
                _statement.release();
            }
        });
    }
}
