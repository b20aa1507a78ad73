/*
 * Routes the app's navigation requests: opening stories from promos, slugs or URLs, sign-in and
 * sign-up screens, the billing flow, the paywall and the lightbox. A story open goes through
 * openStory, then the access check, then onAccessGranted (connectivity and optional recents
 * logging), then createFragment, which picks a story fragment by promoView or falls back to the
 * private openUrl. URLs are split three ways: non-web links go to the browser, links to other
 * sites go to a custom tab, and the app's own links go first to a promo lookup. Own links with no
 * promo go to a configured redirect that switches tabs, or to an in-app games or web fragment.
 * Every service is fetched from ServiceLocator once, when a Navigation is constructed.
 */
package com.news

import android.app.Activity
import android.content.Intent
import android.util.Patterns
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.Image
import com.lorrebex.api.data.bs.articles.Promo
import com.lorrebex.api.data.bs.modules.Modules
import com.lorrebex.api.data.configuration.Configuration
import com.lorrebex.api.data.configuration.Section
import com.lorsavan.extensions.add
import com.lorsavan.extensions.observe
import com.lorsavan.extensions.runOnUiThread
import com.lorsavan.extensions.showSnackbar
import com.lorsavan.extensions.title
import com.lorsavan.ui.Arguments
import com.lorsavan.ui.fragments.BaseActivity
import com.lorsavan.utils.Connection
import com.lorsavan.utils.Launcher
import com.lorsavan.utils.Logger
import com.google.android.material.snackbar.Snackbar
import com.news.db.PromoRepository
import com.news.db.toPromoEntity
import com.news.extensions.isValid
import com.news.legacy.paywall.Paywall
import com.news.mvvm.authentication.Authorization
import com.news.mvvm.authentication.AuthorizationViewModel
import com.news.mvvm.authentication.WebLoginAndRegistration
import com.news.mvvm.games.GamesFragment
import com.news.mvvm.lightbox.LightBox
import com.news.mvvm.me.MeFragment
import com.news.mvvm.sections.fragments.headlines.Headlines
import com.news.mvvm.sections.fragments.headlines.StandaloneHeadlines
import com.news.mvvm.stories.fragments.HtmlStoryFragment
import com.news.mvvm.stories.fragments.RichTextStoryFragment
import com.news.mvvm.stories.fragments.SlideshowPageFragment
import com.news.mvvm.stories.fragments.StoryGalleryPageFragment
import com.news.mvvm.stories.fragments.VideoPageFragment
import com.news.mvvm.web.PersistentWeb
import com.news.repositories.CmsRepository
import com.news.services.AuthFlow
import com.news.services.BillingBroker
import com.news.services.access.Access
import com.news.services.access.AccessManager
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import com.news.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Navigation {

    /**
     * The configuration is read once, at construction, and every later redirect, login-URL and
     * endpoint lookup in this class uses this same reference.
     */
    private val configuration = ServiceLocator.bind(ConfigurationService::class.java).configuration
    private val authentication = ServiceLocator.bind(AuthFlow::class.java)
    private val accessManager = ServiceLocator.bind(AccessManager::class.java)
    private val billingBroker = ServiceLocator.bind(BillingBroker::class.java)
    private val repository = ServiceLocator.bind(CmsRepository::class.java)
    /**
     * This is the only public field, and onAccessGranted writes recents through it.
     */
    val promoRepository = ServiceLocator.bind(PromoRepository::class.java)

    /********** ACCESS *********/

    private fun onAccessDenied(parent: Fragment, access: Access) {
        // The strings fetched in the branches below are not used, so every reason ends in the same
        // showPaywall call, with no back-stack pop and the Articles source.
        Logger.i("Showing paywall.")

        val context = parent.context
        val reason = access.reason
        when (reason) {
            Access.Reason.SUBSCRIPTION_ONLY -> {
                context?.getString(R.string.subscribers_only)
                context?.getString(R.string.paywall_instructions)
            }
            Access.Reason.MONTHLY_LIMIT_REACHED -> {
                context?.getString(R.string.paywall_monthly_limit_reached_title)
                context?.getString(R.string.paywall_instructions)
            }
            Access.Reason.PERIOD_LIMIT_REACHED -> {
                context?.getString(R.string.paywall_period_limit_reached_title)
                context?.getString(R.string.paywall_instructions)
            }
            else -> Logger.w("Unknown reason.")
        }

        showPaywall(parent, false, Paywall.Source.Articles)
    }

    private fun onAccessGranted(
        parent: Fragment,
        promo: Promo,
        shouldBeLogged: Boolean,
        queryParams: Map<String, String>? = null
    ): Boolean {
        val context = parent.context
        // With a null context the connectivity check is skipped and the story opens anyway.
        if (context != null && !Connection.isConnected(context)) {
            Logger.i("No internet connection")
            // The retry action re-enters openStory rather than this method, so the access check
            // runs again before anything is added.
            parent.showSnackbar(R.string.no_internet_connection, R.string.try_again) {
                openStory(parent, promo, shouldBeLogged, queryParams)
            }
            // False tells openStory's callback that no story was shown.
            return false
        }

        if (shouldBeLogged) {
            // The recents insert runs in its own coroutine on the IO dispatcher, so opening the
            // story below does not wait for it.
            CoroutineScope(Dispatchers.IO).launch {
                val promoEntity = promo.toPromoEntity(PromoRepository.PREFERENCE_KEY_NEW_RECENTS)
                promoRepository.insert(promoEntity)

                // When the story was opened from MeFragment, that screen is handed the new entry
                // directly so its recents section can update.
                if (parent is MeFragment) parent.updateRecentOrSavedSection(promoEntity)
            }
        }

        val fragment = createFragment(parent, promo, queryParams)
        return if (fragment != null) {
            parent.add(fragment)
            true
        } else {
            false
        }
    }

    /**
     * The bare Fragment only carries the title into the private overload, which reads it as the
     * parent's title. The fragment is never added.
     */
    fun createFragment(title: String?, promo: Promo): Fragment? {
        val fragment = Fragment()
        fragment.title = title
        return createFragment(fragment, promo)
    }

    private fun createFragment(
        parentFragment: Fragment,
        promo: Promo,
        queryParams: Map<String, String>? = null
    ): Fragment? {
        // A non-blank parent title wins over the promo's own title. For example, a parent titled
        // "Sports" gives "Sports" even if the promo has a headline.
        val title = if (!parentFragment.title.isNullOrBlank()) parentFragment.title else promo.title

        // A promo with no promoView yields null, so the caller adds nothing and reports false.
        val promoView = promo.promoView ?: return null
        when {
            // The checks below run in order: the content-type list match is exact, while the named
            // page types are matched ignoring case. HtmlStoryFragment and SlideshowPageFragment do
            // not receive queryParams.
            promoView in RichTextStoryFragment.CONTENT_TYPES -> {
                return RichTextStoryFragment
                    .create(
                        promo = promo,
                        title = title,
                        queryParams = queryParams
                    )
            }
            promoView.equals("StoryGalleryPage", ignoreCase = true) -> {
                return StoryGalleryPageFragment
                    .create(
                        promo = promo,
                        title = title,
                        queryParams = queryParams
                    )
            }
            promoView.equals("HtmlStoryPage", ignoreCase = true) -> {
                return HtmlStoryFragment
                    .create(
                        promo = promo,
                        title = title
                    )
            }
            promoView.equals("VideoPage", ignoreCase = true) -> {
                return VideoPageFragment
                    .create(
                        promo = promo,
                        title = title,
                        queryParams = queryParams
                    )
            }
            promoView.equals("SlideshowPage", ignoreCase = true) -> {
                return SlideshowPageFragment
                    .create(promo = promo)
            }
            else -> {
                // Any other promoView is treated as a link. The private openUrl may return an
                // in-app fragment, or return null after opening a custom tab or switching tabs.
                return openUrl(parentFragment, promo.linkUrl, promo.title)
            }
        }
    }

    fun openStory(
        parent: Fragment,
        promo: Promo,
        shouldBeLogged: Boolean,
        queryParams: Map<String, String>? = null,
        openedStoryCallback: ((Boolean) -> Unit)? = null
    ) {
        val context = parent.context
        // An invalid promo or a missing context fails at once. The callback then gets false on the
        // calling thread, with no access check.
        if (context != null && promo.isValid) {
            // The access answer arrives in a callback, and the callback gets false on denial. On a
            // grant it gets the outcome of onAccessGranted.
            accessManager.isAllowed(context, promo) { access ->
                if (!access.isGranted) {
                    parent.runOnUiThread {
                        onAccessDenied(parent, access)
                        openedStoryCallback?.invoke(false)
                    }
                } else {
                    // Both branches are posted to the UI thread, because each adds a
                    // fragment.
                    parent.runOnUiThread {
                        val openedStory = onAccessGranted(parent, promo, shouldBeLogged, queryParams)
                        openedStoryCallback?.invoke(openedStory)
                    }
                }
            }
        } else {
            Logger.w("Invalid promo type or context.")
            openedStoryCallback?.invoke(false)
        }
    }

    fun openStory(parent: Fragment, slug: String, queryParams: Map<String, String>? = null) {
        Logger.i("Opening content using slug: $slug")
        // The slug is appended to the consumer API base endpoint with a single slash, and the
        // result goes through the public openUrl.
        val fullUrl = "${configuration.consumerApi?.baseEndpoint}/$slug"
        openUrl(parent, fullUrl, queryParams)
        (parent.activity as NewsActivity?)?.setPlayerVisibility(false)
    }

    fun openUrl(parent: Fragment, url: String, queryParams: Map<String, String>? = null) {
        Logger.i("Opening url: $url")
        when {
            // The site's own links are web links even where the platform's pattern doesn't know
            // the site's host (the stand-in server's localhost has no top-level domain).
            !Patterns.WEB_URL.matcher(url).matches() && !Utils.isLaTimes(url) -> {
                Logger.i("Non-web url, launching browser for: $url")
                Launcher.openBrowser(parent, url)
            }
            // Only web URLs reach this branch. For another site, the private openUrl opens a
            // custom tab and returns null, so nothing is added here.
            !Utils.isLaTimes(url) -> {
                Logger.d("Not LaTimes domain, opening as URL.")
                val fragment = getFragmentFromUrl(parent, url, "")
                if (fragment != null) parent.add(fragment)
            }
            else -> {
                // For the app's own links, a promo lookup is tried first. On success the story
                // opens with recents logging turned on. On failure the URL goes to the private
                // openUrl, which may redirect or build a web fragment.
                val request = repository.getPromo(url)
                parent.observe(request, { openStory(parent, it, true, queryParams) }, {
                    Logger.d("Failed to fetch promo, opening as URL.")
                    val fragment = getFragmentFromUrl(parent, url, "")
                    if (fragment != null) parent.add(fragment)
                })
            }
        }
    }

    fun login(parent: Fragment) {
        // Passes null arguments to the two-argument overload.
        this.login(parent = parent, arguments = null)
    }

    fun login(parent: Fragment, arguments: Arguments? = null) {
        authenticate(parent, AuthorizationViewModel.Type.SIGN_IN, arguments)
    }

    fun register(parent: Fragment) {
        this.register(parent = parent, arguments = null)
    }

    fun register(parent: Fragment, arguments: Arguments? = null) {
        authenticate(parent, AuthorizationViewModel.Type.SIGN_UP, arguments)
    }

    private fun authenticate(
        parent: Fragment,
        type: AuthorizationViewModel.Type,
        arguments: Arguments? = null
    ) {
        val context = parent.context
        if (context != null) {
            // An already logged-in user only sees a snackbar, and only while the parent has a
            // view. A null context does nothing at all.
            if (authentication.isLoggedIn(context)) {
                parent.view?.let { Snackbar.make(it, "Already logged in.", Snackbar.LENGTH_LONG).show() }
            } else {
                val activity = parent.activity as BaseActivity?
                val loginUrl = configuration.registrationServices?.loginUrl
                // A configured login URL takes precedence and opens the web flow with
                // POP_BACKSTACK set. Only the native Authorization branch carries the sign-in or
                // sign-up type.
                val fragment: Fragment = if (!loginUrl.isNullOrBlank()) {
                    val modifiedArguments = arguments?.attach("POP_BACKSTACK", true)
                        ?: Arguments().attach("POP_BACKSTACK", true)
                    WebLoginAndRegistration.newInstance("", loginUrl, modifiedArguments)
                } else {
                    val attachedArguments = arguments?.attach(type) ?: Arguments().attach(type)
                    Authorization.newInstance(attachedArguments)
                }
                // The screen is added through the activity, not the parent fragment. If the
                // activity is null, nothing is shown.
                activity?.add(fragment)
            }
        }
    }

    /********** BILLING *********/

    fun launchBilling(activity: Activity, isSubscribedCallback: (Boolean) -> Unit) {
        // On a successful subscription the account is linked, and an access-update broadcast is
        // sent. The caller's callback always runs last, with the result.
        billingBroker.launchFlow(activity) { isSubscribed ->
            if (isSubscribed) {
                authentication.link(activity)
                val intent = Intent().also {
                    it.action = "news.access.Update"
                    // Setting the package limits delivery to receivers inside this app.
                    it.setPackage(activity.packageName)
                }
                activity.sendBroadcast(intent)
            }
            isSubscribedCallback(isSubscribed)
        }
    }

    /********** URL *********/

    fun getFragmentFromUrl(parentFragment: Fragment, url: String?, title: String?, willShowBackButton: Boolean = true) = openUrl(parentFragment, url, title, willShowBackButton)

    private fun openUrl(parentFragment: Fragment, url: String?, title: String?, willShowBackButton: Boolean = true): Fragment? {
        if (url != null) {
            // Only the app's own links are opened in-app. Every other URL goes to a custom tab,
            // and null is returned.
            if (Utils.isLaTimes(url)) {
                // The domain contains "latimes" so now we need to check if it is a redirect
                val redirectData = configuration.redirects?.firstOrNull { url.contains(it.origin.toString(), true) }
                if (redirectData != null && shouldRedirectInApp(redirectData, url)) {
                    // After a redirect the method falls through to return null, because the tab
                    // switch replaces adding a fragment.
                    redirectInApp(redirectData, parentFragment)
                } else {
                    Logger.d("Opening internally: $url")
                    // A games URL gets a GamesFragment. Any other URL gets a persistent web view,
                    // with a null title becoming empty.
                    return GamesFragment.createIfIsGamesUrlOrNull(parentFragment.context, url, title, true, true, false) ?: PersistentWeb.create(title.orEmpty(), url, willShowBackButton)
                }
            } else {
                // The url doesn't contain "latimes", open externally
                Logger.d("Opening externally: $url")
                Launcher.openCustomChromeTab(parentFragment.requireContext(), url)
            }
        }
        return null
    }

    private fun shouldRedirectInApp(redirectData: Configuration.Redirect, url: String): Boolean {
        // A prefix redirect applies to any URL containing its origin. Otherwise the URL must equal
        // the origin, ignoring case. For example, with prefix false, the origin followed by an
        // extra path segment returns false.
        if (redirectData.prefix == true || url.equals(redirectData.origin,  ignoreCase = true)) {
            // The type must also name a SupportedRedirectType constant, ignoring case. For
            // example, "games" passes, while an unknown type returns false.
            for (supportedRedirectType in SupportedRedirectType.values()) {
                if (supportedRedirectType.name.equals(redirectData.type, ignoreCase = true)) return true
            }
        }

        return false
    }

    private fun redirectInApp(redirectData: Configuration.Redirect, parentFragment: Fragment) {
        when {
            redirectData.type.equals("GAMES", ignoreCase = true) -> {
                val arguments = Arguments()
                    .attach("GAMES", true)
                    .attach("URL_OVERRIDE",
                        if (redirectData.destination.isNullOrBlank())
                            redirectData.origin
                        else
                            redirectData.destination
                    )

                // The arguments are stored first, so they are already set when the media tab is
                // selected.
                Destinations.setFragmentArguments(R.id.action_media, arguments)
                openScreen(R.id.action_media, parentFragment)
            }
            redirectData.type.equals("ENEWSPAPER", ignoreCase = true) -> {
                openScreen(R.id.action_print, parentFragment)
            }
            else -> {
                // Supported types other than GAMES and ENEWSPAPER end here, so a new enum constant
                // also needs a branch above.
                Logger.w("Invalid redirect data type: ${redirectData.type}")
            }
        }
    }

    /********** OTHER *********/

    companion object {

        fun createHeadlines(section: Section, showWeather: Boolean) = Headlines.create(section, showWeather)

        fun createStandaloneHeadlines(section: Section, modules: Modules? = null, canUpdatePreviousFragment: Boolean = false) = StandaloneHeadlines.create(section, modules, canUpdatePreviousFragment)

        fun openScreen(id: Int, fragment: Fragment) {
            (fragment.activity as NewsActivity?)?.selectTab(id)
        }

        fun launchLightBox(parent: Fragment, images: List<Image>, index: Int) {
            // The index selects which image in the list is shown first.
            val lightbox = LightBox.create(images, index)
            parent.add(lightbox)
        }

        fun launchLightBox(parent: Fragment, image: Image) {
            val lightbox = LightBox.create(image)
            parent.add(lightbox)
        }

        @JvmStatic
        fun showPaywall(parent: Fragment, popBack: Boolean, source: Paywall.Source, isDismissible: Boolean = true) {
            (parent.activity as NewsActivity?).let {
                // popBack removes the current top entry before the paywall is added. The bottom
                // navigation is then hidden. With a null activity, all three steps do nothing.
                if (popBack) it?.popBackStack()
                val paywall = Paywall.create(source, isDismissible)
                it?.add(paywall)
                it?.setBottomNavigationVisibility(false)
            }
        }
    }

    private enum class SupportedRedirectType {
        /**
         * These constant names are the redirect types shouldRedirectInApp accepts.
         */
        ENEWSPAPER, GAMES
    }

}
