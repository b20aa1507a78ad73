/*
 * Declares only getters, one per shared manager or service, and holds no state of its own. Which
 * instances are returned, and whether repeated calls return the same one, rests with the
 * implementing class.
 */
package com.selrator;

import com.selrator.ads.AdInfo;
import com.selrator.articles.FontSizeManager;
import com.selrator.mainmenu.SectionsMenuManager;
import com.selrator.notifications.AlertsManager;
import com.evrerel.flagship.features.articles.ArticleManager;
import com.evrerel.flagship.features.notification.NotificationBuilderProvider;
import com.evrerel.flagship.features.pagebuilder.AdViewFactory;
import com.evrerel.flagship.features.search.SearchManager;
import com.evrerel.flagship.features.sections.PageManager;
import com.android.volley.RequestQueue;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

/**
 * App-wide access to shared managers and services. Obtain it from IMainApp.getMainAppController(),
 * as GalleryBaseActivity does.
 */
public interface MainAppController
{

    FontSizeManager getFontSizeManager();

    /**
     * Returns the tracker that screens use to report page views, shown sections, external links
     * and gallery loads and photo changes.
     */
    MainTracker getMainTracker();

    SectionsMenuManager getSectionsMenuManager();

    ArticleManager getArticleManager();

    PageManager getPageManager();

    AlertsManager getAlertsManager();

    PaywallManager getPaywallManager();

    SearchManager getSearchManager();

    MainNavigation getNavigation();

    AnimatedImageLoader getAnimatedImageLoader();

    MainCrashWrapper getCrashWrapper();

    ScreenSizeManager getScreenSizeController();

    UrlHelper getUrlHelper();

    AdInfo getAdInfo();

    /**
     * Returns Volley's RequestQueue; requests added to it are run by Volley's dispatcher threads.
     */
    RequestQueue getRequestQueue();

    AdViewFactory getAdViewFactory();

    NotificationBuilderProvider getNotificationBuilderProvider();
}
