package com.zalridor.android.data.source.local.room.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalridor.android.data.source.local.room.entity.CurrencyEntity;
import com.zalridor.android.data.source.local.room.entity.AliExpressPriceEntity;
import com.zalridor.android.data.source.local.room.entity.PriceHistoryItemEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Room DAO for price history rows. Each write runs in its own transaction, and reads attach the
 * matching CurrencyEntity rows for each row's currency code.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PriceHistoryDaoImpl implements PriceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PriceHistoryItemEntity> __insertionAdapterOfPriceHistoryItemEntity;

  private final EntityDeletionOrUpdateAdapter<PriceHistoryItemEntity> __updateAdapterOfPriceHistoryItemEntity;

  public PriceHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPriceHistoryItemEntity = new EntityInsertionAdapter<PriceHistoryItemEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL by nullif, so SQLite assigns a fresh row id; a row that hits
        // a constraint is skipped silently instead of raising an error.
        return "INSERT OR IGNORE INTO `PriceHistoryItemEntity` (`id`,`itemId`,`date`,`min`,`max`,`max_app`,`min_app`,`currency_code`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PriceHistoryItemEntity value) {
        // Bind indexes follow the column order in the query above; reordering either one alone
        // stores values in the wrong columns.
        stmt.bindLong(1, value.getId());
        if (value.getItemId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItemId());
        }
        stmt.bindLong(3, value.getDate());
        stmt.bindDouble(4, value.getMin());
        stmt.bindDouble(5, value.getMax());
        if (value.getMaxApp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getMaxApp());
        }
        if (value.getMinApp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getMinApp());
        }
        if (value.getCurrencyCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCurrencyCode());
        }
      }
    };
    // Constructed but not kept
    new EntityInsertionAdapter<PriceHistoryItemEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PriceHistoryItemEntity` (`id`,`itemId`,`date`,`min`,`max`,`max_app`,`min_app`,`currency_code`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PriceHistoryItemEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getItemId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItemId());
        }
        stmt.bindLong(3, value.getDate());
        stmt.bindDouble(4, value.getMin());
        stmt.bindDouble(5, value.getMax());
        if (value.getMaxApp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getMaxApp());
        }
        if (value.getMinApp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getMinApp());
        }
        if (value.getCurrencyCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCurrencyCode());
        }
      }
    };
    this.__updateAdapterOfPriceHistoryItemEntity = new EntityDeletionOrUpdateAdapter<PriceHistoryItemEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id. A constraint conflict leaves the row unchanged without an error,
        // and an item whose id is absent changes nothing.
        return "UPDATE OR IGNORE `PriceHistoryItemEntity` SET `id` = ?,`itemId` = ?,`date` = ?,`min` = ?,`max` = ?,`max_app` = ?,`min_app` = ?,`currency_code` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PriceHistoryItemEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getItemId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItemId());
        }
        stmt.bindLong(3, value.getDate());
        stmt.bindDouble(4, value.getMin());
        stmt.bindDouble(5, value.getMax());
        if (value.getMaxApp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getMaxApp());
        }
        if (value.getMinApp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getMinApp());
        }
        if (value.getCurrencyCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCurrencyCode());
        }
        // The WHERE key comes from the same id as the SET value, so an update can never move a row
        // to another id.
        stmt.bindLong(9, value.getId());
      }
    };
    // Constructed but not kept
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM PriceHistoryItemEntity WHERE itemId = ?";
      }
    };
  }

  @Override
  public void insertAll(List<PriceHistoryItemEntity> list) {
    // This is a blocking call; Room rejects it while a suspending transaction is open.
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction, so a thrown failure rolls back every row.
    // endTransaction commits only if setTransactionSuccessful was reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPriceHistoryItemEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns null when no row matches and reads only the first row. A null id binds NULL, and "=
  // NULL" matches nothing.
  @Override
  public AliExpressPriceEntity getById(Integer id) {
    final String _sql = "SELECT PriceHistoryItemEntity.*, CurrencyEntity.* FROM PriceHistoryItemEntity INNER JOIN CurrencyEntity ON PriceHistoryItemEntity.currency_code = CurrencyEntity.code WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
      final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
      final int _cursorIndexOfMaxApp = CursorUtil.getColumnIndexOrThrow(_cursor, "max_app");
      final int _cursorIndexOfMinApp = CursorUtil.getColumnIndexOrThrow(_cursor, "min_app");
      final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
      // First pass gathers each distinct currency code once, so the currency lookup binds one
      // parameter per code rather than one per row.
      final ArrayMap<String, HashSet<CurrencyEntity>> _collectionCurrencies = new ArrayMap<String, HashSet<CurrencyEntity>>();
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfCurrencyCode)) {
          final String _key = _cursor.getString(_cursorIndexOfCurrencyCode);
          HashSet<CurrencyEntity> _tmp = _collectionCurrencies.get(_key);
          if (_tmp == null) {
            _tmp = new HashSet<CurrencyEntity>();
            _collectionCurrencies.put(_key, _tmp);
          }
        }
      }
      // Rewinds to before the first row so the second pass starts at row 0 again after the first
      // pass consumed the cursor.
      _cursor.moveToPosition(-1);
      __fetchRelationshipCurrencyEntityAscomZalridorAndroidDataSourceLocalRoomCurrencyEntity(_collectionCurrencies);
      final AliExpressPriceEntity _result;
      if(_cursor.moveToFirst()) {
        final PriceHistoryItemEntity _tmpPriceItem;
        // The price item is null only when every one of its columns is NULL; a row with any value
        // set yields an entity.
        if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfItemId) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfMin) && _cursor.isNull(_cursorIndexOfMax) && _cursor.isNull(_cursorIndexOfMaxApp) && _cursor.isNull(_cursorIndexOfMinApp) && _cursor.isNull(_cursorIndexOfCurrencyCode))) {
          _tmpPriceItem = new PriceHistoryItemEntity();
          _tmpPriceItem.setId(_cursor.getInt(_cursorIndexOfId));
          _tmpPriceItem.setItemId(_cursor.getString(_cursorIndexOfItemId));
          _tmpPriceItem.setDate(_cursor.getLong(_cursorIndexOfDate));
          _tmpPriceItem.setMin(_cursor.getDouble(_cursorIndexOfMin));
          _tmpPriceItem.setMax(_cursor.getDouble(_cursorIndexOfMax));
          final Double _tmpMaxApp;
          // The app prices are nullable, so NULL is kept distinct from 0, which getDouble would
          // return for a NULL value.
          if (_cursor.isNull(_cursorIndexOfMaxApp)) {
            _tmpMaxApp = null;
          } else {
            _tmpMaxApp = _cursor.getDouble(_cursorIndexOfMaxApp);
          }
          _tmpPriceItem.setMaxApp(_tmpMaxApp);
          final Double _tmpMinApp;
          if (_cursor.isNull(_cursorIndexOfMinApp)) {
            _tmpMinApp = null;
          } else {
            _tmpMinApp = _cursor.getDouble(_cursorIndexOfMinApp);
          }
          _tmpPriceItem.setMinApp(_tmpMinApp);
          _tmpPriceItem.setCurrencyCode(_cursor.getString(_cursorIndexOfCurrencyCode));
        }  else  {
          _tmpPriceItem = null;
        }
        HashSet<CurrencyEntity> _tmpCurrencies;
        if (!_cursor.isNull(_cursorIndexOfCurrencyCode)) {
          final String _key_1 = _cursor.getString(_cursorIndexOfCurrencyCode);
          _tmpCurrencies = _collectionCurrencies.get(_key_1);
        } else  {
          _tmpCurrencies = null;
        }
        // Callers always receive a set; a row with a NULL or unmatched code gets an empty one
        // rather than null.
        if (_tmpCurrencies == null) {
          _tmpCurrencies = new HashSet<CurrencyEntity>();
        }
        _result = new AliExpressPriceEntity();
        _result.setPriceItem(_tmpPriceItem);
        _result.setCurrencies(_tmpCurrencies);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released back to Room's pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one entry per joined row, in cursor order; an empty list when nothing matches.
  @Override
  public List<AliExpressPriceEntity> getByItemId(String parentId) {
    final String _sql = "SELECT PriceHistoryItemEntity.*, CurrencyEntity.* FROM PriceHistoryItemEntity INNER JOIN CurrencyEntity ON PriceHistoryItemEntity.currency_code = CurrencyEntity.code WHERE itemId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
      final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
      final int _cursorIndexOfMaxApp = CursorUtil.getColumnIndexOrThrow(_cursor, "max_app");
      final int _cursorIndexOfMinApp = CursorUtil.getColumnIndexOrThrow(_cursor, "min_app");
      final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
      final ArrayMap<String, HashSet<CurrencyEntity>> _collectionCurrencies = new ArrayMap<String, HashSet<CurrencyEntity>>();
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfCurrencyCode)) {
          final String _key = _cursor.getString(_cursorIndexOfCurrencyCode);
          HashSet<CurrencyEntity> _tmp = _collectionCurrencies.get(_key);
          if (_tmp == null) {
            _tmp = new HashSet<CurrencyEntity>();
            _collectionCurrencies.put(_key, _tmp);
          }
        }
      }
      _cursor.moveToPosition(-1);
      __fetchRelationshipCurrencyEntityAscomZalridorAndroidDataSourceLocalRoomCurrencyEntity(_collectionCurrencies);
      // Capacity is taken from the row count, so the list does not grow while filling.
      final List<AliExpressPriceEntity> _result = new ArrayList<AliExpressPriceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AliExpressPriceEntity _item;
        final PriceHistoryItemEntity _tmpPriceItem;
        if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfItemId) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfMin) && _cursor.isNull(_cursorIndexOfMax) && _cursor.isNull(_cursorIndexOfMaxApp) && _cursor.isNull(_cursorIndexOfMinApp) && _cursor.isNull(_cursorIndexOfCurrencyCode))) {
          _tmpPriceItem = new PriceHistoryItemEntity();
          _tmpPriceItem.setId(_cursor.getInt(_cursorIndexOfId));
          _tmpPriceItem.setItemId(_cursor.getString(_cursorIndexOfItemId));
          _tmpPriceItem.setDate(_cursor.getLong(_cursorIndexOfDate));
          _tmpPriceItem.setMin(_cursor.getDouble(_cursorIndexOfMin));
          _tmpPriceItem.setMax(_cursor.getDouble(_cursorIndexOfMax));
          final Double _tmpMaxApp;
          if (_cursor.isNull(_cursorIndexOfMaxApp)) {
            _tmpMaxApp = null;
          } else {
            _tmpMaxApp = _cursor.getDouble(_cursorIndexOfMaxApp);
          }
          _tmpPriceItem.setMaxApp(_tmpMaxApp);
          final Double _tmpMinApp;
          if (_cursor.isNull(_cursorIndexOfMinApp)) {
            _tmpMinApp = null;
          } else {
            _tmpMinApp = _cursor.getDouble(_cursorIndexOfMinApp);
          }
          _tmpPriceItem.setMinApp(_tmpMinApp);
          _tmpPriceItem.setCurrencyCode(_cursor.getString(_cursorIndexOfCurrencyCode));
        }  else  {
          _tmpPriceItem = null;
        }
        HashSet<CurrencyEntity> _tmpCurrencies;
        if (!_cursor.isNull(_cursorIndexOfCurrencyCode)) {
          final String _key_1 = _cursor.getString(_cursorIndexOfCurrencyCode);
          _tmpCurrencies = _collectionCurrencies.get(_key_1);
        } else  {
          _tmpCurrencies = null;
        }
        if (_tmpCurrencies == null) {
          _tmpCurrencies = new HashSet<CurrencyEntity>();
        }
        _item = new AliExpressPriceEntity();
        _item.setPriceItem(_tmpPriceItem);
        _item.setCurrencies(_tmpCurrencies);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(PriceHistoryItemEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when the insert was ignored because of a conflict.
      long _result = __insertionAdapterOfPriceHistoryItemEntity.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(PriceHistoryItemEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so callers cannot tell whether any row matched.
      __updateAdapterOfPriceHistoryItemEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Fills each set in the map with the CurrencyEntity rows whose code equals its key. Keys with no
  // matching currency keep an empty set, and an empty map runs no query.
  private void __fetchRelationshipCurrencyEntityAscomZalridorAndroidDataSourceLocalRoomCurrencyEntity(
      final ArrayMap<String, HashSet<CurrencyEntity>> _map) {
    final Set<String> __mapKeys = _map.keySet();
    if (__mapKeys.isEmpty()) {
      return;
    }
    // Split large key sets into chunks that fit the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each chunk map holds the same set objects as the full map, so filling a chunk fills the
      // caller's sets. With a 999-parameter limit, 2,100 keys run as chunks of 999, 999 and 102.
      ArrayMap<String, HashSet<CurrencyEntity>> _tmpInnerMap = new ArrayMap<String, HashSet<CurrencyEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipCurrencyEntityAscomZalridorAndroidDataSourceLocalRoomCurrencyEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, HashSet<CurrencyEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial chunk; without it the trailing keys, 102 in the example above,
      // would keep empty sets.
      if(_tmpIndex > 0) {
        __fetchRelationshipCurrencyEntityAscomZalridorAndroidDataSourceLocalRoomCurrencyEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `code`,`rate_ali`,`rate_gear`,`symbol`,`short_symbol`,`symbol_is_in_front` FROM `CurrencyEntity` WHERE `code` IN (");
    final int _inputSize = __mapKeys.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Placeholders were sized from this same key set, so every placeholder gets exactly one bound
    // value, in iteration order.
    for (String _item : __mapKeys) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without a code column no row can be matched to a key, so every set is left empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "code");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfCode = CursorUtil.getColumnIndex(_cursor, "code");
      final int _cursorIndexOfRateAli = CursorUtil.getColumnIndex(_cursor, "rate_ali");
      final int _cursorIndexOfRateGear = CursorUtil.getColumnIndex(_cursor, "rate_gear");
      final int _cursorIndexOfSymbol = CursorUtil.getColumnIndex(_cursor, "symbol");
      final int _cursorIndexOfShortSymbol = CursorUtil.getColumnIndex(_cursor, "short_symbol");
      final int _cursorIndexOfSymbolIsInFront = CursorUtil.getColumnIndex(_cursor, "symbol_is_in_front");
      while (_cursor.moveToNext()) {
        // A NULL code can never equal a map key, so such rows are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          final HashSet<CurrencyEntity> _tmpRelation = _map.get(_tmpKey);
          // Only codes that were requested are filled; the chunk maps contain just their own keys.
          if (_tmpRelation != null) {
            final CurrencyEntity _item_1;
            _item_1 = new CurrencyEntity();
            if (_cursorIndexOfCode != -1) {
              _item_1.setCode(_cursor.getString(_cursorIndexOfCode));
            }
            if (_cursorIndexOfRateAli != -1) {
              final Float _tmpRateAli;
              // NULL rates stay null instead of reading as 0.
              if (_cursor.isNull(_cursorIndexOfRateAli)) {
                _tmpRateAli = null;
              } else {
                _tmpRateAli = _cursor.getFloat(_cursorIndexOfRateAli);
              }
              _item_1.setRateAli(_tmpRateAli);
            }
            if (_cursorIndexOfRateGear != -1) {
              final Float _tmpRateGear;
              if (_cursor.isNull(_cursorIndexOfRateGear)) {
                _tmpRateGear = null;
              } else {
                _tmpRateGear = _cursor.getFloat(_cursorIndexOfRateGear);
              }
              _item_1.setRateGear(_tmpRateGear);
            }
            if (_cursorIndexOfSymbol != -1) {
              _item_1.setSymbol(_cursor.getString(_cursorIndexOfSymbol));
            }
            if (_cursorIndexOfShortSymbol != -1) {
              _item_1.setShortSymbol(_cursor.getString(_cursorIndexOfShortSymbol));
            }
            if (_cursorIndexOfSymbolIsInFront != -1) {
              final boolean _tmp;
              final int _tmp_1;
              // The flag is stored as an integer; any nonzero value reads as true.
              _tmp_1 = _cursor.getInt(_cursorIndexOfSymbolIsInFront);
              _tmp = _tmp_1 != 0;
              _item_1.setSymbolIsInFront(_tmp);
            }
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
