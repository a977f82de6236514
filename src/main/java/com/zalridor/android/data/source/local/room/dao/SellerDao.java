/*
 * Declares lookup of SellerEntity rows by store number or by seller id, plus insert and update.
 */
package com.zalridor.android.data.source.local.room.dao;

import com.zalridor.android.data.source.local.room.entity.SellerEntity;

public interface SellerDao {
    SellerEntity findByStoreNum(Long storeNum);

    long insert(SellerEntity entity);

    SellerEntity findBySellerId(Long sellerId);

    void update(SellerEntity entity);
}
