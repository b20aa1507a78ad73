/*
 * Builds Retrofit services against a CMS consumer API and fetches modules, single articles,
 * article search results and promos. The constructor reads the base endpoint, key, API version and
 * search path from the configuration, and every request sends that version and key as query
 * parameters. fetchArticle and fetchModules suspend, run through processRequest and wrap the
 * outcome in RemoteData. fetchArticles and fetchPromo instead return an unexecuted Retrofit Call
 * for the caller to run. Each fetch builds a fresh service through the inherited build method.
 */
package com.lorrebex.api

import android.content.Context
import com.lorrebex.api.data.bs.article.Story
import com.lorrebex.api.data.bs.articles.Articles
import com.lorrebex.api.data.bs.articles.Promo
import com.lorrebex.api.data.bs.modules.Modules
import com.lorrebex.api.data.configuration.Configuration
import com.lorsavan.data.RemoteData
import com.lorsavan.utils.Logger
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Call
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

class CmsClient(configuration: Configuration, customJacksonConverterFactory: JacksonConverterFactory? = null) :
    Client(customJacksonConverterFactory) {

    private var search: String
    val baseUrl: String
    private val key: String
    private val version: String

    init {
        // The !! throws a NullPointerException when the configuration has no consumerApi section,
        // so no client can be created without one; the optional fields below fall back to empty
        // strings instead.
        val consumerApi = configuration.consumerApi!!
        baseUrl = consumerApi.baseEndpoint.toString()
        key = consumerApi.key.orEmpty()
        version = consumerApi.apiVersion.orEmpty()
        search = consumerApi.searchPath.orEmpty()
    }

    private interface GetModules {
        /**
         * encoded = true inserts the path without escaping, so a path with slashes becomes several
         * segments; the id list becomes one repeated id parameter per element, and Retrofit leaves
         * it out when the list is null.
         */
        @GET("{modulePath}")
        suspend fun getModules(
            @Path(value = "modulePath", encoded = true) path: String,
            @Query(Parameters.API_VERSION) version: String,
            @Query(Parameters.KEY) key: String,
            @Query(Parameters.ID) parameters: List<@JvmSuppressWildcards String>?,
            @Query(Parameters.PAGE_SIZE) pageSize: Int
        ): retrofit2.Response<Modules>
    }

    private interface GetArticle {
        @GET
        suspend fun getArticle(
            @Url url: String,
            @Query(Parameters.API_VERSION) version: String,
            @Query(Parameters.KEY) key: String
        ): retrofit2.Response<Story>
    }

    private interface GetArticles {
        @GET("{search}")
        fun getArticles(
            @Path(value = "search", encoded = true) path: String,
            @Query(Parameters.API_VERSION) version: String,
            @Query(Parameters.KEY) key: String,
            @Query(Include.INCLUDE) include: String,
            @Query(Parameters.PAGE) page: Int,
            @QueryMap parameters: Map<String, String>
        ): Call<Articles>
    }

    private interface GetPromo {
        @GET
        fun getPromo(
            @Url url: String,
            @Query(Parameters.API_VERSION) version: String,
            @Query(Parameters.KEY) key: String,
            @Query(Parameters.VIEW) view: String
        ): Call<Promo>
    }

    object Parameters {
        const val API_VERSION = "_consumer-api"
        const val KEY = "key"
        const val VIEW = "_view"
        const val ID = "id"
        const val PAGE_SIZE = "pageSize"
        const val PROMO = "promo"
        const val QUERY = "q"
        const val PAGE = "p"
        const val INCLUDE = "include"
    }

    fun fetchPromo(url: String): Call<Promo> {
        val promoClient = build(url, GetPromo::class.java, CLIENT)
        return promoClient.getPromo(
            url,
            version,
            key,
            Parameters.PROMO
        )
    }

    suspend fun <T : Story> fetchArticle(url: String): RemoteData<T> {
        val client = build(url, GetArticle::class.java, CLIENT)

        // This is read after processRequest returns, so one of the callbacks must have assigned it
        // by then, or Kotlin throws UninitializedPropertyAccessException.
        lateinit var articleResult: RemoteData<T>

        processRequest(
            request = { client.getArticle(url, version, key) },
            onSuccess = {
                articleResult = RemoteData(it.data as T).apply {
                    // The status is copied over because the new RemoteData is built from the data
                    // alone.
                    responseCode = it.responseCode
                }
            },
            onError = { code, message -> articleResult = RemoteData(code, message) }
        )

        return articleResult
    }

    /**
     * Always targets baseUrl plus the configured search path, asks for include=results, and adds
     * every entry of the caller's map as an extra query parameter.
     */
    fun fetchArticles(parameters: Map<String, String>, page: Int): Call<Articles> {
        val articleClient = build(baseUrl, GetArticles::class.java, CLIENT)
        return articleClient.getArticles(
            search,
            version,
            key,
            Include.RESULTS,
            page,
            parameters
        )
    }

    /**
     * The caching client is used only when useCachedHttpClient is true and a context is given; it
     * keeps responses for one hour and receives forceNetworkCall. Only IOException is caught, and
     * it becomes RemoteData with code -1.
     */
    suspend fun fetchModules(context: Context? = null, path: String, parameters: List<String>, pageSize: Int, useCachedHttpClient: Boolean = false, forceNetworkCall: Boolean = false): RemoteData<Modules> {
        try {
            val cmsClient = build(
                baseUrl,
                GetModules::class.java,
                if (useCachedHttpClient && context != null) {
                    CachedHttpClient(
                        context = context,
                        maxAgeValue = 1,
                        timeUnits = TimeUnit.HOURS,
                        forceNetworkCall = forceNetworkCall
                    ).client
                } else CLIENT
            )
            lateinit var modulesResult: RemoteData<Modules>
            processRequest(
                { cmsClient.getModules(getValidPath(path), version, key, parameters, pageSize) },
                onSuccess = { modulesResult = it },
                onError = { code, message -> modulesResult = RemoteData(code, message) })

            return modulesResult
        } catch (e: IOException) {
            Logger.e("Unable to get modules")
            return RemoteData(-1, "Unable to get information at this time")
        }
    }

    /**
     * Examples: "/" or "" gives baseUrl alone; "news/latest" gives baseUrl + "news/latest", with
     * no separator added between them.
     */
    fun getValidUrlBasedOnPath(path: String) = if (getValidPath(path).isBlank()) baseUrl else baseUrl + path

    /**
     * Maps the root path "/" to an empty string so it adds nothing after the base URL; any other
     * path is returned unchanged.
     */
    fun getValidPath(path: String) = if (path == "/") "" else path

    /**
     * Adds a precomputed Basic Authorization header to each request it handles, replacing any
     * value already set.
     */
    private class BasicAuthInterceptor(user: String, password: String) :
        Interceptor {
        private val credentials: String = Credentials.basic(user, password)

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val authenticatedRequest: Request = chain.request().newBuilder()
                .header(AUTHORIZATION, credentials).build()
            return chain.proceed(authenticatedRequest)
        }

        companion object {
            const val AUTHORIZATION = "Authorization"
        }
    }

    private object Include {
        const val INCLUDE = "include"
        const val RESULTS = "results"
    }

    companion object {
        private val AUTH_INTERCEPTOR: BasicAuthInterceptor =
            BasicAuthInterceptor(LOGIN, PASSWORD)
        /**
         * OkHttp calls this after a 401 response; returning a request makes it retry once with
         * Basic credentials.
         */
        private val AUTHENTICATOR: Authenticator = Authenticator { _, response ->
            if (response.request.header(BasicAuthInterceptor.AUTHORIZATION) != null) {
                return@Authenticator null // Give up, we've already failed to authenticate.
            }
            val credential = Credentials.basic(LOGIN, PASSWORD)
            response.request.newBuilder()
                .header(BasicAuthInterceptor.AUTHORIZATION, credential)
                .build()
        }
        const val LOGIN = "debug"
        const val PASSWORD = "YOUR_CMS_API_PASSWORD"
        private val CLIENT: OkHttpClient? = null
    }
}
