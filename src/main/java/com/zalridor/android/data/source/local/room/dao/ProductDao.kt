/*
 * Room data access for the product_db table, whose rows map to SellerEntity: lookups by id or
 * product key, plus insert and delete.
 */
package com.zalridor.android.data.source.local.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalridor.android.data.source.local.room.entity.SellerEntity

/**
 * insert replaces a row whose key conflicts and returns the new row id. findByKey returns the
 * newest row by timestamp when several share a key, or null if none match.
 */
@Dao
interface ProductDao {
    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM product_db where id = :id")
    fun findById(id: Long?): SellerEntity?

    //Add new SellerEntity
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(event: SellerEntity): Long

    //Select Product By Product Key
    @Query("SELECT * FROM product_db WHERE productKey = :key ORDER BY timestamp DESC")
    fun findByKey(key: Long?): SellerEntity?

    //Delete SellerEntity
    @Delete
    fun delete(event: SellerEntity)
}
