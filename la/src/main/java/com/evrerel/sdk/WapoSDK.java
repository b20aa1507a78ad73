/*
 * Acts as a process-wide registry of static singletons for the app's content SDK. The static
 * initializer creates the WapoSDK instance and one object of each nested holder class.
 * initialize(application) then builds the shared networking and storage pieces: the disk cache,
 * Volley request queue, image loader, sync settings and periodic sync. start() builds the content
 * manager from the factory holders and makes sure its task thread is running. Nested holders
 * lazily create default implementations on first access, and several expose inject methods or
 * public fields that let callers swap those defaults. Lazy getters read sApplication and
 * mRequestQueue, so initialize() must run before start() and before most getters.
 */
package com.evrerel.sdk;

import com.main.paywall.network.IAPIManager;
import com.selrator.BaseFragmentActivity;
import com.selrator.GalleryBaseActivity;
import com.selrator.ads.AdInfo;
import com.selrator.ads.sections.WlAdViewFactory;
import com.selrator.articles.ArticlesActivity;
import com.selrator.cache.DbCacheManager;
import com.selrator.content.ArticleFactory;
import com.selrator.content.ContentManager;
import com.selrator.content.ContentManagerEnvironment;
import com.selrator.content.MenuFactory;
import com.selrator.content.PageFactory;
import com.selrator.content.SettingsBasedContentManagerEnvironment;
import com.selrator.content.tasks.TaskProcessor;
import com.selrator.content.tasks.TaskProcessorThread;
import com.selrator.notifications.AlertsManager;
import com.selrator.sync.OfflineModeSyncSettings;
import com.selrator.sync.SyncSettings;
import com.selrator.sync.Syncer;
import com.selrator.sync.syncadapter.SyncAdapterManager;
import com.evrerel.flagship.features.notification.NotificationBuilderProvider;
import com.evrerel.flagship.features.pagebuilder.AdViewFactory;
import com.evrerel.flagship.features.pagebuilder.AdViewListener;
import com.evrerel.flagship.json.mapper.UrlResolver;
import com.evrerel.sdk.activity.WapoArticlesActivity;
import com.evrerel.sdk.activity.WapoSettingsActivity;
import com.dorbeza.mainapp.UrlHelperImpl;
import com.android.volley.RequestQueue;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** @noinspection ALL*/
public final class WapoSDK
{
    /**
     * Set by initialize(); every lazy getter that builds an Android-bound object passes this
     * along, so before initialize() those getters would receive null.
     */
    public static WapoApplication sApplication;

    /**
     * Holder objects created in the static initializer; the inject methods return them so calls
     * can be chained.
     */
    private static ActivityInjector sActivityInjector;
    private static Notifications sNotifications;
    public static AdView sAdView;
    public static Alerts sAlerts;
    private static RemoteLog sRemoteLog;
    private static ImageUrlResolver sImageUrlResolver;
    private static SectionSyncer sSectionSyncer;
    public static SearchManager sSearchMgr;
    public static PaywallManager sPaywallMgr;
    public static UrlHelper sUrlHelper;
    private static AppStateListener sAppStateListener;
    private static AppController sAppController;
    public static ContentMgr sContentMgr;
    public static ApiMgr sApiMgr;
    public static ConfigMgr sConfigMgr;
    public static FactoryInjector sFactoryInjector;

    /**
     * Built in initialize() over an "images" folder in the app's files directory, and also handed
     * to the RequestQueue as its response cache, so network responses and getCacheManager() share
     * one store.
     */
    private static DbCacheManager mCacheManager;

    /**
     * Started in initialize() with two network dispatcher threads; the article and page factories
     * receive it when they are first built.
     */
    private static RequestQueue mRequestQueue;

    private static AnimatedImageLoader mImageLoader;

    /**
     * Also published through SyncSettings.instance in initialize(), so code reading that static
     * sees this same object.
     */
    private static SyncSettings mSyncSettings;

    private static SyncAdapterManager mSyncAdapterManager;

    private static ContentManagerEnvironment mContentManagerEnvironment;


    public static DbCacheManager getCacheManager()
    {
        return mCacheManager;
    }

    public static final class ContentMgr
    {
        public static ContentManager sContentManager;
    }

    /**
     * Copies mContentManager into the holder field only while the holder is null; a manager stored
     * in ContentMgr.sContentManager first takes precedence and is not overwritten here. Returns
     * null until start() or an assignment provides one.
     */
    public static ContentManager getContentManager()
    {
        if (ContentMgr.sContentManager == null)
        {
            ContentMgr.sContentManager = mContentManager;
        }

        return ContentMgr.sContentManager;
    }

    public static ContentManagerEnvironment getContentManagerEnvironment()
    {
        return mContentManagerEnvironment;
    }

    public static AnimatedImageLoader getImageLoader()
    {
        return mImageLoader;
    }

    public static RequestQueue getRequestQueue()
    {
        return mRequestQueue;
    }

    public static SyncAdapterManager getSyncAdapterManager()
    {
        return mSyncAdapterManager;
    }

    public static SyncSettings getSyncSettings()
    {
        return mSyncSettings;
    }

    /**
     * Runs once when WapoSDK is first loaded, so instance and every holder object exist before
     * initialize() or any inject method is called.
     */
    static
    {
        if (WapoSDK.instance != null)
        {
            throw new WapoSdkException("SDK has already been initialized.");
        }

        // Creating these holders loads their classes, so static initializers such as the one in
        // SectionSyncer run at this point, before initialize() is called.
        instance = new WapoSDK();
        sActivityInjector = new ActivityInjector();
        sNotifications = new Notifications();
        sAdView = new AdView();
        sAlerts = new Alerts();
        sRemoteLog = new RemoteLog();
        sImageUrlResolver = new ImageUrlResolver();
        sSectionSyncer = new SectionSyncer();
        sSearchMgr = new SearchManager();
        sPaywallMgr = new PaywallManager();
        sUrlHelper = new UrlHelper();
        sAppStateListener = new AppStateListener();
        sAppController = new AppController();
        sContentMgr = new ContentMgr();
        sApiMgr = new ApiMgr();
        sConfigMgr = new ConfigMgr();
        sFactoryInjector = new FactoryInjector();
    }

    /**
     * Assigned by start() when getContentManager() finds no manager; AppController reads it
     * directly, while getContentManager() mirrors it into ContentMgr.
     */
    public static ContentManager mContentManager;

    /**
     * Must run before start(): it stores the application and builds the cache, queue, image loader
     * and sync objects that start() and the factory getters use. Calling it again replaces each of
     * these static fields with new objects.
     */
    public static WapoSDK initialize(final WapoApplication application)
    {
        sApplication = application;

        final File file = new File(sApplication.getFilesDir(), "images");
        mCacheManager = new DbCacheManager(sApplication, file);

        final HurlStack stack = new HurlStack();
        final BasicNetwork network = new BasicNetwork(stack);

        // The third argument is the Volley thread pool size, so at most two network requests run
        // at once.
        mRequestQueue = new RequestQueue(mCacheManager, network, 2);
        mRequestQueue.start();

        // Pairs the loader with a cache that keeps nothing in memory, so every image request goes
        // through the request queue and its disk-backed cache.
        mImageLoader = new AnimatedImageLoader(mRequestQueue, new NoInMemoryCache());

        mSyncSettings =  new OfflineModeSyncSettings("GlobalAppSettings");
        SyncSettings.instance = mSyncSettings;
        mSyncAdapterManager = new SyncAdapterManager(sApplication,
            sApplication.getString(R.string.app_name));
        // Fifteen minutes converts to 900000 ms, the interval handed to the sync adapter manager
        // for periodic sync.
        mSyncAdapterManager.setPeriodic(TimeUnit.MINUTES.toMillis(15));
        mContentManagerEnvironment = new SettingsBasedContentManagerEnvironment(sApplication, mSyncSettings);

        return instance;
    }


    /**
     * Image cache that stores nothing: getBitmap always returns null, forcing a miss, and
     * putBitmap discards the bitmap.
     */
    static final class NoInMemoryCache implements ImageLoader.ImageCache
    {
        @Override
        public android.graphics.Bitmap getBitmap(String url)
        {
            return null;
        }

        @Override
        public void putBitmap(String url, android.graphics.Bitmap bitmap)
        {
        }
    }

    /**
     * Builds the content manager on first use from the FactoryInjector factories, then ensures its
     * task thread runs. Calling it again reuses the existing manager and only replaces the task
     * thread if it is absent, interrupted or no longer alive.
     */
    public static WapoSDK start()
    {
        if (getContentManager() == null)
        {
            mContentManager = new WapoContentManager(sApplication, mCacheManager,
                FactoryInjector.getPageFactory(), FactoryInjector.getArticleFactory(),
                FactoryInjector.getMenuFactory(), new WapoEnvironment(sApplication),
                mImageLoader, mSyncSettings);
        }

        TaskProcessor taskProcessor = mContentManager.taskProcessor;
        Thread thread = taskProcessor.tasksThread.get();
        if (thread == null || thread.isInterrupted() || !thread.isAlive()) {
            final Thread previous = thread;
            thread = new TaskProcessorThread(taskProcessor);
            // compareAndSet only succeeds if no other caller replaced the thread since it was
            // read, so when two callers race only one new thread is started; the losing caller's
            // thread object is dropped without being started.
            if (taskProcessor.tasksThread.compareAndSet(previous, thread)) {
                thread.start();
            }
        }
        return instance;
    }

    public static final class Alerts
    {
        public static WapoAlertsManager sAlertsManager;

        /**
         * Creates the default manager once and registers it as AlertsManager's default, then
         * returns AlertsManager.getInstance() rather than sAlertsManager, so the result is
         * whatever AlertsManager currently reports as its instance.
         */
        public static AlertsManager getAlertsManager()
        {
            if (sAlertsManager == null)
            {
                final WapoAlertsManager alertsManager =
                    new WapoAlertsManager(sApplication.getApplicationContext(),
                        new WapoAlertDataStore());
                sAlertsManager = alertsManager;
                AlertsManager.setDefaultInstance(alertsManager);
            }

            return AlertsManager.getInstance();

        }
    }

    /**
     * Holds the activity classes the SDK launches, defaulting to the Wapo settings and articles
     * activities; the inject methods overwrite these defaults and return the shared holder for
     * chaining.
     */
    public static final class ActivityInjector
    {
        private static Class<? extends BaseFragmentActivity> sSettingsActivity = WapoSettingsActivity.class;
        private static Class<? extends ArticlesActivity> sArticlesActivity = WapoArticlesActivity.class;
        private static Class<? extends GalleryBaseActivity> sGalleryActivity = com.dorbeza.activities.LatGalleryActivity.class;


        public static Class<? extends ArticlesActivity> getArticlesActivityClass()
        {
            return sArticlesActivity;
        }

        public static Class<? extends BaseFragmentActivity> getSettingsActivityClass()
        {
            return sSettingsActivity;
        }

        /**
         * Throws WapoSdkException when instance is null; otherwise the given class replaces the
         * articles activity for later getArticlesActivityClass() calls.
         */
        public static ActivityInjector injectArticlesActivity(Class<? extends ArticlesActivity> clazz)
        {
            if (instance == null)
            {
                throw new WapoSdkException("SDK has not been initialized.  Call WapoSDK.initialize()");
            }
            else
            {
                sArticlesActivity = clazz;

                return sActivityInjector;
            }
        }

        public static ActivityInjector injectGalleryActivity(Class<? extends GalleryBaseActivity> clazz)
        {
            if (instance == null)
            {
                throw new WapoSdkException("SDK has not been initialized.  Call WapoSDK.initialize()");
            }
            else
            {
                sGalleryActivity = clazz;

                return sActivityInjector;
            }
        }

        public static ActivityInjector injectSettingsActivity(Class<? extends BaseFragmentActivity> clazz)
        {
            if (instance == null)
            {
                throw new WapoSdkException("SDK has not been initialized.  Call WapoSDK.initialize()");
            }
            else
            {
                sSettingsActivity = clazz;

                return sActivityInjector;
            }
        }
    }

    public static final class AdView
    {
        public static WlAdViewFactory sAdViewFactory;
        public static AdViewListener sAdViewListener;
        public static AdInfo sAdInfo;

        public static AdInfo getAdInfo()
        {
            return sAdInfo;
        }

        /**
         * Built on the first call from sAdInfo and sAdViewListener as they are at that moment;
         * assigning those fields afterwards does not change the cached factory.
         */
        public static AdViewFactory getAdViewFactory()
        {
            if (sAdViewFactory == null)
            {
                sAdViewFactory = new WlAdViewFactory(sApplication, sAdInfo, sAdViewListener);
            }

            return sAdViewFactory;
        }
    }

    public static final class Notifications
    {
        private static NotificationBuilderProvider sProvider;

        /**
         * Lazily creates the default provider; a provider set through injectProvider before the
         * first call is kept instead.
         */
        public static NotificationBuilderProvider getProvider()
        {
            if (sProvider == null)
            {
                sProvider = new WapoNotificationBuilderProvider(sApplication);
            }

            return sProvider;
        }

        public static Notifications injectProvider(final NotificationBuilderProvider provider)
        {
            if (instance == null)
            {
                throw new WapoSdkException("SDK has not been initialized.  Call WapoSDK.initialize()");
            }
            else
            {
                sProvider = provider;

                return sNotifications;
            }
        }
    }

    public static final class ImageUrlResolver
    {
        private static UrlResolver sUrlResolver;

        /**
         * Identity resolver: resolveUrl returns the image URL exactly as given, so any input URL
         * comes back unchanged.
         */
        static final class SimpleUrlResolver implements UrlResolver
        {
            @Override
            public final String resolveUrl(final String imageUrl)
            {
                return imageUrl;
            }
        }

        static
        {
            sUrlResolver = new SimpleUrlResolver();
        }

        public static UrlResolver getUrlResolver()
        {
            return sUrlResolver;
        }
    }

    public static final class RemoteLog
    {
    }


    /**
     * The default WapoSyncer is created when this class loads, which the WapoSDK static
     * initializer triggers; injectSyncer replaces it for later getSyncer() calls.
     */
    public static final class SectionSyncer
    {
        private static Syncer sSyncer;

        static
        {
            sSyncer = new WapoSyncer();
        }

        public static Syncer getSyncer()
        {
            return sSyncer;
        }


        public static SectionSyncer injectSyncer(final Syncer syncer)
        {
            if (instance == null)
            {
                throw new WapoSdkException("SDK has not been initialized.  Call WapoSDK.initialize()");
            }
            else
            {
                sSyncer = syncer;

                return sSectionSyncer;
            }
        }
    }

    public static final class UrlHelper
    {
        public static com.selrator.UrlHelper sUrlHelperImpl;

        /**
         * Built lazily with sApplication, so the first call should follow initialize(); assigning
         * sUrlHelperImpl beforehand bypasses the default.
         */
        public static com.selrator.UrlHelper getUrlHelper()
        {
            if (sUrlHelperImpl == null)
            {
                sUrlHelperImpl = new UrlHelperImpl(sApplication);
            }

            return sUrlHelperImpl;
        }
    }

    public static final class AppStateListener
    {

    }

    public static final class PaywallManager
    {
        public static com.selrator.PaywallManager sPaywallManager;

        /**
         * Returns the public field as it stands; nothing in this class assigns it, so a manager
         * must be stored there before callers rely on it.
         */
        public static com.selrator.PaywallManager getPaywallManager()
        {
            return sPaywallManager;
        }
    }

    public static final class SearchManager
    {
        public static com.evrerel.flagship.features.search.SearchManager sSearchManager;

        /**
         * Returns the public field as it stands; nothing in this class assigns it.
         */
        public static com.evrerel.flagship.features.search.SearchManager getSearchManager()
        {
            return sSearchManager;
        }
    }

    public static final class AppController
    {
        private static WapoAppController sMainAppController;

        /**
         * The controller captures mContentManager when it is first created; if that happens before
         * start() builds the manager, the controller receives whatever mContentManager held then.
         */
        public static WapoAppController getAppController()
        {
            if (sMainAppController == null)
            {
                sMainAppController = new WapoAppController(sApplication, mContentManager);
            }

            return sMainAppController;
        }
    }

    public static final class ConfigMgr
    {
        public static WapoConfigManager sConfigManager;

        /**
         * Lazily created; getPageFactory() calls this, so the config manager exists before the
         * first page factory is built.
         */
        public static WapoConfigManager getConfigManager()
        {
            if (sConfigManager == null)
            {
                sConfigManager = new WapoConfigManager();
            }

            return sConfigManager;
        }
    }

    /**
     * Supplies the factories start() uses to build the content manager; assigning a public field
     * before start() replaces the default, because each getter only builds a default while its
     * field is null.
     */
    public static final class FactoryInjector
    {
        public static PageFactory sPageFactory;
        public static ArticleFactory sArticleFactory;
        public static MenuFactory sMenuFactory;

        public static ArticleFactory getArticleFactory()
        {
            if (sArticleFactory == null)
            {
                // The article and page factories share the global request queue, so initialize()
                // must have run before either is first built.
                sArticleFactory = new WapoArticleFactory(sApplication, mRequestQueue);
            }

            return sArticleFactory;
        }

        public static MenuFactory getMenuFactory()
        {
            if (sMenuFactory == null)
            {
                sMenuFactory = new WapoMenuFactory(sApplication);
            }

            return sMenuFactory;
        }

        public static PageFactory getPageFactory()
        {
            if (sPageFactory == null)
            {
                sPageFactory = new WapoPageFactory(ConfigMgr.getConfigManager(), mRequestQueue);
            }

            return sPageFactory;
        }
    }

    public static final class ApiMgr
    {
        /**
         * Plain holder; nothing in this class reads or writes the API manager.
         */
        public static IAPIManager sApiManager;
    }

    /**
     * Set in the static initializer and returned by initialize() and start(); the inject methods
     * check it before replacing anything.
     */
    public static WapoSDK instance;
}
