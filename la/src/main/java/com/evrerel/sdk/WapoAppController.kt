/*
 * Supplies the shared services that MainAppController asks for. Some are built once in the
 * constructor and then returned on every call: the tracker, navigation, crash wrapper, screen size
 * manager and font size manager. The one ContentManager passed in is also returned as the page,
 * article and sections menu managers. Every other service is fetched from WapoSDK on each call, so
 * those results follow whatever WapoSDK currently holds.
 */
package com.evrerel.sdk

import android.content.Context

import com.selrator.MainAppController
import com.selrator.MainCrashWrapper
import com.selrator.MainNavigation
import com.selrator.MainTracker
import com.selrator.PaywallManager
import com.selrator.ScreenSizeManager
import com.selrator.UrlHelper
import com.selrator.ads.AdInfo
import com.selrator.articles.FontSizeManager
import com.selrator.content.ContentManager
import com.selrator.mainmenu.SectionsMenuManager
import com.selrator.notifications.AlertsManager
import com.evrerel.flagship.features.articles.ArticleManager
import com.evrerel.flagship.features.notification.NotificationBuilderProvider
import com.evrerel.flagship.features.pagebuilder.AdViewFactory
import com.evrerel.flagship.features.search.SearchManager
import com.evrerel.flagship.features.sections.PageManager
import com.evrerel.sdk.crashwrapper.WapoCrashWrapperImpl
import com.evrerel.sdk.tracker.WapoMainTracker
import com.android.volley.RequestQueue
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader

/**
 * The contentManager argument must implement PageManager, ArticleManager and SectionsMenuManager,
 * or construction throws a ClassCastException.
 */
internal class WapoAppController(private val context: Context, contentManager: ContentManager) : MainAppController {

    override fun getUrlHelper(): UrlHelper = WapoSDK.UrlHelper.getUrlHelper()
    override fun getNotificationBuilderProvider(): NotificationBuilderProvider = WapoSDK.Notifications.getProvider()
    override fun getAdViewFactory(): AdViewFactory = WapoSDK.AdView.getAdViewFactory()
    override fun getAdInfo(): AdInfo? = WapoSDK.AdView.getAdInfo()

    /**
     * Set once in init and never reassigned, so each getter below returns the same instance for
     * the lifetime of the controller.
     */
    private var mWapoActivityTracker: WapoMainTracker
    /**
     * Exposed as a Java field as well as through getNavigation, so outside code can read it
     * directly.
     */
    @JvmField
    var mainNavigation: WapoMainNavigation
    private var mainCrashWrapper: WapoCrashWrapperImpl
    private var screenSizeManager: WapoScreenSizeManagerImpl
    private var mFontSizeManager: FontSizeManager
    private var mPageManager: PageManager
    private var mArticleManager: ArticleManager
    private var mSectionsMenuManager: SectionsMenuManager
    private var mContext: Context

    /**
     * The getters do no lazy setup, so every field must be assigned here before the controller is
     * used.
     */
    init {
        mWapoActivityTracker = WapoMainTracker(context)
        mainNavigation = WapoMainNavigation()
        mainCrashWrapper = WapoCrashWrapperImpl()
        screenSizeManager = WapoScreenSizeManagerImpl()
        mFontSizeManager = FontSizeManager(context)
        // All three casts target the same object, so the page, article and sections menu managers
        // share one state.
        mPageManager = contentManager as PageManager
        mArticleManager = contentManager as ArticleManager
        mSectionsMenuManager = contentManager as SectionsMenuManager
        mContext = context
        // Called after construction, so callers of getFontSizeManager receive a manager that has
        // already been set up.
        mFontSizeManager.init()
    }

    override fun getMainTracker(): MainTracker? = mWapoActivityTracker
    override fun getRequestQueue(): RequestQueue? {
        // Fails fast if the application instance has not been set yet
        WapoApplication.instance
        // Passes the call through to WapoSDK by way of the WapoApplication companion.
        return WapoApplication.getRequestQueue()
    }
    override fun getAnimatedImageLoader(): AnimatedImageLoader? {
        // Fails fast if the application instance has not been set yet
        WapoApplication.instance
        return WapoApplication.getImageLoader()
    }
    override fun getNavigation(): MainNavigation? = mainNavigation
    override fun getCrashWrapper(): MainCrashWrapper? = mainCrashWrapper
    override fun getPaywallManager(): PaywallManager? = WapoSDK.PaywallManager.getPaywallManager()
    override fun getFontSizeManager(): FontSizeManager? {
        return mFontSizeManager
    }

    override fun getPageManager(): PageManager? {
        return mPageManager
    }

    override fun getArticleManager(): ArticleManager? {
        return mArticleManager
    }

    /**
     * Returns the instance made in init; its getScreenSize reads the app config on every call.
     */
    override fun getScreenSizeController(): ScreenSizeManager? = screenSizeManager

    override fun getSectionsMenuManager(): SectionsMenuManager? {
        return mSectionsMenuManager
    }

    override fun getSearchManager(): SearchManager? = WapoSDK.SearchManager.getSearchManager()

    /**
     * Unlike the other getters this one is non-null, and it is looked up in WapoSDK on every call.
     */
    override fun getAlertsManager(): AlertsManager {
        return WapoSDK.Alerts.getAlertsManager()
    }
}
