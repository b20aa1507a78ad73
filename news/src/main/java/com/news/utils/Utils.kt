/*
 * Helpers for UI code that turn UTC timestamp strings from stories into display text, load story
 * images and their captions, decide through a callback whether ads should show, and parse colors,
 * URLs, slugs and query strings. All date parsing goes through string2date, which uses the UTC
 * pattern, and the results are then rendered by the display formatters held in this object.
 * setDates and string2relativeDateString build on those shared formatters. Ad decisions need a
 * DisabledFeaturesManager obtained from a Hilt entry point on the application context supplied by
 * ServiceLocator.
 */
package com.news.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.lorrebex.api.data.bs.article.Image
import com.lorrebex.api.data.bs.article.Story
import com.lorsavan.utils.Logger
import com.google.android.material.snackbar.Snackbar
import com.news.R
import com.news.extensions.buildDescription
import com.news.extensions.resolveImageForDarkOrLightMode
import com.news.extensions.loadImageFromUrl
import com.news.extensions.load
import com.news.services.AuthFlow
import com.news.services.DisabledFeaturesManager
import com.news.services.DisabledFeaturesManagerEntryPointProvider
import com.news.services.locator.ContextProvider
import com.news.services.locator.ServiceLocator

import dagger.hilt.android.EntryPointAccessors

import java.io.IOException
import java.net.URI
import java.text.Normalizer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

import org.apache.commons.lang3.time.DateUtils

object Utils {

    /**
     * Display formats use Locale.US for English month names and AM/PM markers. They keep the
     * default time zone, so a parsed UTC instant is shown in device-local time, e.g. "03:07 PM".
     */
    private val FORMAT_DATE_TIME = SimpleDateFormat("MMM d, yyyy | hh:mm a", Locale.US)
    private val FORMAT_TIME = SimpleDateFormat("hh:mm a", Locale.US)
    private val FORMAT_DATE = SimpleDateFormat("MMM d, yyyy", Locale.US)
    private val FORMAT_DATE_UTC = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
    /** The site's own domain: the host of the cookie domain setting. */
    private val DOMAIN_LAT: String
        get() = ServiceLocator.bind(ContextProvider::class.java).context.getString(R.string.cookie_domain_lat).trimStart('.')

    /**
     * The UTC pattern matches 'Z' only as a literal character, so without this zone the timestamps
     * would be read as device-local time.
     */
    init {
        FORMAT_DATE_UTC.timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * The default argument is evaluated on every call that omits a context, and isAdsRequired uses
     * this function as its own default, so each such call looks the manager up again.
     */
    private fun getDisabledFeaturesManagerInstance(
        context: Context = ServiceLocator.bind(ContextProvider::class.java).context
    ): DisabledFeaturesManager =
        EntryPointAccessors.fromApplication(
            context,
            DisabledFeaturesManagerEntryPointProvider::class.java
        ).getDisabledFeaturesManager()

    /**
     * When there is no image, no resolved dark/light variant or an empty urlXLarge, the image view
     * is hidden and the description view is left untouched.
     */
    fun setImage(context: Context?, image: ImageView, description: TextView?, imageData: Image?) {
        val confirmedImage = imageData?.let { it.resolveImageForDarkOrLightMode(context) }
        if (confirmedImage != null && !TextUtils.isEmpty(confirmedImage.urlXLarge)) {
            image.loadImageFromUrl(confirmedImage.urlXLarge)

            if (description != null) {
                val descriptionString = confirmedImage.buildDescription()
                description.load(descriptionString)
            }
            return
        }
        image.visibility = View.GONE
    }

    /**
     * Returns null when the string does not match the UTC pattern; the ParseException is logged,
     * not rethrown.
     */
    private fun string2date(string: String): Date? {
        var date: Date? = null
        try {
            date = FORMAT_DATE_UTC.parse(string)
        } catch (e: ParseException) {
            Logger.e(e)
        }

        return date
    }

    fun date2string(date: Date): String {
        return FORMAT_DATE.format(date).uppercase(Locale.getDefault())
    }

    /**
     * Elapsed time is counted in whole minutes. Under one minute gives "Now", 59 gives " 59m", 90
     * gives "1h" (90/60 truncates to 1), and 1500 minutes (25 hours) falls through to the full
     * date-time text.
     */
    fun string2relativeDateString(string: String?): String? {
        if (string == null) {
            Logger.w("Date is invalid.")
            return null
        }

        val date = string2date(string = string)
        val currentTime = Date()
        // Milliseconds are divided down to minutes with integer division, so partial minutes are
        // dropped.
        val timeDifference = (currentTime.time - (date?.time ?: 0)) / 1000 / 60
        if (timeDifference == 0L) {
            return "Now"
        } else if (timeDifference < 60) {
            return String.format(" %dm", timeDifference)
        }
        return if ((timeDifference / 60) < 24) {
            String.format("%dh", timeDifference / 60)
        } else {
            dateTime2String(date)
        }
    }

    fun string2dateTimeString(string: String?): String? {
        return if (string != null)
            dateTime2String(string2date(string))
        else
            null
    }

    private fun dateTime2String(date: Date?): String? {
        return if (date != null) FORMAT_DATE_TIME.format(date).uppercase(Locale.getDefault()) else null
    }

    private fun dateTime2Time(date: Date?): String? {
        return if (date != null) FORMAT_TIME.format(date).uppercase(Locale.getDefault()) else null
    }

    /**
     * The updated label is hidden first, so it stays hidden on every path where a date is missing,
     * fails to parse or fails the ordering check.
     */
    fun setDates(context: Context, story: Story, date: TextView, dateUpdated: TextView) {
        dateUpdated.visibility = View.GONE
        val publishDate = story.publishDate
        val publicLastModifiedDate = story.publicLastModifiedDate

        if (publicLastModifiedDate != null) {
            val dateModified = string2date(publicLastModifiedDate)
            if (dateModified != null && publishDate != null) {
                val datePublished = string2date(publishDate)
                if (datePublished != null) {
                    // Dates compare by millisecond value. The label shows only when the edit is
                    // strictly later than publication: same day shows the time alone, otherwise
                    // the full date and time.
                    if (datePublished != dateModified && !dateModified.before(datePublished)) {
                        if (DateUtils.isSameDay(datePublished, dateModified)) {
                            Logger.d("Show only time.")
                            dateUpdated.visibility = View.VISIBLE
                            // The formatted resource string is run through Html.fromHtml, so
                            // markup in updated_date_format is rendered instead of shown as text.
                            dateUpdated.text = Html.fromHtml(
                                context.getString(
                                    R.string.updated_date_format,
                                    dateTime2Time(
                                        dateModified
                                    )
                                ).uppercase(Locale.US)
                            )
                        } else {
                            Logger.d("Show time & date.")
                            dateUpdated.visibility = View.VISIBLE
                            dateUpdated.text = Html.fromHtml(
                                context.getString(
                                    R.string.updated_date_format,
                                    dateTime2String(
                                        dateModified
                                    )
                                ).uppercase(Locale.US)
                            )
                        }
                    } else {
                        Logger.d("Ignore: publish and last edit dates are the same or edit is prior to publish date.")
                    }
                }
            }
        }

        // Always runs, so the publish label is set to null text when publishDate is missing or
        // unparsable.
        date.text = string2dateTimeString(publishDate)
    }

    /**
     * The answer comes only through the callback. It is synchronous false when the manager is null
     * or ads are disabled; otherwise it is delivered after hasArticleAccessAsync reports
     * subscriber status.
     */
    fun isAdsRequired(
        audience: String?,
        authentication: AuthFlow,
        disabledFeaturesManager: DisabledFeaturesManager? = getDisabledFeaturesManagerInstance(),
        isAdsRequiredCallback: (Boolean) -> Unit
    ) {
        if (disabledFeaturesManager != null && disabledFeaturesManager.areAdsEnabled) {
            authentication.hasArticleAccessAsync { isSubscriber ->
                when {
                    // A null audience or "all" (any case) always requires ads, whatever the
                    // subscriber status.
                    audience == null ||
                            audience.equals(other = "all", ignoreCase = true) -> {
                        isAdsRequiredCallback(true)
                    }

                    audience.equals(other = "none", ignoreCase = true) -> {
                        isAdsRequiredCallback(false)
                    }

                    // "non-subscribers" requires ads only for users without article access; any
                    // unrecognized audience value gets no ads.
                    audience.equals(other = "non-subscribers", ignoreCase = true) -> {
                        isAdsRequiredCallback(isSubscriber.not())
                    }

                    else -> {
                        isAdsRequiredCallback(false)
                    }
                }
            }
        } else {
            isAdsRequiredCallback(false)
        }
    }

    /**
     * Reads the whole asset into a buffer sized from available() and decodes it as UTF-8; on an
     * IOException it logs and returns null.
     */
    fun readAsset(context: Context, asset: String): String? {
        val manager = context.assets

        try {
            val input = manager.open(asset)
            val size = input.available()
            val buffer = ByteArray(size)
            input.read(buffer)
            input.close()
            return String(buffer, Charsets.UTF_8)
        } catch (exception: IOException) {
            Logger.e(exception)
        }

        return null
    }

    /**
     * Only the night bits of uiMode are inspected, and an undefined night mode counts as light.
     */
    fun isDarkMode(context: Context): Boolean =
        when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_UNDEFINED,
            Configuration.UI_MODE_NIGHT_NO -> false

            Configuration.UI_MODE_NIGHT_YES -> true
            else -> false
        }

    fun baseUrl(urlString: String?): String? {
        urlString ?: return null
        return try {
            val url = URI.create(urlString).toURL()
            "${url.protocol}://${url.authority}/"
        } catch (ignore: java.lang.Exception) {
            null
        }
    }

    /**
     * Java's \w covers only ASCII letters, digits and underscore here, so any other character
     * except '-' is stripped.
     */
    private val NON_LATIN: Pattern = Pattern.compile("[^\\w-]")
    private val WHITE_SPACE: Pattern = Pattern.compile("[\\s]")

    // Turns the input into a lowercase slug: whitespace becomes '-', other non-word characters are dropped.
    fun normalize(input: String?): String? {
        input ?: return null
        val noWhiteSpace = WHITE_SPACE.matcher(input).replaceAll("-")
        // NFD splits accented letters into base letter plus combining mark, so the mark is then
        // stripped: "Café Olé" becomes "Cafe-Ole" and finally "cafe-ole".
        val normalized = Normalizer.normalize(noWhiteSpace, Normalizer.Form.NFD)
        var slug = NON_LATIN.matcher(normalized).replaceAll("")
        return slug.lowercase(Locale.ENGLISH).trim { it <= ' ' }
    }

    /**
     * Substring match on the host, so subdomains also match; a URL without a host returns false.
     */
    fun isLaTimes(url: String): Boolean = Uri.parse(url).host?.contains(DOMAIN_LAT) == true

    /**
     * Returns null when the fragment in content_frame already has exactly this class (a subclass
     * does not count). Otherwise it builds a new instance through the public no-arg constructor
     * without attaching it, and returns null if reflection fails.
     */
    fun <T : Fragment> createFragment(activity: FragmentActivity, type: Class<T>): T? {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.content_frame)
        return if (fragment?.javaClass == type) {
            null
        } else {
            return try {
                type.getConstructor().newInstance()
            } catch (e: Exception) {
                Logger.e(e)
                null
            }
        }
    }

    fun showSnackbar(
        view: View,
        text: String,
        action: String?,
        duration: Int = Snackbar.LENGTH_LONG,
        handler: Runnable?
    ) {
        try {
            val snackbar = Snackbar.make(view, text, duration)
            // The action button is added only when both the label and the handler are present.
            if (action != null && handler != null) {
                snackbar.setAction(action) {
                    handler.run()
                }
            }
            snackbar.show()
        } catch (exception: IllegalArgumentException) {
            Logger.e(exception)
        }
    }

    /**
     * defaultColor is a color resource ID resolved through ContextCompat, not a color value. A
     * null text or any string Color.parseColor rejects falls back to it.
     */
    fun parseColor(context: Context, text: String?, defaultColor: Int): Int {
        var parsedColor: Int? = null
        if (text != null) {
            try {
                parsedColor = Color.parseColor(text)
            } catch (exception: IllegalArgumentException) {
                Logger.e(exception)
            }
        }

        if (parsedColor == null) {
            Logger.d("Using default color as fallback.")
            return ContextCompat.getColor(context, defaultColor)
        }

        return parsedColor
    }

    /**
     * Returns the raw resource value, leading dot included, whereas the DOMAIN_LAT property strips
     * it before matching hosts.
     */
    fun getDomain(context: Context?, url: String): String? = when {
        Utils.isLaTimes(url) -> context?.getString(R.string.cookie_domain_lat)
        else -> null
    }

    fun getQueryParamsStringFromMap(queryParams: Map<String, String>?): String? {
        if (queryParams.isNullOrEmpty()) {
            return null
        }
        // Pairs are joined in map iteration order with keys and values inserted as given, e.g. a=1
        // and b=2 give "a=1&b=2".
        return queryParams.toList().joinToString(separator = "&", transform = { "${it.first}=${it.second}" })
    }
}
