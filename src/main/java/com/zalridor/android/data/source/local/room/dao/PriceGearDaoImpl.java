/*
 * Stores item prices and reads them back joined with their currency rows. Writes go through
 * adapters built once in the constructor; each write binds its object and runs in its own
 * transaction. A read runs the join query and walks the cursor once to collect the distinct
 * currency codes. It then rewinds, fills a code-to-set map through the private relation helper's
 * second query, and walks again to build the RoomPrice results. Every result row with the same
 * currency code receives the same HashSet instance from that map, so changing one row's set
 * changes the others.
 */
package com.zalridor.android.data.source.local.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.zalridor.android.data.source.local.room.entity.CurrencyEntity;
import com.zalridor.android.data.source.local.room.item.PriceData;
import com.zalridor.android.data.source.local.room.item.RoomPrice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.collection.ArrayMap;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PriceGearDaoImpl implements LegacyPriceHistoryDao {
    /**
     * Database that every query, statement and transaction in this class runs against; the
     * adapters built in the constructor use it as well.
     */
    private final RoomDatabase __db;

    /**
     * Used by both insertAll and insert, so both follow the same conflict rule.
     */
    private final EntityInsertionAdapter<PriceData> __insertionAdapterOfPriceData;

    private final EntityDeletionOrUpdateAdapter<PriceData> __updateAdapterOfPriceData;

    public PriceGearDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // Binds the five columns in the order the placeholders list them; a null item id or
        // currency code is bound as SQL NULL rather than read as a string.
        this.__insertionAdapterOfPriceData = new EntityInsertionAdapter<PriceData>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final PriceData value) {
                statement.bindLong(1, value.getId());
                if (value.getItemId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getItemId());
                }
                statement.bindLong(3, value.getDate());
                statement.bindDouble(4, value.getPrice());
                if (value.getCurrencyCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCurrencyCode());
                }
            }

            @Override
            public String createQuery() {
                // OR IGNORE skips a row that breaks a constraint without raising an error, and
                // nullif(?, 0) binds an id of 0 as NULL instead of the literal 0.
                return "INSERT OR IGNORE INTO `PriceGearEntity` (`id`,`item_id`,`date`,`price`,`currency_code`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        // Not assigned to any field
        new EntityInsertionAdapter<PriceData>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final PriceData value) {
                statement.bindLong(1, value.getId());
                if (value.getItemId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getItemId());
                }
                statement.bindLong(3, value.getDate());
                statement.bindDouble(4, value.getPrice());
                if (value.getCurrencyCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCurrencyCode());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `PriceGearEntity` (`id`,`item_id`,`date`,`price`,`currency_code`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        // Binds six parameters: the five SET values, then the same id again for the WHERE clause,
        // so a row is matched by the id it already has.
        this.__updateAdapterOfPriceData = new EntityDeletionOrUpdateAdapter<PriceData>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final PriceData value) {
                statement.bindLong(1, value.getId());
                if (value.getItemId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getItemId());
                }
                statement.bindLong(3, value.getDate());
                statement.bindDouble(4, value.getPrice());
                if (value.getCurrencyCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCurrencyCode());
                }
                statement.bindLong(6, value.getId());
            }

            @Override
            public String createQuery() {
                // OR IGNORE skips an update that would break a constraint; an id with no stored
                // row changes nothing and raises no error.
                return "UPDATE OR IGNORE `PriceGearEntity` SET `id` = ?,`item_id` = ?,`date` = ?,`price` = ?,`currency_code` = ? WHERE `id` = ?";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM PriceGearEntity WHERE item_id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final List<PriceData> data) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        // setTransactionSuccessful() is the last step in try, so it is skipped if the adapter
        // throws. endTransaction() in finally always runs.
        try {
            // Each element is inserted in turn inside the one transaction; an ignored conflict on
            // one element does not stop the rest.
            __insertionAdapterOfPriceData.insert(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insert(final PriceData data) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Gives the new row id; Room reports -1 when OR IGNORE skipped the row.
            final long _result = __insertionAdapterOfPriceData.insertAndReturnId(data);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final PriceData data) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The count of changed rows returned by handle is discarded, so callers cannot tell
            // whether any row matched.
            __updateAdapterOfPriceData.handle(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public RoomPrice getById(final Integer id) {
        // The inner join drops price rows whose currency_code is NULL or has no matching
        // CurrencyEntity code.
        final String _sql = "SELECT PriceGearEntity.*, CurrencyEntity.* FROM PriceGearEntity INNER JOIN CurrencyEntity ON PriceGearEntity.currency_code = CurrencyEntity.code WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id binds NULL, and in SQL a comparison with NULL is never true, so the query
        // matches no row and the method returns null.
        if(id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, id.intValue());
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
            // Keys are the distinct currency codes seen in the result; the sets start empty and
            // are filled by the relation helper.
            final ArrayMap<String, HashSet<CurrencyEntity>> _collectionCurrencies =new ArrayMap<>();
            // First pass: only collects keys and builds no results, so each code gets exactly one
            // set however many rows carry it.
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_cursorIndexOfCurrencyCode)) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfCurrencyCode);
                    HashSet<CurrencyEntity> _tmp_1 = _collectionCurrencies.get(_tmpKey);
                    if (_tmp_1 == null) {
                        _tmp_1 = new HashSet<CurrencyEntity>();
                        _collectionCurrencies.put(_tmpKey, _tmp_1);
                    }
                }
            }
            // The first pass leaves the cursor after the last row; rewinding lets the cursor be
            // read again from the start.
            _cursor.moveToPosition(-1);
            __fetchRelationshipCurrencyAscomZalridorAndroidDataSourceLocalRoomCCurrencyEntity(_collectionCurrencies);
            final RoomPrice _result;
            // Only the first matching row is used; an empty result returns null rather than an
            // empty RoomPrice.
            if(_cursor.moveToFirst()) {
                final PriceData _tmpData;
                // PriceData is null only when all five columns are NULL; if any one is set, the
                // object is built and NULL columns become 0 or null.
                if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfItemId) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfCurrencyCode))) {
                    _tmpData = new PriceData();
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    _tmpData.setId(_tmpId);
                    final String _tmpItemId;
                    _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                    _tmpData.setItemId(_tmpItemId);
                    final long _tmpDate;
                    _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                    _tmpData.setDate(_tmpDate);
                    final double _tmpPrice;
                    _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                    _tmpData.setPrice(_tmpPrice);
                    final String _tmpCurrencyCode;
                    _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
                    _tmpData.setCurrencyCode(_tmpCurrencyCode);
                } else {
                    _tmpData = null;
                }
                final HashSet<CurrencyEntity> _tmpCurrencies;
                if (_cursor.isNull(_cursorIndexOfCurrencyCode)) {
                    _tmpCurrencies = null;
                } else {
                    final String _tmpKey_1 = _cursor.getString(_cursorIndexOfCurrencyCode);
                    _tmpCurrencies = _collectionCurrencies.get(_tmpKey_1);
                }
                // Falls back to a new empty set, so callers never receive null currencies even
                // when the code column is NULL.
                final HashSet<CurrencyEntity> _tmpCurrencies_1 = _tmpCurrencies == null ? new HashSet<CurrencyEntity>() : _tmpCurrencies;
                _result = new RoomPrice();
                _result.setData(_tmpData);
                _result.setCurrencies(_tmpCurrencies_1);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<RoomPrice> getByItemId(final String itemId) {
        // Returns one RoomPrice per joined row in cursor order; for example, three prices in one
        // currency give three results sharing one currency set.
        final String _sql = "SELECT PriceGearEntity.*, CurrencyEntity.* FROM PriceGearEntity INNER JOIN CurrencyEntity ON PriceGearEntity.currency_code = CurrencyEntity.code WHERE item_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null itemId binds NULL, which no SQL equality test matches, so the list comes back
        // empty.
        if (itemId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, itemId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
            // Same two-pass scheme as getById: collect codes, rewind, fetch currencies, then build
            // the results.
            final ArrayMap<String, HashSet<CurrencyEntity>> _collectionCurrencies = new ArrayMap<>();
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_cursorIndexOfCurrencyCode)) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfCurrencyCode);
                    HashSet<CurrencyEntity> _tmp_1 = _collectionCurrencies.get(_tmpKey);
                    if (_tmp_1 == null) {
                        _tmp_1 = new HashSet<CurrencyEntity>();
                        _collectionCurrencies.put(_tmpKey, _tmp_1);
                    }
                }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipCurrencyAscomZalridorAndroidDataSourceLocalRoomCCurrencyEntity(_collectionCurrencies);
            // Presizes the list to the row count, since each row adds exactly one element.
            final int _resultCount = _cursor.getCount();
            final List<RoomPrice> _result = new ArrayList<RoomPrice>(_resultCount);
            // Second pass, starting again from the first row because of the rewind above.
            while (_cursor.moveToNext()) {
                final RoomPrice _item;
                final PriceData _tmpData;
                if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfItemId) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfCurrencyCode))) {
                    _tmpData = new PriceData();
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    _tmpData.setId(_tmpId);
                    final String _tmpItemId;
                    _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                    _tmpData.setItemId(_tmpItemId);
                    final long _tmpDate;
                    _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                    _tmpData.setDate(_tmpDate);
                    final double _tmpPrice;
                    _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                    _tmpData.setPrice(_tmpPrice);
                    final String _tmpCurrencyCode;
                    _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
                    _tmpData.setCurrencyCode(_tmpCurrencyCode);
                } else {
                    _tmpData = null;
                }
                final HashSet<CurrencyEntity> _tmpCurrencies;
                if (_cursor.isNull(_cursorIndexOfCurrencyCode)) {
                    _tmpCurrencies = null;
                } else {
                    final String _tmpKey_1 = _cursor.getString(_cursorIndexOfCurrencyCode);
                    // Returns the shared set for this code, which the helper has already filled.
                    _tmpCurrencies = _collectionCurrencies.get(_tmpKey_1);
                }
                final HashSet<CurrencyEntity> _tmpCurrencies_1 = _tmpCurrencies == null ? new HashSet<CurrencyEntity>() : _tmpCurrencies;
                _item = new RoomPrice();
                _item.setData(_tmpData);
                _item.setCurrencies(_tmpCurrencies_1);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Fills each set in the map with CurrencyEntity rows whose code equals its key, and mutates
     * the sets in place instead of returning anything.
     */
    private void __fetchRelationshipCurrencyAscomZalridorAndroidDataSourceLocalRoomCCurrencyEntity(
            final ArrayMap<String, HashSet<CurrencyEntity>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        // With no keys there is nothing to look up, so no query runs and every set stays empty.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Query in chunks of 999 keys to stay under SQLite's bind parameter limit
        if (_map.size() > 999) {
            // Splits the keys into chunks in key order and recurses on each chunk. For example,
            // 2500 keys give calls with 999, 999 and 502 keys, and each call takes the query
            // branch below.
            ArrayMap<String, HashSet<CurrencyEntity>> _tmpInnerMap = new ArrayMap<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // The chunk holds the same set objects as the caller's map, so filling a chunk
                // fills the caller's sets.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipCurrencyAscomZalridorAndroidDataSourceLocalRoomCCurrencyEntity(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<>(999);
                    _tmpIndex = 0;
                }
            }
            // Handles the last partial chunk; when the size is an exact multiple of 999 it is
            // empty and is skipped.
            if (_tmpIndex > 0) {
                __fetchRelationshipCurrencyAscomZalridorAndroidDataSourceLocalRoomCCurrencyEntity(_tmpInnerMap);
            }
            // Returning here keeps the full map from being sent as one oversized IN list.
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Builds one IN list with a placeholder per key, so a single query fetches every currency
        // needed.
        _stringBuilder.append("SELECT `code`,`rate_ali`,`rate_gear`,`symbol`,`short_symbol`,`symbol_is_in_front` FROM `CurrencyEntity` WHERE `code` IN (");
        final int _inputSize = __mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One bound argument per key; the count matches the placeholders because both come from
        // the same key-set size.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds keys in key-set iteration order, starting at index 1 as SQLite parameters do.
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "code");
            // If the result has no code column, no row can be matched to a key, so the sets are
            // left as they are.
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
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final String _tmpKey;
                    _tmpKey = _cursor.getString(_itemKeyIndex);
                    // Rows whose code is not a key are skipped; in practice the IN clause returns
                    // only keys.
                    final HashSet<CurrencyEntity> _tmpRelation = _map.get(_tmpKey);
                    if (_tmpRelation != null) {
                        final CurrencyEntity _item_1;
                        _item_1 = new CurrencyEntity();
                        // Each column is read only if present; a missing column leaves that
                        // CurrencyEntity field at its default.
                        if (_cursorIndexOfCode != -1) {
                            final String _tmpCode;
                            _tmpCode = _cursor.getString(_cursorIndexOfCode);
                            _item_1.setCode(_tmpCode);
                        }
                        if (_cursorIndexOfRateAli != -1) {
                            final Float _tmpRateAli;
                            // A NULL rate becomes a null Float instead of 0.0, so a missing rate
                            // stays different from a zero rate.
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
                            final String _tmpSymbol;
                            _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
                            _item_1.setSymbol(_tmpSymbol);
                        }
                        if (_cursorIndexOfShortSymbol != -1) {
                            final String _tmpShortSymbol;
                            _tmpShortSymbol = _cursor.getString(_cursorIndexOfShortSymbol);
                            _item_1.setShortSymbol(_tmpShortSymbol);
                        }
                        if (_cursorIndexOfSymbolIsInFront != -1) {
                            final boolean _tmpSymbolIsInFront;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfSymbolIsInFront);
                            // The stored integer maps to a boolean: 1 becomes true and 0 becomes
                            // false.
                            _tmpSymbolIsInFront = _tmp != 0;
                            _item_1.setSymbolIsInFront(_tmpSymbolIsInFront);
                        }
                        // Adds the currency to the set that every price row with this code refers
                        // to.
                        _tmpRelation.add(_item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
