/*
 * Decides whether a reader who lacks an entitlement may still open a story, video, podcast episode
 * or e-newspaper page, and answers through a callback with an Access. Each isAllowed overload
 * first asks AuthFlow asynchronously, and only when that refuses does it pick a Meter and call
 * count. Per meter name, count keeps a period start and a newline-joined list of item keys in
 * Storage. It is synchronized, so overlapping callbacks cannot overwrite each other's lists.
 * Stories and episodes share the "article" meter and draw on one allowance.
 */
package com.news.services.access

import android.content.Context
import com.lorrebex.api.data.bs.articles.Promo
import com.lorrebex.api.data.configuration.Configuration
import com.lorrebex.api.data.podcast.Episode
import com.lorsavan.utils.Logger
import com.lorsavan.utils.Storage
import com.news.extensions.getArticleLimit
import com.news.extensions.getArticleResetPeriod
import com.news.extensions.getENewspaperLimit
import com.news.extensions.getENewspaperResetPeriod
import com.news.extensions.getVideoLimit
import com.news.extensions.getVideoResetPeriod
import com.news.services.AuthFlow
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ContextProvider
import com.news.services.locator.ServiceLocator
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Metered access. Subscribers read everything; everyone else reads a number of free stories, videos
 * and e-newspaper pages per period (a period of 0 days is the calendar month), counted on the
 * device. A story, video or page already read in the current period doesn't count again.
 * Subscriber-only stories are never free.
 */
class AccessManager {

    private val configuration: Configuration = ServiceLocator.bind(ConfigurationService::class.java).configuration
    private val authFlow: AuthFlow = ServiceLocator.bind(AuthFlow::class.java)

    private class Meter(val name: String, val limit: Int, val resetPeriod: Int)

    fun isAllowed(context: Context, promo: Promo, callback: (Access) -> Unit) {
        authFlow.hasArticleAccessAsync { hasAccess ->
            when {
                hasAccess -> callback(Access(true))
                // This check runs only after entitlement is refused, so entitled readers still
                // open subscriber-only stories; the tier match ignores case.
                promo.paywallTier.equals(SUBSCRIBER_ONLY, ignoreCase = true) ->
                    callback(Access(false, Access.Reason.SUBSCRIPTION_ONLY))
                else -> {
                    val meter = if (promo.promoView.equals(VIDEO_PAGE, ignoreCase = true))
                        Meter("video", configuration.getVideoLimit(), configuration.getVideoResetPeriod())
                    else
                        Meter("article", configuration.getArticleLimit(), configuration.getArticleResetPeriod())
                    // The item key is the link URL, or the title when the promo has no URL.
                    callback(count(context, meter, promo.linkUrl ?: promo.title.orEmpty()))
                }
            }
        }
    }

    fun isAllowed(context: Context, pageId: String, callback: (Access) -> Unit) {
        authFlow.hasENewspaperAccessAsync { hasAccess ->
            if (hasAccess) {
                callback(Access(true))
            } else {
                val meter = Meter("enewspaper", configuration.getENewspaperLimit(), configuration.getENewspaperResetPeriod())
                callback(count(context, meter, pageId))
            }
        }
    }

    /** Podcast episodes are metered with the stories. */
    fun isAllowed(episode: Episode, callback: (Access) -> Unit) {
        val context = ServiceLocator.bind(ContextProvider::class.java).context
        authFlow.hasArticleAccessAsync { hasAccess ->
            if (hasAccess) {
                callback(Access(true))
            } else {
                val meter = Meter("article", configuration.getArticleLimit(), configuration.getArticleResetPeriod())
                // The prefix keeps episode ids apart from story keys in the shared article list.
                callback(count(context, meter, "episode:" + episode.id))
            }
        }
    }

    @Synchronized
    private fun count(context: Context, meter: Meter, item: String): Access {
        val now = System.currentTimeMillis()
        val startKey = "access.${meter.name}.start"
        val itemsKey = "access.${meter.name}.items"
        var start = Storage.getLong(context, startKey)
        // A missing key yields an empty list, and blank entries from the split are dropped.
        var items = Storage.get(context, itemsKey)?.split(SEPARATOR)?.filter { it.isNotEmpty() } ?: emptyList()

        // A stored start of 0 means no period has begun yet. Either way a new period starts now
        // and the read items are forgotten, though the list is rewritten only when the next item
        // is stored.
        if (start == 0L || isOver(start, now, meter.resetPeriod)) {
            start = now
            items = emptyList()
            Storage.setLong(context, startKey, start)
        }

        return when {
            // Rereading a counted item is granted without touching storage, even once the limit is
            // reached.
            item in items -> Access(true)
            // With a limit of 3 and two stored keys, a new item is stored and logged as "3 of 3",
            // and the next new one is denied. A limit of 0 denies every new item.
            items.size < meter.limit -> {
                Storage.set(context, itemsKey, (items + item).joinToString(SEPARATOR))
                Logger.i("Free %s %d of %d", meter.name, items.size + 1, meter.limit)
                Access(true)
            }
            else -> {
                Logger.i("The %s limit (%d) is reached.", meter.name, meter.limit)
                Access(false, if (meter.resetPeriod == 0) Access.Reason.MONTHLY_LIMIT_REACHED else Access.Reason.PERIOD_LIMIT_REACHED)
            }
        }
    }

    private fun isOver(start: Long, now: Long, resetPeriod: Int): Boolean {
        // With a period of 7 days and a start on Monday at 09:00, a new period begins from the
        // following Monday at 09:00.
        if (resetPeriod > 0) return now - start >= TimeUnit.DAYS.toMillis(resetPeriod.toLong())
        val then = Calendar.getInstance().apply { timeInMillis = start }
        val today = Calendar.getInstance().apply { timeInMillis = now }
        // Uses the device's default calendar, so a start on the 31st resets on the 1st of the next
        // month.
        return then.get(Calendar.YEAR) != today.get(Calendar.YEAR) || then.get(Calendar.MONTH) != today.get(Calendar.MONTH)
    }

    private companion object {
        const val SUBSCRIBER_ONLY = "subscriber-only"
        const val VIDEO_PAGE = "VideoPage"
        const val SEPARATOR = "\n"
    }
}
