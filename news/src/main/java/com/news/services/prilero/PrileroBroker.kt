/*
 * Wraps the Prilero tracker SDK. initialize reads the account id and domain from remote
 * configuration, sets up the Tracker and marks the broker ready, and every tracking call checks
 * that flag through willPerformOperation. Stories, sections and eNewspaper items are each turned
 * into a ViewId. The ViewId overload then fetches subscription state asynchronously and sends
 * referrers, the view, user segmentation, sections and authors to the Tracker. Each tracked path
 * is kept in prileroInfo so the next view can name it as its app referrer, and enableTracker stops
 * or re-runs setup through the same flag.
 */
package com.news.services.prilero

import android.content.Context
import android.net.Uri
import com.lorrebex.api.data.bs.article.Story
import com.lorrebex.api.data.configuration.Prilero
import com.lorrebex.api.data.configuration.Section
import com.prilero.androidsdk.Tracker
import com.lorsavan.utils.Logger
import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase
import com.news.services.UaBroker
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator

class PrileroBroker(
    private val context: Context,
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val hasSubscriptionAsyncUseCase: HasSubscriptionAsyncUseCase,
    private val configurationService: ConfigurationService
) {

    /**
     * Set only after a successful setup and cleared by enableTracker(false); willPerformOperation
     * aborts every tracking call while it is false.
     */
    private var isInitialized = false

    /**
     * Null until initialize succeeds; afterwards holds the host and the path of the last view
     * tracked.
     */
    private var prileroInfo: PrileroInfo? = null

    /**
     * Initialize prilero
     *
     * @param usePong Passed on to the Prilero tracker setup
     * @param prileroRemoteConfig Prilero settings from the remote configuration
     */
    fun initialize(usePong: Boolean = false, prileroRemoteConfig: Prilero? = configurationService.configuration.analytics?.prilero) {
        // A null config or a blank accountId or domain leaves the broker uninitialized, so later
        // tracking calls only log and return null or nothing.
        if (prileroRemoteConfig != null) {
            val accountId = prileroRemoteConfig.accountId
            if (accountId.isNullOrBlank()) {
                Logger.w("Invalid accountId for prilero to be initialized")
                return
            }

            val domain = prileroRemoteConfig.domain
            if (domain.isNullOrBlank()) {
                Logger.w("Invalid domain for prilero to be initialized")
                return
            }

            Tracker.setupTracker(
                prileroRemoteConfig.accountId,
                prileroRemoteConfig.domain,
                context,
                usePong
            )
            Tracker.setSubdomain(prileroRemoteConfig.domain)
            val host = "https://${prileroRemoteConfig.domain}"
            prileroInfo = PrileroInfo(host = host)
            isInitialized = true
            Logger.d("Prilero instance has been initialized")
        } else {
            Logger.e("Unable to initialize Prilero, null object from the remote configuration.")
        }
    }

    /**
     * Tracks the given "story" in the BS tracker for prilero.
     * @param story The given "story" to track.
     * @return [ViewId] representation of the story, else null if invalid is the [story].
     */
    fun trackView(story: Story?, uaBroker: UaBroker? = ServiceLocator.bind(UaBroker::class.java)): ViewId? {
        val viewId = story?.let {
            // A canonical URL with path /a/b and query x=1 yields "/a/b"; a missing or blank URL,
            // or one with no path, falls back to "/".
            val viewId = story.canonicalUrl?.takeIf { it.isNotBlank() }?.let { Uri.parse(it) }?.encodedPath?.takeIf { it.isNotBlank() } ?: "/"
            // promoTitle wins over title, and an empty string is used when both are null.
            val title = story.promoTitle ?: story.title.orEmpty()
            val sections = getSectionList(
                primarySection = story.section?.displayName,
                secondarySections = story.secondarySections?.map { it.displayName },
            )
            val authors = story.authors?.mapNotNull { it.name }
            // The pending push send id is attached only when the stored deep link contains the
            // story slug, ignoring case; otherwise the view gets the in-app referrer.
            val sendId = uaBroker?.deepLink?.takeIf { it.contains(story.slug.toString(), ignoreCase = true) }?.let { uaBroker.sendId }
            ViewId(
                id = viewId,
                title = title,
                sections = sections,
                authors = authors,
                sendId = sendId
            )
        }
        return trackView(viewId)
    }

    /**
     * Primary section first, then secondary ones; each is normalized, nulls and blanks are
     * dropped, and an empty result becomes null, e.g. ("World News", ["  ", null]) gives
     * ["world-news"].
     */
    fun getSectionList(primarySection: String?, secondarySections: List<String?>? = null): List<String>? =
        (listOf(primarySection) + secondarySections.orEmpty())
            .map { normalizeSection(it) }
            .filterNot { it.isNullOrBlank() }
            .filterNotNull()
            .takeIf { it.isNotEmpty() }

    /**
     * Each run of non-alphanumeric characters becomes one hyphen, edge hyphens are trimmed and the
     * result is lowercased: "Sports & Leisure!" gives "sports-leisure".
     */
    fun normalizeSection(sectionName: String?): String? =
        sectionName?.replace("[^a-zA-Z0-9]+".toRegex(), "-")
            ?.trim('-')
            ?.lowercase()

    /**
     * Tracks the given [section] in the BS tracker for prilero.
     * @param section The given [section] to track.
     * @return [ViewId] representation of the [section], else null if invalid is the [section].
     */
    fun trackView(section: Section?): ViewId? {
        val viewId = section?.let {
            // listModulesPath is used only when it is exactly "/"; any other value falls back to
            // the section's path as a string.
            val viewId = section.listModulesPath?.takeIf { it == "/" } ?: section.path.toString()
            val title = section.displayName.toString()
            val sections = getSectionList(primarySection = section.displayName)
            ViewId(
                id = viewId,
                title = title,
                sections = sections,
            )
        }
        return trackView(viewId)
    }

    /**
     * Tracks the eNewspaper view in the BS tracker for prilero.
     * @return [ViewId] representation of the eNewspaper, else null if invalid is the [id].
     */
    fun trackENewspaperElement(
        id: String? = configurationService.configuration.eNewspaper?.endpoint,
        title: String?,
    ): ViewId? {
        // id defaults to the configured eNewspaper endpoint; a null or blank id returns null
        // without touching the Tracker.
        if (id.isNullOrBlank()) {
            Logger.e("Cannot track eNewspaper element with invalid id: $id")
            return null
        }

        val viewId = ViewId(
            id = id,
            title = title.toString(),
        )
        return trackView(viewId)
    }

    /**
     * Tracks the given [viewId] in the BS tracker for prilero.
     * @param viewId The given [viewId] to track.
     * @return [viewId] if valid, else null.
     */
    fun trackView(viewId: ViewId?): ViewId? {
        if (viewId == null) {
            return null
        }

        // When uninitialized, willPerformOperation throws and the catch returns null. A non-null
        // result means tracking was started, since the work runs later inside the subscription
        // callback.
        return try {
            willPerformOperation("Prilero won't track view")
            // Failures inside the callback are caught by runCatching and logged, so they never
            // reach the outer catch.
            hasSubscriptionAsyncUseCase { hasSubscription ->
                runCatching {
                    Logger.d("\nTracking view: $viewId\nLogged in: ${isLoggedInUseCase.invoke()}\nHas subscription: $hasSubscription")
                    // Referrers are set before the view is sent, and previousViewId is updated
                    // only at the end, so setAppReferrer still sees the previous view's path.
                    setReferrers(viewId)
                    Tracker.trackView(context, viewId.id, viewId.title)
                    establishSubscriberSegmentation(isLoggedInUseCase.invoke(), hasSubscription)
                    if (!viewId.sections.isNullOrEmpty()) {
                        Tracker.setSections(viewId.sections)
                    }
                    if (!viewId.authors.isNullOrEmpty()) {
                        Tracker.setAuthors(viewId.authors)
                    }
                    prileroInfo?.previousViewId = viewId.id
                }
                    .onFailure { Logger.e("An error has occurred while trying to track view: $viewId") }
            }
            viewId
        } catch (e: Exception) {
            null
        }
    }

    private fun setReferrers(viewId: ViewId) {
        // A view with a push send id gets push referrers; any other view gets the in-app referrer.
        if (viewId.sendId.isNullOrBlank()) {
            setAppReferrer(viewId.id)
        } else {
            setPushReferrers(viewId.sendId)
        }
    }

    fun buildAppReferrer(previousViewIdPath: String?, currentViewIdPath: String?, host: String?): String {
        if (host.isNullOrBlank() || previousViewIdPath.isNullOrBlank() || previousViewIdPath == currentViewIdPath) {
            return ""
        }

        return if (previousViewIdPath.startsWith("/")) {
            "$host$previousViewIdPath"
        } else {
            "$host/$previousViewIdPath"
        }
    }

    fun getLaunchReferrer(host: String?): String {
        if (host.isNullOrBlank()) {
            return ""
        }

        return "$host/"
    }

    private fun establishSubscriberSegmentation(isLoggedIn: Boolean, hasSubscription: Boolean) {
        when {
            // Paid needs both login and subscription; a subscription without login counts as
            // anonymous.
            isLoggedIn && hasSubscription -> {
                Tracker.setUserPaid()
            }

            isLoggedIn -> {
                Tracker.setUserLoggedIn()
            }

            else -> {
                Tracker.setUserAnonymous()
            }
        }
    }

    fun leaveView(viewId: ViewId?) {
        if (viewId == null) {
            return
        }

        // Swallows the exception willPerformOperation throws when uninitialized, as well as any
        // SDK error.
        runCatching {
            willPerformOperation("Prilero won't leave view")
            if (viewId.id.isBlank()) {
                Logger.d("Can't leave invalid viewId")
                return@runCatching
            }

            Logger.d("Leaving view: $viewId")
            Tracker.userLeftView(viewId.id)
        }
    }

    fun trackUserInteraction() {
        // Same guard as leaveView: when uninitialized, the thrown exception is silently dropped.
        runCatching {
            willPerformOperation(message = "Prilero won't track user interaction")
            Tracker.userInteracted()
        }
    }

    private fun willPerformOperation(message: String?) {
        if (!isInitialized) {
            Logger.w(message ?: "Prilero won't perform the operation because the SDK is not initialized")
            // Thrown only to abort; every public caller catches it through try or runCatching.
            throw IllegalStateException()
        }
    }

    private fun setPushReferrers(sendId: String?, uaBroker: UaBroker? = ServiceLocator.bind(UaBroker::class.java)) {
        if (sendId.isNullOrBlank()) {
            Logger.d("Won't set push referrer, pushId is invalid")
            return
        }

        Logger.d("Push referrer: $sendId")
        Tracker.setPushReferrer(sendId)
        // Clearing the pending push data means later views no longer match the deep link and use
        // in-app referrers.
        uaBroker?.sendId = null
        uaBroker?.deepLink = null
        // Push-opened views also get the launch URL as app referrer whenever a host is known.
        getLaunchReferrer(prileroInfo?.host)
            .takeIf { it.isNotBlank() }
            ?.let {
                Logger.d("App referrer for push notification: $it")
                Tracker.setAppReferrer(it)
            }
    }

    private fun setAppReferrer(currentViewIdPath: String) {
        val appReferrer = buildAppReferrer(
            previousViewIdPath = prileroInfo?.previousViewId,
            currentViewIdPath = currentViewIdPath,
            host = prileroInfo?.host
        ).takeIf {
            it.isNotBlank()
        } ?: getLaunchReferrer(prileroInfo?.host)
        Logger.d("App referrer: $appReferrer")
        Tracker.setAppReferrer(appReferrer)
    }

    fun enableTracker(enable: Boolean) {
        // Does nothing if already in the requested state. Enabling re-runs initialize with the
        // current remote config, which can still leave the tracker disabled if that config is
        // invalid.
        if (isInitialized == enable) {
            return
        }
        if (!enable) {
            Logger.i("Disabling Prilero")
            Tracker.stopTracker()
            isInitialized = false
        } else {
            Logger.i("Enabling Prilero")
            initialize()
        }
    }

    /**
     * Mutable so trackView can overwrite previousViewId after each view.
     */
    private data class PrileroInfo(
        var previousViewId: String? = null,
        var host: String? = null,
    )
}
