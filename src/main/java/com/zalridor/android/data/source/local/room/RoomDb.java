/*
 * Opens the app's Room database and brings an older file up to schema 22 by running a chain of
 * SQLite migrations, one per version step. The migrations rely on each other: each one assumes the
 * tables and columns the earlier steps left behind, and Room runs them in version order. Once the
 * database is open, callers reach tables through the abstract DAO getters. The insert helpers at
 * the end use those getters to write a row and fall back to an update when insert returns -1.
 * Queries are allowed on the main thread, so these helpers can run on the UI thread.
 */
package com.zalridor.android.data.source.local.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zalridor.android.data.source.local.room.dao.AuthUserDao;
import com.zalridor.android.data.source.local.room.dao.CurrencyDao;
import com.zalridor.android.data.source.local.room.dao.FeedbackDao;
import com.zalridor.android.data.source.local.room.dao.ItemDao;
import com.zalridor.android.data.source.local.room.dao.LegacyPriceHistoryDao;
import com.zalridor.android.data.source.local.room.dao.PriceDao;
import com.zalridor.android.data.source.local.room.dao.SellerDao;
import com.zalridor.android.data.source.local.room.dao.PromoDao;
import com.zalridor.android.data.source.local.room.dao.SearchHistoryDao;
import com.zalridor.android.data.source.local.room.dao.SellerStatDao;
import com.zalridor.android.data.source.local.room.dao.SpecAliDao;
import com.zalridor.android.data.source.local.room.entity.AccountEntity;
import com.zalridor.android.data.source.local.room.entity.CurrencyEntity;
import com.zalridor.android.data.source.local.room.entity.ItemEntity;
import com.zalridor.android.data.source.local.room.entity.PriceHistoryItemEntity;
import com.zalridor.android.data.source.local.room.entity.SellerEntity;
import com.zalridor.android.data.source.local.room.item.PriceData;

/**
 * Room builds the concrete subclass, including the DAO getters, from the RoomDb.class passed to
 * Room.databaseBuilder in create.
 */
public abstract class RoomDb extends RoomDatabase {

    /**
     * Builds the database from the file "zalridor-db". Renaming the file would open a new, empty
     * database instead of migrating the old one.
     */
    public static RoomDb create(Context context) {

        // SQLite only accepts a NOT NULL column in ADD COLUMN when it has a default, so every
        // existing seller row gets 0 here.
        Migration MIGRATION_1_2 = new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE SellerEntity ADD COLUMN last_loading_date INTEGER NOT NULL DEFAULT 0");
            }
        };

        Migration MIGRATION_2_3 = new Migration(2, 3) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // The column is nullable with no default, so existing price history rows get NULL.
                database.execSQL("ALTER TABLE PriceHistoryItemEntity ADD COLUMN max_app REAL");
            }
        };

        Migration MIGRATION_3_4 = new Migration(3, 4) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // The column must exist before the UPDATE below can fill it; the UPDATE seeds each
                // saved item with its current price_in_web instead of leaving NULL.
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN last_notified_price REAL");
                database.execSQL("UPDATE ItemEntity set last_notified_price = price_in_web");

            }
        };

        // SQLite ALTER TABLE cannot add a foreign key, so ReviewEntity is rebuilt: create a copy
        // with the constraint, copy the rows, drop the old table and rename the copy.
        Migration MIGRATION_4_5 = new Migration(4, 5) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE ReviewEntity_new (id INTEGER NOT NULL, item_id TEXT, type_string TEXT, " +
                        "author_id TEXT, author_name TEXT, post_id TEXT, description TEXT, thumbnail_url TEXT, date INTEGER NOT NULL, " +
                        "PRIMARY KEY(id), FOREIGN KEY('item_id') REFERENCES 'ItemEntity'('item_id') ON DELETE CASCADE)");
                database.execSQL("CREATE UNIQUE INDEX index_ReviewEntity_id2 ON ReviewEntity_new (id)");
                // SELECT * copies columns by position, so the old ReviewEntity must hold exactly
                // these nine columns in this order, or the values land in the wrong columns.
                database.execSQL("INSERT INTO ReviewEntity_new (id, item_id, type_string, author_id," +
                        "author_name, post_id, description, thumbnail_url, date) " +
                        "SELECT * FROM ReviewEntity");
                database.execSQL("DROP TABLE ReviewEntity");
                // The rename happens only after the drop, because the name ReviewEntity is still
                // taken until then.
                database.execSQL("ALTER TABLE ReviewEntity_new RENAME TO ReviewEntity");

            }
        };

        Migration MIGRATION_5_6 = new Migration(5, 6) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // With ON DELETE CASCADE on item_id_parent, deleting an ItemEntity row also
                // deletes its similar items, as long as SQLite foreign keys are enabled.
                database.execSQL("CREATE TABLE SimilarItemEntity (id INTEGER NOT NULL, " +
                        "item_id_parent TEXT NOT NULL, item_id_similar TEXT NOT NULL, " +
                        "item_name TEXT, item_image_url TEXT, price REAL, currency_code TEXT, " +
                        "PRIMARY KEY(id)" +
                        ",FOREIGN KEY(item_id_parent) REFERENCES 'ItemEntity'('item_id') ON DELETE CASCADE)");
                database.execSQL("CREATE UNIQUE INDEX index_SimilarItemEntity_id ON SimilarItemEntity (id)");
            }
        };

        Migration MIGRATION_6_7 = new Migration(6, 7) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN price_in_web_min REAL");
                // As in 3→4, each new minimum starts at the item's current price, so
                // price_in_web_min equals price_in_web right after the upgrade.
                database.execSQL("UPDATE ItemEntity set price_in_web_min = price_in_web");

                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN price_in_app_min REAL");
                database.execSQL("UPDATE ItemEntity set price_in_app_min = price_in_app");

                // This changes only the row whose code is 'RUB'; if no such row exists, nothing is
                // updated.
                database.execSQL("UPDATE CurrencyEntity set short_symbol = '₽' WHERE code = 'RUB'");
            }
        };

        Migration MIGRATION_7_8 = new Migration(7, 8) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN item_name_eng TEXT");
                // Existing items get their stored name as the English name, so item_name_eng is
                // never NULL for rows that existed before this step.
                database.execSQL("UPDATE ItemEntity set item_name_eng = item_name");
            }
        };

        Migration MIGRATION_8_9 = new Migration(8, 9) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Feedback rows are tied to an item through item_id with a cascade delete; the
                // 11→12 rebuild later removes this foreign key.
                database.execSQL("CREATE TABLE FeedbackEntity (id INTEGER NOT NULL, item_id TEXT" +
                        ", author_name TEXT, author_country TEXT, stars INTEGER NOT NULL" +
                        ", order_info_list TEXT NOT NULL, feedback TEXT, photo_list TEXT NOT NULL" +
                        ", date INTEGER NOT NULL, PRIMARY KEY(id)" +
                        ",FOREIGN KEY(item_id) REFERENCES 'ItemEntity'('item_id') ON DELETE CASCADE)");
                database.execSQL("CREATE UNIQUE INDEX index_FeedbackEntity_id ON FeedbackEntity (id)");
            }
        };

        Migration MIGRATION_9_10 = new Migration(9, 10) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // NOT NULL DEFAULT 0 gives every existing item tmall = 0.
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN tmall INTEGER NOT NULL DEFAULT 0");
            }
        };

        Migration MIGRATION_10_11 = new Migration(10, 11) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Each of these four columns is nullable with no default, so rows that existed
                // before the upgrade read NULL in them.
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN price_id_fav INTEGER");
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN price_id_last_seen INTEGER");
                database.execSQL("ALTER TABLE PriceHistoryItemEntity ADD COLUMN currency_code TEXT");
                database.execSQL("ALTER TABLE PriceHistoryItemEntity ADD COLUMN min_app REAL");
            }
        };

        Migration MIGRATION_11_12 = new Migration(11, 12) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // The old rate column is carried over as rate_ali, while rate_gear is left out of
                // the copy below. For example, a RUB row with rate 90 becomes rate_ali 90 and
                // rate_gear NULL.
                database.execSQL("CREATE TABLE CurrencyEntity_new (code TEXT NOT NULL, rate_ali REAL, rate_gear REAL, symbol TEXT, short_symbol TEXT, symbol_is_in_front INTEGER NOT NULL, PRIMARY KEY(code))");
                database.execSQL("INSERT INTO CurrencyEntity_new (code, rate_ali, symbol, short_symbol, symbol_is_in_front) " +
                        "SELECT code, rate, symbol, short_symbol, symbol_is_in_front FROM CurrencyEntity");
                database.execSQL("DROP TABLE CurrencyEntity");
                database.execSQL("ALTER TABLE CurrencyEntity_new RENAME TO CurrencyEntity");
                // Dropping a table drops its indexes, so the index is created after the rename,
                // which makes it belong to the final CurrencyEntity.
                database.execSQL("CREATE UNIQUE INDEX index_CurrencyEntity_code ON CurrencyEntity (code)");

                // aid is the primary key and the join target for PriceGearEntity, so this table
                // has to exist before PriceGearEntity is created.
                database.execSQL("CREATE TABLE ItemGearEntity (aid TEXT NOT NULL, id TEXT NOT NULL, wid INTEGER NOT NULL" +
                        ", short_id TEXT, image_url TEXT, name_rus TEXT, name_eng TEXT" +
                        ", date_saved INTEGER, is_fav INTEGER NOT NULL, last_update_date INTEGER NOT NULL" +
                        ", price_id_fav INTEGER, price_id_last_seen INTEGER, PRIMARY KEY(aid))");
                database.execSQL("CREATE UNIQUE INDEX index_ItemGearEntity_aid ON ItemGearEntity (aid)");

                // Deleting an ItemGearEntity row cascades to its prices, linked by item_id = aid.
                database.execSQL("CREATE TABLE PriceGearEntity (id INTEGER NOT NULL" +
                        ", item_id TEXT, date INTEGER NOT NULL, price REAL NOT NULL" +
                        ", currency_code TEXT, PRIMARY KEY(id)" +
                        ", FOREIGN KEY(item_id) REFERENCES 'ItemGearEntity'('aid') ON DELETE CASCADE)");
                database.execSQL("CREATE UNIQUE INDEX index_PriceGearEntity_id ON PriceGearEntity (id)");


                // The rebuilt feedback table adds shop NOT NULL and has no foreign key to
                // ItemEntity, so from this version on, deleting an item leaves its feedback in
                // place.
                database.execSQL("CREATE TABLE FeedbackEntity_new (id INTEGER NOT NULL, shop TEXT NOT NULL" +
                        ", item_id TEXT, author_name TEXT, author_country TEXT, stars INTEGER NOT NULL" +
                        ", order_info_list TEXT NOT NULL, feedback TEXT, photo_list TEXT NOT NULL" +
                        ", date INTEGER NOT NULL, PRIMARY KEY(id))");
                // shop has no default, so the literal 'ali' is selected for it; otherwise the NOT
                // NULL constraint would reject every copied row.
                database.execSQL("INSERT INTO FeedbackEntity_new (id, shop, item_id, author_name, author_country, stars, order_info_list, feedback, photo_list, date)" +
                        " SELECT id, 'ali', item_id, author_name, author_country, stars, order_info_list, feedback, photo_list, date" +
                        " FROM FeedbackEntity");
                database.execSQL("DROP TABLE FeedbackEntity");
                database.execSQL("ALTER TABLE FeedbackEntity_new RENAME TO FeedbackEntity");
                // The old index went away with the dropped table, so the same name can be used
                // again here.
                database.execSQL("CREATE UNIQUE INDEX index_FeedbackEntity_id ON FeedbackEntity (id)");

                database.execSQL("CREATE TABLE SimilarItemEntity_new (id INTEGER NOT NULL" +
                        ", item_id_parent TEXT NOT NULL, item_id_similar TEXT NOT NULL, shop TEXT NOT NULL" +
                        ", item_name TEXT, item_image_url TEXT, price REAL" +
                        ", currency_code TEXT, PRIMARY KEY(id))");
                // The same steps as for feedback: shop is filled with 'ali', and the cascade on
                // item_id_parent is removed along with the old table.
                database.execSQL("INSERT INTO SimilarItemEntity_new (id, shop, item_id_parent, item_id_similar, item_name, item_image_url, price, currency_code)" +
                        " SELECT id, 'ali', item_id_parent, item_id_similar, item_name, item_image_url, price, currency_code" +
                        " FROM SimilarItemEntity");
                database.execSQL("DROP TABLE SimilarItemEntity");
                database.execSQL("ALTER TABLE SimilarItemEntity_new RENAME TO SimilarItemEntity");
                database.execSQL("CREATE UNIQUE INDEX index_SimilarItemEntity_id ON SimilarItemEntity (id)");


            }
        };

        Migration MIGRATION_12_13 = new Migration(12, 13) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE SimilarItemEntity ADD COLUMN price_min REAL");
                // Each similar item starts with price_min equal to its current price.
                database.execSQL("UPDATE SimilarItemEntity set price_min = price");
            }
        };

        Migration MIGRATION_13_14 = new Migration(13, 14) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // shipping_cost is NOT NULL with default 0 on SimilarItemEntity but nullable on
                // ItemEntity, so after the upgrade old similar items read 0 and old items read
                // NULL.
                database.execSQL("ALTER TABLE SimilarItemEntity ADD COLUMN shipping_cost REAL NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN shipping_cost REAL");

            }
        };

        Migration MIGRATION_14_15 = new Migration(14, 15) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // The new counters and rating are nullable, so existing rows read NULL until they
                // are refreshed.
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN orders INTEGER");
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN reviews INTEGER");
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN rating REAL");

                database.execSQL("ALTER TABLE SimilarItemEntity ADD COLUMN orders INTEGER");
                database.execSQL("ALTER TABLE SimilarItemEntity ADD COLUMN reviews INTEGER");
                database.execSQL("ALTER TABLE SimilarItemEntity ADD COLUMN rating REAL");
                database.execSQL("ALTER TABLE SimilarItemEntity ADD COLUMN seller_id INTEGER");
            }
        };

        Migration MIGRATION_15_16 = new Migration(15, 16) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // The unique index on id repeats the primary key, following the same pattern as
                // the other tables created here.
                database.execSQL("CREATE TABLE CategoryEntity (id INTEGER NOT NULL" +
                        ", name_rus TEXT, name_eng TEXT, emoji TEXT, PRIMARY KEY(id))");
                database.execSQL("CREATE UNIQUE INDEX index_CategoryEntity_id ON CategoryEntity (id)");
            }
        };

        Migration MIGRATION_16_17 = new Migration(16, 17) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Unlike the other created tables, no separate index is created for
                // SearchHistoryEntity.
                database.execSQL("CREATE TABLE SearchHistoryEntity (id INTEGER NOT NULL" +
                        ", text TEXT NOT NULL, date INTEGER NOT NULL DEFAULT 0" +
                        ",PRIMARY KEY(id))");
            }
        };

        // Even with no SQL, this step has to be registered: Room needs an unbroken path from 17 to
        // 18, or it cannot open a version 17 file.
        Migration MIGRATION_17_18 = new Migration(17, 18) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // No schema changes.
            }
        };

        Migration MIGRATION_18_19 = new Migration(18, 19) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {

                // ReviewEntity is dropped outright, so its rows are lost rather than copied.
                database.execSQL("DROP TABLE ReviewEntity");

                // The copy keeps only the columns listed in both statements; columns left out,
                // such as price_in_web, price_in_app, their _min versions and last_notified_price,
                // are not carried into the new ItemEntity.
                database.execSQL("CREATE TABLE ItemEntity_new (item_id TEXT NOT NULL, short_id TEXT" +
                        ", item_url TEXT, item_image_url TEXT, item_name TEXT, item_name_eng TEXT" +
                        ", seller_id INTEGER, store_num INTEGER" +
                        ", date_saved INTEGER, is_fav INTEGER NOT NULL, tmall INTEGER NOT NULL" +
                        ", last_aliexpress_loading_date INTEGER NOT NULL" +
                        ", last_server_loading_date INTEGER NOT NULL" +
                        ", price_id_fav INTEGER, price_id_last_seen INTEGER, shipping_cost REAL" +
                        ", orders INTEGER, reviews INTEGER, rating REAL, PRIMARY KEY(item_id))");
                // Both column lists name the same columns in the same order. Adding a column to
                // one list and not the other would shift values or make the INSERT fail.
                database.execSQL("INSERT INTO ItemEntity_new (item_id, short_id, item_url, item_image_url, item_name, item_name_eng, seller_id, store_num," +
                        "date_saved, is_fav, tmall, last_aliexpress_loading_date, last_server_loading_date, price_id_fav, price_id_last_seen, shipping_cost" +
                        ",orders, reviews, rating) SELECT item_id, short_id, item_url, item_image_url, item_name, item_name_eng, seller_id, store_num," +
                        "date_saved, is_fav, tmall, last_aliexpress_loading_date, last_server_loading_date, price_id_fav, price_id_last_seen, shipping_cost" +
                        ",orders, reviews, rating FROM ItemEntity");
                database.execSQL("DROP TABLE ItemEntity");
                database.execSQL("ALTER TABLE ItemEntity_new RENAME TO ItemEntity");
                // The index is created after the rename so it is attached to the table that is now
                // called ItemEntity.
                database.execSQL("CREATE UNIQUE INDEX index_ItemEntity_item_id ON ItemEntity (item_id)");

                database.execSQL("ALTER TABLE SellerEntity ADD COLUMN overall REAL");

                // This runs on the rebuilt table, so adultRating is added after the copy, and
                // every existing item gets 0 from the default.
                database.execSQL("ALTER TABLE ItemEntity ADD COLUMN adultRating INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE SimilarItemEntity ADD COLUMN adultRating INTEGER NOT NULL DEFAULT 0");

            }
        };

        Migration MIGRATION_19_20 = new Migration(19, 20) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Existing similar items get identical = 0.
                database.execSQL("ALTER TABLE SimilarItemEntity ADD COLUMN identical INTEGER NOT NULL DEFAULT 0");

                // SpecAliEntity has no foreign key, so its rows are not removed when an item is
                // deleted.
                database.execSQL("CREATE TABLE SpecAliEntity (id INTEGER NOT NULL" +
                        ", item_id TEXT NOT NULL, name_ru TEXT, name_en TEXT" +
                        ", value_ru TEXT, value_en TEXT, PRIMARY KEY(id))");
                database.execSQL("CREATE UNIQUE INDEX index_SpecAliEntity_id ON SpecAliEntity (id)");
            }
        };

        Migration MIGRATION_20_21 = new Migration(20, 21) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Nullable with no default, so existing rows read NULL.
                database.execSQL("ALTER TABLE SimilarItemEntity ADD COLUMN real_sale REAL");
            }
        };

        // Like 17→18, this step exists only so Room has a path up to version 22.
        Migration MIGRATION_21_22 = new Migration(21, 22) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // No schema changes.
            }
        };

        // The file name decides which database is opened; see the note on create.
        RoomDatabase.Builder<RoomDb> builder = Room.databaseBuilder(context,
                RoomDb.class,
                "zalridor-db");
        // This turns off Room's check that otherwise throws when a query runs on the main thread,
        // so the DAO calls and helpers below can run on the UI thread.
        builder.allowMainThreadQueries();
        // Room chains these steps by their start and end versions. For example, a version 10 file
        // runs 10→11 through 21→22, twelve migrations in order. A version with no step registered
        // here cannot be upgraded.
        builder.addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6
                , MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11
                , MIGRATION_11_12, MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16
                , MIGRATION_16_17, MIGRATION_17_18, MIGRATION_18_19
                , MIGRATION_19_20, MIGRATION_20_21, MIGRATION_21_22);
        // build() does not open the file. Room runs any pending migrations when the database is
        // first opened.
        return builder.build();
    }

    /**
     * The value 22 is hard-coded to match the end version of the last migration, 21→22;
     * registering a new migration does not update it.
     */
    public int getSchemaVersion() {
        return 22;
    }

    /**
     * The insert helpers below reach tables only through these getters, so changing a getter's
     * return type changes which DAO those helpers write to.
     */
    public abstract PriceDao getPriceDao();

    public abstract AuthUserDao getAuthUserDao();

    public abstract CurrencyDao getCurrencyDao();

    public abstract FeedbackDao getFeedbackDao();

    public abstract SellerDao getSellerDao();

    public abstract ItemDao getItemDao();

    /**
     * The declared return type here is SellerStatDao.
     */
    public abstract SellerStatDao getSimilarItemDao();

    public abstract SpecAliDao getSpecAliDao();

    /**
     * The declared type is LegacyPriceHistoryDao; insertGearPriceIfAbsent passes PriceData values
     * to its insert and update.
     */
    public abstract LegacyPriceHistoryDao getGearPriceDao();

    /**
     * The declared type is PromoDao; insertGearItemIfAbsent passes the item-package ItemEntity to
     * its insert and update.
     */
    public abstract PromoDao getGearItemDao();

    public abstract SearchHistoryDao getSearchHistoryDao();

    /**
     * A -1 from insert is treated as an existing row. In that case the id comes from the entity's
     * getId() and the entity is passed to update. Otherwise insert's result is returned.
     */
    public long insertPriceIfAbsent(PriceHistoryItemEntity price) {
        long result = getPriceDao().insert(price);
        if (result == -1) {
            // The id is read from the entity, not from the database, so the entity must already
            // carry the stored row's key. For example, a price with id 42 that already exists
            // returns 42 after the update; a new price returns the value insert produced.
            result = price.getId();
            getPriceDao().update(price);
        }
        return result;
    }

    /**
     * Same pattern as above: on -1 the id is taken from the entity's getId() and it is passed to update.
     */
    public long insertGearPriceIfAbsent(PriceData price) {
        // This repeats the branch in insertPriceIfAbsent, but writes through getGearPriceDao.
        long result = getGearPriceDao().insert(price);
        if (result == -1) {
            result = price.getId();
            getGearPriceDao().update(price);
        }
        return result;
    }

    /**
     * On -1 from insert, the entity is passed to update. Nothing is returned
     * to the caller.
     */
    public void insertAuthUser(AccountEntity user) {
        // The insert result is used only to choose the update branch and is then discarded.
        long result = getAuthUserDao().insert(user);
        if (result == -1) {
            getAuthUserDao().update(user);
        }
    }

    /**
     * On -1 the same currency object is passed to update, so its values replace those of the
     * stored row.
     */
    public void insertCurrencyIfAbsent(CurrencyEntity currency) {
        long result = getCurrencyDao().insert(currency);
        if (result == -1) {
            getCurrencyDao().update(currency);
        }
    }

    public void insertItemIfAbsent(ItemEntity item) {
        // This DAO names its methods insertItem and updateItem, while the other DAOs use insert
        // and update.
        long result = getItemDao().insertItem(item);
        if (result == -1) {
            getItemDao().updateItem(item);
        }
    }

    public void insertSellerIfAbsent(SellerEntity seller) {
        // Seller rows follow the same pattern: a -1 from insert leads to an update with the same
        // seller object.
        long result = getSellerDao().insert(seller);
        if (result == -1) {
            getSellerDao().update(seller);
        }
    }

    /**
     * The fully qualified name is needed because the imported ItemEntity refers to the room.entity
     * class, not this room.item one.
     */
    public void insertGearItemIfAbsent(com.zalridor.android.data.source.local.room.item.ItemEntity gearItem) {
        long result = getGearItemDao().insert(gearItem);
        if (result == -1) {
            getGearItemDao().update(gearItem);
        }
    }

}
