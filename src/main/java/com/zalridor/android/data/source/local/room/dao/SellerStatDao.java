/*
 * Declares the contract for similar-item records: list lookups returning SimilarItemEntity2 by
 * shop and item keys, store number, category or item id, a single SimilarItemEntity lookup, and
 * insert, delete and update calls keyed on shop and item id.
 */
package com.zalridor.android.data.source.local.room.dao;

import com.zalridor.android.data.source.local.room.entity.SimilarItemEntity;
import com.zalridor.android.data.source.local.room.entity.SimilarItemEntity2;

import java.util.List;

public interface SellerStatDao {

  List<SimilarItemEntity2> findAllByKeys(String shopKey, String itemKey);

  List<SimilarItemEntity2> findByStoreNum(String storeNumber);

  List<SimilarItemEntity2> findByCategory(String categoryId);

  List<SimilarItemEntity2> findByItemId(String itemId);

  SimilarItemEntity findOne(String shop, String itemId);

  List<SimilarItemEntity2> findIdenticalByItemId(String itemId);

  void insert(SimilarItemEntity similarItem);

  void delete(String shop, String itemId);

  void update(String shop, String itemId);
}
