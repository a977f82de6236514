package com.zalridor.android.model;

import com.zalridor.android.data.source.local.room.entity.aliexpress.ItemAliModel;

/**
 * A class which contains an item and a boolean which shows if item info is loaded
 */

public class ItemAliData {

    private ItemAliModel itemAliModel;
    /**
     * Tells whether the item info has been loaded yet.
     */
    private boolean itemInfoLoaded;

    /**
     * Both fields are mutable, so one holder can be updated once loading finishes instead of being
     * rebuilt.
     */
    public ItemAliData(ItemAliModel itemAliModel, boolean itemInfoLoaded) {
        this.itemAliModel = itemAliModel;
        this.itemInfoLoaded = itemInfoLoaded;
    }

    public ItemAliModel getItemAliModel() {
        return itemAliModel;
    }

    public boolean isItemInfoLoaded() {
        return itemInfoLoaded;
    }

    public void setItemAliModel(ItemAliModel itemAliModel) {
        this.itemAliModel = itemAliModel;
    }

    public void setItemInfoLoaded(boolean itemInfoLoaded) {
        this.itemInfoLoaded = itemInfoLoaded;
    }
}
