/*
 * Base Application that publishes itself as the static instance, so other code can reach it. It
 * switches on crash reporting only when the manifest meta-data holds the Fabric key. It keeps a
 * weak reference to the most recently resumed activity. getVideoManager uses that activity to hold
 * at most one VideoManager, tied to the activity that asked for it. Syncing, configuration and the
 * static accessors all delegate to WapoSDK.
 */
package com.evrerel.sdk

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle

import com.selrator.BaseApplication
import com.selrator.IMainApp
import com.selrator.MainAppController
import com.selrator.config.IConfigManager
import com.selrator.content.ContentManager
import com.selrator.content.ContentManagerEnvironment
import com.selrator.settings.UserPreferencesObserver
import com.selrator.sync.SyncSettings
import com.selrator.sync.Syncer
import com.selrator.sync.SyncerProvider
import com.evrerel.android.commons.util.DeviceUtils
import com.evrerel.android.commons.util.LogUtil
import com.evrerel.flagship.features.posttv.VideoManager
import com.evrerel.flagship.features.posttv.listeners.PostTvApplication
import com.evrerel.sdk.crashwrapper.CrashWrapper
import com.android.volley.RequestQueue
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader

import rx.Observable

import java.lang.ref.WeakReference

import uk.co.chrisjenx.calligraphy.CalligraphyConfig

abstract class WapoApplication : BaseApplication(), IMainApp, UserPreferencesObserver, SyncerProvider, PostTvApplication {
    /**
     * Held weakly so that a finished activity can still be garbage collected; get() then returns
     * null.
     */
    private var currentActivity = WeakReference<Activity>(null)
    private var videoManager: VideoManager? = null
    /**
     * Records which activity the current videoManager was built for, so getVideoManager can tell
     * when the activity in front has changed.
     */
    private var videoManagerActivity = WeakReference<Activity>(null)

    /**
     * Final, so subclasses cannot swap in their own section syncer.
     */
    final override fun getSyncer(): Syncer = WapoSDK.SectionSyncer.getSyncer()
    open fun getSyncSettings(): SyncSettings = WapoSDK.getSyncSettings()
    override fun isSyncInProgress(): Observable<Boolean> = WapoSDK.getContentManager().getTrackingFilterRunningStatus()


    /**
     * Returns false, rather than throwing, when the package cannot be found or the app has no
     * meta-data bundle.
     */
    private fun checkMetaData(key: String): Boolean {
        try {
            val ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            return ai.metaData.containsKey(key)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        } catch (e: NullPointerException) {
            // Thrown when ai.metaData is null, which happens when the manifest declares no
            // meta-data at all.
            return false
        }

    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else, so code that reads instance during the rest of onCreate
        // (such as the controller's request queue lookup) finds it set.
        instance = this

        if (checkMetaData(CRASH_CONFIG_PROPERTIES)) {
            CrashWrapper.initAndStartSession(applicationContext)
            // The crash session is tagged with this device's unique id.
            CrashWrapper.setUserIdentifier(DeviceUtils.getUniqueDeviceId(applicationContext))
        } else {
            LogUtil.w("WapoApplication", "Missing fabric api key")
        }

        // The activity in front, for the video manager.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // Only onActivityResumed updates the reference; pausing or destroying an activity
                // leaves it in place until it is garbage collected.
                currentActivity = WeakReference(activity)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })

        // Sets the theme attribute that Calligraphy reads font paths from for the whole app.
        CalligraphyConfig.initDefault(
                CalligraphyConfig.Builder()
                        .setFontAttrId(com.selrator.maincontroller.R.attr.fontPath)
                        .build())
    }

    override fun getCurrentActivity(): Activity? = currentActivity.get()

    /**
     * One video manager at a time, made for the activity in front, which hosts its player: another
     * activity in front gets a new one, and the old one is released.
     */
    override fun getVideoManager(): VideoManager {
        val activity = currentActivity.get()
        // Example: after activity A resumes, the first call builds a manager for A and later calls
        // return it. Once B resumes, the next call releases A's manager and builds one for B. When
        // both references are null, the identity check matches and the existing manager is reused.
        videoManager?.let { if (videoManagerActivity.get() === activity) return it else it.release() }
        videoManagerActivity = WeakReference<Activity>(activity)
        // With no live activity, the manager is built on the application context instead.
        return VideoManager(activity ?: this).also { videoManager = it }
    }

    override fun releaseVideoManager() {
        videoManager?.release()
        // Cleared so that the next getVideoManager call builds a fresh manager rather than
        // returning the released one.
        videoManager = null
    }

    override fun getConfigManager(): IConfigManager? = WapoSDK.ConfigMgr.getConfigManager()
    final override fun getMainAppController(): MainAppController = WapoSDK.AppController.getAppController()

    companion object {
        // Reading this before onCreate runs throws UninitializedPropertyAccessException.
        lateinit var instance: WapoApplication
        // The manifest meta-data key whose presence switches on crash reporting in onCreate.
        private const val CRASH_CONFIG_PROPERTIES = "io.fabric.ApiKey"
        // The @JvmStatic accessors below let Java code call WapoApplication.getX() as static
        // methods, each forwarding to WapoSDK.
        @JvmStatic
        fun getAppConfig(): WapoConfig {
            return WapoSDK.ConfigMgr.getConfigManager().appConfig
        }

        @JvmStatic
        fun getImageLoader(): AnimatedImageLoader? {
            return WapoSDK.getImageLoader()
        }

        @JvmStatic
        fun getRequestQueue(): RequestQueue {
            return WapoSDK.getRequestQueue()
        }

        @JvmStatic
        fun getContentManagerEnvironment(): ContentManagerEnvironment {
            return WapoSDK.getContentManagerEnvironment()
        }

        @JvmStatic
        fun getContentManager(): ContentManager {
            return WapoSDK.getContentManager()
        }

    }

}
