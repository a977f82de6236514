package com.zalridor.android.data.source.local.room.dao;

import android.database.Cursor;

import androidx.room.j_2;
import androidx.room.m_2;
import androidx.room.p;
import androidx.room.s.b;
import androidx.room.s.c;

import com.zalridor.android.data.source.local.room.entity.SearchHistoryEntity;

import java.util.ArrayList;
import java.util.List;

import e.s.a.f_2;

/**
 * Stores search texts with a date, and deletes either by exact date or all at once.
 */
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
    private final j_2 __db;

    private final androidx.room.c<SearchHistoryEntity> __insertionAdapterOfSearchHistoryEntity;

    private final p __deleteByDateStatement;

    private final p __deleteAllStatement;

    public SearchHistoryDaoImpl(final j_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfSearchHistoryEntity = new androidx.room.c<SearchHistoryEntity>(__db) {
            @Override
            public void g(final f_2 statement, final SearchHistoryEntity value) {
                // The binding order (id, text, date) matches the column list in the INSERT text.
                statement.g0(1, value.getId());
                if (value.getText() == null) {
                    statement.G(2);
                } else {
                    statement.v(2, value.getText());
                }
                statement.g0(3, value.getDate());
            }

            @Override
            public String d() {
                // nullif maps an id of 0 to NULL. OR REPLACE deletes any conflicting row and
                // writes this one in its place.
                return "INSERT OR REPLACE INTO `SearchHistoryEntity` (`id`,`text`,`date`) VALUES (nullif(?, 0),?,?)";
            }
        };
        this.__deleteByDateStatement = new p(__db) {
            @Override
            public String d() {
                // The match is equality on date, so only entries with exactly this value are
                // removed.
                final String _query = "DELETE FROM SearchHistoryEntity WHERE date = ?";
                return _query;
            }
        };
        this.__deleteAllStatement = new p(__db) {
            @Override
            public String d() {
                final String _query = "DELETE FROM SearchHistoryEntity";
                return _query;
            }
        };
    }

    @Override
    public List<SearchHistoryEntity> getAll() {
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        final String _sql = "SELECT * FROM SearchHistoryEntity";
        final m_2 _statement = m_2.e(_sql, 0);
        __db.b();
        final Cursor _cursor = c.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = b.c(_cursor, "id");
            final int _cursorIndexOfText = b.c(_cursor, "text");
            final int _cursorIndexOfDate = b.c(_cursor, "date");
            final int _resultCount = _cursor.getCount();
            final List<SearchHistoryEntity> _result = new ArrayList<SearchHistoryEntity>(_resultCount);
            while (_cursor.moveToNext()) {
                final SearchHistoryEntity _item;
                _item = new SearchHistoryEntity();
                final int _tmpId;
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
            _statement.p();
        }
    }

    @Override
    public void insert(final SearchHistoryEntity item) {
        __db.b();
        __db.c();
        try {
            __insertionAdapterOfSearchHistoryEntity.i(item);
            __db.r();
        } finally {
            __db.g();
        }
    }

    @Override
    public void deleteAll() {
        __db.b();
        final f_2 _stmt = __deleteAllStatement.a();
        __db.c();
        try {
            _stmt.A();
            __db.r();
        } finally {
            __db.g();
            __deleteAllStatement.f(_stmt);
        }
    }

    @Override
    public void deleteByDate(final long date) {
        __db.b();
        // The statement is taken before try and handed back in finally, after g(), even when
        // execution throws.
        final f_2 _stmt = __deleteByDateStatement.a();
        int _argIndex = 1;
        _stmt.g0(_argIndex, date);
        __db.c();
        try {
            _stmt.A();
            __db.r();
        } finally {
            __db.g();
            __deleteByDateStatement.f(_stmt);
        }
    }
}
