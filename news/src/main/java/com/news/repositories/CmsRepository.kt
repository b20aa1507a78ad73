/*
 * Wraps a CmsClient built from the configuration and exposes CMS content in two styles. Promo and
 * article-search requests are queued through Retrofit callbacks, and each returns at once a
 * LiveData that later receives a single RemoteData result. Module and single-article fetches are
 * suspend calls that return the client's result directly. On the callback paths, failures arrive
 * as RemoteData carrying a code and message instead of as exceptions.
 */
package com.news.repositories

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrebex.api.CmsClient
import com.lorrebex.api.data.bs.article.Story
import com.lorrebex.api.data.bs.articles.Articles
import com.lorrebex.api.data.bs.articles.Promo
import com.lorsavan.data.RemoteData
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The default argument resolves the configuration through ServiceLocator, so ConfigurationService
 * must already be bound when the repository is built without an explicit client.
 */
class CmsRepository(
    private val cmsClient: CmsClient =
        CmsClient(
            ServiceLocator.bind(ConfigurationService::class.java).configuration
        )
) {
    fun getPromo(url: String) = fetchPromo(url)

    fun getArticles(query: String, page: Int) = searchArticles(query, page)

    suspend fun getModules(
        context: Context? = null,
        path: String,
        ids: List<String>,
        size: Int,
        useCachedHttpClient: Boolean = false,
        forceNetworkCall: Boolean = false
    ) = cmsClient.fetchModules(context, path, ids, size, useCachedHttpClient, forceNetworkCall)

    /**
     * The returned LiveData starts empty, and observers see a value only once Retrofit calls back;
     * postValue keeps the update valid whatever thread the callback runs on.
     */
    private fun fetchPromo(url: String) : LiveData<RemoteData<Promo>> {
        val result = MutableLiveData<RemoteData<Promo>>()

        cmsClient.fetchPromo(url).enqueue(object : Callback<Promo> {
            override fun onResponse(call: Call<Promo>, response: Response<Promo>) {
                val promo = response.body()

                // A missing body, such as on an error status, is reported with the HTTP status
                // code and message, so callers can tell it apart from a transport failure.
                if (promo == null) {
                    result.postValue(RemoteData(response.code(), response.message()))
                }
                else {
                    result.postValue(RemoteData(promo))
                }
            }

            override fun onFailure(call: Call<Promo>, t: Throwable) {
                // -1 marks a failure with no HTTP status, and the message may be null.
                result.postValue(RemoteData(-1, t.message))
            }
        })

        return result
    }

    private fun searchArticles(query: String, page: Int) : LiveData<RemoteData<Articles>> {
        val result = MutableLiveData<RemoteData<Articles>>()

        // The search text is sent as the "q" option, while the page number goes to the client
        // separately.
        val options = mapOf(Pair("q", query))

        cmsClient.fetchArticles(options, page).enqueue(object : Callback<Articles> {
            override fun onResponse(call: Call<Articles>, response: Response<Articles>) {
                val articles = response.body()

                // Every failure on this path, including a network error, collapses to the same -1
                // and "Failed".
                if (articles == null) {
                    result.postValue(RemoteData(-1, "Failed"))
                }
                else {
                    // A null or empty results list also counts as failure, so a success value
                    // always holds at least one result.
                    if (articles.results.isNullOrEmpty()) {
                        result.postValue(RemoteData(-1, "Failed"))
                    }
                    else {
                        result.postValue(RemoteData(articles))
                    }
                }
            }

            override fun onFailure(call: Call<Articles>, t: Throwable) {
                result.postValue(RemoteData(-1, "Failed"))
            }
        })

        return result
    }

    /**
     * The caller's T selects the Story subtype; a blank URL such as "  " returns -1 with "Invalid
     * URL" without calling the client.
     */
    suspend fun <T : Story> getArticle(url: String): RemoteData<T> {
        if (url.isNotBlank()) {
            return cmsClient.fetchArticle(url)
        }

        return RemoteData(-1, "Invalid URL")
    }
}
