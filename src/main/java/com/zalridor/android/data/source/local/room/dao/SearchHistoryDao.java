/*
 * Declares search-history reads, single inserts, and deletion of all entries or of entries with
 * one exact date.
 */
package com.zalridor.android.data.source.local.room.dao;

import com.zalridor.android.data.source.local.room.entity.SearchHistoryEntity;

import java.util.List;

public interface SearchHistoryDao {
    List<SearchHistoryEntity> getAll();

    void insert(SearchHistoryEntity item);

    void deleteAll();

    void deleteByDate(long date);
}
