/*
 * Keeps specification rows, stored in the SpecAliEntity table and mapped to SpecEntity, grouped by
 * an item id string. insertAll writes a whole list through a shared insert adapter inside one
 * transaction. deleteByItemId clears an item's rows through a reusable prepared DELETE, and
 * findByItemId reads them back as a list. All three work through the RoomDatabase given to the
 * constructor.
 */
package com.zalridor.android.data.source.local.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalridor.android.data.source.local.room.entity.SpecEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SpecAliDaoImpl implements SpecAliDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SpecEntity> __insertionAdapterOfSpecEntity;

  /**
   * One DELETE statement reused across calls; each use must pair acquire with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByItemId;

  public SpecAliDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSpecEntity = new EntityInsertionAdapter<SpecEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a key or unique column replace the stored row
        // instead of failing. nullif turns an id of 0 into NULL, so for an integer primary key
        // SQLite assigns a new id; for example, a fresh SpecEntity with id 0 is added as a new
        // row.
        return "INSERT OR REPLACE INTO `SpecAliEntity` (`id`,`item_id`,`name_ru`,`name_en`,`value_ru`,`value_en`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpecEntity value) {
        // The id goes to bindLong unchecked, and each of the five text columns binds NULL when its
        // getter returns null, in the column order of the SQL.
        stmt.bindLong(1, value.getId());
        if (value.getItemId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItemId());
        }
        if (value.getNameRu() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNameRu());
        }
        if (value.getNameEn() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNameEn());
        }
        if (value.getValueRu() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getValueRu());
        }
        if (value.getValueEn() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getValueEn());
        }
      }
    };
    this.__preparedStmtOfDeleteByItemId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SpecAliEntity WHERE item_id = ?";
        return _query;
      }
    };
  }

  @Override
  public List<SpecEntity> findByItemId(String itemId) {
    final String _sql = "SELECT * FROM SpecAliEntity WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (itemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfNameRu = CursorUtil.getColumnIndexOrThrow(_cursor, "name_ru");
      final int _cursorIndexOfNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "name_en");
      final int _cursorIndexOfValueRu = CursorUtil.getColumnIndexOrThrow(_cursor, "value_ru");
      final int _cursorIndexOfValueEn = CursorUtil.getColumnIndexOrThrow(_cursor, "value_en");
      // The list is presized from getCount and stays empty, never null, when the item has no rows.
      // Row order is whatever the query yields, since there is no ORDER BY.
      final List<SpecEntity> _result = new ArrayList<SpecEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SpecEntity _item;
        _item = new SpecEntity();
        // String columns are read with getString, which returns null for NULL, so no isNull checks
        // are needed here.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setItemId(_cursor.getString(_cursorIndexOfItemId));
        _item.setNameRu(_cursor.getString(_cursorIndexOfNameRu));
        _item.setNameEn(_cursor.getString(_cursorIndexOfNameEn));
        _item.setValueRu(_cursor.getString(_cursorIndexOfValueRu));
        _item.setValueEn(_cursor.getString(_cursorIndexOfValueEn));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * All entities are written in one transaction, so an exception on any of them rolls back the
   * ones already inserted. An empty list commits with no change.
   */
  @Override
  public void insertAll(List<SpecEntity> specAliList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSpecEntity.insert(specAliList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByItemId(String itemId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, which is bound before the transaction
    // starts. A null itemId binds NULL, and item_id = NULL matches nothing, so no rows are
    // deleted.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByItemId.acquire();
    int _argIndex = 1;
    if (itemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, itemId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, on success or on exception, so the
      // next call can reuse it.
      __preparedStmtOfDeleteByItemId.release(_stmt);
    }
  }
}
