/*
 * Stores and reads rows of the ItemGearEntity table, keyed by the aid column, through Room. The
 * constructor builds the insert, update and delete statements once, and the write methods reuse
 * them, each inside its own transaction on the shared database. Every bind method writes an
 * ItemEntity's twelve fields into positional parameters in the column order of its SQL. The read
 * methods acquire a RoomSQLiteQuery, run it through DBUtil.query, map each row back into an
 * ItemEntity wrapped in a RoomItem, and close the cursor and release the query in finally. Every
 * method first calls assertNotSuspendingTransaction.
 */
package com.zalridor.android.data.source.local.room.dao;

import android.database.Cursor;

import com.zalridor.android.data.source.local.room.item.RoomItem;
import com.zalridor.android.data.source.local.room.item.ItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PromoDao with ItemEntity as the row type. All statements are tied to the one database
 * passed to the constructor and are reused across calls.
 */
public final class ItemGearDaoImpl implements PromoDao {
    /**
     * Shared by all adapters and queries; each write method begins and ends its transaction on
     * this instance.
     */
    private final androidx.room.RoomDatabase database;
    /**
     * Uses INSERT OR IGNORE, so a row that conflicts with a table constraint is skipped and the
     * stored row is left as it was.
     */
    private final androidx.room.EntityInsertionAdapter<ItemEntity> insertionAdapter;
    /**
     * Binds thirteen parameters: the twelve SET values plus the aid again for the WHERE clause.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<ItemEntity> updateAdapter;
    /**
     * One pooled DELETE statement; deleteByAid acquires it and releases it on every call.
     */
    private final androidx.room.SharedSQLiteStatement deleteStatement;

    /**
     * Each bind below must keep parameter indexes aligned with the column list in its createQuery
     * string, or values land in the wrong columns.
     */
    public ItemGearDaoImpl(androidx.room.RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<ItemEntity>(database) {
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, ItemEntity value) {
                // Parameter order: itemId to aid, productCode to id, variantId to wid, shortId to
                // short_id, imageUrl to image_url, title to name_rus, nameEng to name_eng, then
                // date_saved, is_fav, last_update_date, price_id_fav and price_id_last_seen. A
                // null getter value is written as SQL NULL.
                if (value.getItemId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getItemId());
                }
                if (value.getProductCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getProductCode());
                }
                // wid is bound with no null check, unlike the string and boxed fields around it.
                statement.bindLong(3, value.getVariantId());
                if (value.getShortId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getShortId());
                }
                if (value.getImageUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getImageUrl());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getTitle());
                }
                if (value.getNameEng() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getNameEng());
                }
                if (value.getDateSaved() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, value.getDateSaved());
                }
                // The flag is stored as the integer 1 or 0; the readers treat any nonzero value as
                // true.
                statement.bindLong(9, value.getFav() ? 1L : 0L);
                statement.bindLong(10, value.getLastUpdated());
                if (value.getPriceIdFav() == null) {
                    statement.bindNull(11);
                } else {
                    // The Integer is widened to long for bindLong; NULL is kept distinct from 0.
                    statement.bindLong(11, value.getPriceIdFav().intValue());
                }
                if (value.getPriceIdLastSeen() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, value.getPriceIdLastSeen().intValue());
                }
            }

            @Override
            public String createQuery() {
                // Twelve placeholders, matching bind indexes 1 to 12.
                return "INSERT OR IGNORE INTO `ItemGearEntity` (`aid`,`id`,`wid`,`short_id`,`image_url`,`name_rus`,`name_eng`,`date_saved`,`is_fav`,`last_update_date`,`price_id_fav`,`price_id_last_seen`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Replace adapter, created but not kept in a field
        new androidx.room.EntityInsertionAdapter<ItemEntity>(database) {
            // Binds in the same order as the ignore adapter above.
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, ItemEntity value) {
                if (value.getItemId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getItemId());
                }
                if (value.getProductCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getProductCode());
                }
                statement.bindLong(3, value.getVariantId());
                if (value.getShortId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getShortId());
                }
                if (value.getImageUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getImageUrl());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getTitle());
                }
                if (value.getNameEng() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getNameEng());
                }
                if (value.getDateSaved() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, value.getDateSaved());
                }
                statement.bindLong(9, value.getFav() ? 1L : 0L);
                statement.bindLong(10, value.getLastUpdated());
                if (value.getPriceIdFav() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, value.getPriceIdFav().intValue());
                }
                if (value.getPriceIdLastSeen() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, value.getPriceIdLastSeen().intValue());
                }
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, SQLite deletes a conflicting row before it inserts the new one.
                return "INSERT OR REPLACE INTO `ItemGearEntity` (`aid`,`id`,`wid`,`short_id`,`image_url`,`name_rus`,`name_eng`,`date_saved`,`is_fav`,`last_update_date`,`price_id_fav`,`price_id_last_seen`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Applies one entity's values to the row whose aid equals that entity's itemId.
        this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<ItemEntity>(database) {
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, ItemEntity value) {
                if (value.getItemId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getItemId());
                }
                if (value.getProductCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getProductCode());
                }
                statement.bindLong(3, value.getVariantId());
                if (value.getShortId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getShortId());
                }
                if (value.getImageUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getImageUrl());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getTitle());
                }
                if (value.getNameEng() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getNameEng());
                }
                if (value.getDateSaved() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, value.getDateSaved());
                }
                statement.bindLong(9, value.getFav() ? 1L : 0L);
                statement.bindLong(10, value.getLastUpdated());
                if (value.getPriceIdFav() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, value.getPriceIdFav().intValue());
                }
                if (value.getPriceIdLastSeen() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, value.getPriceIdLastSeen().intValue());
                }
                // Parameter 13 reuses itemId for WHERE aid = ?, so the match is made on the
                // entity's current aid. A null itemId binds NULL, and aid = NULL matches no row in
                // SQL.
                if (value.getItemId() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getItemId());
                }
            }

            @Override
            public String createQuery() {
                // OR IGNORE leaves a row unchanged when the new values would break a constraint,
                // and the statement still succeeds.
                return "UPDATE OR IGNORE `ItemGearEntity` SET `aid` = ?,`id` = ?,`wid` = ?,`short_id` = ?,`image_url` = ?,`name_rus` = ?,`name_eng` = ?,`date_saved` = ?,`is_fav` = ?,`last_update_date` = ?,`price_id_fav` = ?,`price_id_last_seen` = ? WHERE `aid` = ?";
            }
        };
        // Deletes by aid; the query has a single parameter, bound in deleteByAid.
        this.deleteStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ItemGearEntity WHERE aid = ?";
            }
        };
    }

    /**
     * Inserts the whole list in one transaction, so an exception partway rolls back every row
     * already inserted. An empty list commits with no change.
     */
    @Override
    public void insertAll(List<ItemEntity> items) {
        // Room throws here if the calling thread is inside a suspending transaction, which this
        // blocking call must not join.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(items);
            // Reached only when every insert returned normally; without this call, endTransaction
            // rolls the work back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * A null aid binds NULL, which matches no row, so nothing is deleted.
     */
    @Override
    public void deleteByAid(String aid) {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction starts, and the finally block
        // returns it to the pool.
        androidx.sqlite.db.SupportSQLiteStatement acquire = this.deleteStatement.acquire();
        if (aid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, aid);
        }
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after endTransaction, so the statement is not returned to the pool while
            // its work is still open.
            this.deleteStatement.release(acquire);
        }
    }

    /**
     * Returns the row id from insertAndReturnId. Because the adapter uses INSERT OR IGNORE, a
     * conflicting entity inserts nothing, and Android's executeInsert then reports -1.
     */
    @Override
    public long insert(ItemEntity promo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The id is captured before the commit is marked; endTransaction in finally still runs
            // before the value reaches the caller.
            long rowId = this.insertionAdapter.insertAndReturnId(promo);
            this.database.setTransactionSuccessful();
            return rowId;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Updates one entity in its own transaction. Finding no matching aid is not an error; the row
     * count from handle is discarded.
     */
    @Override
    public void update(ItemEntity promo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle binds the entity through updateAdapter.bind and runs the UPDATE once.
            this.updateAdapter.handle(promo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Updates every entity in the list inside one transaction, so a failure undoes all of them. An
     * empty list commits with no change.
     */
    @Override
    public void updateAll(List<ItemEntity> items) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handleMultiple(items);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the number of rows with a non-null aid, because COUNT(aid) skips NULLs. An empty
     * table gives 0.
     */
    @Override
    public int getCount() {
        // Zero bind arguments; the query has no placeholders.
        androidx.room.RoomSQLiteQuery sortOrder = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(aid) FROM ItemGearEntity", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, sortOrder, false, null);
        try {
            // COUNT always yields one row, and the moveToFirst check returns 0 if the cursor is
            // empty anyway.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            // Released after the cursor is closed, so the pooled query is not reused while the
            // cursor is still open.
            sortOrder.release();
        }
    }

    /**
     * Returns null when no row has this aid; otherwise returns a RoomItem built from the first
     * matching row.
     */
    @Override
    public RoomItem getByAid(String aid) {
        ItemEntity entity = null;
        RoomItem result;
        // One bind argument, for the aid placeholder.
        androidx.room.RoomSQLiteQuery acquire = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM ItemGearEntity WHERE aid = ?", 1);
        // A null aid binds NULL; aid = NULL matches nothing, so the method returns null.
        if (aid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, aid);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, acquire, false, null);
        try {
            // Column positions are looked up by name, so the mapping keeps working if SELECT *
            // returns columns in a different order; a missing column throws
            // IllegalArgumentException.
            int columnIndexOrThrow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "aid");
            int columnIndexOrThrow2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "wid");
            int columnIndexOrThrow4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "short_id");
            int columnIndexOrThrow5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
            int columnIndexOrThrow6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name_rus");
            int columnIndexOrThrow7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name_eng");
            int columnIndexOrThrow8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "date_saved");
            int columnIndexOrThrow9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "is_fav");
            int columnIndexOrThrow10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "last_update_date");
            int columnIndexOrThrow11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "price_id_fav");
            int columnIndexOrThrow12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "price_id_last_seen");
            // Reads only the first row; any further matching rows are ignored.
            if (cursor.moveToFirst()) {
                // The entity stays null when every one of its columns is null
                if (!cursor.isNull(columnIndexOrThrow) || !cursor.isNull(columnIndexOrThrow2) || !cursor.isNull(columnIndexOrThrow3) || !cursor.isNull(columnIndexOrThrow4) || !cursor.isNull(columnIndexOrThrow5) || !cursor.isNull(columnIndexOrThrow6) || !cursor.isNull(columnIndexOrThrow7) || !cursor.isNull(columnIndexOrThrow8) || !cursor.isNull(columnIndexOrThrow9) || !cursor.isNull(columnIndexOrThrow10) || !cursor.isNull(columnIndexOrThrow11) || !cursor.isNull(columnIndexOrThrow12)) {
                    // date_saved stays null unless the column has a value, so a stored NULL does
                    // not turn into 0.
                    Long valueOf = null;
                    entity = new ItemEntity();
                    entity.setItemId(cursor.getString(columnIndexOrThrow));
                    entity.setProductCode(cursor.getString(columnIndexOrThrow2));
                    // wid is read with getInt and no NULL check, unlike date_saved and the price
                    // ids.
                    entity.setVariantId(cursor.getInt(columnIndexOrThrow3));
                    entity.setShortId(cursor.getString(columnIndexOrThrow4));
                    entity.setImageUrl(cursor.getString(columnIndexOrThrow5));
                    entity.setTitle(cursor.getString(columnIndexOrThrow6));
                    entity.setNameEng(cursor.getString(columnIndexOrThrow7));
                    if (!cursor.isNull(columnIndexOrThrow8)) {
                        valueOf = Long.valueOf(cursor.getLong(columnIndexOrThrow8));
                    }
                    entity.setDateSaved(valueOf);
                    // Any nonzero is_fav reads as true; 1 becomes true and 0 becomes false.
                    entity.setFav(cursor.getInt(columnIndexOrThrow9) != 0);
                    entity.setLastUpdated(cursor.getLong(columnIndexOrThrow10));
                    // The price ids keep NULL as null instead of 0, matching how bind writes them.
                    entity.setPriceIdFav(cursor.isNull(columnIndexOrThrow11) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow11)));
                    entity.setPriceIdLastSeen(cursor.isNull(columnIndexOrThrow12) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow12)));
                }
                // A matched row always yields a RoomItem, even when its entity stayed null.
                result = new RoomItem();
                result.setEntity(entity);
            } else {
                // No matching row: returns null, not an empty RoomItem.
                result = null;
            }
            return result;
        } finally {
            // The cursor is closed before the query is released, including when mapping throws.
            cursor.close();
            acquire.release();
        }
    }

    /**
     * Counts rows with is_fav = 1. Insert and update always write true as 1, so this matches every
     * entity saved with fav set.
     */
    @Override
    public int getFavCount() {
        // COUNT(aid) also skips rows whose aid is NULL, even when they are favourites.
        androidx.room.RoomSQLiteQuery countSQL = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(aid) FROM ItemGearEntity WHERE is_fav = 1", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, countSQL, false, null);
        try {
            // An empty table or one with no favourites returns 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            countSQL.release();
        }
    }

    /**
     * Returns the favourite rows, newest date_saved first. SQLite sorts NULL as the smallest
     * value, so rows with no date_saved come last. Returns an empty list, never null, when there
     * are no favourites.
     */
    @Override
    public List<RoomItem> getFavorites() {
        ItemEntity _item;
        // No bind arguments; is_fav = 1 is written into the SQL itself.
        androidx.room.RoomSQLiteQuery sortOrder = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM ItemGearEntity WHERE is_fav = 1 ORDER BY date_saved DESC", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.database, sortOrder, false, null);
        try {
            // Column indexes are resolved once, before the loop, and reused for every row.
            int _cursorIndexOfAid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfWid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wid");
            int _cursorIndexOfShortId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "short_id");
            int _cursorIndexOfImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            int _cursorIndexOfNameRus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name_rus");
            int _cursorIndexOfNameEng = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name_eng");
            int _cursorIndexOfDateSaved = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date_saved");
            int _cursorIndexOfIsFav = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_fav");
            int _cursorIndexOfLastUpdateDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_date");
            int _cursorIndexOfPriceIdFav = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price_id_fav");
            int _cursorIndexOfPriceIdLastSeen = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price_id_last_seen");
            // The list is sized to the row count, and each row adds exactly one RoomItem.
            List<RoomItem> _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row once and
            // stops after the last.
            while (_cursor.moveToNext()) {
                // A row whose columns are all NULL still adds a RoomItem, which holds a null
                // entity.
                if (_cursor.isNull(_cursorIndexOfAid) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfWid) && _cursor.isNull(_cursorIndexOfShortId) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfNameRus) && _cursor.isNull(_cursorIndexOfNameEng) && _cursor.isNull(_cursorIndexOfDateSaved) && _cursor.isNull(_cursorIndexOfIsFav) && _cursor.isNull(_cursorIndexOfLastUpdateDate) && _cursor.isNull(_cursorIndexOfPriceIdFav) && _cursor.isNull(_cursorIndexOfPriceIdLastSeen)) {
                    _item = null;
                } else {
                    _item = new ItemEntity();
                    _item.setItemId(_cursor.getString(_cursorIndexOfAid));
                    _item.setProductCode(_cursor.getString(_cursorIndexOfId));
                    _item.setVariantId(_cursor.getInt(_cursorIndexOfWid));
                    _item.setShortId(_cursor.getString(_cursorIndexOfShortId));
                    _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
                    _item.setTitle(_cursor.getString(_cursorIndexOfNameRus));
                    _item.setNameEng(_cursor.getString(_cursorIndexOfNameEng));
                    // A NULL date_saved stays null in the entity instead of becoming 0.
                    _item.setDateSaved(_cursor.isNull(_cursorIndexOfDateSaved) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfDateSaved)));
                    // Any nonzero is_fav reads as true; rows here were filtered to 1.
                    _item.setFav(_cursor.getInt(_cursorIndexOfIsFav) != 0);
                    _item.setLastUpdated(_cursor.getLong(_cursorIndexOfLastUpdateDate));
                    _item.setPriceIdFav(_cursor.isNull(_cursorIndexOfPriceIdFav) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPriceIdFav)));
                    _item.setPriceIdLastSeen(_cursor.isNull(_cursorIndexOfPriceIdLastSeen) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPriceIdLastSeen)));
                }
                // A new RoomItem is made for each row, so the list never shares an instance.
                RoomItem item = new RoomItem();
                item.setEntity(_item);
                _result.add(item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released in finally after the cursor closes, including when mapping a row throws.
            sortOrder.release();
        }
    }

    /**
     * Returns every row, newest date_saved first, with NULL dates last. The row mapping is the
     * same as in getFavorites. An empty table gives an empty list.
     */
    @Override
    public List<RoomItem> getAll() {
        ItemEntity _item;
        // No WHERE clause, so favourites and non-favourites are both returned.
        androidx.room.RoomSQLiteQuery sortOrder = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM ItemGearEntity ORDER BY date_saved DESC", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.database, sortOrder, false, null);
        try {
            int _cursorIndexOfAid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfWid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wid");
            int _cursorIndexOfShortId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "short_id");
            int _cursorIndexOfImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            int _cursorIndexOfNameRus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name_rus");
            int _cursorIndexOfNameEng = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name_eng");
            int _cursorIndexOfDateSaved = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date_saved");
            int _cursorIndexOfIsFav = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_fav");
            int _cursorIndexOfLastUpdateDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_date");
            int _cursorIndexOfPriceIdFav = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price_id_fav");
            int _cursorIndexOfPriceIdLastSeen = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price_id_last_seen");
            // The capacity is the cursor's row count, so adding one RoomItem per row never grows
            // the list.
            List<RoomItem> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A row with every column NULL still adds a RoomItem, whose entity is null.
                if (_cursor.isNull(_cursorIndexOfAid) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfWid) && _cursor.isNull(_cursorIndexOfShortId) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfNameRus) && _cursor.isNull(_cursorIndexOfNameEng) && _cursor.isNull(_cursorIndexOfDateSaved) && _cursor.isNull(_cursorIndexOfIsFav) && _cursor.isNull(_cursorIndexOfLastUpdateDate) && _cursor.isNull(_cursorIndexOfPriceIdFav) && _cursor.isNull(_cursorIndexOfPriceIdLastSeen)) {
                    _item = null;
                } else {
                    _item = new ItemEntity();
                    _item.setItemId(_cursor.getString(_cursorIndexOfAid));
                    _item.setProductCode(_cursor.getString(_cursorIndexOfId));
                    _item.setVariantId(_cursor.getInt(_cursorIndexOfWid));
                    _item.setShortId(_cursor.getString(_cursorIndexOfShortId));
                    _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
                    _item.setTitle(_cursor.getString(_cursorIndexOfNameRus));
                    _item.setNameEng(_cursor.getString(_cursorIndexOfNameEng));
                    // date_saved keeps NULL as null, the same as the single-row read in getByAid.
                    _item.setDateSaved(_cursor.isNull(_cursorIndexOfDateSaved) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfDateSaved)));
                    _item.setFav(_cursor.getInt(_cursorIndexOfIsFav) != 0);
                    _item.setLastUpdated(_cursor.getLong(_cursorIndexOfLastUpdateDate));
                    _item.setPriceIdFav(_cursor.isNull(_cursorIndexOfPriceIdFav) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPriceIdFav)));
                    _item.setPriceIdLastSeen(_cursor.isNull(_cursorIndexOfPriceIdLastSeen) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPriceIdLastSeen)));
                }
                RoomItem item = new RoomItem();
                item.setEntity(_item);
                _result.add(item);
            }
            // The order is the one from ORDER BY date_saved DESC, and the list length equals the
            // row count.
            return _result;
        } finally {
            _cursor.close();
            sortOrder.release();
        }
    }
}
