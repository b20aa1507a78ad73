/*
 * Checks PromoRepository's limits over the shared PromosDatabase instance, which is emptied before
 * each test. Recents drop entries when full and lose old ones. Bookmarks refuse a new entry when
 * full. The same id is kept as separate entries under the recents and bookmark keys.
 */
package com.news.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PromoRepositoryTest {
    private val database = PromosDatabase.getInstance(RuntimeEnvironment.getApplication())
    private val repository = PromoRepository(database.promoDao)

    /**
     * The instance is shared across tests, so its tables are cleared on Dispatchers.IO before each
     * test.
     */
    @Before
    fun empty() = runBlocking(Dispatchers.IO) { database.clearAllTables() }

    /**
     * savedOn is epoch milliseconds as a string, moved back by savedDaysAgo. For example, 31 puts
     * it a day past a thirty-day window.
     */
    private fun promo(n: Int, key: String, savedDaysAgo: Long = 0) = PromoEntity(
        id = "id-$n", typeKey = key, linkUrl = "http://localhost/story-$n", title = "Story $n",
        savedOn = (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(savedDaysAgo)).toString()
    )

    @Test
    fun recentsDropTheOldestAtTheirLimitAndExpireAfterThirtyDays() = runBlocking {
        val recents = PromoRepository.PREFERENCE_KEY_NEW_RECENTS
        // With a limit of three, the fourth distinct insert leaves only three listed.
        repository.recentslimit = 3
        assertTrue(repository.insert(promo(1, recents, savedDaysAgo = 31)))
        assertTrue(repository.insert(promo(2, recents)))
        assertTrue(repository.insert(promo(3, recents)))
        // Inserting the same id under the same key again returns false.
        assertFalse("already saved", repository.insert(promo(3, recents)))
        assertTrue(repository.insert(promo(4, recents)))
        // Of ids 1 to 4, only 2, 3 and 4 remain. id-1 is both the first saved and 31 days old.
        assertEquals(listOf("id-2", "id-3", "id-4"), repository.getRecentPromos().map { it.id })

        // Promo 5 is dated exactly 30 days back. Afterwards neither it nor id-2 is listed, leaving
        // only id-3 and id-4.
        repository.insert(promo(5, recents, savedDaysAgo = 30))
        assertEquals(listOf("id-3", "id-4"), repository.getRecentPromos().map { it.id })
    }

    @Test
    fun bookmarksRefuseNewOnesAtTheirLimitAndStayApartFromRecents() = runBlocking {
        val bookmarks = PromoRepository.PREFERENCE_KEY_NEW_BOOKMARKS
        // With a limit of two, a third bookmark is refused rather than pushing an older one out.
        repository.bookmarksLimit = 2
        assertTrue(repository.insert(promo(1, bookmarks)))
        // The same id under the recents key is a separate entry. It does not count toward the
        // bookmark limit.
        assertTrue(repository.insert(promo(1, PromoRepository.PREFERENCE_KEY_NEW_RECENTS)))
        assertTrue(repository.insert(promo(2, bookmarks)))
        assertFalse(repository.insert(promo(3, bookmarks)))
        assertEquals(listOf("id-1", "id-2"), repository.getBookmarkedPromos().map { it.id })

        // Deleting the bookmark promo removes one row. The recents entry with the same id stays.
        assertEquals(1, repository.delete(promo(1, bookmarks)))
        assertEquals(listOf("id-2"), repository.getPromos(bookmarks).map { it.id })
        assertEquals(listOf("id-1"), repository.getPromos(PromoRepository.PREFERENCE_KEY_NEW_RECENTS).map { it.id })
    }
}
