/*
 * Checks that PromoStorage.migrateToRoom moves bookmarked and recent promos, kept as JSON strings
 * in Storage, into PromoRepository and removes the old keys. Services.reset runs before the test.
 */
package com.news.services

import com.lorsavan.utils.Storage
import com.news.NewsLaunch
import com.news.db.PromoRepository
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PromoStorageTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        Services.reset(context)
    }

    @Test
    fun movesSavedAndRecentPromosFromStorageIntoRoom() {
        // The storage keys end with the configured product code, so the test builds them the same
        // way.
        val code = ServiceLocator.bind(ConfigurationService::class.java).configuration.settings?.productCode
        val bookmarksKey = PromoRepository.PREFERENCE_KEY_NEW_BOOKMARKS + code
        val recentsKey = PromoRepository.PREFERENCE_KEY_NEW_RECENTS + code
        Storage.set(context, bookmarksKey, """[{"view":"PromoModule","linkUrl":"http://localhost/a","title":"A","id":"a"}]""")
        Storage.set(context, recentsKey,
            """[{"view":"PromoModule","linkUrl":"http://localhost/b","title":"B","id":"b"},{"view":"PromoModule","linkUrl":"http://localhost/c","title":"C","id":"c"}]""")

        PromoStorage.migrateToRoom(context)

        val repository = ServiceLocator.bind(PromoRepository::class.java)
        // The move finishes asynchronously, so the test waits until the recents key is gone before
        // checking both keys.
        NewsLaunch.waitFor(5) { !Storage.has(context, recentsKey) }
        assertFalse(Storage.has(context, bookmarksKey))
        assertFalse(Storage.has(context, recentsKey))
        runBlocking {
            assertEquals(listOf("http://localhost/a"), repository.getBookmarkedPromos().map { it.linkUrl })
            // Recents are compared as a set, so their order after the move does not matter.
            assertEquals(setOf("http://localhost/b", "http://localhost/c"), repository.getRecentPromos().map { it.linkUrl }.toSet())
        }
    }
}
