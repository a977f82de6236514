/*
 * Reads and writes AccountEntity rows: insert, update by email, read one, delete all.
 */
package com.zalridor.android.data.source.local.room.dao;

import com.zalridor.android.data.source.local.room.entity.AccountEntity;

public interface AuthUserDao {
    long insert(AccountEntity user);

    void update(AccountEntity user);

    AccountEntity getUser();

    void deleteAll();
}
