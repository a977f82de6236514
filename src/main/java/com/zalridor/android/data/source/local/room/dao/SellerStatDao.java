package com.zalridor.android.data.source.local.room.dao;

import com.zalridor.android.data.source.local.room.entity.SimilarItemEntity;
import com.zalridor.android.data.source.local.room.entity.SimilarItemEntity2;

import java.util.List;

/**
 * Lookups return SimilarItemEntity2 lists, while findOne and insert use SimilarItemEntity. Delete
 * and update take only the two keys, not an entity.
 */
public interface SellerStatDao {

  List<SimilarItemEntity2> findAllByKeys(String shopKey, String itemKey);

  List<SimilarItemEntity2> findByStoreNum(String storeNumber);

  List<SimilarItemEntity2> findByCategory(String categoryId);

  List<SimilarItemEntity2> findByItemId(String itemId);

  SimilarItemEntity findOne(String itemId, String shopId);

  List<SimilarItemEntity2> findBySellerId(String shopId);

  void insert(SimilarItemEntity similarItem);

  void delete(String itemId, String shopId);

  void update(String itemId, String shopId);
}
