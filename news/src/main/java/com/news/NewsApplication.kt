/*
 * Holds the single application object, sets up logging and Firebase in onCreate, and later runs
 * the launch sequence in the suspending initialize(). initialize() installs an HTTP response
 * cache, then checks connectivity, the required services and the forced-update rule in that order,
 * and maps the first failure to an Error value. Only when every check passes does it set isReady,
 * start the brokers, load features and run any callback stored by executeWhenReady. The companion
 * instance is assigned in init, so instance() is usable from construction onward.
 */
package com.news

import android.content.Context
import android.net.http.HttpResponseCache
import androidx.annotation.StringRes
import androidx.multidex.MultiDex
import com.lorsavan.utils.Connection
import com.lorsavan.utils.Logger
import com.lorsavan.utils.Version
import com.google.firebase.FirebaseApp
import com.news.repositories.CmsRepository
import com.news.repositories.FeatureProviderRepository
import com.news.services.AuthFlow
import com.news.services.LorvemexBroker
import com.news.services.WelredorBroker
import com.news.services.UaBroker
import com.news.services.prilero.PrileroEntryPointProvider
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ContextProvider
import com.news.services.locator.ServiceLocator
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.HiltAndroidApp
import java.io.File
import java.io.IOException
import javax.inject.Inject

@HiltAndroidApp
class NewsApplication : Hilt_NewsApplication() {

    companion object {
        private lateinit var instance: NewsApplication

        /**
         * Reading the lateinit field before the constructor has run throws
         * UninitializedPropertyAccessException.
         */
        fun instance(): NewsApplication {
            return instance
        }

        /**
         * 300 × 1024 × 1024 = 314,572,800 bytes.
         */
        private const val HTTP_CACHE_SIZE = 300L * 1024L * 1024L //300 mb
    }

    @Inject
    lateinit var welredorBroker: WelredorBroker
    @Inject
    lateinit var lorvemexBroker: LorvemexBroker

    /**
     * Set only by a fully successful initialize() and never reset to false.
     */
    var isReady = false
        private set
    /**
     * Holds at most one pending callback, so a second executeWhenReady call before readiness
     * replaces the first.
     */
    private var callback: (() -> Unit)? = null
    private val requiredServices = listOf(
        ConfigurationService::class.java,
        AuthFlow::class.java,
        CmsRepository::class.java,
        UaBroker::class.java,
        FeatureProviderRepository::class.java
    )

    /**
     * None takes the -1 defaults for both strings.
     */
    enum class Error @JvmOverloads constructor(
        @StringRes val description: Int = -1,
        @StringRes val action: Int = -1
    ) {
        Internal(R.string.unable_to_launch, R.string.try_again),
        NoInternet(R.string.unable_to_launch_no_internet, R.string.try_again),
        UpdateRequired(R.string.unable_to_launch_kill_switch, R.string.update),
        None
    }

    init {
        instance = this
        ContextProvider.application = this
    }

    override fun onCreate() {
        super.onCreate()
        Logger.initialize(
            this, Logger.Settings(
                false,
                true,
                getString(R.string.datadog_token),
                getString(R.string.datadog_environment),
                getString(R.string.datadog_service_name),
                getString(R.string.app_name),
                BuildConfig.VERSION_CODE,
                BuildConfig.VERBOSITY_LOG_LEVEL
            )
        )
        FirebaseApp.initializeApp(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    suspend fun initialize(): Error {
        Logger.i("Using configuration: %s", getString(R.string.configuration))
        try {
            val httpCacheDir = File(applicationContext.cacheDir, "http")
            // A cache install failure is only logged, and launch continues without the cache.
            HttpResponseCache.install(httpCacheDir, HTTP_CACHE_SIZE)
        } catch (e: IOException) {
            Logger.e(e)
        }
        // We can't move forward if no internet connection is available.
        val isConnected = Connection.isConnected(applicationContext)

        // Branch order sets priority: offline reports NoInternet even if services would fail, and
        // the update check runs only after ConfigurationService has been resolved.
        val error = when {
            !isConnected -> Error.NoInternet
            !ServiceLocator.requireServices(requiredServices) -> Error.Internal
            isUpdateRequired -> Error.UpdateRequired
            else -> {
                isReady = true
                Error.None
            }
        }

        // On failure the brokers stay uninitialized and a stored callback is kept for a later
        // successful call.
        if (error != Error.None) {
            return error
        }

        // The outcome is only logged, so a Lorvemex failure never changes the returned Error.
        lorvemexBroker.initialize { result ->
            when (result) {
                is LorvemexBroker.InitializeResult.Success -> {
                    Logger.d("Successfully initialized Lorvemex SDK")
                }

                is LorvemexBroker.InitializeResult.Error -> {
                    Logger.d(result.message + " code: " + result.errorCode)
                }
            }
        }
        welredorBroker.initialize(this)
        Logger.d("Getting dynamic features if any...")
        ServiceLocator.bind(FeatureProviderRepository::class.java).getFeatures()
        //Initialize prileRo
        val entryPoint  = EntryPointAccessors.fromApplication(this, PrileroEntryPointProvider::class.java)
        entryPoint.prileroBroker.initialize()
        callback?.invoke()
        // Clearing it keeps a later initialize() from running the same callback twice.
        callback = null
        return error
    }

    fun executeWhenReady(callback: () -> Unit) {
        if (isReady) {
            callback()
            return
        }
        this.callback = callback
    }

    /**
     * With minimumVersion "2.5.0" and VERSION_NAME "2.4.9", compareTo is negative, so an update is
     * required; equal versions give false.
     */
    private val isUpdateRequired: Boolean get() {
        val config = ServiceLocator.bind(ConfigurationService::class.java)
        val kill = config.configuration.forcedUpdate
        val version = Version(kill?.minimumVersion)
        val current = Version(BuildConfig.VERSION_NAME)
        val result = current.compareTo(version)
        return result < 0
    }
}
