/*
 * Declares storage for ItemEntity rows keyed by an aid string: single and batch insert and update,
 * deletion by aid, counts, and reads returning RoomItem for one aid, all rows or favourites.
 */
package com.zalridor.android.data.source.local.room.dao;

import com.zalridor.android.data.source.local.room.item.RoomItem;
import com.zalridor.android.data.source.local.room.item.ItemEntity;

import java.util.List;

public interface PromoDao {
    void insertAll(List<ItemEntity> items);

    void deleteByAid(String aid);

    long insert(ItemEntity item);

    void update(ItemEntity item);

    void updateAll(List<ItemEntity> items);

    int getCount();

    RoomItem getByAid(String aid);

    int getFavCount();

    List<RoomItem> getFavorites();

    List<RoomItem> getAll();
}
