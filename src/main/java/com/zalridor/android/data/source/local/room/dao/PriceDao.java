/*
 * Declares the price-history storage contract: writes take PriceHistoryItemEntity, one at a time
 * or as a list, while reads by Integer id or by String item id return AliExpressPriceEntity.
 */
package com.zalridor.android.data.source.local.room.dao;

import com.zalridor.android.data.source.local.room.entity.AliExpressPriceEntity;
import com.zalridor.android.data.source.local.room.entity.PriceHistoryItemEntity;

import java.util.List;

public interface PriceDao {
    void insertAll(List<PriceHistoryItemEntity> list);

    AliExpressPriceEntity getById(Integer num);

    List<AliExpressPriceEntity> getByItemId(String str);

    long insert(PriceHistoryItemEntity priceEntity);

    void update(PriceHistoryItemEntity priceEntity);
}
