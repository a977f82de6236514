package com.zalridor.android.data.source.local.room.dao;

import com.zalridor.android.data.source.local.room.entity.gear.ItemGear;
import com.zalridor.android.data.source.local.room.entity.gear.ItemGearEntity;

import java.util.List;

public interface PromoDao {
    void insertAll(List<ItemGearEntity> items);

    void deleteByAid(String aid);

    long insert(ItemGearEntity item);

    void update(ItemGearEntity item);

    void updateAll(List<ItemGearEntity> items);

    int getCount();

    ItemGear getByAid(String aid);

    int getFavCount();

    List<ItemGear> getFavorites();

    List<ItemGear> getAll();
}
