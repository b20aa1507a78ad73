/*
 * Builds a UserArticleStatus from an article URL and an ArticleModel by pulling values out of the
 * model's list of typed items. getUserArticleStatus is the only public entry: it sets the URL,
 * headline and byline itself and hands summary, image URL and timestamp to private helpers. Each
 * helper takes the first item of one subtype and falls back to an empty string. The type is
 * derived last from the stored image URL, so it must stay after the getImageUrl call.
 */
package com.evrerel.flagship.json.mapper

import android.text.Html
import android.text.TextUtils
import com.evrerel.flagship.features.articles.models.ArticleModel
import com.evrerel.flagship.features.articles.models.ArticleModelItem
import com.evrerel.flagship.features.articles.models.BylineModel
import com.evrerel.flagship.features.articles.models.DateModel
import com.evrerel.flagship.features.articles.models.MediaItem
import com.evrerel.flagship.features.articles.models.TextItem
import com.evrerel.flagship.features.articles.models.UserArticleStatus
import java.text.DateFormatSymbols
import java.util.Calendar

object UserArticleStatusMapper {

    /**
     * Only the first MediaItem is looked at, so a first MediaItem with a null surfaceUrl gives ""
     * even if a later one has a URL.
     */
    private fun getImageUrl(articleModel: ArticleModel): String {
        val features = articleModel.items.filterIsInstance<MediaItem>()
        if (features.isEmpty()) {
            return ""
        }
        val feature = features.first()
        return feature.surfaceUrl ?: ""
    }

    /**
     * The summary is the content of the first TextItem, and a null list gives "".
     */
    private fun getSummary(list: List<ArticleModelItem>?): String {
        list ?: return ""
        for (item in list) {
            if (item is TextItem) {
                return item.content
            }
        }
        return ""
    }

    private fun getTimestamp(articleModel: ArticleModel): String {
        val timestamp = StringBuilder()
        val date = articleModel.items.filterIsInstance<DateModel>().firstOrNull()

        // A missing DateModel, or a content of zero or below, gives an empty timestamp.
        if (date != null && date.content > 0) {
            val value = date.content
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = value
            // Month names come from the default locale and the calendar uses the default time
            // zone, so the text reads as the full month name, the day, a comma and the year.
            val monthNames = DateFormatSymbols().months
            timestamp.append("${monthNames[calendar.get(Calendar.MONTH)]} ${calendar.get(Calendar.DATE)}, ${calendar.get(Calendar.YEAR)}")
        }
        return timestamp.toString()
    }

    @JvmStatic
    fun getUserArticleStatus(url: String, articleModel: ArticleModel): UserArticleStatus {
        val userArticleStatus = UserArticleStatus()
        userArticleStatus.articleUrl = url
        userArticleStatus.headline = articleModel.title
        val byline = StringBuilder()
        // Each non-empty byline has its HTML markup stripped and is followed by a newline.
        articleModel.items
                .filterIsInstance<BylineModel>()
                .map { it.content }
                .filter { !TextUtils.isEmpty(it) }
                .forEach { byline.append(Html.fromHtml(it).toString() + "\n") }
        // Only the trailing newline is cut, so bylines "A" and "B" become "A\nB".
        if (byline.isNotEmpty()) {
            byline.delete(byline.length - "\n".length, byline.length)
        }
        userArticleStatus.byLine = byline.toString()
        userArticleStatus.summary = getSummary(articleModel.items)
        userArticleStatus.imageUrl = getImageUrl(articleModel)
        userArticleStatus.timeStamp = getTimestamp(articleModel)
        // Type 1 marks an article without an image
        userArticleStatus.type = if (TextUtils.isEmpty(userArticleStatus.imageUrl)) 1 else 0
        return userArticleStatus
    }
}
