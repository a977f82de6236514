/*
 * Stores and looks up seller rows in the SellerEntity table through the RoomDatabase handed to the
 * constructor. The constructor builds two reusable adapters, one for insert and one for update by
 * id, and each write method runs its adapter inside its own transaction. The two finders bind one
 * nullable Long, run a SELECT, turn only the first matching row into a SellerEntity, and return
 * null when nothing matches. Every nullable column is bound and read with an explicit null check,
 * so SQL NULL and Java null map onto each other instead of collapsing to zero.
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

import com.zalridor.android.data.source.local.room.entity.SellerEntity;

@SuppressWarnings("unchecked")
public final class SellerDaoImpl implements SellerDao {
  /**
   * Database handle that every method checks, opens transactions on and queries through.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter reused by every insert call; its bind indexes must stay in step with the column
   * order of its SQL.
   */
  private final EntityInsertionAdapter<SellerEntity> __insertionAdapterOfSellerEntity;

  /**
   * Adapter whose statement is an UPDATE matched on id, so in this class it changes rows and never
   * deletes them.
   */
  private final EntityDeletionOrUpdateAdapter<SellerEntity> __updateAdapterOfSellerEntity;

  /**
   * Builds both adapters up front so each insert or update call only has to bind values and
   * execute.
   */
  public SellerDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSellerEntity = new EntityInsertionAdapter<SellerEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that breaks a key or uniqueness constraint without raising an
        // error. nullif(?, 0) turns an id of 0 into NULL, so for an integer primary key SQLite
        // assigns the next id. For example, an entity with id 0 is stored under a fresh id, while
        // one with id 7 is dropped when row 7 already exists.
        return "INSERT OR IGNORE INTO `SellerEntity` (`id`,`seller_id`,`store_num`,`title`,`age`,`seller_since`,`general_feedback_score`,`negative_percent`,`description_score`,`communication_score`,`delivery_speed_score`,`last_loading_date`,`overall`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SellerEntity value) {
        // Placeholders count from 1 in the column order of the SQL. The id goes straight to
        // bindLong with no null check, and the nullif in the SQL maps 0 to NULL.
        stmt.bindLong(1, value.getId());
        // Each boxed field is checked first: bindNull writes SQL NULL, while unboxing a null Long
        // into bindLong would throw a NullPointerException.
        if (value.getSellerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSellerId());
        }
        if (value.getStoreNum() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getStoreNum());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getAge() == null) {
          stmt.bindNull(5);
        } else {
          // Float fields such as age are widened by bindDouble, and the finders narrow them back
          // with getFloat.
          stmt.bindDouble(5, value.getAge());
        }
        if (value.getSellerSince() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSellerSince());
        }
        if (value.getGeneralFeedbackScore() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getGeneralFeedbackScore());
        }
        if (value.getNegativePercent() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getNegativePercent());
        }
        if (value.getDescriptionScore() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getDescriptionScore());
        }
        if (value.getCommunicationScore() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getCommunicationScore());
        }
        if (value.getDeliverySpeedScore() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getDeliverySpeedScore());
        }
        // Bound with no null check, unlike the columns around it, so this adapter never writes
        // NULL into last_loading_date.
        stmt.bindLong(12, value.getLastLoadingDate());
        if (value.getOverall() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getOverall());
        }
      }
    };
    this.__updateAdapterOfSellerEntity = new EntityDeletionOrUpdateAdapter<SellerEntity>(__db) {
      @Override
      public String createQuery() {
        // Sets all thirteen columns, including id itself, and matches the row by id through a
        // fourteenth placeholder. OR IGNORE skips an update that would break a constraint instead
        // of failing, and an id with no row changes nothing.
        return "UPDATE OR IGNORE `SellerEntity` SET `id` = ?,`seller_id` = ?,`store_num` = ?,`title` = ?,`age` = ?,`seller_since` = ?,`general_feedback_score` = ?,`negative_percent` = ?,`description_score` = ?,`communication_score` = ?,`delivery_speed_score` = ?,`last_loading_date` = ?,`overall` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SellerEntity value) {
        // Binds placeholders 1 to 13 the same way as the insert adapter, except that the id is
        // bound as is, since this SQL has no nullif.
        stmt.bindLong(1, value.getId());
        if (value.getSellerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSellerId());
        }
        if (value.getStoreNum() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getStoreNum());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getAge() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getAge());
        }
        if (value.getSellerSince() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSellerSince());
        }
        if (value.getGeneralFeedbackScore() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getGeneralFeedbackScore());
        }
        if (value.getNegativePercent() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getNegativePercent());
        }
        if (value.getDescriptionScore() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getDescriptionScore());
        }
        if (value.getCommunicationScore() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getCommunicationScore());
        }
        if (value.getDeliverySpeedScore() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getDeliverySpeedScore());
        }
        stmt.bindLong(12, value.getLastLoadingDate());
        if (value.getOverall() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getOverall());
        }
        // The fourteenth placeholder is the WHERE key. It gets the same id as placeholder 1, so
        // the matched row keeps its id.
        stmt.bindLong(14, value.getId());
      }
    };
  }

  /**
   * Returns the seller whose store_num equals the argument, or null when no row matches. With
   * several matches only the first row is mapped, and with no ORDER BY this SQL does not fix which
   * row that is.
   */
  @Override
  public SellerEntity findByStoreNum(Long storeNum) {
    final String _sql = "SELECT * FROM SellerEntity WHERE store_num = ?";
    // Takes a query object from Room's pool, sized for one argument; release in the finally block
    // hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null storeNum binds NULL, and store_num = NULL is never true in SQL, so the query returns
    // no rows and the method returns null, even if some rows have a NULL store_num.
    if (storeNum == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, storeNum);
    }
    // Room check that fails when this blocking call is made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory, and null passes no cancellation
    // signal, so the cursor reads straight from the database until closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if the table lacks a column, such as after a schema change that drops one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
      final int _cursorIndexOfStoreNum = CursorUtil.getColumnIndexOrThrow(_cursor, "store_num");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfSellerSince = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_since");
      final int _cursorIndexOfGeneralFeedbackScore = CursorUtil.getColumnIndexOrThrow(_cursor, "general_feedback_score");
      final int _cursorIndexOfNegativePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "negative_percent");
      final int _cursorIndexOfDescriptionScore = CursorUtil.getColumnIndexOrThrow(_cursor, "description_score");
      final int _cursorIndexOfCommunicationScore = CursorUtil.getColumnIndexOrThrow(_cursor, "communication_score");
      final int _cursorIndexOfDeliverySpeedScore = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_speed_score");
      final int _cursorIndexOfLastLoadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_loading_date");
      final int _cursorIndexOfOverall = CursorUtil.getColumnIndexOrThrow(_cursor, "overall");
      final SellerEntity _result;
      // moveToFirst is false on an empty result, which is the only path that leads to a null
      // return.
      if(_cursor.moveToFirst()) {
        _result = new SellerEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final Long _tmpSellerId;
        // Each nullable numeric column is tested with isNull first because getLong and getFloat
        // return 0 for NULL, which would make a missing seller id read as seller 0.
        if (_cursor.isNull(_cursorIndexOfSellerId)) {
          _tmpSellerId = null;
        } else {
          _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
        }
        _result.setSellerId(_tmpSellerId);
        final Long _tmpStoreNum;
        if (_cursor.isNull(_cursorIndexOfStoreNum)) {
          _tmpStoreNum = null;
        } else {
          _tmpStoreNum = _cursor.getLong(_cursorIndexOfStoreNum);
        }
        _result.setStoreNum(_tmpStoreNum);
        // getString already returns null for a NULL column, so title needs no isNull check.
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        final Float _tmpAge;
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _tmpAge = null;
        } else {
          _tmpAge = _cursor.getFloat(_cursorIndexOfAge);
        }
        _result.setAge(_tmpAge);
        final Long _tmpSellerSince;
        if (_cursor.isNull(_cursorIndexOfSellerSince)) {
          _tmpSellerSince = null;
        } else {
          _tmpSellerSince = _cursor.getLong(_cursorIndexOfSellerSince);
        }
        _result.setSellerSince(_tmpSellerSince);
        final Long _tmpGeneralFeedbackScore;
        if (_cursor.isNull(_cursorIndexOfGeneralFeedbackScore)) {
          _tmpGeneralFeedbackScore = null;
        } else {
          _tmpGeneralFeedbackScore = _cursor.getLong(_cursorIndexOfGeneralFeedbackScore);
        }
        _result.setGeneralFeedbackScore(_tmpGeneralFeedbackScore);
        final Float _tmpNegativePercent;
        if (_cursor.isNull(_cursorIndexOfNegativePercent)) {
          _tmpNegativePercent = null;
        } else {
          _tmpNegativePercent = _cursor.getFloat(_cursorIndexOfNegativePercent);
        }
        _result.setNegativePercent(_tmpNegativePercent);
        final Float _tmpDescriptionScore;
        if (_cursor.isNull(_cursorIndexOfDescriptionScore)) {
          _tmpDescriptionScore = null;
        } else {
          _tmpDescriptionScore = _cursor.getFloat(_cursorIndexOfDescriptionScore);
        }
        _result.setDescriptionScore(_tmpDescriptionScore);
        final Float _tmpCommunicationScore;
        if (_cursor.isNull(_cursorIndexOfCommunicationScore)) {
          _tmpCommunicationScore = null;
        } else {
          _tmpCommunicationScore = _cursor.getFloat(_cursorIndexOfCommunicationScore);
        }
        _result.setCommunicationScore(_tmpCommunicationScore);
        final Float _tmpDeliverySpeedScore;
        if (_cursor.isNull(_cursorIndexOfDeliverySpeedScore)) {
          _tmpDeliverySpeedScore = null;
        } else {
          _tmpDeliverySpeedScore = _cursor.getFloat(_cursorIndexOfDeliverySpeedScore);
        }
        _result.setDeliverySpeedScore(_tmpDeliverySpeedScore);
        // Read without an isNull check, so a NULL in last_loading_date comes back from getLong as
        // 0.
        _result.setLastLoadingDate(_cursor.getLong(_cursorIndexOfLastLoadingDate));
        final Float _tmpOverall;
        if (_cursor.isNull(_cursorIndexOfOverall)) {
          _tmpOverall = null;
        } else {
          _tmpOverall = _cursor.getFloat(_cursorIndexOfOverall);
        }
        _result.setOverall(_tmpOverall);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees them both on a normal return
      // and on any exception thrown while mapping.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts one seller in its own transaction and returns the new row id, or -1 when OR IGNORE
   * skipped the row because of a conflict.
   */
  @Override
  public long insert(SellerEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the entity into the shared insert statement, executes it and
      // reports the id SQLite gave the row.
      long _result = __insertionAdapterOfSellerEntity.insertAndReturnId(entity);
      // Marking the transaction successful before endTransaction is what commits it. An exception
      // from the insert skips this line, so the finally block rolls back instead.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same lookup and row mapping as findByStoreNum, keyed on seller_id instead: a null argument
   * matches no row, and only the first matching row is returned.
   */
  @Override
  public SellerEntity findBySellerId(Long sellerId) {
    final String _sql = "SELECT * FROM SellerEntity WHERE seller_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sellerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, sellerId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
      final int _cursorIndexOfStoreNum = CursorUtil.getColumnIndexOrThrow(_cursor, "store_num");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfSellerSince = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_since");
      final int _cursorIndexOfGeneralFeedbackScore = CursorUtil.getColumnIndexOrThrow(_cursor, "general_feedback_score");
      final int _cursorIndexOfNegativePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "negative_percent");
      final int _cursorIndexOfDescriptionScore = CursorUtil.getColumnIndexOrThrow(_cursor, "description_score");
      final int _cursorIndexOfCommunicationScore = CursorUtil.getColumnIndexOrThrow(_cursor, "communication_score");
      final int _cursorIndexOfDeliverySpeedScore = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_speed_score");
      final int _cursorIndexOfLastLoadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_loading_date");
      final int _cursorIndexOfOverall = CursorUtil.getColumnIndexOrThrow(_cursor, "overall");
      final SellerEntity _result;
      // The column-by-column mapping below must stay in step with findByStoreNum and with the
      // adapters' bind order when a column is added.
      if(_cursor.moveToFirst()) {
        _result = new SellerEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final Long _tmpSellerId;
        if (_cursor.isNull(_cursorIndexOfSellerId)) {
          _tmpSellerId = null;
        } else {
          _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
        }
        _result.setSellerId(_tmpSellerId);
        final Long _tmpStoreNum;
        if (_cursor.isNull(_cursorIndexOfStoreNum)) {
          _tmpStoreNum = null;
        } else {
          _tmpStoreNum = _cursor.getLong(_cursorIndexOfStoreNum);
        }
        _result.setStoreNum(_tmpStoreNum);
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        final Float _tmpAge;
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _tmpAge = null;
        } else {
          _tmpAge = _cursor.getFloat(_cursorIndexOfAge);
        }
        _result.setAge(_tmpAge);
        final Long _tmpSellerSince;
        if (_cursor.isNull(_cursorIndexOfSellerSince)) {
          _tmpSellerSince = null;
        } else {
          _tmpSellerSince = _cursor.getLong(_cursorIndexOfSellerSince);
        }
        _result.setSellerSince(_tmpSellerSince);
        final Long _tmpGeneralFeedbackScore;
        if (_cursor.isNull(_cursorIndexOfGeneralFeedbackScore)) {
          _tmpGeneralFeedbackScore = null;
        } else {
          _tmpGeneralFeedbackScore = _cursor.getLong(_cursorIndexOfGeneralFeedbackScore);
        }
        _result.setGeneralFeedbackScore(_tmpGeneralFeedbackScore);
        final Float _tmpNegativePercent;
        if (_cursor.isNull(_cursorIndexOfNegativePercent)) {
          _tmpNegativePercent = null;
        } else {
          _tmpNegativePercent = _cursor.getFloat(_cursorIndexOfNegativePercent);
        }
        _result.setNegativePercent(_tmpNegativePercent);
        final Float _tmpDescriptionScore;
        if (_cursor.isNull(_cursorIndexOfDescriptionScore)) {
          _tmpDescriptionScore = null;
        } else {
          _tmpDescriptionScore = _cursor.getFloat(_cursorIndexOfDescriptionScore);
        }
        _result.setDescriptionScore(_tmpDescriptionScore);
        final Float _tmpCommunicationScore;
        if (_cursor.isNull(_cursorIndexOfCommunicationScore)) {
          _tmpCommunicationScore = null;
        } else {
          _tmpCommunicationScore = _cursor.getFloat(_cursorIndexOfCommunicationScore);
        }
        _result.setCommunicationScore(_tmpCommunicationScore);
        final Float _tmpDeliverySpeedScore;
        if (_cursor.isNull(_cursorIndexOfDeliverySpeedScore)) {
          _tmpDeliverySpeedScore = null;
        } else {
          _tmpDeliverySpeedScore = _cursor.getFloat(_cursorIndexOfDeliverySpeedScore);
        }
        _result.setDeliverySpeedScore(_tmpDeliverySpeedScore);
        _result.setLastLoadingDate(_cursor.getLong(_cursorIndexOfLastLoadingDate));
        final Float _tmpOverall;
        if (_cursor.isNull(_cursorIndexOfOverall)) {
          _tmpOverall = null;
        } else {
          _tmpOverall = _cursor.getFloat(_cursorIndexOfOverall);
        }
        _result.setOverall(_tmpOverall);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Same cleanup as in findByStoreNum: the cursor and the pooled query are freed whatever
      // happens above.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Overwrites the seller whose id matches the entity's id, inside one transaction. The
   * affected-row count from handle is dropped, so neither a missing row nor an ignored conflict is
   * reported.
   */
  @Override
  public void update(SellerEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity into the update statement and executes it once.
      __updateAdapterOfSellerEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction on every path and commits only when setTransactionSuccessful has run.
      __db.endTransaction();
    }
  }
}
