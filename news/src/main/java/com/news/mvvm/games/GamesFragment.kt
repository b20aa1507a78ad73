/*
 * Shows the games section in a persistent web view, starting from a light or dark page unless a
 * URL override is passed. Non-social link loads, page selection and back navigation send the
 * current URL to adjustBottomNavAndContent. That method hides the activity's bottom navigation on
 * crossword and word-search pages, and otherwise shows it and reserves its height below the web
 * view. Each load of the games main page after the first one dispatches a JavaScript event into
 * the page.
 */
package com.news.mvvm.games

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.configuration.Configuration
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.extract
import com.lorsavan.extensions.findView
import com.lorsavan.ui.Arguments
import com.lorsavan.ui.fragments.BaseActivity
import com.lorsavan.ui.fragments.PagerFragment
import com.lorsavan.utils.Logger
import com.lorsavan.utils.Storage
import com.google.android.material.appbar.AppBarLayout
import com.news.NewsActivity
import com.news.R
import com.news.analytics.Analytics
import com.news.mvvm.web.PersistentWeb
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import com.news.utils.Utils

class GamesFragment : PersistentWeb(), PagerFragment.OnPageSelected, BaseActivity.BackButtonListener {

    // The first load of the main page is the initial one; later loads come from back navigation
    private var isMainPageForTheFirstTime = true

    companion object {
        const val WORD_SEARCH = "wordsearch"
        const val CROSSWORD = "crossword"
        const val URL_OVERRIDE = "URL_OVERRIDE"
        const val WEB_LIGHT = "https://www.news.example/games-mobile"
        const val WEB_DARK = "https://www.news.example/games-mobile-dark"
        const val PARAMETER_SHOW_TOOLBAR = "PARAMETER_SHOW_TOOLBAR"
        private const val GAMES_LABEL = "Games"
        private const val BACK_NAVIGATION_EVENT = "lorrebexNativeRevisit"

        /**
         * Matches in two ways. The spotlight tab's label must equal the localized games string (or
         * the fallback label when there is no context), ignoring case, and its destination must
         * contain the URL. Or a light or dark constant must contain the URL. Containment runs that
         * way round, so a URL with extra query text does not match. The tab is read from the
         * configuration service on each call.
         */
        private fun isGamesMainPageUrl(
            context: Context?,
            url: String?,
            spotlightTab: Configuration.SpotlightTab? = ServiceLocator.bind(
                ConfigurationService::class.java
            ).configuration.spotlightTab
        ): Boolean {
            // This guard is needed because every string contains the empty string, so an empty URL
            // would otherwise always match.
            if (url.isNullOrBlank()) {
                return false
            }

            val tabMainPageStructure =
                spotlightTab != null && spotlightTab.label.equals(
                    context?.getString(R.string.games) ?: GAMES_LABEL,
                    true
                ) && spotlightTab.destination?.contains(url, true) == true

            val tabMobilePageStructure = WEB_LIGHT.contains(url, true) || WEB_DARK.contains(url, true)

            return tabMainPageStructure || tabMobilePageStructure
        }

        @JvmStatic
        fun createIfIsGamesUrlOrNull(
            context: Context?,
            url: String?,
            title: String?,
            showToolbar: Boolean = false,
            showBackButton: Boolean = false,
            showBottomNavBar: Boolean = false
        ): Fragment? {

            if (isGamesMainPageUrl(context, url)) {
                return create(title, url, showToolbar, showBackButton, showBottomNavBar)
            }

            return null
        }

        /**
         * getUrl later reads URL_OVERRIDE back and uses the theme-based page when it is null.
         */
        @JvmStatic
        fun create(
            title: String?,
            urlOverride: String? = null,
            showToolbar: Boolean = false,
            showBackButton: Boolean = false,
            showBottomNavBar: Boolean = false
        ) = GamesFragment()
            .attach(
                Arguments()
                    .attach(PARAMETER_TITLE, title)
                    .attach(URL_OVERRIDE, urlOverride)
                    .attach(PARAMETER_BACK_BUTTON, showBackButton)
                    .attach(PARAMETER_SHOW_TOOLBAR, showToolbar)
                    .attach(PARAMETER_SHOW_BOTTOM_NAV_BAR, showBottomNavBar)
            )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar shows only when the show-toolbar argument is true; otherwise GONE removes it
        // from the layout.
        findView<AppBarLayout>(R.id.toolbarContainer)?.visibility =
            if (extract().extractBoolean(PARAMETER_SHOW_TOOLBAR))
                View.VISIBLE
            else
                View.GONE
    }

    override fun overrideUrlLoading(url: String): Boolean {
        // Social-domain URLs go to the parent's handling; any other URL adjusts the layout and
        // returns false.
        return if (!isSocialDomain(url)) {
            adjustBottomNavAndContent(url)
            false
        } else super.overrideUrlLoading(url)
    }

    override fun onPageSelected() {
        // With no web view or history entry the URL is empty, which adjustBottomNavAndContent
        // treats as a non-game page and so shows the bottom navigation.
        val history = webView?.copyBackForwardList()
        val current = history?.currentItem
        val url = current?.url ?: ""
        adjustBottomNavAndContent(url)
        Analytics.sendAppScreen(Analytics.ScreenName.GAMES_TAB)
    }

    override fun getCookies(storage: Storage, url: String): List<String>? {
        // An empty cookie list becomes null.
        return super.getCookies(storage, url)?.takeIf { it.isNotEmpty() }
    }

    override fun getUrl(arguments: Arguments?): String {
        // An explicit override wins; otherwise dark mode picks the dark page and light mode the
        // light one.
        return extract().extractString(URL_OVERRIDE) ?: if (Utils.isDarkMode(requireContext())) WEB_DARK else WEB_LIGHT
    }

    /**
     * Returns true, consuming the back press, only when the web view could step back. It then
     * re-reads the current history entry and re-adjusts the bottom navigation for that URL.
     */
    fun goBack(): Boolean {
        webView?.requestFocus()

        return if (webView?.canGoBack() == true) {
            webView?.goBack()

            val history = webView?.copyBackForwardList()
            val item = history?.getItemAtIndex(history.currentIndex)
            val url = item?.url ?: ""
            adjustBottomNavAndContent(url)

            true
        } else {
            false
        }
    }

    override fun onPageLoaded(web: WebView, url: String) {
        super.onPageLoaded(web, url)

        Logger.d("Current url: $url")
        if (isGamesMainPageUrl(context, url)) {
            // The first main-page load only clears the flag; each later one sends the
            // back-navigation event.
            if (isMainPageForTheFirstTime) {
                isMainPageForTheFirstTime = false
            } else {
                sendBackNavigationEvent(web)
            }
        }
    }

    private fun sendBackNavigationEvent(web: WebView) {
        Logger.d("Sending back navigation event")
        // The callback logs the script result, printing undefined when it is null.
        web.evaluateJavascript("window.dispatchEvent(new CustomEvent('$BACK_NAVIGATION_EVENT'));") {
            Logger.d("Result is: ${it ?: "undefined"}")
        }
    }

    private fun adjustBottomNavAndContent(url: String) {
        // Acts only when showBottomNavBar accepts this fragment's arguments; otherwise the nav bar
        // and the margin stay as they are.
        if (showBottomNavBar(extract())) {
            // This is a case-insensitive substring match. A URL containing Crossword hides the nav
            // bar and sets a zero margin. Any other URL, including an empty one, shows the nav bar
            // with a margin equal to its height.
            if (url.isNotEmpty() &&
                (url.contains(CROSSWORD, true) || url.contains(WORD_SEARCH, true))
            ) {
                activity?.let {
                    (it as NewsActivity).setBottomNavigationVisibility(false)
                    setWebViewBottomMargin(0)
                }
            } else {
                activity?.let {
                    (it as NewsActivity).setBottomNavigationVisibility(isVisible = true)
                    setWebViewBottomMargin(it.bottomNavViewHeight)
                }
            }
        }
    }

    private fun setWebViewBottomMargin(marginInPx: Int) {
        // setMargins replaces all four margins, resetting left, top and right to 0; requestLayout
        // applies the change.
        val params = (webView?.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(
                0,
                0,
                0,
                marginInPx
            )
        }
        webView?.layoutParams = params
        webView?.requestLayout()
    }

    override fun onBackButtonPressed(): Boolean {
        return goBack()
    }
}
