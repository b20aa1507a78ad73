/*
 * Room access to the promos table where every query filters by key; the LiveData read re-emits
 * when the table changes.
 */
package com.news.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PromoDao {
    @Query("SELECT * FROM promos WHERE key = :typeKey ORDER BY dateInstalled DESC")
    suspend fun getPromos(typeKey: String): List<PromoEntity>

    @Query("SELECT * FROM promos WHERE key = :typeKey ORDER BY dateInstalled DESC")
    fun getAllPromosAsLiveData(typeKey: String): LiveData<List<PromoEntity>>

    /**
     * Yields 1 when a row has both this id and key, otherwise 0.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM promos WHERE id = :id AND key = :typeKey LIMIT 1)")
    suspend fun isPromoPresent(id: String, typeKey: String): Int

    /**
     * REPLACE first deletes any row that conflicts on a unique key, so reinserting a promo
     * overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(promo: PromoEntity)

    @Delete
    suspend fun deletePromo(promo: PromoEntity): Int

    @Delete
    suspend fun deletePromos(promos: List<PromoEntity>): Int

    @Query("SELECT COUNT(*) FROM promos WHERE key = :typeKey")
    suspend fun getPromoCount(typeKey: String): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(promos: List<PromoEntity>)
}
