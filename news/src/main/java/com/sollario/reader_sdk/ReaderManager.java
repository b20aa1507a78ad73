/*
 * Provides the SDK's central entry point: one shared set of feature managers, a staged start-up
 * that runs off the main thread, and pass-through calls that open the reader. The managers live in
 * static fields, so every ReaderManager instance sees the same set. init hands work to
 * initManagers, which builds the managers through overridable factory methods. An InitListener
 * then chains the stages in order: managersReady leads to continueInitialization (cache-marker
 * check, optional database cleanup, API key check), apiKeyVerified leads to completeInitialization
 * (lifecycle tracking, auto cleanup), and initComplete leads to postInitSetup and extraInit. A
 * failure at any stage goes through cancelInitialization, which clears the managers and reports
 * false to the StartupListener.
 */
package com.sollario.reader_sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Cache;
import com.sollario.downloads.components.BaseError;
import com.sollario.downloads.components.DownloadErrorHolder;
import com.sollario.reader_sdk.activity.BaseActivity;
import com.sollario.reader_sdk.activity.reader.ReaderContainerActivity;
import com.sollario.reader_sdk.component.access.IAccessManager;
import com.sollario.reader_sdk.component.access.PSAccessManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionManager;
import com.sollario.reader_sdk.component.action.PSActionManager;
import com.sollario.reader_sdk.component.advert.IAdvertManager;
import com.sollario.reader_sdk.component.automation.IAutoCleaner;
import com.sollario.reader_sdk.component.automation.PSAutoCleanerAfterDays;
import com.sollario.reader_sdk.component.bookmarks.IBookmarkManager;
import com.sollario.reader_sdk.component.bookmarks.PSBookmarkManager;
import com.sollario.reader_sdk.component.config.IConfigManager;
import com.sollario.reader_sdk.component.config.PSConfigManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IComparisonManager;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.content.ICourierManager;
import com.sollario.reader_sdk.component.content.IPathManager;
import com.sollario.reader_sdk.component.content.ITTSManager;
import com.sollario.reader_sdk.component.content.PSComparisonManager;
import com.sollario.reader_sdk.component.content.PSContentManager;
import com.sollario.reader_sdk.component.content.PSCourierManager;
import com.sollario.reader_sdk.component.content.PSPathManager;
import com.sollario.reader_sdk.component.content.PSTTSManager;
import com.sollario.reader_sdk.component.downloads2.IDownloadsManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.downloads2.PSDownloadsManager;
import com.sollario.reader_sdk.component.downloads2.PSEndpointManager;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.downloads2.cache.PSCacheManager;
import com.sollario.reader_sdk.component.downloads2.edition.IEditionManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.embedding.IEmbeddingManager;
import com.sollario.reader_sdk.component.embedding.PSEmbeddingManager;
import com.sollario.reader_sdk.component.encryption.IEncryptionManager;
import com.sollario.reader_sdk.component.encryption.PSEncryptionManager;
import com.sollario.reader_sdk.component.images.IImageManager;
import com.sollario.reader_sdk.component.images.PSImageManager;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.localization.ILocalizationManager;
import com.sollario.reader_sdk.component.menu.IInteractionManager;
import com.sollario.reader_sdk.component.menu.PSInteractionManager;
import com.sollario.reader_sdk.component.misc.IClassManager;
import com.sollario.reader_sdk.component.misc.PSClassManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.parser.IParserManager;
import com.sollario.reader_sdk.component.parser.PSParserManager;
import com.sollario.reader_sdk.component.preferences.IPreferenceManager;
import com.sollario.reader_sdk.component.preferences.PSPreferenceManager;
import com.sollario.reader_sdk.component.preferences.ReaderPreferences;
import com.sollario.reader_sdk.component.reader.IReaderLoader;
import com.sollario.reader_sdk.component.reader.PSReaderLoader;
import com.sollario.reader_sdk.component.reader.overlays.medialoader.IMediaLoader;
import com.sollario.reader_sdk.component.reader.overlays.medialoader.PSMediaLoader;
import com.sollario.reader_sdk.component.reader.popups.IPopupManager;
import com.sollario.reader_sdk.component.reader.popups.PSPopupManager;
import com.sollario.reader_sdk.component.security.ISecurityManager;
import com.sollario.reader_sdk.component.security.PSSecurityManager;
import com.sollario.reader_sdk.component.sharing.ISharingManager;
import com.sollario.reader_sdk.component.sharing.PSSharingManager;
import com.sollario.reader_sdk.component.styling.IStylingManager;
import com.sollario.reader_sdk.component.styling.PSStylingManager;
import com.sollario.reader_sdk.component.text_to_speech.TTSPlayer;
import com.sollario.reader_sdk.component.text_to_speech.TTSPlayerFactory;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.component.tracking.ITrackingManager;
import com.sollario.reader_sdk.component.tracking.PSTrackingManager;
import com.sollario.reader_sdk.fragment.reader.IReader;
import com.sollario.reader_sdk.util.Consts;
import com.sollario.reader_sdk.util.PSLanguageTranslations;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.Listeners;
import com.pdftron.pdf.PDFNet;
import com.pdftron.pdf.utils.ActionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

/**
 * Implements IReaderManager by keeping the manager singletons in statics and the per-app state
 * (application, current activity, reader, flags) in instance fields. Most public methods catch
 * Throwable and route it to reportError, so callers rarely see exceptions; the config delegations
 * near the end are the exception.
 */
public class ReaderManager implements IReaderManager {
    /**
     * Log tag and the source tag passed to every ContentException and Action built here.
     */
    private static final String TAG = "PS_" + ReaderManager.class.getSimpleName();

    /**
     * Shared by all instances: assigned in initManagers (or setReaderLoader), read through the
     * getters below, and set back to null in cancelInitialization.
     */
    protected static IReaderLoader sReaderLoader;
    protected static IEncryptionManager sEncryptionManager;
    protected static ISharingManager sSharingManager;
    protected static IParserManager sParserManager;
    protected static IPathManager sPathManager;
    protected static ICacheManager sCacheManager;
    protected static IDownloadsManager sDownloadsManager;
    protected static IEndpointManager sEndpointManager;
    protected static IContentManager sContentManager;
    protected static IComparisonManager sComparisonManager;
    protected static IConfigManager sConfigManager;
    protected static IActionManager sActionManager;
    protected static IImageManager sImageManager;
    protected static IStylingManager sStylingManager;
    protected static IClassManager sClassManager;
    protected static IEditionManager sEditionManager;
    protected static IPopupManager sPopupManager;
    protected static IBookmarkManager sBookmarkManager;
    protected static IMediaLoader sMediaLoader;
    protected static ICourierManager sCourierManager;
    protected static IAccessManager sAccessManager;
    protected static IAdvertManager sAdvertManager;
    protected static ILocalizationManager sLocalizationManager;
    protected static ITTSManager sTTSManager;
    protected static IAutoCleaner sAutoCleaner;
    protected static IInteractionManager sInteractionManager;
    protected static ITrackingManager sTrackingManager;
    /**
     * These three start as explicit nulls; reportError and getNewReaderLoader read manager
     * statics, so their values before init matter.
     */
    protected static ISecurityManager sSecurityManager = null;
    protected static IEmbeddingManager sEmbeddingManager = null;
    protected static IPreferenceManager sPreferenceManager = null;
    /**
     * Filled in by the constructor from the application; getBroadcastKillActivityAction builds its
     * action string from it.
     */
    public static String PACKAGE_NAME;

    protected Application mApplication;
    /**
     * The first ReaderContainerActivity created while no container is open; set and cleared only
     * by the lifecycle callbacks registered in completeInitialization, or by setParent.
     */
    protected Activity mParent;
    /**
     * The most recently resumed activity, or null once it stops or is destroyed; setActivity can
     * also overwrite it directly.
     */
    protected Activity mActivity;
    protected String mAPIKey;
    protected boolean mDownloadOnWifiOnly;
    /**
     * Maps publication GUID to display name; filled only through mapPubGuidToPubName and never
     * cleared.
     */
    protected HashMap<String, String> mPublicationNameMap = new HashMap<>();
    protected boolean mUseSingleReaderInstance = true;
    protected IReader<?> mReader;
    /**
     * Number of ReaderContainerActivity instances created and not yet destroyed; the lifecycle
     * callbacks raise it on create and lower it on destroy.
     */
    protected int mActivityCount = 0;
    /**
     * mIsInitialized becomes true only in initComplete and false in cancelInitialization;
     * mInitInProgress covers the span between the background start of init and either of those.
     */
    protected boolean mIsInitialized = false;
    protected boolean mInitInProgress = false;
    protected boolean mAutoKillActivities;
    /**
     * Set in continueInitialization when the cache marker file is missing, and reset to false in
     * onCacheCheckFailed once both database cleanups have reported.
     */
    protected boolean mCacheCheckFailed;
    /**
     * Created lazily by getTtsPlayer and reused afterwards.
     */
    protected TTSPlayer mTTSPlayer;
    public static long sReaderActivityHash = -1;
    /**
     * When true, destroying the last container activity leaves PDFTron's ActionUtils intercept
     * callback in place instead of clearing it.
     */
    private boolean isWhiteListedActivity = false;
    public static boolean displayToasts = true;
    /**
     * Weak references, so the list does not keep fragments alive; it is null until init reaches
     * its background stage, and addFragToReference does nothing before that.
     */
    protected List<WeakReference<Fragment>> fragList;
    /**
     * Holds the listener from the most recent edition-based loadReader call only; the JSON, string
     * and page-ID overloads do not update it.
     */
    public ReaderLoadListener sReaderLoadListener;

    /**
     * Records the package name and the debug flag from resources. Any failure is reported, but
     * manager statics are normally still null at this point, so reportError usually only prints
     * the trace in debug builds.
     */
    public ReaderManager(Application application) {
        mApplication = application;

        try {
            PACKAGE_NAME = application.getPackageName();
            Consts.isDebug =  application.getResources().getBoolean(R.bool.psutils_isdebug);
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            reportError(contentException);
        }
    }

    /**
     * Replaces the shared loader directly. initManagers later assigns getNewReaderLoader's result,
     * so a loader set before init is overwritten when init runs.
     */
    public void setReaderLoader(final PSReaderLoader readerLoader) {
        sReaderLoader = readerLoader;
    }

    /**
     * Starts the staged initialization. When the manager is already initialized it reports true at
     * once and skips all setup.
     */
    @Override
    public void init(final String apiKey, final StartupListener startupListener) {
        try {
            if (!mIsInitialized) {
                // The debug flag is read again here so it is current even if the constructor
                // failed to set it.
                Consts.isDebug = mApplication.getResources().getBoolean(R.bool.psutils_isdebug);

                // An empty or null key is only reported through reportError. The startup listener
                // receives no verdict on this path and mInitInProgress stays unchanged.
                if (!TextUtils.isEmpty(apiKey)) {
                    // Called on the main thread, init resubmits itself to the PSThreadManager pool
                    // and returns. The stages below then run on a worker thread, where
                    // continueInitialization can do file and network work without resubmitting.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        PSThreadManager.getInstance().submit(() -> {
                            ReaderManager.this.init(apiKey, startupListener);
                        });
                    } else {
                        // Marked before any manager exists; it is cleared again by initComplete or
                        // cancelInitialization.
                        mInitInProgress = true;
                        Log.d(TAG, "readerManager is null, init-ing...");

                        // The listener carries each stage to the next. Every stage captures apiKey
                        // and startupListener from this call, and failed funnels into
                        // cancelInitialization, so any stage error ends with
                        // startupVerdict(false).
                        final InitListener initListener = new InitListener() {
                            @Override
                            public void managersReady(final ReaderManager readerManager) {
                                // Reached when the edition manager reports that it is ready;
                                // continues with the cache check and the API key check.
                                continueInitialization(mApplication, apiKey, readerManager, this);
                            }

                            @Override
                            public void apiKeyVerified(final ReaderManager readerManager) {
                                // Reached when the init endpoint download succeeds, or fails with
                                // an error other than CONTENT_UNAVAILABLE.
                                completeInitialization(mApplication, apiKey, readerManager, this);
                            }

                            @Override
                            public void failed(final Context context, final int errorMessage, final String exceptionMessage) {
                                // The errorMessage value is a string resource id; exceptionMessage
                                // is a short code such as "#2", which cancelInitialization puts in
                                // front of the text in the toast.
                                cancelInitialization(mApplication, errorMessage, startupListener, exceptionMessage);
                            }

                            @Override
                            public void initComplete(final ReaderManager readerManager, boolean isInitialized) {
                                try {
                                    // completeInitialization always passes true, so on the normal
                                    // path the manager becomes initialized here, before
                                    // postInitSetup runs.
                                    mIsInitialized = isInitialized;
                                    mInitInProgress = false;

                                    if (PSUtils.isDebug()) {
                                        Log.d(TAG, "SDK Initialized!");
                                        Log.d("PDFTron version", String.valueOf(PDFNet.getVersion()));
                                    }

                                    // Runs on whatever thread called initComplete, which is the
                                    // auto cleaner's callback thread when a cleaner exists.
                                    postInitSetup();
                                } catch (Throwable t) {
                                    // Reaching failed after mIsInitialized was already set to true
                                    // still clears it, because cancelInitialization resets both
                                    // flags.
                                    failed(mApplication, R.string.error_initproblem, "#2");
                                }
                            }

                            @Override
                            public void postInitSetup() {
                                try {
                                    // Both managers were created by initManagers; if either call
                                    // throws, the "#3" failure cancels initialization.
                                    sConfigManager.postInitSetup();
                                    sStylingManager.postInitSetup();

                                    // Fallback so translations are never null
                                    if (PSLanguageTranslations.getInstance() == null) {
                                        PSLanguageTranslations.setTranslations(null);
                                    }

                                    // Last stage. The base version only reports success, so a
                                    // subclass that overrides extraInit must call startupVerdict
                                    // itself or the caller never gets a verdict.
                                    extraInit(mApplication, startupListener);
                                } catch (Throwable t) {
                                    failed(mApplication, R.string.error_initproblem, "#3");
                                }
                            }
                        };

                        // Set before initManagers and continueInitialization, which read and write
                        // internal preferences through ReaderPreferences.
                        ReaderPreferences.setContext(mApplication);
                        // A fresh list on every full init, so fragment references from an earlier,
                        // cancelled session are dropped.
                        fragList = new ArrayList<>();
                        mAPIKey = apiKey;

                        // Passes this instance as the owner each manager is built with, and the
                        // stage listener that drives the remaining steps.
                        initManagers(this, initListener);
                    }

                } else {
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(new Exception(mApplication.getString(R.string.error_apiinvalid)));
                    reportError(contentException);
                }
            } else {
                if (startupListener != null) {
                    startupListener.startupVerdict(true);
                }
            }

        } catch (Throwable t) {
            // Any throwable in the synchronous part is both reported and turned into a "#14"
            // cancellation, so the caller still receives startupVerdict(false).
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            reportError(contentException);
            cancelInitialization(mApplication, R.string.error_initproblem, startupListener, "#14");
        }
    }

    /**
     * Builds every manager through its getNew factory, in a fixed order, so subclasses can swap in
     * their own implementations. Creation is synchronous; the only asynchronous part is the
     * security manager's init, whose callback creates the edition manager. When that edition
     * manager reports complete or failed, the stage listener moves on.
     */
    protected void initManagers(final ReaderManager readerManager, final InitListener initListener) {
        try {
            // Given to the edition manager rather than called here. complete moves on to
            // managersReady, and failed cancels initialization with code "15".
            final Listeners.CompleteFailedListener onApiKeyVerifiedListener = new Listeners.CompleteFailedListener() {
                @Override
                public void complete() {
                    // Once all managers are ready, continue by verifying the API key
                    if (initListener != null) {
                        initListener.managersReady(readerManager);
                    }

                }

                @Override
                public void failed() {
                    if (initListener != null) {
                        initListener.failed(mApplication, R.string.error_initproblem, "15");
                    }
                }
            };

            // Created first, in order; the later factories receive only readerManager, so a
            // manager that looks up another one during construction finds it only if it appears
            // earlier in this list.
            sPathManager = getNewPathManager(readerManager);
            sCacheManager = getNewCacheManager(readerManager);
            sEndpointManager = getNewEndpointManager(readerManager);
            sDownloadsManager = getNewDownloadsManager(readerManager);
            sParserManager = getNewParserManager(readerManager);
            sConfigManager = getNewConfigManager(readerManager);
            sAutoCleaner = getNewAutoCleaner(readerManager);
            // Must come before the reader loader: getNewReaderLoader passes getSecurityManager()
            // into PSReaderLoader, which would receive null if this were moved later.
            sSecurityManager = getNewSecurityManager(readerManager);
            sReaderLoader = getNewReaderLoader(readerManager);
            sEncryptionManager = getNewEncryptionManager(readerManager);
            sSharingManager = getNewSharingManager(readerManager);
            sActionManager = getNewActionManager(readerManager);

            // Fonts are loaded as soon as the styling manager exists, before the managers created
            // after it.
            sStylingManager = getNewStylingManager(readerManager);
            sStylingManager.initFonts();

            sClassManager = getNewClassManager(readerManager);
            sPopupManager = getNewPopupManager(readerManager);
            sCourierManager = getNewCourierManager(readerManager);
            sTTSManager = getNewTTSManager(readerManager);
            sMediaLoader = getNewMediaLoader(readerManager);
            sContentManager = getNewContentManager(readerManager);
            sBookmarkManager = getNewBookmarkManager(readerManager);
            sImageManager = getNewImageManager(readerManager);
            // The base getNewAdvertManager returns null, so sAdvertManager stays null unless a
            // subclass overrides the factory.
            sAdvertManager = getNewAdvertManager((readerManager));
            sInteractionManager = getNewInteractionManager(readerManager);
            sTrackingManager = getNewTrackingManager(readerManager);
            sEmbeddingManager = getNewEmbeddingManager(readerManager);
            sPreferenceManager = getNewPreferenceManager(readerManager);

            // The rest of initialization continues only through this callback. The edition manager
            // is created inside it with onApiKeyVerifiedListener, and the lambda does not read the
            // success value.
            if (sSecurityManager != null) {
                sSecurityManager.init(success -> sEditionManager = getNewEditionManager(readerManager, onApiKeyVerifiedListener));
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            reportError(contentException);
            // A throw while building managers fails with the same "15" code as an edition manager
            // failure.
            if (initListener != null) {
                initListener.failed(mApplication, R.string.error_initproblem, "15");
            }
        }
    }

    /**
     * Second stage, run on a worker thread; a main-thread call resubmits itself. It stores the API
     * key, checks the cache marker file, and runs the database cleanup when the marker was lost.
     * It then checks the key by downloading the init endpoint and passes the outcome to
     * initListener.
     */
    protected void continueInitialization(final Application application, final String apiKey, final ReaderManager readerManager, final InitListener initListener) {
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Stored before the network check, so the key is saved even if the check later
                // fails.
                ReaderPreferences.addInternalPref("app_apikey", apiKey);

                // A marker file inside the app cache dir. On the first run it is written. On later
                // runs its absence shows the cache dir was emptied since then, so the
                // cached-content databases need cleaning.
                final File cacheCheckFile = readerManager.getCacheCheckFile();

                // firstInit defaults to true when unset, so only the very first init on a device
                // writes the marker without checking for it.
                if (ReaderPreferences.getInternalPrefs().getBoolean("firstInit", true)) {
                    readerManager.writeCacheCheckFile(cacheCheckFile);
                    ReaderPreferences.addInternalPref("firstInit", false);
                } else {
                    if (!cacheCheckFile.exists()) {
                        Log.d(TAG, "PSCacheManager: cache cleared");

                        readerManager.mCacheCheckFailed = true;
                    }
                }

                // Receives the cleanup result, or true directly when no cleanup was needed. Only
                // when it is true does the API key check start.
                final com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean> onCacheCheckFinished = new com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean>() {
                    @Override
                    public void result(final Boolean success) {
                        if (success) {
                            // init already rejects empty keys, so "#8" is reached only if
                            // continueInitialization is called directly with an empty key.
                            if (!TextUtils.isEmpty(apiKey)) {
                                final com.sollario.downloads.interfaces.Listeners.DownloadListener downloadListener = new com.sollario.downloads.interfaces.Listeners.DownloadListener() {
                                    @Override
                                    public void onSuccess(final String url, final boolean fromCache, final Cache.Entry entry) {
                                        try {
                                            // Any successful download counts as a verified key;
                                            // the response body and the fromCache flag are not
                                            // examined.
                                            initListener.apiKeyVerified(readerManager);
                                        } catch (Throwable t) {
                                            initListener.failed(application, R.string.error_initproblem, "#5");
                                            reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG));
                                        }
                                    }

                                    @Override
                                    public void onFailure(final String url, final BaseError error) {
                                        try {
                                            /**
                                             * Do an extra check to ensure the failure was an API error by the failure type.
                                             * (This will make sure internet errors will continue to work with local content)
                                             */
                                            if (Objects.equals(error.name(), DownloadErrorHolder.DownloadError.CONTENT_UNAVAILABLE.name())) {
                                                // Api key invalid
                                                initListener.failed(application, R.string.error_apiinvalid, "#6");
                                            } else {
                                                // Carry on for other types of errors
                                                initListener.apiKeyVerified(readerManager);
                                            }

                                        } catch (Throwable t) {
                                            initListener.failed(application, R.string.error_initproblem, "#7");
                                            reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG));
                                        }
                                    }

                                    // Queueing needs no action; the outcome arrives through
                                    // onSuccess or onFailure.
                                    @Override
                                    public void onAddedToDownloadQueue() {
                                    }
                                };

                                // The key travels in the ContentOptions rather than in the URL
                                // string. The "prefer_network" strategy string is passed through
                                // to the downloads manager as is.
                                final String urlDownload = sEndpointManager.getInitEndpoint().toString();
                                final ContentOptions downloadOptions = new ContentOptions();
                                downloadOptions.apiKey = apiKey;
                                downloadOptions.cacheStrategy = "prefer_network";

                                sDownloadsManager.download(application, urlDownload, downloadOptions, downloadListener);
                            } else {
                                initListener.failed(application, R.string.error_apimissing, "#8");
                            }
                        } else {
                            initListener.failed(application, R.string.error_initproblem, "#9");
                        }
                    }
                };

                // Database cleanup
                if (readerManager.mCacheCheckFailed) {
                    // The cleanup runs asynchronously and later calls onCacheCheckFinished with
                    // the combined result; without a lost marker the check succeeds immediately.
                    readerManager.onCacheCheckFailed(onCacheCheckFinished);
                } else {
                    onCacheCheckFinished.result(true);
                }
            } else {
                // Moves the whole stage off the main thread, with the same arguments.
                PSThreadManager.getInstance().submit(() -> continueInitialization(application, apiKey, readerManager, initListener));
            }
        } catch (Throwable t) {
            initListener.failed(application, R.string.error_initproblem, "#10");
            // Unlike most reports in this class, this one passes the throwable to the
            // ContentException constructor.
            reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }

    }

    /**
     * Third stage: registers activity lifecycle callbacks that track container activities and the
     * resumed activity, then runs the auto cleaner before reporting initComplete. The callbacks
     * are registered on each pass through this stage, so a re-init after destroy adds another set.
     */
    protected void completeInitialization(final Application application, final String apiKey, final ReaderManager readerManager, final InitListener initListener) {
        try {
            /**
             * Lifecycle callbacks - track the open reader container activities and the current activity.
             */
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    try {
                        if (readerManager != null) {
                            if (activity instanceof ReaderContainerActivity) {
                                // Only the first container opened while none is open becomes the
                                // parent. Example: open container A (count 0, so parent becomes A,
                                // count 1), then container B (count 2, parent stays A).
                                if (readerManager.mActivityCount == 0 && readerManager.getParent() == null) {
                                    readerManager.setParent(activity);
                                }
                                readerManager.mActivityCount++;
                            }
                            // Layout direction is applied only when the activity is created, so a
                            // later change to the right-to-left setting affects only activities
                            // created afterwards.
                            if (activity instanceof BaseActivity) {
                                activity.getWindow().getDecorView()
                                        .setLayoutDirection(PSUtils.getLayoutDirectionFromConfigSetting(ReaderManager.sConfigManager.isRightToLeft()));
                            }
                        }
                    } catch (Throwable t) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(t);
                        reportError(contentException);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Tracks every resumed activity, not just SDK ones.
                    mActivity = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Cleared only if it still points at this activity. Example: A resumes, B
                    // resumes, A stops; mActivity stays B.
                    if (mActivity == activity) {
                        mActivity = null;
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    try {
                        if (readerManager != null) {
                            if (activity instanceof ReaderContainerActivity) {
                                readerManager.mActivityCount--;
                            }
                            // Continuing the example: destroying B leaves count 1, and destroying
                            // A drops it to 0; A is the parent, so the parent is cleared.
                            if (readerManager.mActivityCount == 0 && readerManager.getParent() == activity) {
                                readerManager.setParent(null);
                                // Unless the whitelist flag is set, the PDFTron action intercept
                                // callback is removed along with the parent.
                                if(!isWhiteListedActivity){
                                    ActionUtils.getInstance().setActionInterceptCallback(null);
                                }
                            }
                        }
                        // Runs even when readerManager is null, so a destroyed activity is never
                        // left as mActivity through this callback.
                        if (mActivity == activity) {
                            mActivity = null;
                        }
                    } catch (Throwable t) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(t);
                        reportError(contentException);
                    }
                }
            });

            // The cleanup must finish before initComplete. initComplete is called with true inside
            // the cleaner's callback, whatever success value the cleaner reports.
            if (sAutoCleaner != null) {
                sAutoCleaner.cleanUp(success -> {
                    // Once the utility is finished we can apply our standard init finished.

                    if (initListener != null) {
                        try {
                            initListener.initComplete(readerManager, true);
                        } catch (Throwable t) {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(t);
                            reportError(contentException);
                        }
                    }
                });
            } else {
                if (initListener != null) {
                    initListener.initComplete(readerManager, true);
                }
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            reportError(contentException);

            // The failure report is wrapped in its own try so a throwing listener is reported
            // instead of escaping.
            if (initListener != null) {
                try {
                    initListener.failed(application, R.string.error_initproblem, "#12");
                } catch (Throwable t2) {
                    ContentException contentException2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException2.setInternalException(t2);
                    reportError(contentException2);
                }
            }
        }
    }

    /**
     * Public hook that runs after postInitSetup as the last step of a successful init; the default
     * only reports success.
     */
    public void extraInit(final Application application, final StartupListener startupListener) {

        if (startupListener != null) {
            startupListener.startupVerdict(true);
        }
    }

    /**
     * Shared exit for every failure and for destroy. A toast appears only when both the context
     * and the listener are present. For example, errorMessage R.string.error_initproblem with
     * exceptionMessage "#9" shows "#9 " followed by that string. The manager statics are then set
     * to null, both flags are cleared and the listener gets false.
     */
    protected void cancelInitialization(final Context context, final int errorMessage, final StartupListener startupListener, final String exceptionMessage) {
        try {
            if (context != null && startupListener != null) {
                PSUtils.displayToast(context, (!TextUtils.isEmpty(exceptionMessage) ? exceptionMessage + " " : "") + context.getResources().getString(errorMessage));
            }

            // Once these are null, the getters return null and reportError stops forwarding to the
            // action manager.
            sReaderLoader = null;
            sEncryptionManager = null;
            sSharingManager = null;
            sParserManager = null;
            sPathManager = null;
            sCacheManager = null;
            sDownloadsManager = null;
            sEndpointManager = null;
            sContentManager = null;
            sConfigManager = null;
            sActionManager = null;
            sImageManager = null;
            sStylingManager = null;
            sClassManager = null;
            sEditionManager = null;
            sPopupManager = null;
            sBookmarkManager = null;
            sMediaLoader = null;
            sCourierManager = null;
            sAccessManager = null;
            sAdvertManager = null;
            sLocalizationManager = null;
            sTTSManager = null;
            sAutoCleaner = null;
            sSecurityManager = null;
            sEmbeddingManager = null;


            // Clearing mIsInitialized lets the next init run the whole sequence again instead of
            // answering true at once.
            mIsInitialized = false;
            mInitInProgress = false;

            if (startupListener != null) {
                startupListener.startupVerdict(false);
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            reportError(contentException);
        }

    }

    /**
     * Writes configSetting with Java serialization to renewal/fileName under the persistent cache
     * dir, replacing any existing file. The object graph must be Serializable; otherwise
     * writeObject throws and the error is reported, not thrown. This needs sPathManager, so before
     * init or after cancelInitialization the call only reports an error.
     */
    public static void saveReaderConfig(Object configSetting, String fileName) {
        try {
            if (!TextUtils.isEmpty(fileName) && configSetting != null) {
                String pathName = sPathManager.getPersistentCacheDir() + "/renewal";
                if (!TextUtils.isEmpty(pathName)) {
                    File file = new File(pathName);
                    // Creates the renewal directory on first use; mkdirs leaves an existing
                    // directory as it is.
                    file.mkdirs();

                    String rootPath = file.getPath();

                    File fileToSave = new File(rootPath, fileName);

                    if (!fileToSave.exists()) {
                        fileToSave.createNewFile();
                    }

                    // Try-with-resources closes the object stream and the file stream even when
                    // writeObject throws.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(fileToSave);
                         ObjectOutputStream oos = new ObjectOutputStream(fileOutputStream)) {
                        oos.writeObject(configSetting);
                    }

                    if (PSUtils.isDebug()) {
                        Log.i(TAG, "File saved! " + fileName);
                    }
                }
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            reportError(contentException);
        }
    }

    /**
     * Reads back an object written by saveReaderConfig. It returns null when the file is absent,
     * when reading fails, or when the stored class no longer matches. The caller must cast the
     * result to the expected type.
     */
    public Object getSavedConfig(String fileName) {
        Object configObject = null;

        try {
            String pathName = sPathManager.getPersistentCacheDir() + "/renewal";

            if (!TextUtils.isEmpty(pathName)) {
                File file = new File(pathName);
                // The directory is created on read too, so the first lookup on a fresh install
                // simply finds no file.
                file.mkdirs();

                String rootPath = file.getPath();
                File fileToRenew = new File(rootPath, fileName);

                if (fileToRenew.exists()) {
                    try (FileInputStream fileInputStream = new FileInputStream(fileToRenew);
                         ObjectInputStream ois = new ObjectInputStream(fileInputStream)) {
                        // The object is returned as read; any type check is left to the caller.
                        configObject = ois.readObject();

                        if (PSUtils.isDebug()) {
                            Log.d(TAG, "File loaded! " + fileName);
                        }
                    } catch (InvalidClassException invalidClassException) {
                        // Class versioning failed possibly for the loaded content
                        fileToRenew.delete();

                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(invalidClassException);
                        reportError(contentException);
                    }
                }
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            reportError(contentException);
        }

        return configObject;
    }

    /**
     * Central error sink, safe to call from catch blocks because it swallows its own failures.
     * Debug builds print the trace. When the action manager exists, the exception is sent as a
     * THROWN_ERROR action, so listeners registered there can observe SDK errors.
     */
    public static void reportError(final ContentException contentException) {
        try {
            if (Consts.isDebug) {
                contentException.printStackTrace();
            }

            if (sActionManager != null) {
                Action action = new Action(Action.ActionName.THROWN_ERROR, TAG);

                action.addParam(Action.ActionParam.EXCEPTION, contentException);

                sActionManager.notify(action);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Getters for items
     */
    public IAccessManager getAccessManager() {
        // Getters return the shared statics as they are; each is null before initManagers runs
        // and, for the ones cancelInitialization clears, after it.
        return sAccessManager;
    }

    public IActionManager getActionManager() {
        return sActionManager;
    }

    public IAdvertManager getAdvertManager() {
        return sAdvertManager;
    }

    public IEmbeddingManager getEmbeddingManager() {
        return sEmbeddingManager;
    }

    /**
     * The getNew factories are override points: initManagers calls most of them, each once per
     * init, and uses whatever a subclass returns.
     */
    public IEmbeddingManager getNewEmbeddingManager(final IReaderManager readerManager) {
        return new PSEmbeddingManager(readerManager);
    }

    public IReaderLoader getReaderLoader() {
        return sReaderLoader;
    }

    public ITrackingManager getTrackingManager() {
        return sTrackingManager;
    }

    public Application getApplicationContext() {
        return mApplication;
    }

    public IContentManager getNewContentManager(final IReaderManager readerManager) {
        return new PSContentManager(readerManager);
    }

    public IImageManager getNewImageManager(final IReaderManager readerManager) {
        return new PSImageManager(readerManager);
    }

    public ICacheManager getNewCacheManager(final IReaderManager readerManager) {
        return new PSCacheManager(readerManager);
    }

    public IDownloadsManager getNewDownloadsManager(final IReaderManager readerManager) {
        return new PSDownloadsManager(readerManager);
    }

    public IParserManager getNewParserManager(final IReaderManager readerManager) {
        return new PSParserManager(readerManager);
    }

    /**
     * Takes the content manager instead of the reader manager; initManagers does not call this
     * factory.
     */
    public IComparisonManager getNewComparisonManager(final IContentManager contentManager) {
        return new PSComparisonManager(contentManager);
    }

    public IEndpointManager getNewEndpointManager(final IReaderManager readerManager) {
        return new PSEndpointManager(readerManager);
    }

    public IEncryptionManager getNewEncryptionManager(final IReaderManager readerManager) {
        return new PSEncryptionManager(readerManager);
    }

    public IConfigManager getNewConfigManager(final IReaderManager readerManager) {
        return new PSConfigManager(readerManager);
    }

    public IStylingManager getNewStylingManager(final IReaderManager readerManager) {
        return new PSStylingManager(readerManager);
    }

    public ISharingManager getNewSharingManager(final IReaderManager readerManager) {
        return new PSSharingManager(readerManager);
    }

    /**
     * Returns null in this class; initManagers does not call it, so sLocalizationManager stays
     * null here.
     */
    public ILocalizationManager getNewLocalizationManager(final IReaderManager readerManager) {
        return null;
    }

    public IAccessManager getNewAccessManager(final IReaderManager readerManager) {
        return new PSAccessManager(readerManager);
    }

    public IActionManager getNewActionManager(final IReaderManager readerManager) {
        return new PSActionManager(readerManager);
    }

    /**
     * Reads the security manager currently stored, so its result depends on initManagers having
     * created the security manager first.
     */
    public IReaderLoader getNewReaderLoader(final IReaderManager readerManager) {
        return new PSReaderLoader(readerManager, this.getSecurityManager());
    }

    public IClassManager getNewClassManager(final IReaderManager readerManager) {
        return new PSClassManager(readerManager);
    }

    /**
     * The listener passed here decides when initialization moves on to managersReady or fails with
     * code "15".
     */
    public IEditionManager getNewEditionManager(final IReaderManager readerManager, final Listeners.CompleteFailedListener initListener) {
        return new PSEditionManager(readerManager, initListener);
    }

    public IMediaLoader getNewMediaLoader(final IReaderManager readerManager) {
        return new PSMediaLoader(readerManager);
    }

    public IPopupManager getNewPopupManager(final IReaderManager readerManager) {
        return new PSPopupManager(readerManager);
    }

    public IBookmarkManager getNewBookmarkManager(final IReaderManager readerManager) {
        return new PSBookmarkManager(readerManager);
    }

    public IAdvertManager getNewAdvertManager(final IReaderManager readerManager) {
        return null;
    }

    public IPathManager getNewPathManager(final IReaderManager readerManager) {
        return new PSPathManager(readerManager);
    }

    public ICourierManager getNewCourierManager(final IReaderManager readerManager) {
        return new PSCourierManager(readerManager);
    }

    public ITTSManager getNewTTSManager(final IReaderManager readerManager) {
        return new PSTTSManager(readerManager);
    }

    public IAutoCleaner getNewAutoCleaner(final IReaderManager readerManager) {
        return new PSAutoCleanerAfterDays(readerManager);
    }

    public IInteractionManager getNewInteractionManager(final IReaderManager readerManager) {
        return new PSInteractionManager(readerManager);
    }

    public ITrackingManager getNewTrackingManager(final IReaderManager readerManager) {
        return new PSTrackingManager(readerManager);
    }

    public ISecurityManager getNewSecurityManager(IReaderManager readerManager) {
        return new PSSecurityManager(readerManager);
    }

    public IPreferenceManager getNewPreferenceManager(final IReaderManager readerManager) {
        return new PSPreferenceManager(readerManager);
    }

    public IBookmarkManager getBookmarkManager() {
        return sBookmarkManager;
    }

    public ICacheManager getCacheManager() {
        return sCacheManager;
    }

    public IClassManager getClassManager() {
        return sClassManager;
    }

    public IConfigManager getConfigManager() {
        return sConfigManager;
    }

    public IContentManager getContentManager() {
        return sContentManager;
    }

    public ITTSManager getTTSManager() {
        return sTTSManager;
    }

    public IComparisonManager getComparisonManager() {
        return sComparisonManager;
    }

    public IDownloadsManager getDownloadsManager() {
        return sDownloadsManager;
    }

    public IEditionManager getEditionManager() {
        return sEditionManager;
    }

    public IEncryptionManager getEncryptionManager() {
        return sEncryptionManager;
    }

    public IEndpointManager getEndpointManager() {
        return sEndpointManager;
    }

    public IImageManager getImageManager() {
        return sImageManager;
    }

    public ILocalizationManager getLocalizationManager() {
        return sLocalizationManager;
    }

    public IMediaLoader getMediaLoader() {
        return sMediaLoader;
    }

    public IParserManager getParserManager() {
        return sParserManager;
    }

    public IPopupManager getPopupManager() {
        return sPopupManager;
    }

    public ISharingManager getSharingManager() {
        return sSharingManager;
    }

    public IStylingManager getStylingManager() {
        return sStylingManager;
    }

    public IPathManager getPathManager() {
        return sPathManager;
    }

    public ICourierManager getCourierManager() {
        return sCourierManager;
    }

    public IAutoCleaner getAutoCleaner() {
        return sAutoCleaner;
    }

    public ISecurityManager getSecurityManager() {
        return sSecurityManager;
    }

    public IInteractionManager getInteractionManager() {
        return sInteractionManager;
    }

    public IPreferenceManager getPreferenceManager() {
        return sPreferenceManager;
    }

    /**
     * Only stored and returned here; other components read it to decide reader reuse.
     */
    public boolean getUseSingleReaderInstance() {
        return mUseSingleReaderInstance;
    }

    public IReader<?> getReader() {
        return mReader;
    }

    public void setReader(final IReader<?> reader) {
        mReader = reader;
    }

    public void setUseSingleReaderInstance(final boolean useSingleReaderInstance) {
        mUseSingleReaderInstance = useSingleReaderInstance;
    }

    /**
     * Adds the fragment once, compared by identity against what each weak reference still holds.
     * Cleared references stay in the list, so it can hold entries whose get() returns null.
     */
    public void addFragToReference(Fragment fragment) {
        try {
            if (fragList != null) {
                boolean addFrag = true;
                for (WeakReference<Fragment> frag : fragList) {
                    if (frag.get() == fragment) {
                        addFrag = false;
                    }
                }
                if (addFrag) {
                    fragList.add(new WeakReference<Fragment>(fragment));
                }
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            reportError(contentException);
        }
    }

    /* Load readers */

    public void loadReader(Context context, AppCompatActivity readerContainer, FragmentManager fragmentManager, ReaderEdition readerEdition, ContentOptions contentOptions, ReaderLoadListener readerLoadListener) {
        // Main loader for an edition. A null contentOptions makes the call do nothing, without
        // notifying the listener. A null edition sends INVALID_EDITION to the listener. Other
        // calls go to the reader loader and remember the listener in sReaderLoadListener. Errors
        // thrown here are reported, not passed to the listener.
        if(contentOptions != null) {
            try {
                this.sReaderLoadListener = readerLoadListener;

                if (readerEdition != null) {
                    // Needs sReaderLoader; before init the NullPointerException is caught below
                    // and only reported.
                    sReaderLoader.loadEdition(context, readerContainer, fragmentManager, readerEdition, contentOptions, readerLoadListener);
                } else {
                    if (readerLoadListener != null) {
                        ContentException contentException = new ContentException(ContentException.Reason.INVALID_EDITION, TAG);
                        readerLoadListener.failed(contentException);
                    }
                }
            } catch (Throwable t) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                reportError(contentException);
            }
        }
    }

    /**
     * Delegates with a null FragmentManager, leaving the choice of fragment manager to the reader
     * loader.
     */
    public void loadReader(Context context, AppCompatActivity readerContainer, ReaderEdition readerEdition, ContentOptions contentOptions, ReaderLoadListener readerLoadListener) {
        try {
            loadReader(context, readerContainer, null, readerEdition, contentOptions, readerLoadListener);
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            reportError(contentException);
        }
    }

    /**
     * Supplies default ContentOptions, so this path never hits the null-options early return.
     */
    public void loadReader(Context context, AppCompatActivity readerContainer, ReaderEdition readerEdition, ReaderLoadListener readerLoadListener) {
        try {
            loadReader(context, readerContainer, readerEdition, new ContentOptions(), readerLoadListener);
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            reportError(contentException);
        }
    }

    /**
     * No container activity. Example chain: loadReader(context, edition, listener) calls this
     * class with a null container, then adds default options, then reaches the main overload with
     * a null FragmentManager.
     */
    public void loadReader(Context context, ReaderEdition readerEdition, ContentOptions contentOptions, ReaderLoadListener readerLoadListener) {
        try {
            loadReader(context, null, readerEdition, contentOptions, readerLoadListener);
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            reportError(contentException);
        }
    }

    public void loadReader(Context context, ReaderEdition readerEdition, ReaderLoadListener readerLoadListener) {
        try {
            loadReader(context, null, readerEdition, readerLoadListener);
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            reportError(contentException);
        }
    }

    /**
     * Loads content given as JSON. Like the edition overload, a null contentOptions means nothing
     * runs and the listener is not called; sReaderLoadListener is not updated here.
     */
    public void loadReader(Context context, final JSONObject content, final ContentOptions contentOptions, final ReaderLoadListener readerLoadListener) {
        if(contentOptions != null) {
            try {
                sReaderLoader.loadJson(context, content, contentOptions, readerLoadListener);
            } catch (Throwable t) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                reportError(contentException);
            }
        }
    }

    public void loadReader(Context context, final JSONObject content, final ReaderLoadListener readerLoadListener) {
        try {
            loadReader(context, content, new ContentOptions(), readerLoadListener);
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            reportError(contentException);
        }
    }

    /**
     * The string is handed to the reader loader's String loadEdition variant without any check
     * here.
     */
    public void loadReader(Context context, final String content, final ContentOptions contentOptions, final ReaderLoadListener readerLoadListener) {
        if(contentOptions != null) {
            try {
                sReaderLoader.loadEdition(context, content, contentOptions, readerLoadListener);
            } catch (Throwable t) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                reportError(contentException);
            }
        }
    }

    public void loadReader(Context context, final String content, final ReaderLoadListener readerLoadListener) {
        try {
            loadReader(context, content, new ContentOptions(), readerLoadListener);
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            reportError(contentException);
        }
    }

    /**
     * Loads by a list of page IDs; there is no overload that supplies default options for this
     * form.
     */
    public void loadReader(Context context, final List<String> content, final ContentOptions contentOptions, final ReaderLoadListener readerLoadListener) {
        if(contentOptions != null) {
            try {
                sReaderLoader.loadPageIds(context, content, contentOptions, readerLoadListener);
            } catch (Throwable t) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                reportError(contentException);
            }
        }
    }



    /**
     * Extra properties/methods
     */
    @Override
    public void mapPubGuidToPubName(final String pubGuid, final String pubName) {
        // A repeated GUID replaces the earlier name.
        mPublicationNameMap.put(pubGuid, pubName);
    }

    @Override
    public String getPublicationNameFromGuid(final String pubGuid) {
        // Unknown GUIDs give null; with the containsKey check, a GUID mapped to null also gives
        // null.
        return mPublicationNameMap.containsKey(pubGuid) ? mPublicationNameMap.get(pubGuid) : null;
    }

    public Activity getParent() {
        return mParent;
    }

    public void setParent(final Activity parent) {
        mParent = parent;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * The explicit night modes answer directly. Follow-system, auto-battery and any other value,
     * such as MODE_NIGHT_UNSPECIFIED, fall back to the application's current configuration. There,
     * uiMode masked with UI_MODE_NIGHT_MASK must equal UI_MODE_NIGHT_YES for dark mode.
     */
    public boolean isDarkMode() {
        boolean isDarkMode = false;
        switch (AppCompatDelegate.getDefaultNightMode()) {
            case AppCompatDelegate.MODE_NIGHT_YES:
                isDarkMode = true;
                break;
            case AppCompatDelegate.MODE_NIGHT_NO:
                isDarkMode = false;
                break;
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
            default:
            case AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY:
                isDarkMode = (mApplication.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                break;
        }
        return isDarkMode;
    }

    public void setThemeMode(Consts.ThemeMode themeMode) {
        // Same as the two-argument form with no completion callback.
        setThemeMode(themeMode, null);
    }

    /**
     * Applies the theme on the UI thread and returns before it takes effect. The choice is first
     * stored in the config manager, then mapped for AppCompat: LIGHT to MODE_NIGHT_NO, DARK to
     * MODE_NIGHT_YES, anything else to follow-system. The optional listener is then called with
     * null.
     */
    public void setThemeMode(final Consts.ThemeMode themeMode, final com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Void> completionListener) {
        // Applied on the UI thread
        PSThreadManager.getInstance().submitOnUiThread(() -> {
            sConfigManager.setThemeMode(themeMode);
            AppCompatDelegate.setDefaultNightMode(themeMode == Consts.ThemeMode.LIGHT ? AppCompatDelegate.MODE_NIGHT_NO
                    : themeMode == Consts.ThemeMode.DARK ? AppCompatDelegate.MODE_NIGHT_YES
                    : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            if (completionListener != null) {
                completionListener.result(null);
            }
        });
    }

    public void setActivity(final Activity activity) {
        mActivity = activity;
    }

    /**
     * For an app with package name p the action is p + ".killreader"; it relies on PACKAGE_NAME
     * having been set by the constructor.
     */
    public String getBroadcastKillActivityAction() {
        return PACKAGE_NAME + ".killreader";
    }

    /**
     * Sends a local broadcast; only receivers registered with LocalBroadcastManager for this
     * action receive it, and the activity is used only as a context.
     */
    public void killReader(final AppCompatActivity activity) {
        try {
            Intent intent = new Intent();
            intent.setAction(getBroadcastKillActivityAction());

            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            reportError(contentException);
        }
    }

    /**
     * Restarts the app from its launcher activity. makeRestartActivityTask starts that activity in
     * a cleared task, and the calling activity is then finished after its transition. A null
     * activity, launch intent or component skips the restart and only logs a message.
     */
    public static void restartApp(Activity activity) {
        try {
            if (activity != null) {
                final Context context = activity.getApplicationContext();
                final PackageManager packageManager = context.getPackageManager();
                final Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
                if (intent != null) {
                    final ComponentName componentName = intent.getComponent();
                    if (componentName != null) {
                        final Intent mainIntent = Intent.makeRestartActivityTask(componentName);
                        context.startActivity(mainIntent);
                        String msg = "restartApp: starting activity " + componentName.flattenToString();
                        if (PSUtils.isDebug()) {
                            PSUtils.displayToast(activity, msg);
                        }
                        Log.d(TAG, msg);
                        ActivityCompat.finishAfterTransition(activity);
                        return;
                    }
                }
            }

            String msg = "restartApp: failed to restart app";
            Log.d(TAG, msg);
        } catch (Exception e) {
            reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Runs the content and cache database cleanups on a worker thread, then reports one combined
     * result. Both cleanups share one listener that waits for two reports. It then rewrites the
     * cache marker, passes true only when both succeeded, and clears mCacheCheckFailed.
     */
    protected void onCacheCheckFailed(final com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean> dbCleanupListener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                final List<Boolean> results = new ArrayList<>();

                // Shared by both cleanups; completes once both have reported
                final com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean> sharedDbCleanupListener = new com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean>() {
                    @Override
                    public void result(Boolean success) {
                        try {
                            final boolean bothReported;
                            // Results may arrive on different threads, so adding and counting
                            // share one lock. A null result is stored as false.
                            synchronized (results) {
                                results.add(Boolean.TRUE.equals(success));
                                bothReported = results.size() == 2;
                            }

                            // Example: content cleanup reports true and cache cleanup reports
                            // false, so results are [true, false], the marker is rewritten and the
                            // listener gets false.
                            if (bothReported) {
                                writeCacheCheckFile(getCacheCheckFile());
                                dbCleanupListener.result(!results.contains(false));
                                mCacheCheckFailed = false;
                            }
                        } catch (Throwable t) {
                            // A throw while finishing gives false; if it happens after the
                            // listener has already run, that listener is called a second time.
                            dbCleanupListener.result(false);
                            reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG));
                        }
                    }
                };

                // Both cleanups start here, one after the other, and may finish in either order.
                sContentManager.dbCleanup(sharedDbCleanupListener);
                sCacheManager.dbCleanup(sharedDbCleanupListener);
            } catch (Throwable t) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                reportError(contentException);
            }
        }, "onCacheCheckFailed");
    }

    protected void writeCacheCheckFile(final File applicationCacheFile) {
        try {
            // Only whether the file exists is checked elsewhere; its text content is not read.
            FileUtils.writeStringToFile(applicationCacheFile, "psReaderCache", Charset.defaultCharset());
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            reportError(contentException);
        }
    }

    protected File getCacheCheckFile() throws IOException {
        // The path is canonical, so both the write and the existence check in
        // continueInitialization use the same form; getCanonicalPath can throw IOException to the
        // caller.
        final String path = mApplication.getCacheDir().getCanonicalPath() + "/psReaderCacheCheck";
        return new File(path);
    }

    /**
     * The config delegations below do not catch anything, so calling them before init, or after
     * cancelInitialization, throws NullPointerException to the caller.
     */
    public boolean isRightToLeftMode() {
        return sConfigManager.isRightToLeft();
    }

    public void setRightToLeftMode(final boolean isRightToLeftMode) {
        sConfigManager.setIsRightToLeft(isRightToLeftMode);
    }

    public void setJumpToPage(final boolean jumpToPage) {
        sConfigManager.setJumpToPage(jumpToPage);
    }

    public boolean isJumpToPage() {
        return sConfigManager.isJumpToPageEnabled();
    }

    public void setAllowScreenshots(boolean enable) {
        sConfigManager.setAllowScreenshots(enable);
    }

    public boolean allowScreenshots() {
        return sConfigManager.allowScreenshots();
    }

    public boolean getUsePageDisplayName() {
        return sConfigManager.getUsePageDisplayName();
    }

    public boolean getUseSectionPageNumbering() {
        return sConfigManager.getUseSectionPageNumbering();
    }

    /**
     * Creates one TTS player for the application context on first use and reuses it. Each call
     * replaces the player's callback with the one given. If creation throws, the error is reported
     * and null is returned.
     */
    @Override
    public TTSPlayer getTtsPlayer(TTSPlayer.TTSPlayerCallback ttsPlayerCallback) {
        try {
            if (mTTSPlayer == null) {
                mTTSPlayer = TTSPlayerFactory.getInstance().createTTSPlayer(getApplicationContext());
            }
            mTTSPlayer.setTtsPlayerCallback(ttsPlayerCallback);
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            reportError(contentException);
        }

        return mTTSPlayer;
    }

    /**
     * Cancels with a null listener, so no toast is shown and no verdict is sent, but the managers
     * and flags are cleared so a later init starts from scratch.
     */
    public void destroy() {
        cancelInitialization(mApplication, R.string.error_initproblem, null, "#13");
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * True from the background start of init until initComplete or cancelInitialization; a
     * main-thread init call sets it only after its resubmission runs.
     */
    public boolean isInitInProgress() {
        return mInitInProgress;
    }

    /**
     * Only stored and returned here; other components read it to decide when downloads may run.
     */
    public boolean isDownloadOnWifiOnly() {
        return mDownloadOnWifiOnly;
    }

    public void setDownloadOnWifiOnly(final boolean isDownloadOnWifiOnly) {
        mDownloadOnWifiOnly = isDownloadOnWifiOnly;
    }

    /**
     * Read when the last container activity is destroyed; see the lifecycle callbacks in
     * completeInitialization.
     */
    public void setWhiteListedActivity(boolean whiteListedActivity) {
        isWhiteListedActivity = whiteListedActivity;
    }

    /**
     * Receives true from extraInit or from init on an already-initialized manager, and false from
     * cancelInitialization.
     */
    public interface StartupListener {
        void startupVerdict(final boolean success);
    }

    /**
     * Stage callbacks for one init run, called in the order managersReady, apiKeyVerified,
     * initComplete and postInitSetup; failed may end the sequence at any stage.
     */
    public interface InitListener {
        void managersReady(final ReaderManager readerManager);

        void apiKeyVerified(final ReaderManager readerManager);

        void initComplete(final ReaderManager readerManager, boolean isInitialized);

        void postInitSetup();

        void failed(final Context context, final int errorMessage, String exceptionMessage);
    }

}
