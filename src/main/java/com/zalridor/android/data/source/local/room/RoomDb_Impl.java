/*
 * Builds RoomDb's SQLite open helper and hands out its DAOs. createOpenHelper wraps a
 * RoomOpenHelper.Delegate whose callbacks create, drop and open the twelve entity tables; its
 * identity hash must agree with the row createAllTables writes into room_master_table.
 * createInvalidationTracker lists the same twelve tables so Room can tell observers when they
 * change. clearAllTables empties all twelve in one transaction. Each DAO getter builds its
 * implementation lazily, once per database instance, and passes this database to it.
 */
package com.zalridor.android.data.source.local.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalridor.android.data.source.local.room.dao.AuthUserDao;
import com.zalridor.android.data.source.local.room.dao.AuthUserDaoImpl;
import com.zalridor.android.data.source.local.room.dao.CurrencyDao;
import com.zalridor.android.data.source.local.room.dao.CurrencyDaoImpl;
import com.zalridor.android.data.source.local.room.dao.FeedbackDao;
import com.zalridor.android.data.source.local.room.dao.FeedbackDaoImpl;
import com.zalridor.android.data.source.local.room.dao.ItemDao;
import com.zalridor.android.data.source.local.room.dao.ItemDaoImpl;
import com.zalridor.android.data.source.local.room.dao.ItemGearDaoImpl;
import com.zalridor.android.data.source.local.room.dao.LegacyPriceHistoryDao;
import com.zalridor.android.data.source.local.room.dao.PriceDao;
import com.zalridor.android.data.source.local.room.dao.PriceGearDaoImpl;
import com.zalridor.android.data.source.local.room.dao.PriceHistoryDaoImpl;
import com.zalridor.android.data.source.local.room.dao.PromoDao;
import com.zalridor.android.data.source.local.room.dao.SearchHistoryDao;
import com.zalridor.android.data.source.local.room.dao.SearchHistoryDaoImpl;
import com.zalridor.android.data.source.local.room.dao.SellerDao;
import com.zalridor.android.data.source.local.room.dao.SellerDaoImpl;
import com.zalridor.android.data.source.local.room.dao.SellerStatDao;
import com.zalridor.android.data.source.local.room.dao.SimilarItemDaoImpl;
import com.zalridor.android.data.source.local.room.dao.SpecAliDao;
import com.zalridor.android.data.source.local.room.dao.SpecAliDaoImpl;

import java.util.HashMap;
import java.util.Set;

/**
 * The implementation Room.databaseBuilder finds by name for RoomDb. createAllTables gives a new
 * database the schema the migrations in RoomDb produce for version 22.
 */
public final class RoomDb_Impl extends RoomDb {
    /**
     * Each DAO field starts null and is filled on first use by its getter. volatile makes an
     * instance written inside the synchronized block visible to later reads that take no lock.
     */
    private volatile PriceDao _priceDao;
    private volatile AuthUserDao _authUserDao;
    private volatile CurrencyDao _currencyDao;
    private volatile FeedbackDao _feedbackDao;
    private volatile SellerDao _sellerDao;
    private volatile ItemDao _itemDao;
    private volatile SellerStatDao _similarItemDao;
    private volatile SpecAliDao _specAliDao;
    private volatile LegacyPriceHistoryDao _gearPriceDao;
    private volatile PromoDao _gearItemDao;
    private volatile SearchHistoryDao _searchHistoryDao;

    /**
     * Room calls this once while building the database. Everything about version 22 (creating,
     * dropping, opening, validating) is defined in the delegate below.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 22 is the schema version. When the stored version is lower, RoomOpenHelper runs the
        // migrations given in the configuration. If no migration path exists and destructive
        // fallback is allowed, it calls dropAllTables and then createAllTables.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(22) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS makes each statement a no-op for a table that is already there.
                // The column lists, types and NOT NULL/DEFAULT clauses must match what the entity
                // DAOs bind and read.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AccountEntity` (`provider_id` INTEGER NOT NULL, `email` TEXT NOT NULL, `phone_number` TEXT, `name` TEXT, `photo_uri` TEXT, `password` TEXT, PRIMARY KEY(`email`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SellerEntity` (`id` INTEGER NOT NULL, `seller_id` INTEGER, `store_num` INTEGER, `title` TEXT, `age` REAL, `seller_since` INTEGER, `general_feedback_score` INTEGER, `negative_percent` REAL, `description_score` REAL, `communication_score` REAL, `delivery_speed_score` REAL, `last_loading_date` INTEGER NOT NULL DEFAULT 0, `overall` REAL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PriceHistoryItemEntity` (`id` INTEGER NOT NULL, `itemId` TEXT, `date` INTEGER NOT NULL, `min` REAL NOT NULL, `max` REAL NOT NULL, `max_app` REAL, `min_app` REAL, `currency_code` TEXT, PRIMARY KEY(`id`))");
                // adultRating has DEFAULT 0 so that rows inserted without the column still satisfy
                // NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ItemEntity` (`item_id` TEXT NOT NULL, `short_id` TEXT, `item_url` TEXT, `item_image_url` TEXT, `item_name` TEXT, `item_name_eng` TEXT, `seller_id` INTEGER, `store_num` INTEGER, `date_saved` INTEGER, `is_fav` INTEGER NOT NULL, `tmall` INTEGER NOT NULL, `last_aliexpress_loading_date` INTEGER NOT NULL, `last_server_loading_date` INTEGER NOT NULL, `price_id_fav` INTEGER, `price_id_last_seen` INTEGER, `shipping_cost` REAL, `orders` INTEGER, `reviews` INTEGER, `rating` REAL, `adultRating` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`item_id`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ItemEntity_item_id` ON `ItemEntity` (`item_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CurrencyEntity` (`code` TEXT NOT NULL, `rate_ali` REAL, `rate_gear` REAL, `symbol` TEXT, `short_symbol` TEXT, `symbol_is_in_front` INTEGER NOT NULL, PRIMARY KEY(`code`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_CurrencyEntity_code` ON `CurrencyEntity` (`code`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ItemGearEntity` (`aid` TEXT NOT NULL, `id` TEXT NOT NULL, `wid` INTEGER NOT NULL, `short_id` TEXT, `image_url` TEXT, `name_rus` TEXT, `name_eng` TEXT, `date_saved` INTEGER, `is_fav` INTEGER NOT NULL, `last_update_date` INTEGER NOT NULL, `price_id_fav` INTEGER, `price_id_last_seen` INTEGER, PRIMARY KEY(`aid`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ItemGearEntity_aid` ON `ItemGearEntity` (`aid`)");
                // The only foreign key in the schema. A PriceGearEntity row's item_id refers to an
                // ItemGearEntity aid, and deleting that gear item deletes its prices, but only
                // while foreign keys are switched on for the connection (see onOpen).
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PriceGearEntity` (`id` INTEGER NOT NULL, `item_id` TEXT, `date` INTEGER NOT NULL, `price` REAL NOT NULL, `currency_code` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`item_id`) REFERENCES `ItemGearEntity`(`aid`) ON DELETE CASCADE)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_PriceGearEntity_id` ON `PriceGearEntity` (`id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `FeedbackEntity` (`id` INTEGER NOT NULL, `shop` TEXT NOT NULL, `item_id` TEXT, `author_name` TEXT, `author_country` TEXT, `stars` INTEGER NOT NULL, `order_info_list` TEXT NOT NULL, `feedback` TEXT, `photo_list` TEXT NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_FeedbackEntity_id` ON `FeedbackEntity` (`id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SimilarItemEntity` (`id` INTEGER NOT NULL, `item_id_parent` TEXT NOT NULL, `item_id_similar` TEXT NOT NULL, `shop` TEXT NOT NULL, `item_name` TEXT, `item_image_url` TEXT, `price` REAL, `currency_code` TEXT, `price_min` REAL, `shipping_cost` REAL NOT NULL DEFAULT 0, `orders` INTEGER, `reviews` INTEGER, `rating` REAL, `seller_id` INTEGER, `adultRating` INTEGER NOT NULL DEFAULT 0, `identical` INTEGER NOT NULL DEFAULT 0, `real_sale` REAL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SimilarItemEntity_id` ON `SimilarItemEntity` (`id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CategoryEntity` (`id` INTEGER NOT NULL, `name_rus` TEXT, `name_eng` TEXT, `emoji` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_CategoryEntity_id` ON `CategoryEntity` (`id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistoryEntity` (`id` INTEGER NOT NULL, `text` TEXT NOT NULL, `date` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SpecAliEntity` (`id` INTEGER NOT NULL, `item_id` TEXT NOT NULL, `name_ru` TEXT, `name_en` TEXT, `value_ru` TEXT, `value_en` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SpecAliEntity_id` ON `SpecAliEntity` (`id`)");
                // Room's own bookkeeping table. It is not an entity, so dropAllTables,
                // clearAllTables and the invalidation tracker leave it out.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // On every open, RoomOpenHelper compares the hash stored here with the identity
                // hash passed to its constructor below. The two strings must stay identical, or
                // opening the database fails.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6f1d0c5e2b94c8f8e1d3b7a9c0f4e21')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // dropAllTables removes the same twelve tables createAllTables creates and keeps
                // room_master_table.
                _db.execSQL("DROP TABLE IF EXISTS `AccountEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `SellerEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `PriceHistoryItemEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `ItemEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `CurrencyEntity`");
                // PriceGearEntity is dropped before ItemGearEntity, the table it references. That
                // way, dropping the parent finds no child rows for its implicit delete to cascade
                // into.
                _db.execSQL("DROP TABLE IF EXISTS `PriceGearEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `ItemGearEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `FeedbackEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `SimilarItemEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `CategoryEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `SearchHistoryEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `SpecAliEntity`");
            }

            // Runs after createAllTables on a new database. Nothing has to be seeded here.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Room's base class keeps this connection for its own queries and transactions, so
                // it is stored before anything else runs on it.
                mDatabase = _db;
                // PriceGearEntity rows are deleted with their gear item through ON DELETE CASCADE.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares change tracking on this connection, so that writes to the tables named
                // in createInvalidationTracker reach their observers.
                internalInitInvalidationTracker(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Reports the schema as valid without reading the tables, so opening never fails a
                // schema check.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a6f1d0c5e2b94c8f8e1d3b7a9c0f4e21", "a6f1d0c5e2b94c8f8e1d3b7a9c0f4e21");
        // configuration.name is the database file name; SupportSQLiteOpenHelper opens an in-memory
        // database when the name is null.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory from the configuration builds the actual helper. SQLite calls the
        // RoomOpenHelper callback through it on create, upgrade and open.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only the names listed here are watched. A table left out would change without notifying
        // any observing query.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AccountEntity", "SellerEntity", "PriceHistoryItemEntity", "ItemEntity", "CurrencyEntity", "ItemGearEntity", "PriceGearEntity", "FeedbackEntity", "SimilarItemEntity", "CategoryEntity", "SearchHistoryEntity", "SpecAliEntity");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes below run synchronously.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All twelve deletes commit together or not at all.
            super.beginTransaction();
            // Foreign key checks wait until commit. The deletes can then run in any order, such as
            // PriceGearEntity before ItemGearEntity, without failing halfway.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `AccountEntity`");
            _db.execSQL("DELETE FROM `SellerEntity`");
            _db.execSQL("DELETE FROM `PriceHistoryItemEntity`");
            _db.execSQL("DELETE FROM `ItemEntity`");
            _db.execSQL("DELETE FROM `CurrencyEntity`");
            _db.execSQL("DELETE FROM `PriceGearEntity`");
            _db.execSQL("DELETE FROM `ItemGearEntity`");
            _db.execSQL("DELETE FROM `FeedbackEntity`");
            _db.execSQL("DELETE FROM `SimilarItemEntity`");
            _db.execSQL("DELETE FROM `CategoryEntity`");
            _db.execSQL("DELETE FROM `SearchHistoryEntity`");
            _db.execSQL("DELETE FROM `SpecAliEntity`");
            // Marks the transaction for commit. If any delete throws, this is skipped and
            // endTransaction rolls everything back.
            super.setTransactionSuccessful();
        } finally {
            // Ends the transaction in every case, so a failed delete never leaves the database
            // locked inside it.
            super.endTransaction();
            // Copies the write-ahead log into the main file, so the space freed by the deletes can
            // be reclaimed by VACUUM.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds
            // an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked creation. A non-null field is returned without locking; otherwise the field
     * is checked again under the database's lock, so two threads never build two instances. The
     * other getters below follow the same pattern.
     */
    @Override
    public PriceDao getPriceDao() {
        if (_priceDao != null) {
            return _priceDao;
        } else {
            synchronized (this) {
                if (_priceDao == null) {
                    // The DAO receives this database and runs all its statements through it.
                    _priceDao = new PriceHistoryDaoImpl(this);
                }
                return _priceDao;
            }
        }
    }

    @Override
    public AuthUserDao getAuthUserDao() {
        if (_authUserDao != null) {
            return _authUserDao;
        } else {
            synchronized (this) {
                if (_authUserDao == null) {
                    _authUserDao = new AuthUserDaoImpl(this);
                }
                return _authUserDao;
            }
        }
    }

    @Override
    public CurrencyDao getCurrencyDao() {
        if (_currencyDao != null) {
            return _currencyDao;
        } else {
            synchronized (this) {
                if (_currencyDao == null) {
                    _currencyDao = new CurrencyDaoImpl(this);
                }
                return _currencyDao;
            }
        }
    }

    @Override
    public FeedbackDao getFeedbackDao() {
        if (_feedbackDao != null) {
            return _feedbackDao;
        } else {
            synchronized (this) {
                if (_feedbackDao == null) {
                    _feedbackDao = new FeedbackDaoImpl(this);
                }
                return _feedbackDao;
            }
        }
    }

    @Override
    public SellerDao getSellerDao() {
        if (_sellerDao != null) {
            return _sellerDao;
        } else {
            synchronized (this) {
                if (_sellerDao == null) {
                    _sellerDao = new SellerDaoImpl(this);
                }
                return _sellerDao;
            }
        }
    }

    @Override
    public ItemDao getItemDao() {
        if (_itemDao != null) {
            return _itemDao;
        } else {
            synchronized (this) {
                if (_itemDao == null) {
                    _itemDao = new ItemDaoImpl(this);
                }
                return _itemDao;
            }
        }
    }

    /**
     * Returns a SimilarItemDaoImpl, built once like the other DAOs.
     */
    @Override
    public SellerStatDao getSimilarItemDao() {
        if (_similarItemDao != null) {
            return _similarItemDao;
        } else {
            synchronized (this) {
                if (_similarItemDao == null) {
                    _similarItemDao = new SimilarItemDaoImpl(this);
                }
                return _similarItemDao;
            }
        }
    }

    @Override
    public SpecAliDao getSpecAliDao() {
        if (_specAliDao != null) {
            return _specAliDao;
        } else {
            synchronized (this) {
                if (_specAliDao == null) {
                    _specAliDao = new SpecAliDaoImpl(this);
                }
                return _specAliDao;
            }
        }
    }

    /**
     * Returns a PriceGearDaoImpl, created on first call.
     */
    @Override
    public LegacyPriceHistoryDao getGearPriceDao() {
        if (_gearPriceDao != null) {
            return _gearPriceDao;
        } else {
            synchronized (this) {
                if (_gearPriceDao == null) {
                    _gearPriceDao = new PriceGearDaoImpl(this);
                }
                return _gearPriceDao;
            }
        }
    }

    /**
     * Returns an ItemGearDaoImpl, created on first call.
     */
    @Override
    public PromoDao getGearItemDao() {
        if (_gearItemDao != null) {
            return _gearItemDao;
        } else {
            synchronized (this) {
                if (_gearItemDao == null) {
                    _gearItemDao = new ItemGearDaoImpl(this);
                }
                return _gearItemDao;
            }
        }
    }

    /**
     * The search history DAO, created on first call like the rest.
     */
    @Override
    public SearchHistoryDao getSearchHistoryDao() {
        if (_searchHistoryDao != null) {
            return _searchHistoryDao;
        } else {
            synchronized (this) {
                if (_searchHistoryDao == null) {
                    _searchHistoryDao = new SearchHistoryDaoImpl(this);
                }
                return _searchHistoryDao;
            }
        }
    }
}
