/*
 * Keeps search history entries in the SearchHistoryEntity table. The constructor builds one insert
 * adapter and two reusable delete statements against the same database. Inserts replace
 * conflicting rows, and each write runs in its own transaction. getAll maps every row to a new
 * entity.
 */
package com.zalridor.android.data.source.local.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.zalridor.android.data.source.local.room.entity.SearchHistoryEntity;

import java.util.ArrayList;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class SearchHistoryDaoImpl implements SearchHistoryDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SearchHistoryEntity> __insertionAdapterOfSearchHistoryEntity;

    /**
     * Compiled once and reused; each use must pair acquire with release, and the parameter is
     * bound again on every call.
     */
    private final SharedSQLiteStatement __deleteByDateStatement;

    private final SharedSQLiteStatement __deleteAllStatement;

    public SearchHistoryDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // Binds id, text and date in placeholder order; a null text is bound as SQL NULL.
        this.__insertionAdapterOfSearchHistoryEntity = new EntityInsertionAdapter<SearchHistoryEntity>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final SearchHistoryEntity value) {
                statement.bindLong(1, value.getId());
                if (value.getText() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getText());
                }
                statement.bindLong(3, value.getDate());
            }

            @Override
            public String createQuery() {
                // OR REPLACE deletes any row the new one conflicts with and then inserts, and
                // nullif(?, 0) binds an id of 0 as NULL.
                return "INSERT OR REPLACE INTO `SearchHistoryEntity` (`id`,`text`,`date`) VALUES (nullif(?, 0),?,?)";
            }
        };
        this.__deleteByDateStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM SearchHistoryEntity WHERE date = ?";
                return _query;
            }
        };
        this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM SearchHistoryEntity";
                return _query;
            }
        };
    }

    @Override
    public List<SearchHistoryEntity> getAll() {
        // Has no ORDER BY, so SQLite does not guarantee row order; callers that need order by date
        // must sort the list themselves.
        final String _sql = "SELECT * FROM SearchHistoryEntity";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Enforces Room's rule against making this blocking call inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _resultCount = _cursor.getCount();
            final List<SearchHistoryEntity> _result = new ArrayList<SearchHistoryEntity>(_resultCount);
            while (_cursor.moveToNext()) {
                final SearchHistoryEntity _item;
                _item = new SearchHistoryEntity();
                final int _tmpId;
                // Every row becomes a new entity; a NULL text is read as null, and the list is
                // empty when the table is.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                _item.setText(_tmpText);
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                _item.setDate(_tmpDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final SearchHistoryEntity item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The one-row insert still runs in a transaction, so endTransaction rolls it back if
            // the adapter throws.
            __insertionAdapterOfSearchHistoryEntity.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally after
        // endTransaction, so it is handed back even when execution throws.
        final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
        __db.beginTransaction();
        try {
            // The count of deleted rows is discarded; an empty table deletes nothing and raises no
            // error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public void deleteByDate(final long date) {
        __db.assertNotSuspendingTransaction();
        // The statement is taken before try and handed back in finally, after endTransaction(), even when
        // execution throws.
        final SupportSQLiteStatement _stmt = __deleteByDateStatement.acquire();
        int _argIndex = 1;
        // Removes only rows whose stored date equals this value exactly; for example, 1000 leaves
        // a row dated 1001.
        _stmt.bindLong(_argIndex, date);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deleteByDateStatement.release(_stmt);
        }
    }
}
