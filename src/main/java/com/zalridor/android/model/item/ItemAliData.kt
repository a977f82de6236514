/*
 * Pairs an item's Room model with whether its information has loaded.
 */
package com.zalridor.android.model.item

import com.zalridor.android.data.source.local.room.entity.ItemAliModel

class ItemAliData(var itemAliModel : ItemAliModel, var isItemInfoLoaded : Boolean)
