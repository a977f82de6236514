/*
 * Declares the currency table operations: insert returning a row id, update, lookup by code, and
 * listing every row.
 */
package com.zalridor.android.data.source.local.room.dao;

import com.zalridor.android.data.source.local.room.entity.CurrencyEntity;

import java.util.List;

public interface CurrencyDao {
    long insert(CurrencyEntity currency);

    void update(CurrencyEntity currency);

    CurrencyEntity getByCode(String code);

    List<CurrencyEntity> getAll();
}
