package com.zalridor.android.data.source.local.room.dao;

import com.zalridor.android.data.source.local.room.entity.price.Price;
import com.zalridor.android.data.source.local.room.entity.price.PriceEntity;

import java.util.List;

/**
 * Read and write operations for PriceEntity rows, returning Price objects on lookup.
 */
public interface PriceDao {
    void insertAll(List<PriceEntity> list);

    Price getById(Integer num);

    List<Price> getByItemId(String str);

    long insert(PriceEntity priceEntity);

    void update(PriceEntity priceEntity);
}
