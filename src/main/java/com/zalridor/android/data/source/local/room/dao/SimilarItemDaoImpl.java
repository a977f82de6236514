/*
 * Stores and reads rows of the SimilarItemEntity table through Room, where each row ties an
 * item_id_similar to an item_id_parent within a shop and carries an identical flag of 0 or 1.
 * insert writes one whole entity with INSERT OR REPLACE inside a transaction, while update and
 * delete each remove the rows for one parent id and shop, differing only in whether they clear the
 * identical = 0 or the identical = 1 rows. The read methods bind their arguments into a pooled
 * RoomSQLiteQuery, run it on the shared RoomDatabase and copy each cursor row into a
 * SimilarItemEntity column by column; list results wrap each row in a SimilarItemEntity2.
 * findByItemId and findByCategory attach the SellerEntity found by an inner join on seller_id,
 * while findByStoreNum and findIdenticalByItemId select NULL in its place, so their wrappers get
 * no seller. Every method calls assertNotSuspendingTransaction before touching the database, and
 * every statement or query it acquires is handed back in a finally block.
 */
package com.zalridor.android.data.source.local.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;

import com.zalridor.android.data.source.local.room.entity.SellerEntity;
import com.zalridor.android.data.source.local.room.entity.SimilarItemEntity;
import com.zalridor.android.data.source.local.room.entity.SimilarItemEntity2;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

// Room DAO for SimilarItemEntity rows, optionally joined with their SellerEntity.
public final class SimilarItemDaoImpl implements SellerStatDao {
  /**
   * The one database handle behind every transaction, assertion and query in this class. The
   * insertion adapter and both shared delete statements are built against it in the constructor,
   * so all writes and reads here go to the same database.
   */
  private final RoomDatabase database;

  /**
   * Turns a whole SimilarItemEntity into one row write. It is built once in the constructor and
   * reused by every insert call, and the transaction around the write is opened and closed by
   * insert itself, not by the adapter.
   */
  private final EntityInsertionAdapter<SimilarItemEntity> insertAdapter;

  /**
   * Holds the DELETE for rows whose identical flag is 0; update is its only caller. A
   * SharedSQLiteStatement lets repeated calls reuse a compiled statement instead of preparing the
   * same SQL each time, which is why acquire and release must always be paired.
   */
  private final SharedSQLiteStatement deleteNonIdenticalStatement;

  /**
   * Counterpart of deleteNonIdenticalStatement that removes rows whose identical flag is 1; delete
   * is its only caller. Keeping the two flags in separate statements means each call clears one
   * group and leaves the other untouched.
   */
  private final SharedSQLiteStatement deleteIdenticalStatement;

  /**
   * Only wires the three statement holders to the given database; each holder supplies its SQL
   * through createQuery, so adding a column to the table means changing the INSERT text, the bind
   * indexes and every read mapping below together.
   */
  public SimilarItemDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<SimilarItemEntity>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that collides with an existing key replace that row instead of
        // failing the insert. The seventeen placeholders follow the column list in order, so bind
        // index n must carry the n-th column. The first one is wrapped in nullif(?, 0): an entity
        // whose id is 0 sends NULL for id, while any other id, for example 7, is sent as 7
        // unchanged.
        return "INSERT OR REPLACE INTO `SimilarItemEntity` (`id`,`item_id_parent`,`item_id_similar`,`shop`,`item_name`,`item_image_url`,`price`,`price_min`,`currency_code`,`orders`,`reviews`,`rating`,`seller_id`,`shipping_cost`,`adultRating`,`identical`,`real_sale`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SimilarItemEntity entity) {
        // The id is a primitive int, so it is bound with no null branch; the value 0 is the one
        // that nullif in the SQL turns into NULL.
        statement.bindLong(1, entity.getId());
        // Each nullable reference field follows the same pattern: a null value goes through
        // bindNull, and bindString is only ever handed non-null text, so a missing parent id is
        // stored as SQL NULL.
        if (entity.getItemIdParent() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getItemIdParent());
        }
        if (entity.getItemIdSimilar() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getItemIdSimilar());
        }
        if (entity.getShop() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getShop());
        }
        if (entity.getItemName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getItemName());
        }
        if (entity.getItemImageUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getItemImageUrl());
        }
        // price and priceMin are boxed Doubles. Unboxing for bindDouble happens only in the else
        // branch, after the null test, so a missing price is stored as NULL instead of throwing a
        // NullPointerException on unboxing.
        if (entity.getPrice() == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.getPrice());
        }
        if (entity.getPriceMin() == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.getPriceMin());
        }
        if (entity.getCurrencyCode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getCurrencyCode());
        }
        // orders and reviews are boxed Longs handled like the prices: a null is stored as NULL,
        // and only a present count is unboxed for bindLong.
        if (entity.getOrders() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getOrders());
        }
        if (entity.getReviews() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getReviews());
        }
        if (entity.getRating() == null) {
          statement.bindNull(12);
        } else {
          // rating is a Float but is bound through bindDouble after floatValue(), widening it. For
          // example 4.7f goes in as 4.699999809265137, and every reader in this class turns it
          // back into 4.7f with getFloat, so the round trip keeps the float value.
          statement.bindDouble(12, entity.getRating().floatValue());
        }
        // seller_id is the column the join queries compare with SellerEntity.seller_id. A row
        // stored with NULL here can never satisfy that equality, so it never shows up in
        // findByItemId or findByCategory, though the other finders still return it.
        if (entity.getSellerId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getSellerId());
        }
        // shippingCost is a primitive double, so there is no null branch; the entity cannot hold a
        // missing cost, and it is stored as a number on every insert.
        statement.bindDouble(14, entity.getShippingCost());
        final int _tmp;
        // Both booleans are stored as integers, true as 1 and false as 0. The identical value
        // bound at index 16 is exactly what the two delete statements and every read query filter
        // on with identical = 0 or identical = 1.
        _tmp = entity.isAdultRating() ? 1 : 0;
        statement.bindLong(15, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isIdentical() ? 1 : 0;
        statement.bindLong(16, _tmp_1);
        // realSale is a boxed Double with the same null handling as price: null is stored as NULL,
        // and only a present value is unboxed.
        if (entity.getRealSale() == null) {
          statement.bindNull(17);
        } else {
          statement.bindDouble(17, entity.getRealSale());
        }
      }
    };
    // The placeholders are item_id_parent first and shop second; update binds its arguments in
    // that order even though its parameter list names shop first.
    this.deleteNonIdenticalStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SimilarItemEntity WHERE item_id_parent = ? AND shop = ? AND identical = 0";
        return _query;
      }
    };
    // Same two placeholders as the statement above, item_id_parent then shop; delete binds them in
    // that order.
    this.deleteIdenticalStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SimilarItemEntity WHERE item_id_parent = ? AND shop = ? AND identical = 1";
        return _query;
      }
    };
  }

  /**
   * Writes a single entity and commits it. Because the adapter's SQL uses OR REPLACE, inserting an
   * entity whose key already exists overwrites that row instead of failing, so this method also
   * serves to update a stored row in place.
   */
  @Override
  public void insert(SimilarItemEntity model) {
    // Room's assertNotSuspendingTransaction throws when the current thread is inside a suspending
    // transaction, so this blocking call refuses to run in that context instead of mixing with it.
    database.assertNotSuspendingTransaction();
    // The transaction is opened only after the assertion passes; if the assertion throws, no
    // transaction is begun and the finally block below is never entered.
    database.beginTransaction();
    try {
      // setTransactionSuccessful() follows only a normal return from insert(model); if the insert
      // throws, it is skipped and endTransaction() still runs in finally.
      insertAdapter.insert(model);
      database.setTransactionSuccessful();
    } finally {
      // In finally so that endTransaction() pairs with beginTransaction() on every path, including an exception from the
      // insert.
      database.endTransaction();
    }
  }

  /**
   * Removes the identical = 1 rows stored under one parent id in one shop, leaving the identical =
   * 0 rows of that parent in place. For example, delete("ali", "100") removes the identical rows
   * whose item_id_parent is "100" and whose shop is "ali", and nothing else.
   */
  @Override
  public void delete(String shop, String storeNum) {
    database.assertNotSuspendingTransaction();
    // The statement is taken before binding and handed back with release in the finally block, so it is
    // returned even if execution throws.
    final SupportSQLiteStatement _stmt = deleteIdenticalStatement.acquire();
    // storeNum is bound to placeholder 1, the item_id_parent test, even though it is the second
    // argument, because the SQL names item_id_parent before shop; swapping these two binds would
    // compare each value with the wrong column.
    if (storeNum == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, storeNum);
    }
    // A null shop is bound as NULL, and since shop = NULL is never true in SQL, such a call
    // deletes no rows; a null storeNum has the same effect on the item_id_parent test.
    if (shop == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, shop);
    }
    // beginTransaction() comes after binding, so a binding failure leaves nothing to close through
    // endTransaction().
    database.beginTransaction();
    try {
      // setTransactionSuccessful() is reached only if executeUpdateDelete() returns; a throw skips it
      // and goes straight to endTransaction().
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      // endTransaction() runs before release(_stmt), so the statement is handed back only after it
      // has run.
      database.endTransaction();
      deleteIdenticalStatement.release(_stmt);
    }
  }

  /**
   * Removes the identical = 0 rows stored under parent itemId in shop, leaving that parent's
   * identical = 1 rows untouched. The row count returned by executeUpdateDelete is discarded, so a
   * caller cannot tell from this method whether anything was removed.
   */
  @Override
  public void update(String shop, String itemId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteNonIdenticalStatement.acquire();
    // itemId goes to placeholder 1, the item_id_parent test, and shop to placeholder 2, matching
    // the SQL order rather than the parameter order; a null in either one makes the WHERE clause
    // match nothing.
    if (itemId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, itemId);
    }
    if (shop == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, shop);
    }
    // Same order as delete: bind first, then beginTransaction(), executeUpdateDelete(),
    // setTransactionSuccessful(), with endTransaction() and release() in finally.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteNonIdenticalStatement.release(_stmt);
    }
  }

  /**
   * Looks up a row by item_id_similar rather than item_id_parent, unlike every other query here,
   * and only among identical = 0 rows. It returns the first matching row, or null when there is
   * none; the SQL has no ORDER BY, so when two rows match, which one comes first is not fixed.
   */
  @Override
  public SimilarItemEntity findOne(String shop, String itemId) {
    final String _sql = "SELECT * FROM SimilarItemEntity WHERE item_id_similar = ? AND shop = ? AND identical = 0";
    // RoomSQLiteQuery.acquire hands out a pooled query object sized for two arguments. It is
    // returned to the pool by release in the finally block, after the cursor is closed, and must
    // not be touched after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // itemId fills placeholder 1, the item_id_similar test, and shop fills placeholder 2; binding
    // NULL makes that equality false for every row, so a null argument yields a null result.
    if (itemId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, itemId);
    }
    if (shop == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, shop);
    }
    // assertNotSuspendingTransaction() runs after binding and before the query, the same as in every read method here.
    database.assertNotSuspendingTransaction();
    // DBUtil.query runs the bound query on the database; false asks for the cursor without an
    // in-memory copy, and null passes no cancellation signal, so the query cannot be cancelled
    // from here.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are resolved by name once, before any row is read. getColumnIndexOrThrow
      // throws when a name is missing from the result, so a renamed or dropped column fails here
      // rather than filling a field from the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_parent");
      final int _cursorIndexOfItemIdSimilar = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_similar");
      final int _cursorIndexOfShop = CursorUtil.getColumnIndexOrThrow(_cursor, "shop");
      final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
      final int _cursorIndexOfItemImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "item_image_url");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceMin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_min");
      final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
      final int _cursorIndexOfShippingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_cost");
      final int _cursorIndexOfAdultRating = CursorUtil.getColumnIndexOrThrow(_cursor, "adultRating");
      final int _cursorIndexOfIdentical = CursorUtil.getColumnIndexOrThrow(_cursor, "identical");
      final int _cursorIndexOfRealSale = CursorUtil.getColumnIndexOrThrow(_cursor, "real_sale");
      final SimilarItemEntity _result;
      // moveToFirst returns false on an empty result, which is the case that makes this method
      // return null; when it is true, only that first row is mapped and any further rows are never
      // read.
      if(_cursor.moveToFirst()) {
        _result = new SimilarItemEntity();
        final int _tmpId;
        // id, shippingCost and the two flags are read with no isNull test because their entity
        // fields are primitives and have no way to hold a null.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpItemIdParent;
        // Text columns go straight through getString with no isNull test; the entity receives
        // whatever getString yields for each stored value.
        _tmpItemIdParent = _cursor.getString(_cursorIndexOfItemIdParent);
        _result.setItemIdParent(_tmpItemIdParent);
        final String _tmpItemIdSimilar;
        _tmpItemIdSimilar = _cursor.getString(_cursorIndexOfItemIdSimilar);
        _result.setItemIdSimilar(_tmpItemIdSimilar);
        final String _tmpShop;
        _tmpShop = _cursor.getString(_cursorIndexOfShop);
        _result.setShop(_tmpShop);
        final String _tmpItemName;
        _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
        _result.setItemName(_tmpItemName);
        final String _tmpItemImageUrl;
        _tmpItemImageUrl = _cursor.getString(_cursorIndexOfItemImageUrl);
        _result.setItemImageUrl(_tmpItemImageUrl);
        final Double _tmpPrice;
        // Nullable numeric columns are tested with isNull first because primitive getters such as
        // getDouble cannot return null; this keeps a stored NULL price as a null Double on the
        // entity.
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        }
        _result.setPrice(_tmpPrice);
        final Double _tmpPriceMin;
        if (_cursor.isNull(_cursorIndexOfPriceMin)) {
          _tmpPriceMin = null;
        } else {
          _tmpPriceMin = _cursor.getDouble(_cursorIndexOfPriceMin);
        }
        _result.setPriceMin(_tmpPriceMin);
        final String _tmpCurrencyCode;
        _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
        _result.setCurrencyCode(_tmpCurrencyCode);
        final Long _tmpOrders;
        if (_cursor.isNull(_cursorIndexOfOrders)) {
          _tmpOrders = null;
        } else {
          _tmpOrders = _cursor.getLong(_cursorIndexOfOrders);
        }
        _result.setOrders(_tmpOrders);
        final Long _tmpReviews;
        if (_cursor.isNull(_cursorIndexOfReviews)) {
          _tmpReviews = null;
        } else {
          _tmpReviews = _cursor.getLong(_cursorIndexOfReviews);
        }
        _result.setReviews(_tmpReviews);
        final Float _tmpRating;
        if (_cursor.isNull(_cursorIndexOfRating)) {
          _tmpRating = null;
        } else {
          // rating is read with getFloat to match the float it was written from. A value stored
          // from 4.7f, held as 4.699999809265137, comes back as 4.7f.
          _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
        }
        _result.setRating(_tmpRating);
        final Long _tmpSellerId;
        if (_cursor.isNull(_cursorIndexOfSellerId)) {
          _tmpSellerId = null;
        } else {
          _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
        }
        _result.setSellerId(_tmpSellerId);
        final double _tmpShippingCost;
        _tmpShippingCost = _cursor.getDouble(_cursorIndexOfShippingCost);
        _result.setShippingCost(_tmpShippingCost);
        final boolean _tmpAdultRating;
        final int _tmp;
        // Any nonzero stored integer reads as true: 1, or 2, gives true and only 0 gives false, so
        // a flag is never rejected for holding an unexpected number.
        _tmp = _cursor.getInt(_cursorIndexOfAdultRating);
        _tmpAdultRating = _tmp != 0;
        _result.setAdultRating(_tmpAdultRating);
        final boolean _tmpIdentical;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIdentical);
        _tmpIdentical = _tmp_1 != 0;
        _result.setIdentical(_tmpIdentical);
        final Double _tmpRealSale;
        if (_cursor.isNull(_cursorIndexOfRealSale)) {
          _tmpRealSale = null;
        } else {
          _tmpRealSale = _cursor.getDouble(_cursorIndexOfRealSale);
        }
        _result.setRealSale(_tmpRealSale);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released on both the normal return and any
      // exception, including a failed column lookup above, so neither is left open or out of the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every identical = 0 row stored under parent itemId in shop, each wrapped alone in a
   * SimilarItemEntity2 whose seller this method never sets. When nothing matches, the result is an
   * empty list, never null.
   */
  @Override
  public List<SimilarItemEntity2> findAllByKeys(String shop, String itemId) {
    // Unlike the four queries further down, shop here is a bound argument rather than the fixed
    // literal 'ali', so any shop can be queried.
    final String _sql = "SELECT * FROM SimilarItemEntity WHERE item_id_parent = ? AND shop = ? AND identical = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // itemId fills the item_id_parent placeholder and shop the second one, matching the SQL order
    // rather than the parameter order.
    if (itemId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, itemId);
    }
    if (shop == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, shop);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_parent");
      final int _cursorIndexOfItemIdSimilar = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_similar");
      final int _cursorIndexOfShop = CursorUtil.getColumnIndexOrThrow(_cursor, "shop");
      final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
      final int _cursorIndexOfItemImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "item_image_url");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceMin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_min");
      final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
      final int _cursorIndexOfShippingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_cost");
      final int _cursorIndexOfAdultRating = CursorUtil.getColumnIndexOrThrow(_cursor, "adultRating");
      final int _cursorIndexOfIdentical = CursorUtil.getColumnIndexOrThrow(_cursor, "identical");
      final int _cursorIndexOfRealSale = CursorUtil.getColumnIndexOrThrow(_cursor, "real_sale");
      // The list is pre-sized from getCount, the number of result rows; for example, three
      // matching rows give an initial capacity of 3 and, after the loop, three wrappers.
      final List<SimilarItemEntity2> _result = new ArrayList<SimilarItemEntity2>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row exactly once, in
      // cursor order, and the loop ends when it returns false.
      while(_cursor.moveToNext()) {
        final SimilarItemEntity _item;
        // Each column's null state is recorded before anything is read, so the test below can
        // decide whether the row holds an entity at all.
        final boolean _tmpIdNull = _cursor.isNull(_cursorIndexOfId);
        final boolean _tmpItemIdParentNull = _cursor.isNull(_cursorIndexOfItemIdParent);
        final boolean _tmpItemIdSimilarNull = _cursor.isNull(_cursorIndexOfItemIdSimilar);
        final boolean _tmpShopNull = _cursor.isNull(_cursorIndexOfShop);
        final boolean _tmpItemNameNull = _cursor.isNull(_cursorIndexOfItemName);
        final boolean _tmpItemImageUrlNull = _cursor.isNull(_cursorIndexOfItemImageUrl);
        final boolean _tmpPriceNull = _cursor.isNull(_cursorIndexOfPrice);
        final boolean _tmpPriceMinNull = _cursor.isNull(_cursorIndexOfPriceMin);
        final boolean _tmpCurrencyCodeNull = _cursor.isNull(_cursorIndexOfCurrencyCode);
        final boolean _tmpOrdersNull = _cursor.isNull(_cursorIndexOfOrders);
        final boolean _tmpReviewsNull = _cursor.isNull(_cursorIndexOfReviews);
        final boolean _tmpRatingNull = _cursor.isNull(_cursorIndexOfRating);
        final boolean _tmpSellerIdNull = _cursor.isNull(_cursorIndexOfSellerId);
        final boolean _tmpShippingCostNull = _cursor.isNull(_cursorIndexOfShippingCost);
        final boolean _tmpAdultRatingNull = _cursor.isNull(_cursorIndexOfAdultRating);
        final boolean _tmpIdenticalNull = _cursor.isNull(_cursorIndexOfIdentical);
        final boolean _tmpRealSaleNull = _cursor.isNull(_cursorIndexOfRealSale);
        // Only when all seventeen columns are NULL is the entity left null. Even then a wrapper is
        // still added below, so the list length always equals the number of result rows.
        if (_tmpIdNull && _tmpItemIdParentNull && _tmpItemIdSimilarNull && _tmpShopNull && _tmpItemNameNull && _tmpItemImageUrlNull && _tmpPriceNull && _tmpPriceMinNull && _tmpCurrencyCodeNull && _tmpOrdersNull && _tmpReviewsNull && _tmpRatingNull && _tmpSellerIdNull && _tmpShippingCostNull && _tmpAdultRatingNull && _tmpIdenticalNull && _tmpRealSaleNull) {
          _item = null;
        } else {
          _item = new SimilarItemEntity();
          final int _tmpId;
          // From here the mapping matches findOne field by field: primitives read directly, text
          // through getString, and each boxed number behind an isNull test.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpItemIdParent;
          _tmpItemIdParent = _cursor.getString(_cursorIndexOfItemIdParent);
          _item.setItemIdParent(_tmpItemIdParent);
          final String _tmpItemIdSimilar;
          _tmpItemIdSimilar = _cursor.getString(_cursorIndexOfItemIdSimilar);
          _item.setItemIdSimilar(_tmpItemIdSimilar);
          final String _tmpShop;
          _tmpShop = _cursor.getString(_cursorIndexOfShop);
          _item.setShop(_tmpShop);
          final String _tmpItemName;
          _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
          _item.setItemName(_tmpItemName);
          final String _tmpItemImageUrl;
          _tmpItemImageUrl = _cursor.getString(_cursorIndexOfItemImageUrl);
          _item.setItemImageUrl(_tmpItemImageUrl);
          final Double _tmpPrice;
          // A stored NULL price stays a null Double; only a present value is read with getDouble.
          if (_cursor.isNull(_cursorIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
          }
          _item.setPrice(_tmpPrice);
          final Double _tmpPriceMin;
          if (_cursor.isNull(_cursorIndexOfPriceMin)) {
            _tmpPriceMin = null;
          } else {
            _tmpPriceMin = _cursor.getDouble(_cursorIndexOfPriceMin);
          }
          _item.setPriceMin(_tmpPriceMin);
          final String _tmpCurrencyCode;
          _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
          _item.setCurrencyCode(_tmpCurrencyCode);
          final Long _tmpOrders;
          if (_cursor.isNull(_cursorIndexOfOrders)) {
            _tmpOrders = null;
          } else {
            _tmpOrders = _cursor.getLong(_cursorIndexOfOrders);
          }
          _item.setOrders(_tmpOrders);
          final Long _tmpReviews;
          if (_cursor.isNull(_cursorIndexOfReviews)) {
            _tmpReviews = null;
          } else {
            _tmpReviews = _cursor.getLong(_cursorIndexOfReviews);
          }
          _item.setReviews(_tmpReviews);
          final Float _tmpRating;
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            // rating is read with getFloat, the same as in findOne, to match the float bound on
            // insert.
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
          }
          _item.setRating(_tmpRating);
          final Long _tmpSellerId;
          if (_cursor.isNull(_cursorIndexOfSellerId)) {
            _tmpSellerId = null;
          } else {
            _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
          }
          _item.setSellerId(_tmpSellerId);
          final double _tmpShippingCost;
          _tmpShippingCost = _cursor.getDouble(_cursorIndexOfShippingCost);
          _item.setShippingCost(_tmpShippingCost);
          final boolean _tmpAdultRating;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfAdultRating);
          // Any nonzero integer maps to true, so a stored 1 gives true and 0 gives false.
          _tmpAdultRating = _tmp != 0;
          _item.setAdultRating(_tmpAdultRating);
          final boolean _tmpIdentical;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIdentical);
          _tmpIdentical = _tmp_1 != 0;
          _item.setIdentical(_tmpIdentical);
          final Double _tmpRealSale;
          if (_cursor.isNull(_cursorIndexOfRealSale)) {
            _tmpRealSale = null;
          } else {
            _tmpRealSale = _cursor.getDouble(_cursorIndexOfRealSale);
          }
          _item.setRealSale(_tmpRealSale);
        }
        // Each row gets its own wrapper holding only the entity; with no setSeller call here, the
        // seller is left as the wrapper starts out.
        final SimilarItemEntity2 _row = new SimilarItemEntity2();
        _row.setEntity(_item);
        _result.add(_row);
      }
      return _result;
    } finally {
      // As in findOne, the cursor closes before the pooled query is released, on both the return
      // and any exception.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Joins each identical = 0 row under parent itemId with the SellerEntity whose seller_id equals
   * the row's seller_id, with shop fixed to the literal 'ali'. The INNER JOIN drops rows with no
   * matching seller, including any whose seller_id is NULL, and a row matched by two sellers
   * appears twice in the list.
   */
  @Override
  public List<SimilarItemEntity2> findByItemId(String itemId) {
    // Seller columns are renamed with a seller_entity_ prefix because SimilarItemEntity.* already
    // supplies id and seller_id; without the aliases the lookups for "id" and "seller_id" below
    // would face two same-named columns. The shop test is the literal 'ali', so only one bound
    // argument exists.
    final String _sql = "SELECT SimilarItemEntity.*, SellerEntity.id as seller_entity_id, SellerEntity.seller_id as seller_entity_seller_id, SellerEntity.store_num as seller_entity_store_num, SellerEntity.title as seller_entity_title, SellerEntity.age as seller_entity_age, SellerEntity.seller_since as seller_entity_seller_since, SellerEntity.general_feedback_score as seller_entity_general_feedback_score, SellerEntity.negative_percent as seller_entity_negative_percent, SellerEntity.description_score as seller_entity_description_score, SellerEntity.communication_score as seller_entity_communication_score, SellerEntity.delivery_speed_score as seller_entity_delivery_speed_score, SellerEntity.last_loading_date as seller_entity_last_loading_date, SellerEntity.overall as seller_entity_overall FROM SimilarItemEntity INNER JOIN SellerEntity ON SimilarItemEntity.seller_id = SellerEntity.seller_id WHERE (item_id_parent = ? AND shop = 'ali' AND identical = 0)";
    // One placeholder, item_id_parent, so the pooled query is acquired for one argument and only
    // itemId is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (itemId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, itemId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // The first seventeen lookups use SimilarItemEntity's own column names and the next thirteen
      // the prefixed aliases; each lookup string must match the alias in the SQL exactly, or
      // getColumnIndexOrThrow fails.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_parent");
      final int _cursorIndexOfItemIdSimilar = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_similar");
      final int _cursorIndexOfShop = CursorUtil.getColumnIndexOrThrow(_cursor, "shop");
      final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
      final int _cursorIndexOfItemImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "item_image_url");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceMin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_min");
      final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
      final int _cursorIndexOfShippingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_cost");
      final int _cursorIndexOfAdultRating = CursorUtil.getColumnIndexOrThrow(_cursor, "adultRating");
      final int _cursorIndexOfIdentical = CursorUtil.getColumnIndexOrThrow(_cursor, "identical");
      final int _cursorIndexOfRealSale = CursorUtil.getColumnIndexOrThrow(_cursor, "real_sale");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_id");
      final int _cursorIndexOfSellerId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_id");
      final int _cursorIndexOfStoreNum = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_store_num");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_title");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_age");
      final int _cursorIndexOfSellerSince = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_since");
      final int _cursorIndexOfGeneralFeedbackScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_general_feedback_score");
      final int _cursorIndexOfNegativePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_negative_percent");
      final int _cursorIndexOfDescriptionScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_description_score");
      final int _cursorIndexOfCommunicationScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_communication_score");
      final int _cursorIndexOfDeliverySpeedScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_delivery_speed_score");
      final int _cursorIndexOfLastLoadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_last_loading_date");
      final int _cursorIndexOfOverall = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_overall");
      // Pre-sized from the joined row count, which can exceed the number of SimilarItemEntity rows
      // when one seller_id matches several SellerEntity rows.
      final List<SimilarItemEntity2> _result = new ArrayList<SimilarItemEntity2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SimilarItemEntity _tmpP;
        final boolean _tmpIdNull = _cursor.isNull(_cursorIndexOfId);
        final boolean _tmpItemIdParentNull = _cursor.isNull(_cursorIndexOfItemIdParent);
        final boolean _tmpItemIdSimilarNull = _cursor.isNull(_cursorIndexOfItemIdSimilar);
        final boolean _tmpShopNull = _cursor.isNull(_cursorIndexOfShop);
        final boolean _tmpItemNameNull = _cursor.isNull(_cursorIndexOfItemName);
        final boolean _tmpItemImageUrlNull = _cursor.isNull(_cursorIndexOfItemImageUrl);
        final boolean _tmpPriceNull = _cursor.isNull(_cursorIndexOfPrice);
        final boolean _tmpPriceMinNull = _cursor.isNull(_cursorIndexOfPriceMin);
        final boolean _tmpCurrencyCodeNull = _cursor.isNull(_cursorIndexOfCurrencyCode);
        final boolean _tmpOrdersNull = _cursor.isNull(_cursorIndexOfOrders);
        final boolean _tmpReviewsNull = _cursor.isNull(_cursorIndexOfReviews);
        final boolean _tmpRatingNull = _cursor.isNull(_cursorIndexOfRating);
        final boolean _tmpSellerIdNull = _cursor.isNull(_cursorIndexOfSellerId);
        final boolean _tmpShippingCostNull = _cursor.isNull(_cursorIndexOfShippingCost);
        final boolean _tmpAdultRatingNull = _cursor.isNull(_cursorIndexOfAdultRating);
        final boolean _tmpIdenticalNull = _cursor.isNull(_cursorIndexOfIdentical);
        final boolean _tmpRealSaleNull = _cursor.isNull(_cursorIndexOfRealSale);
        // The entity is null only if all seventeen of its columns are NULL; the seller part below
        // is decided separately, so a wrapper can hold an entity and a null seller, or the
        // reverse.
        if (_tmpIdNull && _tmpItemIdParentNull && _tmpItemIdSimilarNull && _tmpShopNull && _tmpItemNameNull && _tmpItemImageUrlNull && _tmpPriceNull && _tmpPriceMinNull && _tmpCurrencyCodeNull && _tmpOrdersNull && _tmpReviewsNull && _tmpRatingNull && _tmpSellerIdNull && _tmpShippingCostNull && _tmpAdultRatingNull && _tmpIdenticalNull && _tmpRealSaleNull) {
          _tmpP = null;
        } else {
          _tmpP = new SimilarItemEntity();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpP.setId(_tmpId);
          final String _tmpItemIdParent;
          _tmpItemIdParent = _cursor.getString(_cursorIndexOfItemIdParent);
          _tmpP.setItemIdParent(_tmpItemIdParent);
          final String _tmpItemIdSimilar;
          _tmpItemIdSimilar = _cursor.getString(_cursorIndexOfItemIdSimilar);
          _tmpP.setItemIdSimilar(_tmpItemIdSimilar);
          final String _tmpShop;
          _tmpShop = _cursor.getString(_cursorIndexOfShop);
          _tmpP.setShop(_tmpShop);
          final String _tmpItemName;
          _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
          _tmpP.setItemName(_tmpItemName);
          final String _tmpItemImageUrl;
          _tmpItemImageUrl = _cursor.getString(_cursorIndexOfItemImageUrl);
          _tmpP.setItemImageUrl(_tmpItemImageUrl);
          final Double _tmpPrice;
          if (_cursor.isNull(_cursorIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
          }
          _tmpP.setPrice(_tmpPrice);
          final Double _tmpPriceMin;
          if (_cursor.isNull(_cursorIndexOfPriceMin)) {
            _tmpPriceMin = null;
          } else {
            _tmpPriceMin = _cursor.getDouble(_cursorIndexOfPriceMin);
          }
          _tmpP.setPriceMin(_tmpPriceMin);
          final String _tmpCurrencyCode;
          _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
          _tmpP.setCurrencyCode(_tmpCurrencyCode);
          final Long _tmpOrders;
          if (_cursor.isNull(_cursorIndexOfOrders)) {
            _tmpOrders = null;
          } else {
            _tmpOrders = _cursor.getLong(_cursorIndexOfOrders);
          }
          _tmpP.setOrders(_tmpOrders);
          final Long _tmpReviews;
          if (_cursor.isNull(_cursorIndexOfReviews)) {
            _tmpReviews = null;
          } else {
            _tmpReviews = _cursor.getLong(_cursorIndexOfReviews);
          }
          _tmpP.setReviews(_tmpReviews);
          final Float _tmpRating;
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
          }
          _tmpP.setRating(_tmpRating);
          final Long _tmpSellerId;
          if (_cursor.isNull(_cursorIndexOfSellerId)) {
            _tmpSellerId = null;
          } else {
            _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
          }
          _tmpP.setSellerId(_tmpSellerId);
          final double _tmpShippingCost;
          _tmpShippingCost = _cursor.getDouble(_cursorIndexOfShippingCost);
          _tmpP.setShippingCost(_tmpShippingCost);
          final boolean _tmpAdultRating;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfAdultRating);
          _tmpAdultRating = _tmp != 0;
          _tmpP.setAdultRating(_tmpAdultRating);
          final boolean _tmpIdentical;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIdentical);
          _tmpIdentical = _tmp_1 != 0;
          _tmpP.setIdentical(_tmpIdentical);
          final Double _tmpRealSale;
          if (_cursor.isNull(_cursorIndexOfRealSale)) {
            _tmpRealSale = null;
          } else {
            _tmpRealSale = _cursor.getDouble(_cursorIndexOfRealSale);
          }
          _tmpP.setRealSale(_tmpRealSale);
        }
        // The seller is built the same way from the thirteen prefixed columns and is left null
        // only when every one of them is NULL.
        final SellerEntity _tmpA;
        final boolean _tmpId_1Null = _cursor.isNull(_cursorIndexOfId_1);
        final boolean _tmpSellerId_1Null = _cursor.isNull(_cursorIndexOfSellerId_1);
        final boolean _tmpStoreNumNull = _cursor.isNull(_cursorIndexOfStoreNum);
        final boolean _tmpTitleNull = _cursor.isNull(_cursorIndexOfTitle);
        final boolean _tmpAgeNull = _cursor.isNull(_cursorIndexOfAge);
        final boolean _tmpSellerSinceNull = _cursor.isNull(_cursorIndexOfSellerSince);
        final boolean _tmpGeneralFeedbackScoreNull = _cursor.isNull(_cursorIndexOfGeneralFeedbackScore);
        final boolean _tmpNegativePercentNull = _cursor.isNull(_cursorIndexOfNegativePercent);
        final boolean _tmpDescriptionScoreNull = _cursor.isNull(_cursorIndexOfDescriptionScore);
        final boolean _tmpCommunicationScoreNull = _cursor.isNull(_cursorIndexOfCommunicationScore);
        final boolean _tmpDeliverySpeedScoreNull = _cursor.isNull(_cursorIndexOfDeliverySpeedScore);
        final boolean _tmpLastLoadingDateNull = _cursor.isNull(_cursorIndexOfLastLoadingDate);
        final boolean _tmpOverallNull = _cursor.isNull(_cursorIndexOfOverall);
        if (_tmpId_1Null && _tmpSellerId_1Null && _tmpStoreNumNull && _tmpTitleNull && _tmpAgeNull && _tmpSellerSinceNull && _tmpGeneralFeedbackScoreNull && _tmpNegativePercentNull && _tmpDescriptionScoreNull && _tmpCommunicationScoreNull && _tmpDeliverySpeedScoreNull && _tmpLastLoadingDateNull && _tmpOverallNull) {
          _tmpA = null;
        } else {
          _tmpA = new SellerEntity();
          final int _tmpId_1;
          // The seller id is a primitive int and is read without an isNull test, like the entity's
          // own id.
          _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
          _tmpA.setId(_tmpId_1);
          final Long _tmpSellerId_1;
          // seller_entity_seller_id holds the join key; it is read into a boxed Long behind an
          // isNull test like the other optional numbers.
          if (_cursor.isNull(_cursorIndexOfSellerId_1)) {
            _tmpSellerId_1 = null;
          } else {
            _tmpSellerId_1 = _cursor.getLong(_cursorIndexOfSellerId_1);
          }
          _tmpA.setSellerId(_tmpSellerId_1);
          final Long _tmpStoreNum;
          if (_cursor.isNull(_cursorIndexOfStoreNum)) {
            _tmpStoreNum = null;
          } else {
            _tmpStoreNum = _cursor.getLong(_cursorIndexOfStoreNum);
          }
          _tmpA.setStoreNum(_tmpStoreNum);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          _tmpA.setTitle(_tmpTitle);
          final Float _tmpAge;
          // age, negativePercent and the three scores are boxed Floats, each behind an isNull test
          // so a stored NULL stays null.
          if (_cursor.isNull(_cursorIndexOfAge)) {
            _tmpAge = null;
          } else {
            _tmpAge = _cursor.getFloat(_cursorIndexOfAge);
          }
          _tmpA.setAge(_tmpAge);
          final Long _tmpSellerSince;
          if (_cursor.isNull(_cursorIndexOfSellerSince)) {
            _tmpSellerSince = null;
          } else {
            _tmpSellerSince = _cursor.getLong(_cursorIndexOfSellerSince);
          }
          _tmpA.setSellerSince(_tmpSellerSince);
          final Long _tmpGeneralFeedbackScore;
          if (_cursor.isNull(_cursorIndexOfGeneralFeedbackScore)) {
            _tmpGeneralFeedbackScore = null;
          } else {
            _tmpGeneralFeedbackScore = _cursor.getLong(_cursorIndexOfGeneralFeedbackScore);
          }
          _tmpA.setGeneralFeedbackScore(_tmpGeneralFeedbackScore);
          final Float _tmpNegativePercent;
          if (_cursor.isNull(_cursorIndexOfNegativePercent)) {
            _tmpNegativePercent = null;
          } else {
            _tmpNegativePercent = _cursor.getFloat(_cursorIndexOfNegativePercent);
          }
          _tmpA.setNegativePercent(_tmpNegativePercent);
          final Float _tmpDescriptionScore;
          if (_cursor.isNull(_cursorIndexOfDescriptionScore)) {
            _tmpDescriptionScore = null;
          } else {
            _tmpDescriptionScore = _cursor.getFloat(_cursorIndexOfDescriptionScore);
          }
          _tmpA.setDescriptionScore(_tmpDescriptionScore);
          final Float _tmpCommunicationScore;
          if (_cursor.isNull(_cursorIndexOfCommunicationScore)) {
            _tmpCommunicationScore = null;
          } else {
            _tmpCommunicationScore = _cursor.getFloat(_cursorIndexOfCommunicationScore);
          }
          _tmpA.setCommunicationScore(_tmpCommunicationScore);
          final Float _tmpDeliverySpeed;
          if (_cursor.isNull(_cursorIndexOfDeliverySpeedScore)) {
            _tmpDeliverySpeed = null;
          } else {
            _tmpDeliverySpeed = _cursor.getFloat(_cursorIndexOfDeliverySpeedScore);
          }
          _tmpA.setDeliverySpeedScore(_tmpDeliverySpeed);
          final long _tmpLastLoadingDate;
          // lastLoadingDate is a primitive long, so it is read with no isNull test.
          _tmpLastLoadingDate = _cursor.getLong(_cursorIndexOfLastLoadingDate);
          _tmpA.setLastLoadingDate(_tmpLastLoadingDate);
          final Float _tmpOverall;
          if (_cursor.isNull(_cursorIndexOfOverall)) {
            _tmpOverall = null;
          } else {
            _tmpOverall = _cursor.getFloat(_cursorIndexOfOverall);
          }
          _tmpA.setOverall(_tmpOverall);
        }
        // Each wrapper pairs the row's entity with the seller joined to it on this row.
        final SimilarItemEntity2 _item = new SimilarItemEntity2();
        _item.setEntity(_tmpP);
        _item.setSeller(_tmpA);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same join, aliases and mapping as findByItemId, but for identical = 1 rows, so the two methods
   * split a parent's joined rows by that flag. Rows with no matching seller are dropped here as
   * well.
   */
  @Override
  public List<SimilarItemEntity2> findByCategory(String itemId) {
    // Only the last condition differs from findByItemId: identical = 1 instead of 0; the shop is
    // again the literal 'ali' and item_id_parent the only bound argument.
    final String _sql = "SELECT SimilarItemEntity.*, SellerEntity.id as seller_entity_id, SellerEntity.seller_id as seller_entity_seller_id, SellerEntity.store_num as seller_entity_store_num, SellerEntity.title as seller_entity_title, SellerEntity.age as seller_entity_age, SellerEntity.seller_since as seller_entity_seller_since, SellerEntity.general_feedback_score as seller_entity_general_feedback_score, SellerEntity.negative_percent as seller_entity_negative_percent, SellerEntity.description_score as seller_entity_description_score, SellerEntity.communication_score as seller_entity_communication_score, SellerEntity.delivery_speed_score as seller_entity_delivery_speed_score, SellerEntity.last_loading_date as seller_entity_last_loading_date, SellerEntity.overall as seller_entity_overall FROM SimilarItemEntity INNER JOIN SellerEntity ON SimilarItemEntity.seller_id = SellerEntity.seller_id WHERE (item_id_parent = ? AND shop = 'ali' AND identical = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (itemId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, itemId);
    }
    // The assertion comes after binding, as in the other read methods, and before the query runs.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_parent");
      final int _cursorIndexOfItemIdSimilar = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_similar");
      final int _cursorIndexOfShop = CursorUtil.getColumnIndexOrThrow(_cursor, "shop");
      final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
      final int _cursorIndexOfItemImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "item_image_url");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceMin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_min");
      final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
      final int _cursorIndexOfShippingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_cost");
      final int _cursorIndexOfAdultRating = CursorUtil.getColumnIndexOrThrow(_cursor, "adultRating");
      final int _cursorIndexOfIdentical = CursorUtil.getColumnIndexOrThrow(_cursor, "identical");
      final int _cursorIndexOfRealSale = CursorUtil.getColumnIndexOrThrow(_cursor, "real_sale");
      // Seller lookups use the same seller_entity_ aliases as in findByItemId and must match the
      // SQL text exactly.
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_id");
      final int _cursorIndexOfSellerId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_id");
      final int _cursorIndexOfStoreNum = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_store_num");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_title");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_age");
      final int _cursorIndexOfSellerSince = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_since");
      final int _cursorIndexOfGeneralFeedbackScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_general_feedback_score");
      final int _cursorIndexOfNegativePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_negative_percent");
      final int _cursorIndexOfDescriptionScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_description_score");
      final int _cursorIndexOfCommunicationScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_communication_score");
      final int _cursorIndexOfDeliverySpeedScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_delivery_speed_score");
      final int _cursorIndexOfLastLoadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_last_loading_date");
      final int _cursorIndexOfOverall = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_overall");
      final List<SimilarItemEntity2> _result = new ArrayList<SimilarItemEntity2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SimilarItemEntity _tmpP;
        final boolean _tmpIdNull = _cursor.isNull(_cursorIndexOfId);
        final boolean _tmpItemIdParentNull = _cursor.isNull(_cursorIndexOfItemIdParent);
        final boolean _tmpItemIdSimilarNull = _cursor.isNull(_cursorIndexOfItemIdSimilar);
        final boolean _tmpShopNull = _cursor.isNull(_cursorIndexOfShop);
        final boolean _tmpItemNameNull = _cursor.isNull(_cursorIndexOfItemName);
        final boolean _tmpItemImageUrlNull = _cursor.isNull(_cursorIndexOfItemImageUrl);
        final boolean _tmpPriceNull = _cursor.isNull(_cursorIndexOfPrice);
        final boolean _tmpPriceMinNull = _cursor.isNull(_cursorIndexOfPriceMin);
        final boolean _tmpCurrencyCodeNull = _cursor.isNull(_cursorIndexOfCurrencyCode);
        final boolean _tmpOrdersNull = _cursor.isNull(_cursorIndexOfOrders);
        final boolean _tmpReviewsNull = _cursor.isNull(_cursorIndexOfReviews);
        final boolean _tmpRatingNull = _cursor.isNull(_cursorIndexOfRating);
        final boolean _tmpSellerIdNull = _cursor.isNull(_cursorIndexOfSellerId);
        final boolean _tmpShippingCostNull = _cursor.isNull(_cursorIndexOfShippingCost);
        final boolean _tmpAdultRatingNull = _cursor.isNull(_cursorIndexOfAdultRating);
        final boolean _tmpIdenticalNull = _cursor.isNull(_cursorIndexOfIdentical);
        final boolean _tmpRealSaleNull = _cursor.isNull(_cursorIndexOfRealSale);
        // All seventeen entity columns must be NULL for the entity to be null; otherwise every
        // field is copied as in findByItemId.
        if (_tmpIdNull && _tmpItemIdParentNull && _tmpItemIdSimilarNull && _tmpShopNull && _tmpItemNameNull && _tmpItemImageUrlNull && _tmpPriceNull && _tmpPriceMinNull && _tmpCurrencyCodeNull && _tmpOrdersNull && _tmpReviewsNull && _tmpRatingNull && _tmpSellerIdNull && _tmpShippingCostNull && _tmpAdultRatingNull && _tmpIdenticalNull && _tmpRealSaleNull) {
          _tmpP = null;
        } else {
          _tmpP = new SimilarItemEntity();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpP.setId(_tmpId);
          final String _tmpItemIdParent;
          _tmpItemIdParent = _cursor.getString(_cursorIndexOfItemIdParent);
          _tmpP.setItemIdParent(_tmpItemIdParent);
          final String _tmpItemIdSimilar;
          _tmpItemIdSimilar = _cursor.getString(_cursorIndexOfItemIdSimilar);
          _tmpP.setItemIdSimilar(_tmpItemIdSimilar);
          final String _tmpShop;
          _tmpShop = _cursor.getString(_cursorIndexOfShop);
          _tmpP.setShop(_tmpShop);
          final String _tmpItemName;
          _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
          _tmpP.setItemName(_tmpItemName);
          final String _tmpItemImageUrl;
          _tmpItemImageUrl = _cursor.getString(_cursorIndexOfItemImageUrl);
          _tmpP.setItemImageUrl(_tmpItemImageUrl);
          final Double _tmpPrice;
          if (_cursor.isNull(_cursorIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
          }
          _tmpP.setPrice(_tmpPrice);
          final Double _tmpPriceMin;
          if (_cursor.isNull(_cursorIndexOfPriceMin)) {
            _tmpPriceMin = null;
          } else {
            _tmpPriceMin = _cursor.getDouble(_cursorIndexOfPriceMin);
          }
          _tmpP.setPriceMin(_tmpPriceMin);
          final String _tmpCurrencyCode;
          _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
          _tmpP.setCurrencyCode(_tmpCurrencyCode);
          final Long _tmpOrders;
          if (_cursor.isNull(_cursorIndexOfOrders)) {
            _tmpOrders = null;
          } else {
            _tmpOrders = _cursor.getLong(_cursorIndexOfOrders);
          }
          _tmpP.setOrders(_tmpOrders);
          final Long _tmpReviews;
          if (_cursor.isNull(_cursorIndexOfReviews)) {
            _tmpReviews = null;
          } else {
            _tmpReviews = _cursor.getLong(_cursorIndexOfReviews);
          }
          _tmpP.setReviews(_tmpReviews);
          final Float _tmpRating;
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
          }
          _tmpP.setRating(_tmpRating);
          final Long _tmpSellerId;
          if (_cursor.isNull(_cursorIndexOfSellerId)) {
            _tmpSellerId = null;
          } else {
            _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
          }
          _tmpP.setSellerId(_tmpSellerId);
          final double _tmpShippingCost;
          _tmpShippingCost = _cursor.getDouble(_cursorIndexOfShippingCost);
          _tmpP.setShippingCost(_tmpShippingCost);
          final boolean _tmpAdultRating;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfAdultRating);
          _tmpAdultRating = _tmp != 0;
          _tmpP.setAdultRating(_tmpAdultRating);
          final boolean _tmpIdentical;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIdentical);
          _tmpIdentical = _tmp_1 != 0;
          _tmpP.setIdentical(_tmpIdentical);
          final Double _tmpRealSale;
          if (_cursor.isNull(_cursorIndexOfRealSale)) {
            _tmpRealSale = null;
          } else {
            _tmpRealSale = _cursor.getDouble(_cursorIndexOfRealSale);
          }
          _tmpP.setRealSale(_tmpRealSale);
        }
        final SellerEntity _tmpA;
        final boolean _tmpId_1Null = _cursor.isNull(_cursorIndexOfId_1);
        final boolean _tmpSellerId_1Null = _cursor.isNull(_cursorIndexOfSellerId_1);
        final boolean _tmpStoreNumNull = _cursor.isNull(_cursorIndexOfStoreNum);
        final boolean _tmpTitleNull = _cursor.isNull(_cursorIndexOfTitle);
        final boolean _tmpAgeNull = _cursor.isNull(_cursorIndexOfAge);
        final boolean _tmpSellerSinceNull = _cursor.isNull(_cursorIndexOfSellerSince);
        final boolean _tmpGeneralFeedbackScoreNull = _cursor.isNull(_cursorIndexOfGeneralFeedbackScore);
        final boolean _tmpNegativePercentNull = _cursor.isNull(_cursorIndexOfNegativePercent);
        final boolean _tmpDescriptionScoreNull = _cursor.isNull(_cursorIndexOfDescriptionScore);
        final boolean _tmpCommunicationScoreNull = _cursor.isNull(_cursorIndexOfCommunicationScore);
        final boolean _tmpDeliverySpeedScoreNull = _cursor.isNull(_cursorIndexOfDeliverySpeedScore);
        final boolean _tmpLastLoadingDateNull = _cursor.isNull(_cursorIndexOfLastLoadingDate);
        final boolean _tmpOverallNull = _cursor.isNull(_cursorIndexOfOverall);
        // The seller is null only if all thirteen prefixed columns are NULL; otherwise each is
        // copied, boxed numbers behind an isNull test.
        if (_tmpId_1Null && _tmpSellerId_1Null && _tmpStoreNumNull && _tmpTitleNull && _tmpAgeNull && _tmpSellerSinceNull && _tmpGeneralFeedbackScoreNull && _tmpNegativePercentNull && _tmpDescriptionScoreNull && _tmpCommunicationScoreNull && _tmpDeliverySpeedScoreNull && _tmpLastLoadingDateNull && _tmpOverallNull) {
          _tmpA = null;
        } else {
          _tmpA = new SellerEntity();
          final int _tmpId_1;
          _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
          _tmpA.setId(_tmpId_1);
          final Long _tmpSellerId_1;
          if (_cursor.isNull(_cursorIndexOfSellerId_1)) {
            _tmpSellerId_1 = null;
          } else {
            _tmpSellerId_1 = _cursor.getLong(_cursorIndexOfSellerId_1);
          }
          _tmpA.setSellerId(_tmpSellerId_1);
          final Long _tmpStoreNum;
          if (_cursor.isNull(_cursorIndexOfStoreNum)) {
            _tmpStoreNum = null;
          } else {
            _tmpStoreNum = _cursor.getLong(_cursorIndexOfStoreNum);
          }
          _tmpA.setStoreNum(_tmpStoreNum);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          _tmpA.setTitle(_tmpTitle);
          final Float _tmpAge;
          if (_cursor.isNull(_cursorIndexOfAge)) {
            _tmpAge = null;
          } else {
            _tmpAge = _cursor.getFloat(_cursorIndexOfAge);
          }
          _tmpA.setAge(_tmpAge);
          final Long _tmpSellerSince;
          if (_cursor.isNull(_cursorIndexOfSellerSince)) {
            _tmpSellerSince = null;
          } else {
            _tmpSellerSince = _cursor.getLong(_cursorIndexOfSellerSince);
          }
          _tmpA.setSellerSince(_tmpSellerSince);
          final Long _tmpGeneralFeedbackScore;
          if (_cursor.isNull(_cursorIndexOfGeneralFeedbackScore)) {
            _tmpGeneralFeedbackScore = null;
          } else {
            _tmpGeneralFeedbackScore = _cursor.getLong(_cursorIndexOfGeneralFeedbackScore);
          }
          _tmpA.setGeneralFeedbackScore(_tmpGeneralFeedbackScore);
          final Float _tmpNegativePercent;
          if (_cursor.isNull(_cursorIndexOfNegativePercent)) {
            _tmpNegativePercent = null;
          } else {
            _tmpNegativePercent = _cursor.getFloat(_cursorIndexOfNegativePercent);
          }
          _tmpA.setNegativePercent(_tmpNegativePercent);
          final Float _tmpDescriptionScore;
          if (_cursor.isNull(_cursorIndexOfDescriptionScore)) {
            _tmpDescriptionScore = null;
          } else {
            _tmpDescriptionScore = _cursor.getFloat(_cursorIndexOfDescriptionScore);
          }
          _tmpA.setDescriptionScore(_tmpDescriptionScore);
          final Float _tmpCommunicationScore;
          if (_cursor.isNull(_cursorIndexOfCommunicationScore)) {
            _tmpCommunicationScore = null;
          } else {
            _tmpCommunicationScore = _cursor.getFloat(_cursorIndexOfCommunicationScore);
          }
          _tmpA.setCommunicationScore(_tmpCommunicationScore);
          final Float _tmpDeliverySpeed;
          if (_cursor.isNull(_cursorIndexOfDeliverySpeedScore)) {
            _tmpDeliverySpeed = null;
          } else {
            _tmpDeliverySpeed = _cursor.getFloat(_cursorIndexOfDeliverySpeedScore);
          }
          _tmpA.setDeliverySpeedScore(_tmpDeliverySpeed);
          final long _tmpLastLoadingDate;
          // lastLoadingDate is read as a primitive long without an isNull test.
          _tmpLastLoadingDate = _cursor.getLong(_cursorIndexOfLastLoadingDate);
          _tmpA.setLastLoadingDate(_tmpLastLoadingDate);
          final Float _tmpOverall;
          if (_cursor.isNull(_cursorIndexOfOverall)) {
            _tmpOverall = null;
          } else {
            _tmpOverall = _cursor.getFloat(_cursorIndexOfOverall);
          }
          _tmpA.setOverall(_tmpOverall);
        }
        // One wrapper per joined row, pairing entity and seller, so the list length equals the
        // number of joined rows.
        final SimilarItemEntity2 _item = new SimilarItemEntity2();
        _item.setEntity(_tmpP);
        _item.setSeller(_tmpA);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is returned to the pool, whether the method returns
      // or throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Selects the same rows as findByItemId, identical = 0 under parent itemId with shop 'ali', but
   * without the join, so rows with no matching seller or with a NULL seller_id are kept, and each
   * row appears once.
   */
  @Override
  public List<SimilarItemEntity2> findByStoreNum(String itemId) {
    // Every seller column here is the constant NULL, and only twelve are listed, with no
    // seller_entity_overall, so the seller lookups below stop at last_loading_date; adding a
    // lookup for overall would throw, since no such column exists in this result.
    final String _sql = "SELECT SimilarItemEntity.*, NULL as seller_entity_id, NULL as seller_entity_seller_id, NULL as seller_entity_store_num, NULL as seller_entity_title, NULL as seller_entity_age, NULL as seller_entity_seller_since, NULL as seller_entity_general_feedback_score, NULL as seller_entity_negative_percent, NULL as seller_entity_description_score, NULL as seller_entity_communication_score, NULL as seller_entity_delivery_speed_score, NULL as seller_entity_last_loading_date FROM SimilarItemEntity WHERE (item_id_parent = ? AND shop = 'ali' AND identical = 0)";
    // One bound argument, item_id_parent, since the shop and flag are literals in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (itemId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, itemId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_parent");
      final int _cursorIndexOfItemIdSimilar = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_similar");
      final int _cursorIndexOfShop = CursorUtil.getColumnIndexOrThrow(_cursor, "shop");
      final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
      final int _cursorIndexOfItemImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "item_image_url");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceMin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_min");
      final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
      final int _cursorIndexOfShippingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_cost");
      final int _cursorIndexOfAdultRating = CursorUtil.getColumnIndexOrThrow(_cursor, "adultRating");
      final int _cursorIndexOfIdentical = CursorUtil.getColumnIndexOrThrow(_cursor, "identical");
      final int _cursorIndexOfRealSale = CursorUtil.getColumnIndexOrThrow(_cursor, "real_sale");
      // These lookups resolve to the constant NULL columns from the SQL; they exist so the row
      // mapping has the same shape as the joined queries.
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_id");
      final int _cursorIndexOfSellerId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_id");
      final int _cursorIndexOfStoreNum = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_store_num");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_title");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_age");
      final int _cursorIndexOfSellerSince = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_since");
      final int _cursorIndexOfGeneralFeedbackScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_general_feedback_score");
      final int _cursorIndexOfNegativePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_negative_percent");
      final int _cursorIndexOfDescriptionScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_description_score");
      final int _cursorIndexOfCommunicationScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_communication_score");
      final int _cursorIndexOfDeliverySpeedScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_delivery_speed_score");
      final int _cursorIndexOfLastLoadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_last_loading_date");
      // Pre-sized from the row count; with no join, the count is the number of matching
      // SimilarItemEntity rows.
      final List<SimilarItemEntity2> _result = new ArrayList<SimilarItemEntity2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SimilarItemEntity _tmpP;
        final boolean _tmpIdNull = _cursor.isNull(_cursorIndexOfId);
        final boolean _tmpItemIdParentNull = _cursor.isNull(_cursorIndexOfItemIdParent);
        final boolean _tmpItemIdSimilarNull = _cursor.isNull(_cursorIndexOfItemIdSimilar);
        final boolean _tmpShopNull = _cursor.isNull(_cursorIndexOfShop);
        final boolean _tmpItemNameNull = _cursor.isNull(_cursorIndexOfItemName);
        final boolean _tmpItemImageUrlNull = _cursor.isNull(_cursorIndexOfItemImageUrl);
        final boolean _tmpPriceNull = _cursor.isNull(_cursorIndexOfPrice);
        final boolean _tmpPriceMinNull = _cursor.isNull(_cursorIndexOfPriceMin);
        final boolean _tmpCurrencyCodeNull = _cursor.isNull(_cursorIndexOfCurrencyCode);
        final boolean _tmpOrdersNull = _cursor.isNull(_cursorIndexOfOrders);
        final boolean _tmpReviewsNull = _cursor.isNull(_cursorIndexOfReviews);
        final boolean _tmpRatingNull = _cursor.isNull(_cursorIndexOfRating);
        final boolean _tmpSellerIdNull = _cursor.isNull(_cursorIndexOfSellerId);
        final boolean _tmpShippingCostNull = _cursor.isNull(_cursorIndexOfShippingCost);
        final boolean _tmpAdultRatingNull = _cursor.isNull(_cursorIndexOfAdultRating);
        final boolean _tmpIdenticalNull = _cursor.isNull(_cursorIndexOfIdentical);
        final boolean _tmpRealSaleNull = _cursor.isNull(_cursorIndexOfRealSale);
        // The entity test is the same seventeen-column check as in the other list queries; a row
        // from the table proper is mapped field by field.
        if (_tmpIdNull && _tmpItemIdParentNull && _tmpItemIdSimilarNull && _tmpShopNull && _tmpItemNameNull && _tmpItemImageUrlNull && _tmpPriceNull && _tmpPriceMinNull && _tmpCurrencyCodeNull && _tmpOrdersNull && _tmpReviewsNull && _tmpRatingNull && _tmpSellerIdNull && _tmpShippingCostNull && _tmpAdultRatingNull && _tmpIdenticalNull && _tmpRealSaleNull) {
          _tmpP = null;
        } else {
          _tmpP = new SimilarItemEntity();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpP.setId(_tmpId);
          final String _tmpItemIdParent;
          _tmpItemIdParent = _cursor.getString(_cursorIndexOfItemIdParent);
          _tmpP.setItemIdParent(_tmpItemIdParent);
          final String _tmpItemIdSimilar;
          _tmpItemIdSimilar = _cursor.getString(_cursorIndexOfItemIdSimilar);
          _tmpP.setItemIdSimilar(_tmpItemIdSimilar);
          final String _tmpShop;
          _tmpShop = _cursor.getString(_cursorIndexOfShop);
          _tmpP.setShop(_tmpShop);
          final String _tmpItemName;
          _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
          _tmpP.setItemName(_tmpItemName);
          final String _tmpItemImageUrl;
          _tmpItemImageUrl = _cursor.getString(_cursorIndexOfItemImageUrl);
          _tmpP.setItemImageUrl(_tmpItemImageUrl);
          final Double _tmpPrice;
          if (_cursor.isNull(_cursorIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
          }
          _tmpP.setPrice(_tmpPrice);
          final Double _tmpPriceMin;
          if (_cursor.isNull(_cursorIndexOfPriceMin)) {
            _tmpPriceMin = null;
          } else {
            _tmpPriceMin = _cursor.getDouble(_cursorIndexOfPriceMin);
          }
          _tmpP.setPriceMin(_tmpPriceMin);
          final String _tmpCurrencyCode;
          _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
          _tmpP.setCurrencyCode(_tmpCurrencyCode);
          final Long _tmpOrders;
          if (_cursor.isNull(_cursorIndexOfOrders)) {
            _tmpOrders = null;
          } else {
            _tmpOrders = _cursor.getLong(_cursorIndexOfOrders);
          }
          _tmpP.setOrders(_tmpOrders);
          final Long _tmpReviews;
          if (_cursor.isNull(_cursorIndexOfReviews)) {
            _tmpReviews = null;
          } else {
            _tmpReviews = _cursor.getLong(_cursorIndexOfReviews);
          }
          _tmpP.setReviews(_tmpReviews);
          final Float _tmpRating;
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
          }
          _tmpP.setRating(_tmpRating);
          final Long _tmpSellerId;
          if (_cursor.isNull(_cursorIndexOfSellerId)) {
            _tmpSellerId = null;
          } else {
            _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
          }
          _tmpP.setSellerId(_tmpSellerId);
          final double _tmpShippingCost;
          _tmpShippingCost = _cursor.getDouble(_cursorIndexOfShippingCost);
          _tmpP.setShippingCost(_tmpShippingCost);
          final boolean _tmpAdultRating;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfAdultRating);
          _tmpAdultRating = _tmp != 0;
          _tmpP.setAdultRating(_tmpAdultRating);
          final boolean _tmpIdentical;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIdentical);
          _tmpIdentical = _tmp_1 != 0;
          _tmpP.setIdentical(_tmpIdentical);
          final Double _tmpRealSale;
          if (_cursor.isNull(_cursorIndexOfRealSale)) {
            _tmpRealSale = null;
          } else {
            _tmpRealSale = _cursor.getDouble(_cursorIndexOfRealSale);
          }
          _tmpP.setRealSale(_tmpRealSale);
        }
        final SellerEntity _tmpA;
        final boolean _tmpId_1Null = _cursor.isNull(_cursorIndexOfId_1);
        final boolean _tmpSellerId_1Null = _cursor.isNull(_cursorIndexOfSellerId_1);
        final boolean _tmpStoreNumNull = _cursor.isNull(_cursorIndexOfStoreNum);
        final boolean _tmpTitleNull = _cursor.isNull(_cursorIndexOfTitle);
        final boolean _tmpAgeNull = _cursor.isNull(_cursorIndexOfAge);
        final boolean _tmpSellerSinceNull = _cursor.isNull(_cursorIndexOfSellerSince);
        final boolean _tmpGeneralFeedbackScoreNull = _cursor.isNull(_cursorIndexOfGeneralFeedbackScore);
        final boolean _tmpNegativePercentNull = _cursor.isNull(_cursorIndexOfNegativePercent);
        final boolean _tmpDescriptionScoreNull = _cursor.isNull(_cursorIndexOfDescriptionScore);
        final boolean _tmpCommunicationScoreNull = _cursor.isNull(_cursorIndexOfCommunicationScore);
        final boolean _tmpDeliverySpeedScoreNull = _cursor.isNull(_cursorIndexOfDeliverySpeedScore);
        final boolean _tmpLastLoadingDateNull = _cursor.isNull(_cursorIndexOfLastLoadingDate);
        // Because all twelve seller columns are the literal NULL, this test is true on every row,
        // so each wrapper gets a null seller.
        if (_tmpId_1Null && _tmpSellerId_1Null && _tmpStoreNumNull && _tmpTitleNull && _tmpAgeNull && _tmpSellerSinceNull && _tmpGeneralFeedbackScoreNull && _tmpNegativePercentNull && _tmpDescriptionScoreNull && _tmpCommunicationScoreNull && _tmpDeliverySpeedScoreNull && _tmpLastLoadingDateNull) {
          _tmpA = null;
        } else {
          _tmpA = new SellerEntity();
          final int _tmpId_1;
          _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
          _tmpA.setId(_tmpId_1);
          final Long _tmpSellerId_1;
          if (_cursor.isNull(_cursorIndexOfSellerId_1)) {
            _tmpSellerId_1 = null;
          } else {
            _tmpSellerId_1 = _cursor.getLong(_cursorIndexOfSellerId_1);
          }
          _tmpA.setSellerId(_tmpSellerId_1);
          final Long _tmpStoreNum;
          if (_cursor.isNull(_cursorIndexOfStoreNum)) {
            _tmpStoreNum = null;
          } else {
            _tmpStoreNum = _cursor.getLong(_cursorIndexOfStoreNum);
          }
          _tmpA.setStoreNum(_tmpStoreNum);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          _tmpA.setTitle(_tmpTitle);
          final Float _tmpAge;
          if (_cursor.isNull(_cursorIndexOfAge)) {
            _tmpAge = null;
          } else {
            _tmpAge = _cursor.getFloat(_cursorIndexOfAge);
          }
          _tmpA.setAge(_tmpAge);
          final Long _tmpSellerSince;
          if (_cursor.isNull(_cursorIndexOfSellerSince)) {
            _tmpSellerSince = null;
          } else {
            _tmpSellerSince = _cursor.getLong(_cursorIndexOfSellerSince);
          }
          _tmpA.setSellerSince(_tmpSellerSince);
          final Long _tmpGeneralFeedbackScore;
          if (_cursor.isNull(_cursorIndexOfGeneralFeedbackScore)) {
            _tmpGeneralFeedbackScore = null;
          } else {
            _tmpGeneralFeedbackScore = _cursor.getLong(_cursorIndexOfGeneralFeedbackScore);
          }
          _tmpA.setGeneralFeedbackScore(_tmpGeneralFeedbackScore);
          final Float _tmpNegativePercent;
          if (_cursor.isNull(_cursorIndexOfNegativePercent)) {
            _tmpNegativePercent = null;
          } else {
            _tmpNegativePercent = _cursor.getFloat(_cursorIndexOfNegativePercent);
          }
          _tmpA.setNegativePercent(_tmpNegativePercent);
          final Float _tmpDescriptionScore;
          if (_cursor.isNull(_cursorIndexOfDescriptionScore)) {
            _tmpDescriptionScore = null;
          } else {
            _tmpDescriptionScore = _cursor.getFloat(_cursorIndexOfDescriptionScore);
          }
          _tmpA.setDescriptionScore(_tmpDescriptionScore);
          final Float _tmpCommunicationScore;
          if (_cursor.isNull(_cursorIndexOfCommunicationScore)) {
            _tmpCommunicationScore = null;
          } else {
            _tmpCommunicationScore = _cursor.getFloat(_cursorIndexOfCommunicationScore);
          }
          _tmpA.setCommunicationScore(_tmpCommunicationScore);
          final Float _tmpDeliverySpeed;
          if (_cursor.isNull(_cursorIndexOfDeliverySpeedScore)) {
            _tmpDeliverySpeed = null;
          } else {
            _tmpDeliverySpeed = _cursor.getFloat(_cursorIndexOfDeliverySpeedScore);
          }
          _tmpA.setDeliverySpeedScore(_tmpDeliverySpeed);
          final long _tmpLastLoadingDate;
          // lastLoadingDate is a primitive long read without an isNull test; no overall is read
          // here because the SQL supplies no such column.
          _tmpLastLoadingDate = _cursor.getLong(_cursorIndexOfLastLoadingDate);
          _tmpA.setLastLoadingDate(_tmpLastLoadingDate);
        }
        // The wrapper carries the mapped entity and the seller from the test above, which for this
        // query is null.
        final SimilarItemEntity2 _item = new SimilarItemEntity2();
        _item.setEntity(_tmpP);
        _item.setSeller(_tmpA);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed before the pooled query is released, on success and on failure alike.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counterpart of findByStoreNum for identical = 1 rows: no join, shop fixed to 'ali', every
   * seller column the constant NULL. It returns the same rows as findByCategory plus those whose
   * seller_id matches no seller, each once and with no seller attached.
   */
  @Override
  public List<SimilarItemEntity2> findIdenticalByItemId(String itemId) {
    // Identical to findByStoreNum's SQL except for identical = 1; the twelve NULL seller columns
    // again omit seller_entity_overall.
    final String _sql = "SELECT SimilarItemEntity.*, NULL as seller_entity_id, NULL as seller_entity_seller_id, NULL as seller_entity_store_num, NULL as seller_entity_title, NULL as seller_entity_age, NULL as seller_entity_seller_since, NULL as seller_entity_general_feedback_score, NULL as seller_entity_negative_percent, NULL as seller_entity_description_score, NULL as seller_entity_communication_score, NULL as seller_entity_delivery_speed_score, NULL as seller_entity_last_loading_date FROM SimilarItemEntity WHERE (item_id_parent = ? AND shop = 'ali' AND identical = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (itemId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, itemId);
    }
    // Binding happens before the assertion and the query, as in every read method here.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemIdParent = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_parent");
      final int _cursorIndexOfItemIdSimilar = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id_similar");
      final int _cursorIndexOfShop = CursorUtil.getColumnIndexOrThrow(_cursor, "shop");
      final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
      final int _cursorIndexOfItemImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "item_image_url");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceMin = CursorUtil.getColumnIndexOrThrow(_cursor, "price_min");
      final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
      final int _cursorIndexOfShippingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_cost");
      final int _cursorIndexOfAdultRating = CursorUtil.getColumnIndexOrThrow(_cursor, "adultRating");
      final int _cursorIndexOfIdentical = CursorUtil.getColumnIndexOrThrow(_cursor, "identical");
      final int _cursorIndexOfRealSale = CursorUtil.getColumnIndexOrThrow(_cursor, "real_sale");
      // Lookups for the constant NULL seller columns; the list stops at last_loading_date because
      // the SQL has no overall column.
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_id");
      final int _cursorIndexOfSellerId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_id");
      final int _cursorIndexOfStoreNum = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_store_num");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_title");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_age");
      final int _cursorIndexOfSellerSince = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_seller_since");
      final int _cursorIndexOfGeneralFeedbackScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_general_feedback_score");
      final int _cursorIndexOfNegativePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_negative_percent");
      final int _cursorIndexOfDescriptionScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_description_score");
      final int _cursorIndexOfCommunicationScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_communication_score");
      final int _cursorIndexOfDeliverySpeedScore = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_delivery_speed_score");
      final int _cursorIndexOfLastLoadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_entity_last_loading_date");
      // Pre-sized from the number of matching SimilarItemEntity rows.
      final List<SimilarItemEntity2> _result = new ArrayList<SimilarItemEntity2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SimilarItemEntity _tmpP;
        final boolean _tmpIdNull = _cursor.isNull(_cursorIndexOfId);
        final boolean _tmpItemIdParentNull = _cursor.isNull(_cursorIndexOfItemIdParent);
        final boolean _tmpItemIdSimilarNull = _cursor.isNull(_cursorIndexOfItemIdSimilar);
        final boolean _tmpShopNull = _cursor.isNull(_cursorIndexOfShop);
        final boolean _tmpItemNameNull = _cursor.isNull(_cursorIndexOfItemName);
        final boolean _tmpItemImageUrlNull = _cursor.isNull(_cursorIndexOfItemImageUrl);
        final boolean _tmpPriceNull = _cursor.isNull(_cursorIndexOfPrice);
        final boolean _tmpPriceMinNull = _cursor.isNull(_cursorIndexOfPriceMin);
        final boolean _tmpCurrencyCodeNull = _cursor.isNull(_cursorIndexOfCurrencyCode);
        final boolean _tmpOrdersNull = _cursor.isNull(_cursorIndexOfOrders);
        final boolean _tmpReviewsNull = _cursor.isNull(_cursorIndexOfReviews);
        final boolean _tmpRatingNull = _cursor.isNull(_cursorIndexOfRating);
        final boolean _tmpSellerIdNull = _cursor.isNull(_cursorIndexOfSellerId);
        final boolean _tmpShippingCostNull = _cursor.isNull(_cursorIndexOfShippingCost);
        final boolean _tmpAdultRatingNull = _cursor.isNull(_cursorIndexOfAdultRating);
        final boolean _tmpIdenticalNull = _cursor.isNull(_cursorIndexOfIdentical);
        final boolean _tmpRealSaleNull = _cursor.isNull(_cursorIndexOfRealSale);
        // The entity is null only if all seventeen of its columns are NULL; otherwise it is copied
        // as in the other list queries.
        if (_tmpIdNull && _tmpItemIdParentNull && _tmpItemIdSimilarNull && _tmpShopNull && _tmpItemNameNull && _tmpItemImageUrlNull && _tmpPriceNull && _tmpPriceMinNull && _tmpCurrencyCodeNull && _tmpOrdersNull && _tmpReviewsNull && _tmpRatingNull && _tmpSellerIdNull && _tmpShippingCostNull && _tmpAdultRatingNull && _tmpIdenticalNull && _tmpRealSaleNull) {
          _tmpP = null;
        } else {
          _tmpP = new SimilarItemEntity();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpP.setId(_tmpId);
          final String _tmpItemIdParent;
          _tmpItemIdParent = _cursor.getString(_cursorIndexOfItemIdParent);
          _tmpP.setItemIdParent(_tmpItemIdParent);
          final String _tmpItemIdSimilar;
          _tmpItemIdSimilar = _cursor.getString(_cursorIndexOfItemIdSimilar);
          _tmpP.setItemIdSimilar(_tmpItemIdSimilar);
          final String _tmpShop;
          _tmpShop = _cursor.getString(_cursorIndexOfShop);
          _tmpP.setShop(_tmpShop);
          final String _tmpItemName;
          _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
          _tmpP.setItemName(_tmpItemName);
          final String _tmpItemImageUrl;
          _tmpItemImageUrl = _cursor.getString(_cursorIndexOfItemImageUrl);
          _tmpP.setItemImageUrl(_tmpItemImageUrl);
          final Double _tmpPrice;
          if (_cursor.isNull(_cursorIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
          }
          _tmpP.setPrice(_tmpPrice);
          final Double _tmpPriceMin;
          if (_cursor.isNull(_cursorIndexOfPriceMin)) {
            _tmpPriceMin = null;
          } else {
            _tmpPriceMin = _cursor.getDouble(_cursorIndexOfPriceMin);
          }
          _tmpP.setPriceMin(_tmpPriceMin);
          final String _tmpCurrencyCode;
          _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
          _tmpP.setCurrencyCode(_tmpCurrencyCode);
          final Long _tmpOrders;
          if (_cursor.isNull(_cursorIndexOfOrders)) {
            _tmpOrders = null;
          } else {
            _tmpOrders = _cursor.getLong(_cursorIndexOfOrders);
          }
          _tmpP.setOrders(_tmpOrders);
          final Long _tmpReviews;
          if (_cursor.isNull(_cursorIndexOfReviews)) {
            _tmpReviews = null;
          } else {
            _tmpReviews = _cursor.getLong(_cursorIndexOfReviews);
          }
          _tmpP.setReviews(_tmpReviews);
          final Float _tmpRating;
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
          }
          _tmpP.setRating(_tmpRating);
          final Long _tmpSellerId;
          if (_cursor.isNull(_cursorIndexOfSellerId)) {
            _tmpSellerId = null;
          } else {
            _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
          }
          _tmpP.setSellerId(_tmpSellerId);
          final double _tmpShippingCost;
          _tmpShippingCost = _cursor.getDouble(_cursorIndexOfShippingCost);
          _tmpP.setShippingCost(_tmpShippingCost);
          final boolean _tmpAdultRating;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfAdultRating);
          _tmpAdultRating = _tmp != 0;
          _tmpP.setAdultRating(_tmpAdultRating);
          final boolean _tmpIdentical;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIdentical);
          _tmpIdentical = _tmp_1 != 0;
          _tmpP.setIdentical(_tmpIdentical);
          final Double _tmpRealSale;
          if (_cursor.isNull(_cursorIndexOfRealSale)) {
            _tmpRealSale = null;
          } else {
            _tmpRealSale = _cursor.getDouble(_cursorIndexOfRealSale);
          }
          _tmpP.setRealSale(_tmpRealSale);
        }
        final SellerEntity _tmpA;
        final boolean _tmpId_1Null = _cursor.isNull(_cursorIndexOfId_1);
        final boolean _tmpSellerId_1Null = _cursor.isNull(_cursorIndexOfSellerId_1);
        final boolean _tmpStoreNumNull = _cursor.isNull(_cursorIndexOfStoreNum);
        final boolean _tmpTitleNull = _cursor.isNull(_cursorIndexOfTitle);
        final boolean _tmpAgeNull = _cursor.isNull(_cursorIndexOfAge);
        final boolean _tmpSellerSinceNull = _cursor.isNull(_cursorIndexOfSellerSince);
        final boolean _tmpGeneralFeedbackScoreNull = _cursor.isNull(_cursorIndexOfGeneralFeedbackScore);
        final boolean _tmpNegativePercentNull = _cursor.isNull(_cursorIndexOfNegativePercent);
        final boolean _tmpDescriptionScoreNull = _cursor.isNull(_cursorIndexOfDescriptionScore);
        final boolean _tmpCommunicationScoreNull = _cursor.isNull(_cursorIndexOfCommunicationScore);
        final boolean _tmpDeliverySpeedScoreNull = _cursor.isNull(_cursorIndexOfDeliverySpeedScore);
        final boolean _tmpLastLoadingDateNull = _cursor.isNull(_cursorIndexOfLastLoadingDate);
        // With all twelve seller columns the literal NULL, this test holds on every row and the
        // seller is null.
        if (_tmpId_1Null && _tmpSellerId_1Null && _tmpStoreNumNull && _tmpTitleNull && _tmpAgeNull && _tmpSellerSinceNull && _tmpGeneralFeedbackScoreNull && _tmpNegativePercentNull && _tmpDescriptionScoreNull && _tmpCommunicationScoreNull && _tmpDeliverySpeedScoreNull && _tmpLastLoadingDateNull) {
          _tmpA = null;
        } else {
          _tmpA = new SellerEntity();
          final int _tmpId_1;
          _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
          _tmpA.setId(_tmpId_1);
          final Long _tmpSellerId_1;
          if (_cursor.isNull(_cursorIndexOfSellerId_1)) {
            _tmpSellerId_1 = null;
          } else {
            _tmpSellerId_1 = _cursor.getLong(_cursorIndexOfSellerId_1);
          }
          _tmpA.setSellerId(_tmpSellerId_1);
          final Long _tmpStoreNum;
          if (_cursor.isNull(_cursorIndexOfStoreNum)) {
            _tmpStoreNum = null;
          } else {
            _tmpStoreNum = _cursor.getLong(_cursorIndexOfStoreNum);
          }
          _tmpA.setStoreNum(_tmpStoreNum);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          _tmpA.setTitle(_tmpTitle);
          final Float _tmpAge;
          if (_cursor.isNull(_cursorIndexOfAge)) {
            _tmpAge = null;
          } else {
            _tmpAge = _cursor.getFloat(_cursorIndexOfAge);
          }
          _tmpA.setAge(_tmpAge);
          final Long _tmpSellerSince;
          if (_cursor.isNull(_cursorIndexOfSellerSince)) {
            _tmpSellerSince = null;
          } else {
            _tmpSellerSince = _cursor.getLong(_cursorIndexOfSellerSince);
          }
          _tmpA.setSellerSince(_tmpSellerSince);
          final Long _tmpGeneralFeedbackScore;
          if (_cursor.isNull(_cursorIndexOfGeneralFeedbackScore)) {
            _tmpGeneralFeedbackScore = null;
          } else {
            _tmpGeneralFeedbackScore = _cursor.getLong(_cursorIndexOfGeneralFeedbackScore);
          }
          _tmpA.setGeneralFeedbackScore(_tmpGeneralFeedbackScore);
          final Float _tmpNegativePercent;
          if (_cursor.isNull(_cursorIndexOfNegativePercent)) {
            _tmpNegativePercent = null;
          } else {
            _tmpNegativePercent = _cursor.getFloat(_cursorIndexOfNegativePercent);
          }
          _tmpA.setNegativePercent(_tmpNegativePercent);
          final Float _tmpDescriptionScore;
          if (_cursor.isNull(_cursorIndexOfDescriptionScore)) {
            _tmpDescriptionScore = null;
          } else {
            _tmpDescriptionScore = _cursor.getFloat(_cursorIndexOfDescriptionScore);
          }
          _tmpA.setDescriptionScore(_tmpDescriptionScore);
          final Float _tmpCommunicationScore;
          if (_cursor.isNull(_cursorIndexOfCommunicationScore)) {
            _tmpCommunicationScore = null;
          } else {
            _tmpCommunicationScore = _cursor.getFloat(_cursorIndexOfCommunicationScore);
          }
          _tmpA.setCommunicationScore(_tmpCommunicationScore);
          final Float _tmpDeliverySpeed;
          if (_cursor.isNull(_cursorIndexOfDeliverySpeedScore)) {
            _tmpDeliverySpeed = null;
          } else {
            _tmpDeliverySpeed = _cursor.getFloat(_cursorIndexOfDeliverySpeedScore);
          }
          _tmpA.setDeliverySpeedScore(_tmpDeliverySpeed);
          final long _tmpLastLoadingDate;
          // lastLoadingDate is read as a primitive long, with no isNull test.
          _tmpLastLoadingDate = _cursor.getLong(_cursorIndexOfLastLoadingDate);
          _tmpA.setLastLoadingDate(_tmpLastLoadingDate);
        }
        // One wrapper per row, holding the entity and the null seller, so the list length equals
        // the matching row count.
        final SimilarItemEntity2 _item = new SimilarItemEntity2();
        _item.setEntity(_tmpP);
        _item.setSeller(_tmpA);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, then the pooled query is released, on both the return and any
      // exception.
      _cursor.close();
      _statement.release();
    }
  }
}
