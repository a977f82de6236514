package com.zalridor.android.data.source.local.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.collection.ArrayMap;
import androidx.room.SharedSQLiteStatement;

import com.zalridor.android.data.source.local.room.converter.Converters;
import com.zalridor.android.data.source.local.room.entity.CurrencyEntity;
import com.zalridor.android.data.source.local.room.entity.AliExpressPriceEntity;
import com.zalridor.android.data.source.local.room.entity.ItemAliModel;
import com.zalridor.android.data.source.local.room.entity.ItemEntity;
import com.zalridor.android.data.source.local.room.entity.PriceHistoryItemEntity;
import com.zalridor.android.data.source.local.room.entity.SellerEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * DAO for ItemEntity rows. Writes go through fixed SQL whose placeholders follow one column order.
 * Reads attach to each item its seller, where one is linked, and its price history rows, each with
 * the currency rows for its currency code.
 */
public final class ItemDaoImpl implements ItemDao {
    private final RoomDatabase database;
    /**
     * Used by updateItem and updateItems. Its SQL is UPDATE OR IGNORE, matched on item_id.
     */
    private final EntityDeletionOrUpdateAdapter<ItemEntity> updateAdapter;
    /**
     * Used by insertItem and insertItems. Its SQL is INSERT OR IGNORE.
     */
    private final EntityInsertionAdapter<ItemEntity> insertionAdapter;
    private final SharedSQLiteStatement deleteItemStatement;
    private final SharedSQLiteStatement deleteAllStatement;
    /**
     * Deletes only rows whose is_fav is 0.
     */
    private final SharedSQLiteStatement deleteNonFavStatement;

    public ItemDaoImpl(RoomDatabase _roomDatabase) {
        this.database = _roomDatabase;
        insertionAdapter = new EntityInsertionAdapter<ItemEntity>(_roomDatabase) {
            @Override
            public String createQuery() {
                // With OR IGNORE, a row that conflicts with a table constraint, such as an item_id
                // already stored, is skipped and the stored row is kept as is. Saving an existing
                // item through this path does not refresh its columns.
                return "INSERT OR IGNORE INTO `ItemEntity` (`item_id`,`short_id`,`item_url`,`item_image_url`,`item_name`,`item_name_eng`,`seller_id`,`store_num`,`date_saved`,`is_fav`,`tmall`,`last_aliexpress_loading_date`,`last_server_loading_date`,`price_id_fav`,`price_id_last_seen`,`shipping_cost`,`orders`,`reviews`,`rating`,`adultRating`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ItemEntity value) {
                // Placeholder numbers follow the column list in the SQL above: 1 is item_id, 4 is
                // item_image_url, 10 is is_fav, 20 is adultRating. Adding, removing or reordering
                // a column means renumbering every later bind, here and in the two other binders.
                if (value.getItemId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getItemId());
                }
                if (value.getShortId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getShortId());
                }
                if (value.getItemUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getItemUrl());
                }
                // The image list is stored as one string in item_image_url. The read path turns it
                // back with converter.stringToUrl, so both directions must agree on the format.
                final String _tmp = converter.urlToString(value.getImages());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                if (value.getItemName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getItemName());
                }
                if (value.getItemNameEng() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getItemNameEng());
                }
                if (value.getSellerId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getSellerId());
                }
                if (value.getStoreNum() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getStoreNum());
                }
                if (value.getDateSaved() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getDateSaved());
                }
                final int _tmp_1;
                // Booleans are stored as 1 or 0. deleteNonFavStatement and the fav queries compare
                // is_fav with exactly these values.
                _tmp_1 = value.isFav() ? 1 : 0;
                stmt.bindLong(10, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isTmall() ? 1 : 0;
                stmt.bindLong(11, _tmp_2);
                // These two dates are primitive longs, so they are bound with no null branch and
                // always get a number.
                stmt.bindLong(12, value.getLastAliexpressLoadingDate());
                stmt.bindLong(13, value.getLastServerLoadingDate());
                if (value.getPriceIdFav() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getPriceIdFav());
                }
                if (value.getPriceIdLastSeen() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getPriceIdLastSeen());
                }
                if (value.getShippingCost() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindDouble(16, value.getShippingCost());
                }
                if (value.getOrders() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getOrders());
                }
                if (value.getReviews() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getReviews());
                }
                if (value.getRating() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindDouble(19, value.getRating());
                }
                final int _tmp_3;
                _tmp_3 = value.isAdultRating() ? 1 : 0;
                stmt.bindLong(20, _tmp_3);
            }
        };
        // Replace-strategy adapter: built but never stored or used
        new EntityInsertionAdapter<ItemEntity>(_roomDatabase) {
            @Override
            public String createQuery() {
                // Same column order and the same bind numbering as the insert above. Only the
                // conflict clause in the SQL differs.
                return "INSERT OR REPLACE INTO `ItemEntity` (`item_id`,`short_id`,`item_url`,`item_image_url`,`item_name`,`item_name_eng`,`seller_id`,`store_num`,`date_saved`,`is_fav`,`tmall`,`last_aliexpress_loading_date`,`last_server_loading_date`,`price_id_fav`,`price_id_last_seen`,`shipping_cost`,`orders`,`reviews`,`rating`,`adultRating`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ItemEntity value) {
                // These binds mirror the insert adapter one for one. A column change has to be
                // made in all three binders.
                if (value.getItemId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getItemId());
                }
                if (value.getShortId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getShortId());
                }
                if (value.getItemUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getItemUrl());
                }
                final String _tmp = converter.urlToString(value.getImages());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                if (value.getItemName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getItemName());
                }
                if (value.getItemNameEng() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getItemNameEng());
                }
                if (value.getSellerId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getSellerId());
                }
                if (value.getStoreNum() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getStoreNum());
                }
                if (value.getDateSaved() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getDateSaved());
                }
                final int _tmp_1;
                _tmp_1 = value.isFav() ? 1 : 0;
                stmt.bindLong(10, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isTmall() ? 1 : 0;
                stmt.bindLong(11, _tmp_2);
                stmt.bindLong(12, value.getLastAliexpressLoadingDate());
                stmt.bindLong(13, value.getLastServerLoadingDate());
                if (value.getPriceIdFav() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getPriceIdFav());
                }
                if (value.getPriceIdLastSeen() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getPriceIdLastSeen());
                }
                if (value.getShippingCost() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindDouble(16, value.getShippingCost());
                }
                if (value.getOrders() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getOrders());
                }
                if (value.getReviews() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getReviews());
                }
                if (value.getRating() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindDouble(19, value.getRating());
                }
                final int _tmp_3;
                _tmp_3 = value.isAdultRating() ? 1 : 0;
                stmt.bindLong(20, _tmp_3);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ItemEntity>(_roomDatabase) {
            @Override
            public String createQuery() {
                // With OR IGNORE, an update that would break a table constraint leaves that row
                // unchanged and raises no error.
                return "UPDATE OR IGNORE `ItemEntity` SET `item_id` = ?,`short_id` = ?,`item_url` = ?,`item_image_url` = ?,`item_name` = ?,`item_name_eng` = ?,`seller_id` = ?,`store_num` = ?,`date_saved` = ?,`is_fav` = ?,`tmall` = ?,`last_aliexpress_loading_date` = ?,`last_server_loading_date` = ?,`price_id_fav` = ?,`price_id_last_seen` = ?,`shipping_cost` = ?,`orders` = ?,`reviews` = ?,`rating` = ?,`adultRating` = ? WHERE `item_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ItemEntity value) {
                if (value.getItemId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getItemId());
                }
                if (value.getShortId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getShortId());
                }
                if (value.getItemUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getItemUrl());
                }
                final String _tmp = converter.urlToString(value.getImages());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                if (value.getItemName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getItemName());
                }
                if (value.getItemNameEng() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getItemNameEng());
                }
                if (value.getSellerId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getSellerId());
                }
                if (value.getStoreNum() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getStoreNum());
                }
                if (value.getDateSaved() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getDateSaved());
                }
                final int _tmp_1;
                _tmp_1 = value.isFav() ? 1 : 0;
                stmt.bindLong(10, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isTmall() ? 1 : 0;
                stmt.bindLong(11, _tmp_2);
                stmt.bindLong(12, value.getLastAliexpressLoadingDate());
                stmt.bindLong(13, value.getLastServerLoadingDate());
                if (value.getPriceIdFav() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getPriceIdFav());
                }
                if (value.getPriceIdLastSeen() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getPriceIdLastSeen());
                }
                if (value.getShippingCost() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindDouble(16, value.getShippingCost());
                }
                if (value.getOrders() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getOrders());
                }
                if (value.getReviews() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getReviews());
                }
                if (value.getRating() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindDouble(19, value.getRating());
                }
                final int _tmp_3;
                _tmp_3 = value.isAdultRating() ? 1 : 0;
                stmt.bindLong(20, _tmp_3);
                // Placeholder 21 is the WHERE item_id = ? of the UPDATE, bound from the same
                // getItemId() as placeholder 1. The row is therefore found by the entity's current
                // item_id. An entity whose item_id differs from the stored one updates whichever
                // row has the new id, or none.
                if (value.getItemId() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getItemId());
                }
            }
        };
        this.deleteItemStatement = new SharedSQLiteStatement(_roomDatabase) {
            @Override
            public String createQuery() {
                // The one placeholder is bound in deleteItem before the statement runs.
                final String _query = "DELETE FROM ItemEntity WHERE item_id = ?";
                return _query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(_roomDatabase) {
            @Override
            public String createQuery() {
                // With no WHERE clause this removes every item, favourites included.
                final String _query = "DELETE FROM ItemEntity";
                return _query;
            }
        };
        this.deleteNonFavStatement = new SharedSQLiteStatement(_roomDatabase) {
            @Override
            public String createQuery() {
                // Only rows with is_fav stored as 0 are removed. Favourites, written as 1, are
                // kept.
                final String _query = "DELETE FROM ItemEntity WHERE is_fav = 0";
                return _query;
            }
        };
    }

    /**
     * This field is declared after the constructor but is still set before the constructor body
     * runs, because Java runs all instance field initializers first. The adapters only touch it
     * when they bind a row.
     */
    private final Converters converter = new Converters();

    @Override
    public long insertItem(final ItemEntity item) {
        // database.setTransactionSuccessful() is reached only if the write returns without throwing. database.endTransaction() in
        // finally runs either way.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final long _result = insertionAdapter.insertAndReturnId(item);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertItems(final List<ItemEntity> _additionTo) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole list goes through one adapter call between the same database calls as the
            // single-item insert.
            insertionAdapter.insert(_additionTo);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateItem(final ItemEntity _additionInTwo) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The single-entity update runs through the same adapter, and so with the same OR
            // IGNORE rule, as the list update.
            updateAdapter.handle(_additionInTwo);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateItems(final List<ItemEntity> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Each entity is matched by its own item_id through placeholder 21.
            updateAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteItem(final String itemId) {
        database.assertNotSuspendingTransaction();
        // The statement is taken and bound before the try block. It is handed back to
        // deleteItemStatement.f in finally even when execution throws.
        final SupportSQLiteStatement _stmt = deleteItemStatement.acquire();
        if (itemId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, itemId);
        }
        database.beginTransaction();
        try {
            // database.setTransactionSuccessful() follows only if the delete returns without throwing.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteItemStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // There is nothing to bind. The statement goes back to deleteAllStatement.f in finally.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public void deleteNonFavItems() {
        database.assertNotSuspendingTransaction();
        // There is nothing to bind. The statement goes back to deleteNonFavStatement.f in finally.
        final SupportSQLiteStatement _stmt = deleteNonFavStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteNonFavStatement.release(_stmt);
        }
    }

    @Override
    public ItemAliModel getItem(final String itemId) {
        final String _sql = "SELECT * FROM ItemEntity WHERE item_id = ?";
        // The statement is created for exactly one argument, which matches the single ? in the
        // SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (itemId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, itemId);
        }
        database.assertNotSuspendingTransaction();
        // The cursor and statement are closed in finally, so an exception during mapping does not
        // leave them open.
        final Cursor _cursor = DBUtil.query(database, _statement, true, null);
        try {
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfShortId = CursorUtil.getColumnIndexOrThrow(_cursor, "short_id");
            final int _cursorIndexOfItemUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "item_url");
            final int _cursorIndexOfItemImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "item_image_url");
            final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
            final int _cursorIndexOfItemNameEng = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name_eng");
            final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
            final int _cursorIndexOfStoreNum = CursorUtil.getColumnIndexOrThrow(_cursor, "store_num");
            final int _cursorIndexOfDateSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "date_saved");
            final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "is_fav");
            final int _cursorIndexOfTmall = CursorUtil.getColumnIndexOrThrow(_cursor, "tmall");
            final int _cursorIndexOfLastAliExpressLoadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_aliexpress_loading_date");
            final int _cursorIndexOfLastServerLoadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_server_loading_date");
            final int _cursorIndexOfPriceIdFav = CursorUtil.getColumnIndexOrThrow(_cursor, "price_id_fav");
            final int _cursorIndexOfPriceIdLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "price_id_last_seen");
            final int _cursorIndexOfShippingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_cost");
            final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
            final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfAdultRating = CursorUtil.getColumnIndexOrThrow(_cursor, "adultRating");
            // Maps each item_id to the price list that will be attached to the model. It is filled
            // in a second step by loadPriceHistories.
            final ArrayMap<String, ArrayList<AliExpressPriceEntity>> _collectionItemToAliExpressPriceEntity = new ArrayMap<String, ArrayList<AliExpressPriceEntity>>();
            // This first pass only registers each distinct item_id with an empty list. A repeated
            // id reuses its existing list.
            while(_cursor.moveToNext()) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfItemId);
                ArrayList<AliExpressPriceEntity> _tmpItemToAliExpressPriceEntity = _collectionItemToAliExpressPriceEntity.get(_tmpKey);
                if (_tmpItemToAliExpressPriceEntity == null) {
                    _tmpItemToAliExpressPriceEntity = new ArrayList<AliExpressPriceEntity>();
                    _collectionItemToAliExpressPriceEntity.put(_tmpKey, _tmpItemToAliExpressPriceEntity);
                }
            }
            // The cursor is rewound to before the first row. The first pass only gathered distinct
            // item ids, so that all price histories load in one batch before the row is mapped.
            _cursor.moveToPosition(-1);
            loadPriceHistories(_collectionItemToAliExpressPriceEntity);
            ItemAliModel _result;
            // Only the first row is mapped into the result. When the query matches no row, the
            // method returns null, not an empty model.
            if(_cursor.moveToFirst()) {
                final ItemEntity _tmpItemToEntity;
                // The item is built only when at least one of its columns is non-NULL. Otherwise
                // the model holds a null item.
                if (!(_cursor.isNull(_cursorIndexOfItemId) && _cursor.isNull(_cursorIndexOfShortId) && _cursor.isNull(_cursorIndexOfItemUrl) && _cursor.isNull(_cursorIndexOfItemImageUrl) && _cursor.isNull(_cursorIndexOfItemName) && _cursor.isNull(_cursorIndexOfItemNameEng) && _cursor.isNull(_cursorIndexOfSellerId) && _cursor.isNull(_cursorIndexOfStoreNum) && _cursor.isNull(_cursorIndexOfDateSaved) && _cursor.isNull(_cursorIndexOfIsFav) && _cursor.isNull(_cursorIndexOfTmall) && _cursor.isNull(_cursorIndexOfLastAliExpressLoadingDate) && _cursor.isNull(_cursorIndexOfLastServerLoadingDate) && _cursor.isNull(_cursorIndexOfPriceIdFav) && _cursor.isNull(_cursorIndexOfPriceIdLastSeen) && _cursor.isNull(_cursorIndexOfShippingCost) && _cursor.isNull(_cursorIndexOfOrders) && _cursor.isNull(_cursorIndexOfReviews) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfAdultRating))) {
                    _tmpItemToEntity = new ItemEntity();
                    final String _tmpItemId;
                    _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                    _tmpItemToEntity.setItemId(_tmpItemId);
                    final String _tmpShortId;
                    _tmpShortId = _cursor.getString(_cursorIndexOfShortId);
                    _tmpItemToEntity.setShortId(_tmpShortId);
                    final String _tmpUrl;
                    _tmpUrl = _cursor.getString(_cursorIndexOfItemUrl);
                    _tmpItemToEntity.setItemUrl(_tmpUrl);
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfItemImageUrl);
                    // converter.stringToUrl gets the raw column value, which may be NULL.
                    _tmpItemToEntity.setImages(converter.stringToUrl(_tmp));
                    final String _tmpTitle;
                    _tmpTitle = _cursor.getString(_cursorIndexOfItemName);
                    _tmpItemToEntity.setItemName(_tmpTitle);
                    final String _tmpTitle_ru;
                    _tmpTitle_ru = _cursor.getString(_cursorIndexOfItemNameEng);
                    _tmpItemToEntity.setItemNameEng(_tmpTitle_ru);
                    final Long _tmpSellerId;
                    if (_cursor.isNull(_cursorIndexOfSellerId)) {
                        _tmpSellerId = null;
                    } else {
                        _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
                    }
                    _tmpItemToEntity.setSellerId(_tmpSellerId);
                    final Long _tmpStoreNum;
                    if (_cursor.isNull(_cursorIndexOfStoreNum)) {
                        _tmpStoreNum = null;
                    } else {
                        _tmpStoreNum = _cursor.getLong(_cursorIndexOfStoreNum);
                    }
                    _tmpItemToEntity.setStoreNum(_tmpStoreNum);
                    final Long _tmpDateSaved;
                    if (_cursor.isNull(_cursorIndexOfDateSaved)) {
                        _tmpDateSaved = null;
                    } else {
                        _tmpDateSaved = _cursor.getLong(_cursorIndexOfDateSaved);
                    }
                    _tmpItemToEntity.setDateSaved(_tmpDateSaved);
                    final boolean _tmpIsFav;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsFav);
                    // Any nonzero stored value reads as true, not only 1.
                    _tmpIsFav = _tmp_1 != 0;
                    _tmpItemToEntity.setFav(_tmpIsFav);
                    final boolean _tmpInTmall;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfTmall);
                    _tmpInTmall = _tmp_2 != 0;
                    _tmpItemToEntity.setTmall(_tmpInTmall);
                    // Read with no NULL check, because the entity field is a primitive long.
                    final long _tmpAliExpressLoadingDate;
                    _tmpAliExpressLoadingDate = _cursor.getLong(_cursorIndexOfLastAliExpressLoadingDate);
                    _tmpItemToEntity.setLastAliexpressLoadingDate(_tmpAliExpressLoadingDate);
                    final long _tmpServerLoadingDate;
                    _tmpServerLoadingDate = _cursor.getLong(_cursorIndexOfLastServerLoadingDate);
                    _tmpItemToEntity.setLastServerLoadingDate(_tmpServerLoadingDate);
                    final Integer _tmpPriceIdFav;
                    if (_cursor.isNull(_cursorIndexOfPriceIdFav)) {
                        _tmpPriceIdFav = null;
                    } else {
                        _tmpPriceIdFav = _cursor.getInt(_cursorIndexOfPriceIdFav);
                    }
                    _tmpItemToEntity.setPriceIdFav(_tmpPriceIdFav);
                    final Integer _tmpPriceIdLastSeen;
                    if (_cursor.isNull(_cursorIndexOfPriceIdLastSeen)) {
                        _tmpPriceIdLastSeen = null;
                    } else {
                        _tmpPriceIdLastSeen = _cursor.getInt(_cursorIndexOfPriceIdLastSeen);
                    }
                    _tmpItemToEntity.setPriceIdLastSeen(_tmpPriceIdLastSeen);
                    final Double _tmpShippingCost;
                    if (_cursor.isNull(_cursorIndexOfShippingCost)) {
                        _tmpShippingCost = null;
                    } else {
                        _tmpShippingCost = _cursor.getDouble(_cursorIndexOfShippingCost);
                    }
                    _tmpItemToEntity.setShippingCost(_tmpShippingCost);
                    final Long _tmpOrdersCount;
                    if (_cursor.isNull(_cursorIndexOfOrders)) {
                        _tmpOrdersCount = null;
                    } else {
                        _tmpOrdersCount = _cursor.getLong(_cursorIndexOfOrders);
                    }
                    _tmpItemToEntity.setOrders(_tmpOrdersCount);
                    final Long _tmpCountOfReviews;
                    if (_cursor.isNull(_cursorIndexOfReviews)) {
                        _tmpCountOfReviews = null;
                    } else {
                        _tmpCountOfReviews = _cursor.getLong(_cursorIndexOfReviews);
                    }
                    _tmpItemToEntity.setReviews(_tmpCountOfReviews);
                    final Float _tmpRating;
                    if (_cursor.isNull(_cursorIndexOfRating)) {
                        _tmpRating = null;
                    } else {
                        _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
                    }
                    _tmpItemToEntity.setRating(_tmpRating);
                    final boolean _tmpAdultRating;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfAdultRating);
                    _tmpAdultRating = _tmp_3 != 0;
                    _tmpItemToEntity.setAdultRating(_tmpAdultRating);
                } else {
                    _tmpItemToEntity = null;
                }
                // The price list is looked up by the item_id string, the same key used in the
                // first pass.
                ArrayList<AliExpressPriceEntity> _tmpPricesEntity = _collectionItemToAliExpressPriceEntity.get(_cursor.getString(_cursorIndexOfItemId));
                // An item with no price rows gets an empty list, so getPrices() is never null
                // here.
                if (_tmpPricesEntity == null) {
                    _tmpPricesEntity = new ArrayList<AliExpressPriceEntity>();
                }
                _result = new ItemAliModel();
                _result.setItem(_tmpItemToEntity);
                _result.setPrices(_tmpPricesEntity);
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
    public List<ItemAliModel> getItems() {
        // The subquery is a UNION of three branches. The first pairs each item with sellers
        // matched on seller_id. The second pairs it with sellers matched on store_num. The third
        // gives items with no seller link, either because both ids are NULL or because no
        // SellerEntity row matches either id, with every seller column set to NULL. UNION drops
        // exact duplicate rows, such as one seller matched by both ids. GROUP BY item_id then
        // keeps one row per item when different sellers match by seller_id and by store_num.
        // SQLite picks which of those rows survives.
        final String _sql = "SELECT * FROM ( SELECT ItemEntity.*, SellerEntity.id as seller_entity_id, SellerEntity.seller_id as seller_entity_seller_id, SellerEntity.store_num as seller_entity_store_num, SellerEntity.title as seller_entity_title, SellerEntity.age as seller_entity_age, SellerEntity.seller_since as seller_entity_seller_since, SellerEntity.general_feedback_score as seller_entity_general_feedback_score, SellerEntity.negative_percent as seller_entity_negative_percent, SellerEntity.description_score as seller_entity_description_score, SellerEntity.communication_score as seller_entity_communication_score, SellerEntity.delivery_speed_score as seller_entity_delivery_speed_score, SellerEntity.last_loading_date as seller_entity_last_loading_date, SellerEntity.overall as seller_entity_overall FROM ItemEntity INNER JOIN SellerEntity ON ItemEntity.seller_id = SellerEntity.seller_id UNION SELECT ItemEntity.*, SellerEntity.id as seller_entity_id, SellerEntity.seller_id as seller_entity_seller_id, SellerEntity.store_num as seller_entity_store_num, SellerEntity.title as seller_entity_title, SellerEntity.age as seller_entity_age, SellerEntity.seller_since as seller_entity_seller_since, SellerEntity.general_feedback_score as seller_entity_general_feedback_score, SellerEntity.negative_percent as seller_entity_negative_percent, SellerEntity.description_score as seller_entity_description_score, SellerEntity.communication_score as seller_entity_communication_score, SellerEntity.delivery_speed_score as seller_entity_delivery_speed_score, SellerEntity.last_loading_date as seller_entity_last_loading_date, SellerEntity.overall as seller_entity_overall FROM ItemEntity INNER JOIN SellerEntity ON ItemEntity.store_num = SellerEntity.store_num UNION SELECT ItemEntity.*, NULL as seller_entity_id, NULL as seller_entity_seller_id, NULL as seller_entity_store_num, NULL as seller_entity_title, NULL as seller_entity_age, NULL as seller_entity_seller_since, NULL as seller_entity_general_feedback_score, NULL as seller_entity_negative_percent, NULL as seller_entity_description_score, NULL as seller_entity_communication_score, NULL as seller_entity_delivery_speed_score, NULL as seller_entity_last_loading_date, NULL as seller_entity_overall FROM ItemEntity WHERE (seller_id IS NULL AND store_num IS NULL) OR 1 = CASE WHEN NOT EXISTS    (SELECT Id FROM SellerEntity        WHERE ItemEntity.store_num = SellerEntity.store_num OR           ItemEntity.seller_id = SellerEntity.seller_id)        THEN 1 ELSE 0 END ) as T GROUP BY item_id ORDER BY date_saved DESC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        // The cursor and statement are closed in finally, even if building a model throws.
        final Cursor _cursor = DBUtil.query(database, _statement, true, null);
        try {
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfShortId = CursorUtil.getColumnIndexOrThrow(_cursor, "short_id");
            final int _cursorIndexOfItemUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "item_url");
            final int _cursorIndexOfItemImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "item_image_url");
            final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
            final int _cursorIndexOfItemNameEng = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name_eng");
            final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
            final int _cursorIndexOfStoreNum = CursorUtil.getColumnIndexOrThrow(_cursor, "store_num");
            final int _cursorIndexOfDateSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "date_saved");
            final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "is_fav");
            final int _cursorIndexOfTmall = CursorUtil.getColumnIndexOrThrow(_cursor, "tmall");
            final int _cursorIndexOfLastAliExpressLoadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_aliexpress_loading_date");
            final int _cursorIndexOfLastServerLoadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_server_loading_date");
            final int _cursorIndexOfPriceIdFav = CursorUtil.getColumnIndexOrThrow(_cursor, "price_id_fav");
            final int _cursorIndexOfPriceIdLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "price_id_last_seen");
            final int _cursorIndexOfShippingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_cost");
            final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
            final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfAdultRating = CursorUtil.getColumnIndexOrThrow(_cursor, "adultRating");
            // The seller columns are read under their seller_entity_ aliases. ItemEntity.* already
            // brings its own seller_id and store_num columns, and a lookup by the bare name would
            // return the item's value, not the seller's.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_id");
            final int _cursorIndexOfSellerId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_id");
            final int _cursorIndexOfStoreNum_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_store_num");
            final int _cursorIndexOfTitleEng = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_title");
            final int _cursorIndexOfAgeMonths = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_age");
            final int _cursorIndexOfSellerSinceMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_since");
            final int _cursorIndexOfSellerRating = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_general_feedback_score");
            final int _cursorIndexOfNegativePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_negative_percent");
            final int _cursorIndexOfDescrRating = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_description_score");
            final int _cursorIndexOfCommunicationRating = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_communication_score");
            final int _cursorIndexOfDeliveryRating = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_delivery_speed_score");
            final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_last_loading_date");
            final int _cursorIndexOfOverall = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_overall");
            // Keys are item ids. Since GROUP BY leaves one row per item, each list belongs to
            // exactly one model.
            final ArrayMap<String, ArrayList<AliExpressPriceEntity>> _collectionItemToAliExpressPriceEntity = new ArrayMap<String, ArrayList<AliExpressPriceEntity>>();
            while(_cursor.moveToNext()) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfItemId);
                ArrayList<AliExpressPriceEntity> _tmpItemToAliExpressPriceEntity = _collectionItemToAliExpressPriceEntity.get(_tmpKey);
                if (_tmpItemToAliExpressPriceEntity == null) {
                    _tmpItemToAliExpressPriceEntity = new ArrayList<AliExpressPriceEntity>();
                    _collectionItemToAliExpressPriceEntity.put(_tmpKey, _tmpItemToAliExpressPriceEntity);
                }
            }
            // The cursor is rewound so that the mapping loop below sees every row again, after all
            // price histories have been loaded from the ids gathered in the first pass.
            _cursor.moveToPosition(-1);
            loadPriceHistories(_collectionItemToAliExpressPriceEntity);
            // The list is sized to the row count. GROUP BY item_id gives one row per item, so the
            // count equals the number of models returned.
            final List<ItemAliModel> _result = new ArrayList<ItemAliModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ItemAliModel _item;
                final ItemEntity _tmpItemToEntity;
                // Every row of this query comes from ItemEntity.*, so item_id is normally non-NULL
                // and the item is built.
                if (!(_cursor.isNull(_cursorIndexOfItemId) && _cursor.isNull(_cursorIndexOfShortId) && _cursor.isNull(_cursorIndexOfItemUrl) && _cursor.isNull(_cursorIndexOfItemImageUrl) && _cursor.isNull(_cursorIndexOfItemName) && _cursor.isNull(_cursorIndexOfItemNameEng) && _cursor.isNull(_cursorIndexOfSellerId) && _cursor.isNull(_cursorIndexOfStoreNum) && _cursor.isNull(_cursorIndexOfDateSaved) && _cursor.isNull(_cursorIndexOfIsFav) && _cursor.isNull(_cursorIndexOfTmall) && _cursor.isNull(_cursorIndexOfLastAliExpressLoadingDate) && _cursor.isNull(_cursorIndexOfLastServerLoadingDate) && _cursor.isNull(_cursorIndexOfPriceIdFav) && _cursor.isNull(_cursorIndexOfPriceIdLastSeen) && _cursor.isNull(_cursorIndexOfShippingCost) && _cursor.isNull(_cursorIndexOfOrders) && _cursor.isNull(_cursorIndexOfReviews) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfAdultRating))) {
                    _tmpItemToEntity = new ItemEntity();
                    final String _tmpItemId;
                    _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                    _tmpItemToEntity.setItemId(_tmpItemId);
                    final String _tmpShortId;
                    _tmpShortId = _cursor.getString(_cursorIndexOfShortId);
                    _tmpItemToEntity.setShortId(_tmpShortId);
                    final String _tmpUrl;
                    _tmpUrl = _cursor.getString(_cursorIndexOfItemUrl);
                    _tmpItemToEntity.setItemUrl(_tmpUrl);
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfItemImageUrl);
                    _tmpItemToEntity.setImages(converter.stringToUrl(_tmp));
                    final String _tmpTitle;
                    _tmpTitle = _cursor.getString(_cursorIndexOfItemName);
                    _tmpItemToEntity.setItemName(_tmpTitle);
                    final String _tmpTitle_ru;
                    _tmpTitle_ru = _cursor.getString(_cursorIndexOfItemNameEng);
                    _tmpItemToEntity.setItemNameEng(_tmpTitle_ru);
                    final Long _tmpSellerId;
                    if (_cursor.isNull(_cursorIndexOfSellerId)) {
                        _tmpSellerId = null;
                    } else {
                        _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
                    }
                    _tmpItemToEntity.setSellerId(_tmpSellerId);
                    final Long _tmpStoreNum;
                    if (_cursor.isNull(_cursorIndexOfStoreNum)) {
                        _tmpStoreNum = null;
                    } else {
                        _tmpStoreNum = _cursor.getLong(_cursorIndexOfStoreNum);
                    }
                    _tmpItemToEntity.setStoreNum(_tmpStoreNum);
                    final Long _tmpDateSaved;
                    if (_cursor.isNull(_cursorIndexOfDateSaved)) {
                        _tmpDateSaved = null;
                    } else {
                        _tmpDateSaved = _cursor.getLong(_cursorIndexOfDateSaved);
                    }
                    _tmpItemToEntity.setDateSaved(_tmpDateSaved);
                    final boolean _tmpIsFav;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsFav);
                    _tmpIsFav = _tmp_1 != 0;
                    _tmpItemToEntity.setFav(_tmpIsFav);
                    final boolean _tmpInTmall;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfTmall);
                    _tmpInTmall = _tmp_2 != 0;
                    _tmpItemToEntity.setTmall(_tmpInTmall);
                    final long _tmpAliExpressLoadingDate;
                    _tmpAliExpressLoadingDate = _cursor.getLong(_cursorIndexOfLastAliExpressLoadingDate);
                    _tmpItemToEntity.setLastAliexpressLoadingDate(_tmpAliExpressLoadingDate);
                    final long _tmpServerLoadingDate;
                    _tmpServerLoadingDate = _cursor.getLong(_cursorIndexOfLastServerLoadingDate);
                    _tmpItemToEntity.setLastServerLoadingDate(_tmpServerLoadingDate);
                    final Integer _tmpPriceIdFav;
                    if (_cursor.isNull(_cursorIndexOfPriceIdFav)) {
                        _tmpPriceIdFav = null;
                    } else {
                        _tmpPriceIdFav = _cursor.getInt(_cursorIndexOfPriceIdFav);
                    }
                    _tmpItemToEntity.setPriceIdFav(_tmpPriceIdFav);
                    final Integer _tmpPriceIdLastSeen;
                    if (_cursor.isNull(_cursorIndexOfPriceIdLastSeen)) {
                        _tmpPriceIdLastSeen = null;
                    } else {
                        _tmpPriceIdLastSeen = _cursor.getInt(_cursorIndexOfPriceIdLastSeen);
                    }
                    _tmpItemToEntity.setPriceIdLastSeen(_tmpPriceIdLastSeen);
                    final Double _tmpShippingCost;
                    if (_cursor.isNull(_cursorIndexOfShippingCost)) {
                        _tmpShippingCost = null;
                    } else {
                        _tmpShippingCost = _cursor.getDouble(_cursorIndexOfShippingCost);
                    }
                    _tmpItemToEntity.setShippingCost(_tmpShippingCost);
                    final Long _tmpOrdersCount;
                    if (_cursor.isNull(_cursorIndexOfOrders)) {
                        _tmpOrdersCount = null;
                    } else {
                        _tmpOrdersCount = _cursor.getLong(_cursorIndexOfOrders);
                    }
                    _tmpItemToEntity.setOrders(_tmpOrdersCount);
                    final Long _tmpCountOfReviews;
                    if (_cursor.isNull(_cursorIndexOfReviews)) {
                        _tmpCountOfReviews = null;
                    } else {
                        _tmpCountOfReviews = _cursor.getLong(_cursorIndexOfReviews);
                    }
                    _tmpItemToEntity.setReviews(_tmpCountOfReviews);
                    final Float _tmpRating;
                    if (_cursor.isNull(_cursorIndexOfRating)) {
                        _tmpRating = null;
                    } else {
                        _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
                    }
                    _tmpItemToEntity.setRating(_tmpRating);
                    final boolean _tmpAdultRating;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfAdultRating);
                    _tmpAdultRating = _tmp_3 != 0;
                    _tmpItemToEntity.setAdultRating(_tmpAdultRating);
                } else {
                    _tmpItemToEntity = null;
                }
                final SellerEntity _tmpSellerEntity;
                // Rows from the third UNION branch have every seller column NULL, so their seller
                // is null. Any single non-NULL seller column is enough to build a SellerEntity.
                if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSellerId_1) && _cursor.isNull(_cursorIndexOfStoreNum_1) && _cursor.isNull(_cursorIndexOfTitleEng) && _cursor.isNull(_cursorIndexOfAgeMonths) && _cursor.isNull(_cursorIndexOfSellerSinceMillis) && _cursor.isNull(_cursorIndexOfSellerRating) && _cursor.isNull(_cursorIndexOfNegativePercent) && _cursor.isNull(_cursorIndexOfDescrRating) && _cursor.isNull(_cursorIndexOfCommunicationRating) && _cursor.isNull(_cursorIndexOfDeliveryRating) && _cursor.isNull(_cursorIndexOfLastUpdateDate) && _cursor.isNull(_cursorIndexOfOverall))) {
                    _tmpSellerEntity = new SellerEntity();
                    final int _tmpId;
                    // The seller id and last_loading_date are read as primitives with no NULL
                    // check.
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    _tmpSellerEntity.setId(_tmpId);
                    final Long _tmpSellerId_1;
                    if (_cursor.isNull(_cursorIndexOfSellerId_1)) {
                        _tmpSellerId_1 = null;
                    } else {
                        _tmpSellerId_1 = _cursor.getLong(_cursorIndexOfSellerId_1);
                    }
                    _tmpSellerEntity.setSellerId(_tmpSellerId_1);
                    final Long _tmpStoreNum_1;
                    if (_cursor.isNull(_cursorIndexOfStoreNum_1)) {
                        _tmpStoreNum_1 = null;
                    } else {
                        _tmpStoreNum_1 = _cursor.getLong(_cursorIndexOfStoreNum_1);
                    }
                    _tmpSellerEntity.setStoreNum(_tmpStoreNum_1);
                    final String _tmpTitleEng;
                    _tmpTitleEng = _cursor.getString(_cursorIndexOfTitleEng);
                    _tmpSellerEntity.setTitle(_tmpTitleEng);
                    final Float _tmpAgeMonths;
                    if (_cursor.isNull(_cursorIndexOfAgeMonths)) {
                        _tmpAgeMonths = null;
                    } else {
                        _tmpAgeMonths = _cursor.getFloat(_cursorIndexOfAgeMonths);
                    }
                    _tmpSellerEntity.setAge(_tmpAgeMonths);
                    final Long _tmpSellerSinceMillis;
                    if (_cursor.isNull(_cursorIndexOfSellerSinceMillis)) {
                        _tmpSellerSinceMillis = null;
                    } else {
                        _tmpSellerSinceMillis = _cursor.getLong(_cursorIndexOfSellerSinceMillis);
                    }
                    _tmpSellerEntity.setSellerSince(_tmpSellerSinceMillis);
                    final Long _tmpSellerRating;
                    if (_cursor.isNull(_cursorIndexOfSellerRating)) {
                        _tmpSellerRating = null;
                    } else {
                        _tmpSellerRating = _cursor.getLong(_cursorIndexOfSellerRating);
                    }
                    _tmpSellerEntity.setGeneralFeedbackScore(_tmpSellerRating);
                    final Float _tmpNegativePercent;
                    if (_cursor.isNull(_cursorIndexOfNegativePercent)) {
                        _tmpNegativePercent = null;
                    } else {
                        _tmpNegativePercent = _cursor.getFloat(_cursorIndexOfNegativePercent);
                    }
                    _tmpSellerEntity.setNegativePercent(_tmpNegativePercent);
                    final Float _tmpDescriptionScore;
                    if (_cursor.isNull(_cursorIndexOfDescrRating)) {
                        _tmpDescriptionScore = null;
                    } else {
                        _tmpDescriptionScore = _cursor.getFloat(_cursorIndexOfDescrRating);
                    }
                    _tmpSellerEntity.setDescriptionScore(_tmpDescriptionScore);
                    final Float _tmpCommunicationScore;
                    if (_cursor.isNull(_cursorIndexOfCommunicationRating)) {
                        _tmpCommunicationScore = null;
                    } else {
                        _tmpCommunicationScore = _cursor.getFloat(_cursorIndexOfCommunicationRating);
                    }
                    _tmpSellerEntity.setCommunicationScore(_tmpCommunicationScore);
                    final Float _tmpDeliveryScore;
                    if (_cursor.isNull(_cursorIndexOfDeliveryRating)) {
                        _tmpDeliveryScore = null;
                    } else {
                        _tmpDeliveryScore = _cursor.getFloat(_cursorIndexOfDeliveryRating);
                    }
                    _tmpSellerEntity.setDeliverySpeedScore(_tmpDeliveryScore);
                    final long _tmpLastUpdateMillis;
                    _tmpLastUpdateMillis = _cursor.getLong(_cursorIndexOfLastUpdateDate);
                    _tmpSellerEntity.setLastLoadingDate(_tmpLastUpdateMillis);
                    final Float _tmpOverall;
                    if (_cursor.isNull(_cursorIndexOfOverall)) {
                        _tmpOverall = null;
                    } else {
                        _tmpOverall = _cursor.getFloat(_cursorIndexOfOverall);
                    }
                    _tmpSellerEntity.setOverall(_tmpOverall);
                } else {
                    _tmpSellerEntity = null;
                }
                // Price lists are looked up by this row's item_id. Items without price rows get a
                // fresh empty list.
                ArrayList<AliExpressPriceEntity> _tmpPricesEntity = _collectionItemToAliExpressPriceEntity.get(_cursor.getString(_cursorIndexOfItemId));
                if (_tmpPricesEntity == null) {
                    _tmpPricesEntity = new ArrayList<AliExpressPriceEntity>();
                }
                _item = new ItemAliModel();
                _item.setItem(_tmpItemToEntity);
                _item.setSeller(_tmpSellerEntity);
                _item.setPrices(_tmpPricesEntity);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ItemAliModel> getFavItems() {
        // This is the same three-branch query as getItems, filtered to is_fav = 1 in every branch.
        // In the third branch the parentheses make the fav filter apply to both the "no ids" case
        // and the "no matching seller" case. Without them, non-favourite items with no seller link
        // would slip through the OR.
        final String _sql = "SELECT * FROM ( SELECT ItemEntity.*, SellerEntity.id as seller_entity_id, SellerEntity.seller_id as seller_entity_seller_id, SellerEntity.store_num as seller_entity_store_num, SellerEntity.title as seller_entity_title, SellerEntity.age as seller_entity_age, SellerEntity.seller_since as seller_entity_seller_since, SellerEntity.general_feedback_score as seller_entity_general_feedback_score, SellerEntity.negative_percent as seller_entity_negative_percent, SellerEntity.description_score as seller_entity_description_score, SellerEntity.communication_score as seller_entity_communication_score, SellerEntity.delivery_speed_score as seller_entity_delivery_speed_score, SellerEntity.last_loading_date as seller_entity_last_loading_date, SellerEntity.overall as seller_entity_overall FROM ItemEntity INNER JOIN SellerEntity ON ItemEntity.seller_id = SellerEntity.seller_id WHERE is_fav = 1 UNION SELECT ItemEntity.*, SellerEntity.id as seller_entity_id, SellerEntity.seller_id as seller_entity_seller_id, SellerEntity.store_num as seller_entity_store_num, SellerEntity.title as seller_entity_title, SellerEntity.age as seller_entity_age, SellerEntity.seller_since as seller_entity_seller_since, SellerEntity.general_feedback_score as seller_entity_general_feedback_score, SellerEntity.negative_percent as seller_entity_negative_percent, SellerEntity.description_score as seller_entity_description_score, SellerEntity.communication_score as seller_entity_communication_score, SellerEntity.delivery_speed_score as seller_entity_delivery_speed_score, SellerEntity.last_loading_date as seller_entity_last_loading_date, SellerEntity.overall as seller_entity_overall FROM ItemEntity INNER JOIN SellerEntity ON ItemEntity.store_num = SellerEntity.store_num WHERE is_fav = 1 UNION SELECT ItemEntity.*, NULL as seller_entity_id, NULL as seller_entity_seller_id, NULL as seller_entity_store_num, NULL as seller_entity_title, NULL as seller_entity_age, NULL as seller_entity_seller_since, NULL as seller_entity_general_feedback_score, NULL as seller_entity_negative_percent, NULL as seller_entity_description_score, NULL as seller_entity_communication_score, NULL as seller_entity_delivery_speed_score, NULL as seller_entity_last_loading_date, NULL as seller_entity_overall FROM ItemEntity WHERE is_fav = 1 AND ((seller_id IS NULL AND store_num IS NULL) OR 1 = CASE WHEN NOT EXISTS    (SELECT Id FROM SellerEntity        WHERE ItemEntity.store_num = SellerEntity.store_num OR           ItemEntity.seller_id = SellerEntity.seller_id)        THEN 1 ELSE 0 END )) as T GROUP BY item_id ORDER BY date_saved DESC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        // The cursor and statement are closed in finally, whatever happens while mapping.
        final Cursor _cursor = DBUtil.query(database, _statement, true, null);
        try {
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfShortId = CursorUtil.getColumnIndexOrThrow(_cursor, "short_id");
            final int _cursorIndexOfItemUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "item_url");
            final int _cursorIndexOfItemImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "item_image_url");
            final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
            final int _cursorIndexOfItemNameEng = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name_eng");
            final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
            final int _cursorIndexOfStoreNum = CursorUtil.getColumnIndexOrThrow(_cursor, "store_num");
            final int _cursorIndexOfDateSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "date_saved");
            final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "is_fav");
            final int _cursorIndexOfTmall = CursorUtil.getColumnIndexOrThrow(_cursor, "tmall");
            final int _cursorIndexOfLastAliExpressLoadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_aliexpress_loading_date");
            final int _cursorIndexOfLastServerLoadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_server_loading_date");
            final int _cursorIndexOfPriceIdFav = CursorUtil.getColumnIndexOrThrow(_cursor, "price_id_fav");
            final int _cursorIndexOfPriceIdLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "price_id_last_seen");
            final int _cursorIndexOfShippingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_cost");
            final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
            final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfAdultRating = CursorUtil.getColumnIndexOrThrow(_cursor, "adultRating");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_id");
            final int _cursorIndexOfSellerId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_id");
            final int _cursorIndexOfStoreNum_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_store_num");
            final int _cursorIndexOfTitleEng = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_title");
            final int _cursorIndexOfAgeMonths = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_age");
            final int _cursorIndexOfSellerSinceMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_since");
            final int _cursorIndexOfSellerRating = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_general_feedback_score");
            final int _cursorIndexOfNegativePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_negative_percent");
            final int _cursorIndexOfDescrRating = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_description_score");
            final int _cursorIndexOfCommunicationRating = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_communication_score");
            final int _cursorIndexOfDeliveryRating = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_delivery_speed_score");
            final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_last_loading_date");
            final int _cursorIndexOfOverall = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_overall");
            // Only fav item ids become keys, so price histories are loaded just for the items
            // returned.
            final ArrayMap<String, ArrayList<AliExpressPriceEntity>> _collectionItemToAliExpressPriceEntity = new ArrayMap<String, ArrayList<AliExpressPriceEntity>>();
            while(_cursor.moveToNext()) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfItemId);
                ArrayList<AliExpressPriceEntity> _tmpItemToAliExpressPriceEntity = _collectionItemToAliExpressPriceEntity.get(_tmpKey);
                if (_tmpItemToAliExpressPriceEntity == null) {
                    _tmpItemToAliExpressPriceEntity = new ArrayList<AliExpressPriceEntity>();
                    _collectionItemToAliExpressPriceEntity.put(_tmpKey, _tmpItemToAliExpressPriceEntity);
                }
            }
            // The cursor is rewound after gathering the fav item ids, so that mapping starts again
            // from the first row.
            _cursor.moveToPosition(-1);
            loadPriceHistories(_collectionItemToAliExpressPriceEntity);
            final List<ItemAliModel> _result = new ArrayList<ItemAliModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ItemAliModel _item;
                final ItemEntity _tmpItemToEntity;
                // Item columns are mapped the same way as in getItems. The is_fav filter in the
                // SQL means the fav flag read here is true for every row.
                if (!(_cursor.isNull(_cursorIndexOfItemId) && _cursor.isNull(_cursorIndexOfShortId) && _cursor.isNull(_cursorIndexOfItemUrl) && _cursor.isNull(_cursorIndexOfItemImageUrl) && _cursor.isNull(_cursorIndexOfItemName) && _cursor.isNull(_cursorIndexOfItemNameEng) && _cursor.isNull(_cursorIndexOfSellerId) && _cursor.isNull(_cursorIndexOfStoreNum) && _cursor.isNull(_cursorIndexOfDateSaved) && _cursor.isNull(_cursorIndexOfIsFav) && _cursor.isNull(_cursorIndexOfTmall) && _cursor.isNull(_cursorIndexOfLastAliExpressLoadingDate) && _cursor.isNull(_cursorIndexOfLastServerLoadingDate) && _cursor.isNull(_cursorIndexOfPriceIdFav) && _cursor.isNull(_cursorIndexOfPriceIdLastSeen) && _cursor.isNull(_cursorIndexOfShippingCost) && _cursor.isNull(_cursorIndexOfOrders) && _cursor.isNull(_cursorIndexOfReviews) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfAdultRating))) {
                    _tmpItemToEntity = new ItemEntity();
                    final String _tmpItemId;
                    _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                    _tmpItemToEntity.setItemId(_tmpItemId);
                    final String _tmpShortId;
                    _tmpShortId = _cursor.getString(_cursorIndexOfShortId);
                    _tmpItemToEntity.setShortId(_tmpShortId);
                    final String _tmpUrl;
                    _tmpUrl = _cursor.getString(_cursorIndexOfItemUrl);
                    _tmpItemToEntity.setItemUrl(_tmpUrl);
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfItemImageUrl);
                    _tmpItemToEntity.setImages(converter.stringToUrl(_tmp));
                    final String _tmpTitle;
                    _tmpTitle = _cursor.getString(_cursorIndexOfItemName);
                    _tmpItemToEntity.setItemName(_tmpTitle);
                    final String _tmpTitle_ru;
                    _tmpTitle_ru = _cursor.getString(_cursorIndexOfItemNameEng);
                    _tmpItemToEntity.setItemNameEng(_tmpTitle_ru);
                    final Long _tmpSellerId;
                    if (_cursor.isNull(_cursorIndexOfSellerId)) {
                        _tmpSellerId = null;
                    } else {
                        _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
                    }
                    _tmpItemToEntity.setSellerId(_tmpSellerId);
                    final Long _tmpStoreNum;
                    if (_cursor.isNull(_cursorIndexOfStoreNum)) {
                        _tmpStoreNum = null;
                    } else {
                        _tmpStoreNum = _cursor.getLong(_cursorIndexOfStoreNum);
                    }
                    _tmpItemToEntity.setStoreNum(_tmpStoreNum);
                    final Long _tmpDateSaved;
                    if (_cursor.isNull(_cursorIndexOfDateSaved)) {
                        _tmpDateSaved = null;
                    } else {
                        _tmpDateSaved = _cursor.getLong(_cursorIndexOfDateSaved);
                    }
                    _tmpItemToEntity.setDateSaved(_tmpDateSaved);
                    final boolean _tmpIsFav;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsFav);
                    _tmpIsFav = _tmp_1 != 0;
                    _tmpItemToEntity.setFav(_tmpIsFav);
                    final boolean _tmpInTmall;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfTmall);
                    _tmpInTmall = _tmp_2 != 0;
                    _tmpItemToEntity.setTmall(_tmpInTmall);
                    final long _tmpAliExpressLoadingDate;
                    _tmpAliExpressLoadingDate = _cursor.getLong(_cursorIndexOfLastAliExpressLoadingDate);
                    _tmpItemToEntity.setLastAliexpressLoadingDate(_tmpAliExpressLoadingDate);
                    final long _tmpServerLoadingDate;
                    _tmpServerLoadingDate = _cursor.getLong(_cursorIndexOfLastServerLoadingDate);
                    _tmpItemToEntity.setLastServerLoadingDate(_tmpServerLoadingDate);
                    final Integer _tmpPriceIdFav;
                    if (_cursor.isNull(_cursorIndexOfPriceIdFav)) {
                        _tmpPriceIdFav = null;
                    } else {
                        _tmpPriceIdFav = _cursor.getInt(_cursorIndexOfPriceIdFav);
                    }
                    _tmpItemToEntity.setPriceIdFav(_tmpPriceIdFav);
                    final Integer _tmpPriceIdLastSeen;
                    if (_cursor.isNull(_cursorIndexOfPriceIdLastSeen)) {
                        _tmpPriceIdLastSeen = null;
                    } else {
                        _tmpPriceIdLastSeen = _cursor.getInt(_cursorIndexOfPriceIdLastSeen);
                    }
                    _tmpItemToEntity.setPriceIdLastSeen(_tmpPriceIdLastSeen);
                    final Double _tmpShippingCost;
                    if (_cursor.isNull(_cursorIndexOfShippingCost)) {
                        _tmpShippingCost = null;
                    } else {
                        _tmpShippingCost = _cursor.getDouble(_cursorIndexOfShippingCost);
                    }
                    _tmpItemToEntity.setShippingCost(_tmpShippingCost);
                    final Long _tmpOrdersCount;
                    if (_cursor.isNull(_cursorIndexOfOrders)) {
                        _tmpOrdersCount = null;
                    } else {
                        _tmpOrdersCount = _cursor.getLong(_cursorIndexOfOrders);
                    }
                    _tmpItemToEntity.setOrders(_tmpOrdersCount);
                    final Long _tmpCountOfReviews;
                    if (_cursor.isNull(_cursorIndexOfReviews)) {
                        _tmpCountOfReviews = null;
                    } else {
                        _tmpCountOfReviews = _cursor.getLong(_cursorIndexOfReviews);
                    }
                    _tmpItemToEntity.setReviews(_tmpCountOfReviews);
                    final Float _tmpRating;
                    if (_cursor.isNull(_cursorIndexOfRating)) {
                        _tmpRating = null;
                    } else {
                        _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
                    }
                    _tmpItemToEntity.setRating(_tmpRating);
                    final boolean _tmpAdultRating;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfAdultRating);
                    _tmpAdultRating = _tmp_3 != 0;
                    _tmpItemToEntity.setAdultRating(_tmpAdultRating);
                } else {
                    _tmpItemToEntity = null;
                }
                final SellerEntity _tmpSellerEntity;
                // The seller is null for rows from the third branch, where every seller column is
                // NULL.
                if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSellerId_1) && _cursor.isNull(_cursorIndexOfStoreNum_1) && _cursor.isNull(_cursorIndexOfTitleEng) && _cursor.isNull(_cursorIndexOfAgeMonths) && _cursor.isNull(_cursorIndexOfSellerSinceMillis) && _cursor.isNull(_cursorIndexOfSellerRating) && _cursor.isNull(_cursorIndexOfNegativePercent) && _cursor.isNull(_cursorIndexOfDescrRating) && _cursor.isNull(_cursorIndexOfCommunicationRating) && _cursor.isNull(_cursorIndexOfDeliveryRating) && _cursor.isNull(_cursorIndexOfLastUpdateDate) && _cursor.isNull(_cursorIndexOfOverall))) {
                    _tmpSellerEntity = new SellerEntity();
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    _tmpSellerEntity.setId(_tmpId);
                    final Long _tmpSellerId_1;
                    if (_cursor.isNull(_cursorIndexOfSellerId_1)) {
                        _tmpSellerId_1 = null;
                    } else {
                        _tmpSellerId_1 = _cursor.getLong(_cursorIndexOfSellerId_1);
                    }
                    _tmpSellerEntity.setSellerId(_tmpSellerId_1);
                    final Long _tmpStoreNum_1;
                    if (_cursor.isNull(_cursorIndexOfStoreNum_1)) {
                        _tmpStoreNum_1 = null;
                    } else {
                        _tmpStoreNum_1 = _cursor.getLong(_cursorIndexOfStoreNum_1);
                    }
                    _tmpSellerEntity.setStoreNum(_tmpStoreNum_1);
                    final String _tmpTitleEng;
                    _tmpTitleEng = _cursor.getString(_cursorIndexOfTitleEng);
                    _tmpSellerEntity.setTitle(_tmpTitleEng);
                    final Float _tmpAgeMonths;
                    if (_cursor.isNull(_cursorIndexOfAgeMonths)) {
                        _tmpAgeMonths = null;
                    } else {
                        _tmpAgeMonths = _cursor.getFloat(_cursorIndexOfAgeMonths);
                    }
                    _tmpSellerEntity.setAge(_tmpAgeMonths);
                    final Long _tmpSellerSinceMillis;
                    if (_cursor.isNull(_cursorIndexOfSellerSinceMillis)) {
                        _tmpSellerSinceMillis = null;
                    } else {
                        _tmpSellerSinceMillis = _cursor.getLong(_cursorIndexOfSellerSinceMillis);
                    }
                    _tmpSellerEntity.setSellerSince(_tmpSellerSinceMillis);
                    final Long _tmpSellerRating;
                    if (_cursor.isNull(_cursorIndexOfSellerRating)) {
                        _tmpSellerRating = null;
                    } else {
                        _tmpSellerRating = _cursor.getLong(_cursorIndexOfSellerRating);
                    }
                    _tmpSellerEntity.setGeneralFeedbackScore(_tmpSellerRating);
                    final Float _tmpNegativePercent;
                    if (_cursor.isNull(_cursorIndexOfNegativePercent)) {
                        _tmpNegativePercent = null;
                    } else {
                        _tmpNegativePercent = _cursor.getFloat(_cursorIndexOfNegativePercent);
                    }
                    _tmpSellerEntity.setNegativePercent(_tmpNegativePercent);
                    final Float _tmpDescriptionScore;
                    if (_cursor.isNull(_cursorIndexOfDescrRating)) {
                        _tmpDescriptionScore = null;
                    } else {
                        _tmpDescriptionScore = _cursor.getFloat(_cursorIndexOfDescrRating);
                    }
                    _tmpSellerEntity.setDescriptionScore(_tmpDescriptionScore);
                    final Float _tmpCommunicationScore;
                    if (_cursor.isNull(_cursorIndexOfCommunicationRating)) {
                        _tmpCommunicationScore = null;
                    } else {
                        _tmpCommunicationScore = _cursor.getFloat(_cursorIndexOfCommunicationRating);
                    }
                    _tmpSellerEntity.setCommunicationScore(_tmpCommunicationScore);
                    final Float _tmpDeliveryScore;
                    if (_cursor.isNull(_cursorIndexOfDeliveryRating)) {
                        _tmpDeliveryScore = null;
                    } else {
                        _tmpDeliveryScore = _cursor.getFloat(_cursorIndexOfDeliveryRating);
                    }
                    _tmpSellerEntity.setDeliverySpeedScore(_tmpDeliveryScore);
                    final long _tmpLastUpdateMillis;
                    _tmpLastUpdateMillis = _cursor.getLong(_cursorIndexOfLastUpdateDate);
                    _tmpSellerEntity.setLastLoadingDate(_tmpLastUpdateMillis);
                    final Float _tmpOverall;
                    if (_cursor.isNull(_cursorIndexOfOverall)) {
                        _tmpOverall = null;
                    } else {
                        _tmpOverall = _cursor.getFloat(_cursorIndexOfOverall);
                    }
                    _tmpSellerEntity.setOverall(_tmpOverall);
                } else {
                    _tmpSellerEntity = null;
                }
                ArrayList<AliExpressPriceEntity> _tmpPricesEntity = _collectionItemToAliExpressPriceEntity.get(_cursor.getString(_cursorIndexOfItemId));
                if (_tmpPricesEntity == null) {
                    _tmpPricesEntity = new ArrayList<AliExpressPriceEntity>();
                }
                _item = new ItemAliModel();
                _item.setItem(_tmpItemToEntity);
                _item.setSeller(_tmpSellerEntity);
                _item.setPrices(_tmpPricesEntity);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getFavItemsCount() {
        // COUNT(item_id) skips rows whose item_id is NULL. COUNT always returns exactly one row,
        // so the fallback to 0 is only reached if the cursor is empty.
        final String _sql = "SELECT COUNT(item_id) FROM ItemEntity WHERE is_fav = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // The result is read from column 0, the only column the COUNT query returns.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getItemsCount() {
        // This counts rows with a non-NULL item_id, favourite or not.
        final String _sql = "SELECT COUNT(item_id) FROM ItemEntity";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Integer getNonFavItemsCount() {
        // COUNT(*) counts every non-fav row, including any with a NULL item_id, unlike the item_id
        // counts above.
        final String _sql = "SELECT COUNT(*) FROM ItemEntity WHERE is_fav = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final Integer _result;
            // The result is null when the cursor is empty or the value is NULL. Otherwise it is
            // the count.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Fills each list in _map, keyed by item id, with that item's price history rows, each paired
     * with its currencies. Lists for ids with no price rows stay empty. An empty map runs no
     * query.
     */
    private void loadPriceHistories(final ArrayMap<String, ArrayList<AliExpressPriceEntity>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Too many keys for one query: load in chunks of 999
        if (_map.size() > 999) {
            // The chunk map is created with room for 999 entries, the most it ever holds.
            ArrayMap<String, ArrayList<AliExpressPriceEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<AliExpressPriceEntity>>(999);
            int _mapIndex = 0;
            int _tmpIndex = 0;
            final int _limit = _map.size();
            // With 2500 keys, chunks of 999, 999 and 502 are each loaded recursively. The 502
            // leftover is handled after the loop because _tmpIndex never reached 999 for it.
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.i(_mapIndex), _map.m(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // Each chunk is loaded as soon as it holds 999 entries. After that _tmpIndex
                // restarts at 0 and a new map begins.
                if (_tmpIndex == 999) {
                    loadPriceHistories(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, ArrayList<AliExpressPriceEntity>>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadPriceHistories(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.appendPlaceholders();
        // The column list is fixed, but each getter below still checks its index against -1 before
        // reading.
        _stringBuilder.append("SELECT `id`,`itemId`,`date`,`min`,`max`,`max_app`,`min_app`,`currency_code` FROM `PriceHistoryItemEntity` WHERE `itemId` IN (");
        final int _inputSize = __mapKeySet.size();
        StringUtil.newStringBuilder(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Each key has one placeholder in the IN list and one bound value. The values are bound
        // from 1 upward in key-set iteration order, the same set whose size sized the list.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The cursor is closed in finally on every path, including the early return when itemId is
        // absent.
        final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "itemId");
            // -1 means the cursor has no itemId column. Without it no row could be matched to an
            // item, so every list is left as it was.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndex(_cursor, "itemId");
            final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndex(_cursor, "date");
            final int _cursorIndexOfMinPrice = CursorUtil.getColumnIndex(_cursor, "min");
            final int _cursorIndexOfMaxPrice = CursorUtil.getColumnIndex(_cursor, "max");
            final int _cursorIndexOfMaxPriceApp = CursorUtil.getColumnIndex(_cursor, "max_app");
            final int _cursorIndexOfMinPriceApp = CursorUtil.getColumnIndex(_cursor, "min_app");
            final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndex(_cursor, "currency_code");
            // Maps each currency code to the set of currency rows that loadCurrencies fills in.
            final ArrayMap<String, HashSet<CurrencyEntity>> _collectionItemToCurrencies = new ArrayMap<String, HashSet<CurrencyEntity>>();
            while(_cursor.moveToNext()) {
                // This first pass collects the distinct currency codes on the price rows, each
                // with an empty set. Rows with a NULL code are skipped, so they never reach the IN
                // list of loadCurrencies.
                if (!_cursor.isNull(_cursorIndexOfCurrencyCode)) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfCurrencyCode);
                    HashSet<CurrencyEntity> _tmpCurrencies = _collectionItemToCurrencies.get(_tmpKey);
                    if (_tmpCurrencies == null) {
                        _tmpCurrencies = new HashSet<CurrencyEntity>();
                        _collectionItemToCurrencies.put(_tmpKey, _tmpCurrencies);
                    }
                }
            }
            // The cursor is rewound to before the first row so that the second pass starts at row
            // 0. All currencies are loaded in one batch before any price entity is built.
            _cursor.moveToPosition(-1);
            loadCurrencies(_collectionItemToCurrencies);
            while(_cursor.moveToNext()) {
                // The IN list only returns rows for keys in _map, so the lookup normally succeeds.
                // The null check guards rows whose itemId matches no key.
                final ArrayList<AliExpressPriceEntity> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
                if (_tmpRelation != null) {
                    final PriceHistoryItemEntity _tmpPriceHistory;
                    // The price history is null only when every present column is NULL. A column
                    // the cursor lacks (index -1) counts as NULL. An AliExpressPriceEntity is
                    // still added for that row, holding a null history.
                    if (!((_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) && (_cursorIndexOfItemId == -1 || _cursor.isNull(_cursorIndexOfItemId)) && (_cursorIndexOfDateMillis == -1 || _cursor.isNull(_cursorIndexOfDateMillis)) && (_cursorIndexOfMinPrice == -1 || _cursor.isNull(_cursorIndexOfMinPrice)) && (_cursorIndexOfMaxPrice == -1 || _cursor.isNull(_cursorIndexOfMaxPrice)) && (_cursorIndexOfMaxPriceApp == -1 || _cursor.isNull(_cursorIndexOfMaxPriceApp)) && (_cursorIndexOfMinPriceApp == -1 || _cursor.isNull(_cursorIndexOfMinPriceApp)) && (_cursorIndexOfCurrencyCode == -1 || _cursor.isNull(_cursorIndexOfCurrencyCode)))) {
                        _tmpPriceHistory = new PriceHistoryItemEntity();
                        if (_cursorIndexOfId != -1) {
                            final int _tmpId;
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                            _tmpPriceHistory.setId(_tmpId);
                        }
                        if (_cursorIndexOfItemId != -1) {
                            final String _tmpItemId;
                            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                            _tmpPriceHistory.setItemId(_tmpItemId);
                        }
                        if (_cursorIndexOfDateMillis != -1) {
                            final long _tmpDateMillis;
                            // date, min and max are primitives and are read with no NULL check.
                            _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
                            _tmpPriceHistory.setDate(_tmpDateMillis);
                        }
                        if (_cursorIndexOfMinPrice != -1) {
                            final double _tmpMinPrice;
                            _tmpMinPrice = _cursor.getDouble(_cursorIndexOfMinPrice);
                            _tmpPriceHistory.setMin(_tmpMinPrice);
                        }
                        if (_cursorIndexOfMaxPrice != -1) {
                            final double _tmpMaxPrice;
                            _tmpMaxPrice = _cursor.getDouble(_cursorIndexOfMaxPrice);
                            _tmpPriceHistory.setMax(_tmpMaxPrice);
                        }
                        if (_cursorIndexOfMaxPriceApp != -1) {
                            final Double _tmpMaxPriceApp;
                            if (_cursor.isNull(_cursorIndexOfMaxPriceApp)) {
                                _tmpMaxPriceApp = null;
                            } else {
                                _tmpMaxPriceApp = _cursor.getDouble(_cursorIndexOfMaxPriceApp);
                            }
                            _tmpPriceHistory.setMaxApp(_tmpMaxPriceApp);
                        }
                        if (_cursorIndexOfMinPriceApp != -1) {
                            final Double _tmpMinPriceApp;
                            if (_cursor.isNull(_cursorIndexOfMinPriceApp)) {
                                _tmpMinPriceApp = null;
                            } else {
                                _tmpMinPriceApp = _cursor.getDouble(_cursorIndexOfMinPriceApp);
                            }
                            _tmpPriceHistory.setMinApp(_tmpMinPriceApp);
                        }
                        if (_cursorIndexOfCurrencyCode != -1) {
                            final String _tmpCurrencyCode;
                            _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
                            _tmpPriceHistory.setCurrencyCode(_tmpCurrencyCode);
                        }
                    } else {
                        _tmpPriceHistory = null;
                    }
                    // Every price row with the same currency code gets the very same HashSet from
                    // _collectionItemToCurrencies, not a copy. A change to one price's currencies
                    // shows up in all prices sharing that code.
                    HashSet<CurrencyEntity> _tmpCurrenciesCollection_1 = null;
                    if (!_cursor.isNull(_cursorIndexOfCurrencyCode)) {
                        _tmpCurrenciesCollection_1 = _collectionItemToCurrencies.get(_cursor.getString(_cursorIndexOfCurrencyCode));
                    }
                    // A price row with a NULL currency code, or a code that loadCurrencies filled
                    // nothing for, gets an empty set rather than null.
                    if (_tmpCurrenciesCollection_1 == null) {
                        _tmpCurrenciesCollection_1 = new HashSet<CurrencyEntity>();
                    }
                    final AliExpressPriceEntity _item_1 = new AliExpressPriceEntity();
                    _item_1.setPriceHistory(_tmpPriceHistory);
                    _item_1.setCurrencies(_tmpCurrenciesCollection_1);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills each set in _map, keyed by currency code, with the CurrencyEntity rows that have that
     * code. Codes with no row keep an empty set. An empty map runs no query.
     */
    private void loadCurrencies(final ArrayMap<String, HashSet<CurrencyEntity>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Too many keys for one query: load in chunks of 999
        if (_map.size() > 999) {
            ArrayMap<String, HashSet<CurrencyEntity>> _tmpInnerMap = new ArrayMap<String, HashSet<CurrencyEntity>>(999);
            int _mapIndex = 0;
            int _tmpIndex = 0;
            final int _limit = _map.size();
            // This is the same 999-entry chunking as loadPriceHistories. For example, 1000 codes
            // become one chunk of 999 and one of 1.
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.i(_mapIndex), _map.m(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadCurrencies(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, HashSet<CurrencyEntity>>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadCurrencies(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.appendPlaceholders();
        // Only rows whose code is one of the keys are selected. One placeholder is bound per key.
        _stringBuilder.append("SELECT `code`,`rate_ali`,`rate_gear`,`symbol`,`short_symbol`,`symbol_is_in_front` FROM `CurrencyEntity` WHERE `code` IN (");
        final int _inputSize = __mapKeySet.size();
        StringUtil.newStringBuilder(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the key count, at most 999 because of the chunking above.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Values are bound from 1 upward in key-set iteration order.
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The cursor is closed in finally, including on the early return below.
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "code");
            // -1 means the cursor has no code column, so no row could be matched and every set
            // stays empty.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfCode = CursorUtil.getColumnIndex(_cursor, "code");
            final int _cursorIndexOfDollarRatio = CursorUtil.getColumnIndex(_cursor, "rate_ali");
            final int _cursorIndexOfKzRatio = CursorUtil.getColumnIndex(_cursor, "rate_gear");
            final int _cursorIndexOfSymbol = CursorUtil.getColumnIndex(_cursor, "symbol");
            final int _cursorIndexOfShortSymbol = CursorUtil.getColumnIndex(_cursor, "short_symbol");
            final int _cursorIndexOfSymbolInFront = CursorUtil.getColumnIndex(_cursor, "symbol_is_in_front");
            while(_cursor.moveToNext()) {
                // Rows with a NULL code are skipped, since they cannot be matched to a key.
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final HashSet<CurrencyEntity> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
                    if (_tmpRelation != null) {
                        // One CurrencyEntity is built per matching row and added to the set for
                        // its code.
                        final CurrencyEntity _item_1 = new CurrencyEntity();
                        if (_cursorIndexOfCode != -1) {
                            final String _tmpCode;
                            _tmpCode = _cursor.getString(_cursorIndexOfCode);
                            _item_1.setCode(_tmpCode);
                        }
                        if (_cursorIndexOfDollarRatio != -1) {
                            final Float _tmpDollarRatio;
                            if (_cursor.isNull(_cursorIndexOfDollarRatio)) {
                                _tmpDollarRatio = null;
                            } else {
                                // A NULL rate stays null, not 0.
                                _tmpDollarRatio = _cursor.getFloat(_cursorIndexOfDollarRatio);
                            }
                            _item_1.setRateAli(_tmpDollarRatio);
                        }
                        if (_cursorIndexOfKzRatio != -1) {
                            final Float _tmpKzRatio;
                            if (_cursor.isNull(_cursorIndexOfKzRatio)) {
                                _tmpKzRatio = null;
                            } else {
                                _tmpKzRatio = _cursor.getFloat(_cursorIndexOfKzRatio);
                            }
                            _item_1.setRateGear(_tmpKzRatio);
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
                        if (_cursorIndexOfSymbolInFront != -1) {
                            final boolean _tmpSymbolInFront;
                            final int _tmp;
                            // Any nonzero value in symbol_is_in_front reads as true.
                            _tmp = _cursor.getInt(_cursorIndexOfSymbolInFront);
                            _tmpSymbolInFront = _tmp != 0;
                            _item_1.setSymbolIsInFront(_tmpSymbolInFront);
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
