/*
 * Converts promos between the API model and the Room entity, and moves previously stored promos
 * into the database. toPromoEntity flattens a Promo's nested image and kicker into one row, tagged
 * with a typeKey and a save time. toPromo rebuilds the nested objects and turns the typeKey back
 * into the bookmark and recent flags. migratePromosToRoom writes entities that are already
 * converted, then clears the old storage entries.
 */
package com.news.db

import android.content.Context
import com.lorrebex.api.data.bs.article.Image
import com.lorrebex.api.data.bs.article.Kicker
import com.lorrebex.api.data.bs.articles.Promo
import com.lorsavan.utils.Storage
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun migratePromosToRoom(
    context: Context,
    repository: PromoRepository,
    promos: List<PromoEntity>,
    bookmarksKey: String,
    recentsKey: String
) {
    // The scope is new and no caller holds it, so the call returns at once and cannot be awaited
    // or cancelled. The storage keys are removed only after insertAll returns, so if the insert
    // throws, the old entries stay.
    CoroutineScope(Dispatchers.IO).launch {
        repository.insertAll(promos)
        Storage.remove(context, bookmarksKey)
        Storage.remove(context, recentsKey)
    }
}

fun Promo.toPromoEntity(typeKey: String): PromoEntity {
    val promo = this

    return promo.run {
        // Arguments are positional and must follow PromoEntity's constructor order. The last one
        // stamps the save time as epoch milliseconds in text.
        PromoEntity(
            id.toString(),
            typeKey,
            typeInternalName,
            view,
            publishDate,
            image?.caption,
            image?.credit,
            image?.creditOverride,
            image?.captionOverride,
            image?.url180x180,
            image?.url1125x750,
            image?.url300x200,
            image?.urlXLarge,
            image?.height,
            image?.width,
            promoDate,
            linkUrl.toString(),
            promoView,
            title,
            titleOverride,
            kicker?.backgroundColorHex,
            kicker?.displayName,
            kicker?.fontColorHex,
            paywallTier,
            Calendar.getInstance().timeInMillis.toString()
        )
    }
}

fun PromoEntity.toPromo(): Promo {
    val promo = Promo().also {
        it.id = id
        it.typeInternalName = typeInternalName
        it.view = view
        it.publishDate = publishDate

        // Image and Kicker are always created, even when every stored field is null, so a rebuilt
        // Promo never has a null image or kicker.
        it.image = Image().apply {
            caption = this@toPromo.caption
            credit = this@toPromo.credit
            creditOverride = this@toPromo.creditOverride
            captionOverride = this@toPromo.captionOverride
            url180x180 = this@toPromo.url180x180
            url1125x750 = this@toPromo.url1125x750
            url300x200 = this@toPromo.url300x200
            urlXLarge = this@toPromo.urlXLarge
            height = this@toPromo.height
            width = this@toPromo.width
        }

        it.promoDate = promoDate
        it.linkUrl = linkUrl
        it.promoView = promoView
        it.title = title
        it.titleOverride = titleOverride
        it.kicker = Kicker().apply {
            fontColorHex = this@toPromo.kickerFontColorHex
            displayName = this@toPromo.kickerDisplayName
            backgroundColorHex = this@toPromo.kickerBackgroundColorHex
        }
        it.paywallTier = paywallTier
        // The row's typeKey, compared ignoring case, decides the flags: a row saved under the
        // bookmarks key comes back with isBookmark set to true.
        it.isBookmark = typeKey.equals(PromoRepository.PREFERENCE_KEY_NEW_BOOKMARKS, ignoreCase = true)
        it.isRecent = typeKey.equals(PromoRepository.PREFERENCE_KEY_NEW_RECENTS, ignoreCase = true)
    }
    return promo
}
