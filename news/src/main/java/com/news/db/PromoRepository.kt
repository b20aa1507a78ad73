/*
 * Stores two kinds of saved promos, told apart by their typeKey, through a DAO. Reading the
 * recents first deletes entries saved 30 or more days ago. insert rejects duplicates and checks
 * the type's limit before adding. At the limit, recents drop the first stored entry to make room,
 * while bookmarks are refused. Any other key gets COUNT_UNLIMITED and is inserted with only the
 * duplicate check.
 */
package com.news.db

import androidx.lifecycle.LiveData
import com.lorsavan.utils.Logger
import com.news.services.locator.ContextProvider
import com.news.services.locator.ServiceLocator
import java.util.Calendar
import java.util.concurrent.TimeUnit

class PromoRepository(
    private val promoDao: PromoDao = PromosDatabase.getInstance(ServiceLocator.bind(ContextProvider::class.java).context).promoDao
) {

    companion object {
        const val PREFERENCE_KEY_NEW_BOOKMARKS = "7c21a2b0-c838-49aa-85db-ac88f68768b3"
        const val PREFERENCE_KEY_NEW_RECENTS = "0dc528f6-0a36-449a-a5ee-e61e5263b505"

        /**
         * The range check in insert, 1..count, never contains a negative value, so this sentinel
         * means no cap.
         */
        const val COUNT_UNLIMITED = -1
    }

    /**
     * Both limits are read by getLimit on each insert, so a change applies to the next insert
     * only.
     */
    var bookmarksLimit = 1000
    var recentslimit = 100

    suspend fun insertAll(promos: List<PromoEntity>) {
        promoDao.insertAll(promos)
    }

    suspend fun delete(promo: PromoEntity): Int {
        return promoDao.deletePromo(promo)
    }

    fun getPromosLiveData(key: String): LiveData<List<PromoEntity>> {
        return promoDao.getAllPromosAsLiveData(key)
    }

    /**
     * Unknown keys return an empty list without a DAO query, unlike getPromosLiveData, which
     * queries any key.
     */
    suspend fun getPromos(key: String): List<PromoEntity> = when (key) {
        PREFERENCE_KEY_NEW_BOOKMARKS -> getBookmarkedPromos()
        PREFERENCE_KEY_NEW_RECENTS -> getRecentPromos()
        else -> emptyList()
    }

    suspend fun getBookmarkedPromos(): List<PromoEntity> {
        return promoDao.getPromos(PREFERENCE_KEY_NEW_BOOKMARKS)
    }

    suspend fun getRecentPromos(): List<PromoEntity> {
        // The purge runs before the read, so the returned list never holds expired entries.
        deleteOldRecentPromos()
        return promoDao.getPromos(PREFERENCE_KEY_NEW_RECENTS)
    }

    /**
     * removes all recent promos that were saved at least 30 days ago.
     */
    private suspend fun deleteOldRecentPromos() {
        val recentlyOpenedPromos = promoDao.getPromos(PREFERENCE_KEY_NEW_RECENTS)
        val promosToDelete = recentlyOpenedPromos.filter { promo ->
            val millisSincePromoWasSaved = Calendar.getInstance().timeInMillis - (promo.savedOn?.toLong() ?: 0L)
            // toDays truncates, so an entry 29 days and 23 hours old gives 29 and is kept.
            val daysSincePromoWasSaved = TimeUnit.MILLISECONDS.toDays(millisSincePromoWasSaved)
            Logger.d("Promo: ${promo.linkUrl} daysSincePromoWasSaved: $daysSincePromoWasSaved")
            daysSincePromoWasSaved >= 30
        }
        promoDao.deletePromos(promosToDelete)
    }

    suspend fun isPromoPresent(promo: PromoEntity): Boolean {
        return promoDao.isPromoPresent(promo.id, promo.typeKey) > 0
    }

    /**
     * adds a new promo to the db if not already present and triggers auto cleanup if limit is reached
     * @param promo item to be saved
     * @return true if saved, false otherwise
     */
    suspend fun insert(promo: PromoEntity): Boolean {
        if (isPromoPresent(promo)) {
            Logger.d("The promo is already saved.")
            return false
        }
        Logger.d("Saving promo..")

        val promoLimit = getLimit(promo)
        val promoCount = promoDao.getPromoCount(promo.typeKey)

        // With recentslimit 100, a count of 100 or more triggers eviction and a count of 99 does
        // not. A limit of 0 or COUNT_UNLIMITED makes the range empty, so there is no cap.
        if (promoLimit in 1..promoCount) {
            Logger.i("The limit is reached")
            if (automaticDelete(promo)) {
                Logger.i("Removing first inserted item.")
                // The count is at least the limit, which is at least 1, so first() has an element
                // to return. Which entry that is depends on the DAO's list order.
                val firstPromo = promoDao.getPromos(promo.typeKey).first()
                promoDao.deletePromo(firstPromo)
            } else {
                return false
            }
        }
        promoDao.insert(promo)
        return true
    }

    /**
     * Only the bookmarks key is protected from eviction; every other type key is trimmed
     * automatically.
     */
    fun automaticDelete(promo: PromoEntity) = (promo.typeKey != PREFERENCE_KEY_NEW_BOOKMARKS)

    /**
     * returns a limit for same promo types
     * @param promo from which the type key will be checked
     * @return limit depending on the promo type key
     * else returns COUNT_UNLIMITED
     */
    fun getLimit(promo: PromoEntity): Int {
        return when (promo.typeKey) {
            PREFERENCE_KEY_NEW_BOOKMARKS -> bookmarksLimit
            PREFERENCE_KEY_NEW_RECENTS -> recentslimit
            else -> COUNT_UNLIMITED
        }
    }
}
