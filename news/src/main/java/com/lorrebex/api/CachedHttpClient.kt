package com.lorrebex.api

import android.content.Context
import com.lorsavan.utils.Connection
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Http client that caches responses
 * @param context : Context
 * @param maxAgeValue : max age value for stale cache
 * @param timeUnits : units for max age value
 * @param forceNetworkCall : flag for always fetching responses from network
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
class CachedHttpClient(
    private val context: Context,
    private val maxAgeValue: Int = DEFAULT_MAX_AGE_VALUE,
    private val timeUnits: TimeUnit = TimeUnit.DAYS,
    private val forceNetworkCall: Boolean = false,
) {
    companion object {
        private const val DEFAULT_MAX_AGE_VALUE = 15 //15 days default
        /**
         * 5 * 1024 * 1024 = 5,242,880 bytes; OkHttp evicts older entries once the cache grows past
         * this.
         */
        private const val CACHE_SIZE: Long = 5 * 1024 * 1024 //5 : MB
        private const val CACHE_DIR_NAME = "offlineCache"
    }

    /**
     * Builder for okhttpClient to support caching
     * @return okhttpClient with cache functionality
     */
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            cache(Cache(File(context.cacheDir, CACHE_DIR_NAME), CACHE_SIZE))
            // As a network interceptor this replaces the server's Cache-Control on each network
            // response, so every response is stored for maxAgeValue timeUnits.
            addNetworkInterceptor(getCacheInterceptor())
            // An application interceptor runs before the cache, so the cache policy it sets
            // decides whether cache or network answers.
            addInterceptor(getForcedCacheInterceptor())
        }.build()
    }

    /**
     * Caching interceptor which sets max age for cached responses
     */
    private fun getCacheInterceptor(): Interceptor {
        return Interceptor { chain ->
            chain.proceed(chain.request()).let { response ->
                response.newBuilder().header(
                    "Cache-Control",
                    CacheControl.Builder().maxAge(maxAgeValue, timeUnits).build().toString()
                ).build()
            }
        }
    }

    /**
     * Cache time interceptor
     * Sets header to force fetch response from cache
     * Sets header to force fetch response from network
     */
    private fun getForcedCacheInterceptor(): Interceptor {
        return Interceptor { chain ->
            chain.request().newBuilder().let {
                if (forceNetworkCall) {
                    it.cacheControl(CacheControl.FORCE_NETWORK)
                }
                // Set after forceNetworkCall, so being offline wins. With FORCE_CACHE and nothing
                // cached, OkHttp returns a 504 rather than calling the network.
                if (!Connection.isConnected(context)) {
                    it.cacheControl(CacheControl.FORCE_CACHE)
                }
                chain.proceed(it.build())
            }
        }
    }
}
