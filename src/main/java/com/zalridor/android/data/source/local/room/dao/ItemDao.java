/*
 * Declares storage for ItemEntity rows: single and batch insert and update, deletion by item id,
 * of all rows or of non-favourite ones, reads returning ItemAliModel, and counts of all, favourite
 * and non-favourite items.
 */
package com.zalridor.android.data.source.local.room.dao;

import com.zalridor.android.data.source.local.room.entity.ItemAliModel;
import com.zalridor.android.data.source.local.room.entity.ItemEntity;

import java.util.List;

public interface ItemDao {
    long insertItem(ItemEntity item);

    void insertItems(List<ItemEntity> items);

    void updateItem(ItemEntity item);

    void updateItems(List<ItemEntity> items);

    void deleteItem(String itemId);

    void deleteAll();

    void deleteNonFavItems();

    ItemAliModel getItem(String itemId);

    List<ItemAliModel> getItems();

    List<ItemAliModel> getFavItems();

    int getFavItemsCount();

    int getItemsCount();

    Integer getNonFavItemsCount();
}
