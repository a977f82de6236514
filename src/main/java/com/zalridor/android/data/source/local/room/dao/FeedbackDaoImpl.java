/*
 * Saves, lists and deletes feedback rows for a shop and item id pair, carrying each row in a
 * ProductInfo whose fields are reused for the table's columns. Inserts go through an adapter with
 * OR REPLACE, and reads map every cursor row back into a new ProductInfo. Deletes use one shared
 * compiled statement. Every write runs in a transaction that is marked successful only after the
 * statement returns.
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

import com.zalridor.android.data.source.local.room.converter.Converters;
import com.zalridor.android.data.source.local.room.entity.ProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for FeedbackEntity rows, stored as ProductInfo: productKey is the id, shopName the shop,
 * title the item id, productUrl the author name, note the author country, ratingCount the stars,
 * description the feedback text and timestamp the date.
 */
public final class FeedbackDaoImpl implements FeedbackDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ProductInfo> insertionAdapter;
    private final SharedSQLiteStatement deleteStatement;
    /**
     * One Converters instance is shared by the insert binding and by getFeedbacks; it turns the
     * two list fields into text and back, so both directions must stay matched.
     */
    private final Converters converter = new Converters();

    public FeedbackDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ProductInfo>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores a productKey of 0 as NULL, so no explicit id is given; with
                // OR REPLACE, a row that conflicts on a unique column, such as an existing
                // non-zero id, is deleted and rewritten instead of failing.
                return "INSERT OR REPLACE INTO `FeedbackEntity` (`id`,`shop`,`item_id`,`author_name`,`author_country`,`stars`,`order_info_list`,`feedback`,`photo_list`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ProductInfo value) {
                stmt.bindLong(1, value.getProductKey());
                bindNullable(stmt, 2, value.getShopName());
                bindNullable(stmt, 3, value.getTitle());
                bindNullable(stmt, 4, value.getProductUrl());
                bindNullable(stmt, 5, value.getNote());
                stmt.bindLong(6, value.getRatingCount());
                bindNullable(stmt, 7, converter.urlToString(value.getOrderInfo()));
                bindNullable(stmt, 8, value.getDescription());
                bindNullable(stmt, 9, converter.urlToString(value.getPhotoList()));
                stmt.bindLong(10, value.getTimestamp());
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM FeedbackEntity WHERE shop = ? AND item_id = ?";
            }
        };
    }

    /**
     * Takes SupportSQLiteProgram so the same helper binds both the pooled query in getFeedbacks
     * and the shared delete statement.
     */
    private static void bindNullable(androidx.sqlite.db.SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insert(ProductInfo feedback) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(feedback);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<ProductInfo> getFeedbacks(String shop, String itemId) {
        // Newest date first. A null shop or itemId binds NULL, which no = comparison matches, so
        // the list comes back empty.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FeedbackEntity WHERE shop = ? AND item_id = ? ORDER BY date DESC", 2);
        bindNullable(_statement, 1, shop);
        bindNullable(_statement, 2, itemId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfShop = CursorUtil.getColumnIndexOrThrow(_cursor, "shop");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
            final int _cursorIndexOfAuthorCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "author_country");
            final int _cursorIndexOfStars = CursorUtil.getColumnIndexOrThrow(_cursor, "stars");
            final int _cursorIndexOfOrderInfoList = CursorUtil.getColumnIndexOrThrow(_cursor, "order_info_list");
            final int _cursorIndexOfFeedback = CursorUtil.getColumnIndexOrThrow(_cursor, "feedback");
            final int _cursorIndexOfPhotoList = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_list");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            // Presized from the row count; an empty result gives an empty list, never null.
            final List<ProductInfo> _result = new ArrayList<ProductInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ProductInfo _item = new ProductInfo();
                _item.setProductKey(_cursor.getInt(_cursorIndexOfId));
                _item.setShopName(_cursor.getString(_cursorIndexOfShop));
                _item.setTitle(_cursor.getString(_cursorIndexOfItemId));
                _item.setProductUrl(_cursor.getString(_cursorIndexOfAuthorName));
                _item.setNote(_cursor.getString(_cursorIndexOfAuthorCountry));
                // getInt and getLong return 0 for a NULL stars or date column.
                _item.setRatingCount(_cursor.getInt(_cursorIndexOfStars));
                _item.setOrderInfo(converter.stringToUrl(_cursor.getString(_cursorIndexOfOrderInfoList)));
                _item.setDescription(_cursor.getString(_cursorIndexOfFeedback));
                _item.setPhotoList(converter.stringToUrl(_cursor.getString(_cursorIndexOfPhotoList)));
                _item.setTimestamp(_cursor.getLong(_cursorIndexOfDate));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both the cursor and the pooled query are released even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteFeedbacks(String shop, String itemId) {
        database.assertNotSuspendingTransaction();
        // acquire returns the compiled DELETE that is reused across calls, so its arguments are
        // bound fresh on each call before it runs.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        bindNullable(_stmt, 1, shop);
        bindNullable(_stmt, 2, itemId);
        database.beginTransaction();
        try {
            // Removes every row for the pair; zero matches is not an error.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Release runs after endTransaction, so the shared statement is handed back whether
            // the delete succeeded or threw.
            deleteStatement.release(_stmt);
        }
    }
}
