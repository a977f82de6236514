/*
 * Maps CurrencyEntity objects to and from the CurrencyEntity table using Room's runtime adapters.
 * The constructor builds one insert adapter and one update adapter, and both use bindCurrency for
 * the six column values. Each write runs inside a Room transaction that is marked successful only
 * after the statement returns, so an exception rolls it back. Both reads build a pooled
 * RoomSQLiteQuery and hand it to query, which turns each cursor row into a new entity and then
 * releases the cursor and the statement.
 */
package com.zalridor.android.data.source.local.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalridor.android.data.source.local.room.entity.CurrencyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for CurrencyEntity rows, keyed by code.
 */
public final class CurrencyDaoImpl implements CurrencyDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<CurrencyEntity> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<CurrencyEntity> updateAdapter;

    public CurrencyDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CurrencyEntity>(database) {
            @Override
            public String createQuery() {
                // OR IGNORE means a row whose code already exists, or that breaks another
                // constraint, is skipped without error; insertAndReturnId then returns -1 instead
                // of a row id.
                return "INSERT OR IGNORE INTO `CurrencyEntity` (`code`,`rate_ali`,`rate_gear`,`symbol`,`short_symbol`,`symbol_is_in_front`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CurrencyEntity value) {
                bindCurrency(stmt, value);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CurrencyEntity>(database) {
            @Override
            public String createQuery() {
                // The row is matched by the entity's own code, bound again at index 7, so the code
                // cannot be changed through this; if no row has that code, nothing is written and
                // the call still succeeds.
                return "UPDATE OR IGNORE `CurrencyEntity` SET `code` = ?,`rate_ali` = ?,`rate_gear` = ?,`symbol` = ?,`short_symbol` = ?,`symbol_is_in_front` = ? WHERE `code` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CurrencyEntity value) {
                bindCurrency(stmt, value);
                if (value.getCode() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCode());
                }
            }
        };
    }

    /**
     * Binds indexes 1 to 6 in the column order both queries list; the boolean becomes 1 or 0, and
     * the Float rates are widened to double for SQLite.
     */
    private static void bindCurrency(SupportSQLiteStatement stmt, CurrencyEntity value) {
        if (value.getCode() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getCode());
        }
        if (value.getRateAli() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindDouble(2, value.getRateAli());
        }
        if (value.getRateGear() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindDouble(3, value.getRateGear());
        }
        if (value.getSymbol() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getSymbol());
        }
        if (value.getShortSymbol() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getShortSymbol());
        }
        stmt.bindLong(6, value.isSymbolIsInFront() ? 1 : 0);
    }

    @Override
    public long insert(CurrencyEntity currency) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long _result = insertionAdapter.insertAndReturnId(currency);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(CurrencyEntity currency) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(currency);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public CurrencyEntity getByCode(String code) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CurrencyEntity WHERE code = ?", 1);
        // A null code is bound as NULL, and code = NULL is never true in SQL, so getByCode(null)
        // returns null.
        if (code == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, code);
        }
        List<CurrencyEntity> _list = query(_statement);
        // No match gives null; if several rows matched, the first row the cursor returned is used.
        return _list.isEmpty() ? null : _list.get(0);
    }

    @Override
    public List<CurrencyEntity> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM CurrencyEntity", 0));
    }

    private List<CurrencyEntity> query(RoomSQLiteQuery _statement) {
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are looked up by name once per query; a missing column throws
            // IllegalArgumentException.
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfRateAli = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_ali");
            final int _cursorIndexOfRateGear = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_gear");
            final int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol");
            final int _cursorIndexOfShortSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "short_symbol");
            final int _cursorIndexOfSymbolIsInFront = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol_is_in_front");
            final List<CurrencyEntity> _result = new ArrayList<CurrencyEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CurrencyEntity _item = new CurrencyEntity();
                _item.setCode(_cursor.getString(_cursorIndexOfCode));
                // Rates are null-checked because getFloat returns 0 for NULL, while getString
                // already returns null for the string columns.
                _item.setRateAli(_cursor.isNull(_cursorIndexOfRateAli) ? null : _cursor.getFloat(_cursorIndexOfRateAli));
                _item.setRateGear(_cursor.isNull(_cursorIndexOfRateGear) ? null : _cursor.getFloat(_cursorIndexOfRateGear));
                _item.setSymbol(_cursor.getString(_cursorIndexOfSymbol));
                _item.setShortSymbol(_cursor.getString(_cursorIndexOfShortSymbol));
                // Any non-zero stored value reads as true.
                _item.setSymbolIsInFront(_cursor.getInt(_cursorIndexOfSymbolIsInFront) != 0);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Release hands the query back to Room's shared pool, so _statement must not be used
            // after this.
            _cursor.close();
            _statement.release();
        }
    }
}
