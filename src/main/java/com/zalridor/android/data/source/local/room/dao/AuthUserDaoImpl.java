/*
 * Implements AuthUserDao with Room statements on the AccountEntity table. Insert and update bind
 * the same six columns through bindAccount, getUser maps one row back into an AccountEntity, and
 * deleteAll empties the table. Each write runs in its own transaction on the shared RoomDatabase.
 * assertNotSuspendingTransaction makes every call fail if it is made inside a suspending
 * (coroutine) transaction.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalridor.android.data.source.local.room.entity.AccountEntity;

/**
 * DAO for the AccountEntity table, which holds the signed-in user keyed by email.
 */
public final class AuthUserDaoImpl implements AuthUserDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<AccountEntity> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<AccountEntity> updateAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public AuthUserDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<AccountEntity>(database) {
            @Override
            public String createQuery() {
                // OR IGNORE drops an insert whose email is already stored instead of throwing. In
                // that case no row is added and insertAndReturnId returns -1 instead of a row id.
                return "INSERT OR IGNORE INTO `AccountEntity` (`provider_id`,`email`,`phone_number`,`name`,`photo_uri`,`password`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AccountEntity value) {
                bindAccount(stmt, value);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<AccountEntity>(database) {
            @Override
            public String createQuery() {
                // The row is matched by email, and the same email is written back, so an update
                // cannot change a user's email. An entity whose email is not stored changes no
                // row.
                return "UPDATE OR IGNORE `AccountEntity` SET `provider_id` = ?,`email` = ?,`phone_number` = ?,`name` = ?,`photo_uri` = ?,`password` = ? WHERE `email` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AccountEntity value) {
                bindAccount(stmt, value);
                // Parameter 7 is the WHERE email and takes the same value as parameter 2.
                bindNullable(stmt, 7, value.getEmail());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM AccountEntity";
            }
        };
    }

    /**
     * A null string is bound as SQL NULL, because bindString does not accept null.
     */
    private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * Parameters 1 to 6 follow the column order written in both the INSERT and the UPDATE query,
     * so both queries share this binding.
     */
    private static void bindAccount(SupportSQLiteStatement stmt, AccountEntity value) {
        stmt.bindLong(1, value.getProviderId());
        bindNullable(stmt, 2, value.getEmail());
        bindNullable(stmt, 3, value.getPhoneNumber());
        bindNullable(stmt, 4, value.getName());
        bindNullable(stmt, 5, value.getPhotoUri());
        bindNullable(stmt, 6, value.getPassword());
    }

    @Override
    public long insert(AccountEntity user) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the new row's SQLite rowid, not the email key.
            long _result = insertionAdapter.insertAndReturnId(user);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(AccountEntity user) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle returns the number of rows changed, which is dropped here, so a call that
            // matched no email goes unnoticed.
            updateAdapter.handle(user);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The first stored user, or null when nobody is signed in.
     */
    @Override
    public AccountEntity getUser() {
        // LIMIT 1 with no ORDER BY means that, if the table held more than one row, which row
        // comes back would be up to SQLite.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AccountEntity LIMIT 1", 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Columns are looked up by name, so the SELECT * column order does not matter. A
            // missing column throws here, even when the table is empty.
            final int _cursorIndexOfProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "provider_id");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_uri");
            final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
            if (!_cursor.moveToFirst()) {
                return null;
            }
            // provider_id is read back with getInt, although the insert binds it as a long.
            return new AccountEntity(_cursor.getInt(_cursorIndexOfProviderId), _cursor.getString(_cursorIndexOfEmail),
                    _cursor.getString(_cursorIndexOfPhoneNumber), _cursor.getString(_cursorIndexOfName),
                    _cursor.getString(_cursorIndexOfPhotoUri), _cursor.getString(_cursorIndexOfPassword));
        } finally {
            // The cursor is closed and the query returned to Room's pool even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The compiled DELETE is shared between calls. It is taken here and given back in the
        // finally block, so the next call can reuse it.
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
}
