/*
 * Declares reading, bulk inserting and deleting the SpecEntity rows that share one item id.
 */
package com.zalridor.android.data.source.local.room.dao;

import com.zalridor.android.data.source.local.room.entity.SpecEntity;

import java.util.List;

public interface SpecAliDao {

  List<SpecEntity> findByItemId(String itemId);

  void insertAll(List<SpecEntity> specAliList);

  void deleteByItemId(String itemId);
}
