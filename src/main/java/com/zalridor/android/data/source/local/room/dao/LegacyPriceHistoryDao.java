/*
 * Declares inserting one or many price rows, updating one, and looking rows up by numeric id or by
 * item id, taking PriceData values and returning RoomPrice results.
 */
package com.zalridor.android.data.source.local.room.dao;

import com.zalridor.android.data.source.local.room.item.PriceData;
import com.zalridor.android.data.source.local.room.item.RoomPrice;

import java.util.List;

public interface LegacyPriceHistoryDao {
    long insert(PriceData item);

    void insertAll(List<PriceData> items);

    void update(PriceData item);

    RoomPrice getById(Integer id);

    List<RoomPrice> getByItemId(String itemId);
}
