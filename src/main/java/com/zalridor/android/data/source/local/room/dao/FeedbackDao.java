/*
 * Declares how ProductInfo feedback records are saved, listed and deleted for one shop and item id
 * pair.
 */
package com.zalridor.android.data.source.local.room.dao;

import com.zalridor.android.data.source.local.room.entity.ProductInfo;

import java.util.List;

public interface FeedbackDao {
    void insert(ProductInfo feedback);

    List<ProductInfo> getFeedbacks(String shop, String itemId);

    void deleteFeedbacks(String shop, String itemId);
}
