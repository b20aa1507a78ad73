/*
 * Keeps a map from feature key to enabled flag. The map is seeded from configured defaults at
 * construction and overwritten by getFeatures with values fetched from the edge client for dynamic
 * features listed in SupportedFeature. A successful fetch also stores the returned session id,
 * rebuilds the shared customParameterForDynamicFeatures string and sends one analytics event per
 * updated feature. isFeatureAvailable reads the map, so it reports defaults until a fetch has
 * completed.
 */
package com.news.repositories

import android.content.Context
import com.lorrebex.api.EdgeClient
import com.lorrebex.api.data.configuration.Configuration
import com.lorrebex.api.data.configuration.Features.Feature
import com.lorrebex.api.data.configuration.getAllFeatureFlags
import com.lorrebex.api.data.edge.FeaturesResponse
import com.lorsavan.data.RemoteData
import com.lorsavan.utils.Logger
import com.news.analytics.Analytics
import com.news.analytics.Event
import com.news.extensions.isDynamic
import com.news.services.AuthFlow
import com.news.services.Settings
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ContextProvider
import com.news.services.locator.ServiceLocator

/*
 * Repository to provide feature flags for the app.
 * The features are provided by local configuration
 * There is an option to activate and get features from EDGE service
 */
class FeatureProviderRepository(
    private val context: Context =
        ServiceLocator.bind(ContextProvider::class.java).context,
    private val configuration: Configuration =
        ServiceLocator.bind(ConfigurationService::class.java).configuration,
    private val settings: Settings =
        ServiceLocator.bind(AuthFlow::class.java).settings,
    private val client: EdgeClient =
        EdgeClient(configuration.dynamicFeatureFlags?.baseEndpoint)
) {
    /**
     * May be null; it serves both as the source of defaults and as the lookup table from campaign
     * id to key.
     */
    private val allFeatureFlags = configuration.getAllFeatureFlags()
    /**
     * Built once at construction and mutable, so getFeatures can overwrite entries in place.
     */
    private val featuresMap = buildFeatureMap(allFeatureFlags)

    /**
     * Flags lacking a key or a default are skipped, and when keys repeat, the later entry's
     * default wins.
     */
    private fun buildFeatureMap(allFeatures: List<Feature>?): MutableMap<String, Boolean> {
        val featureMap = mutableMapOf<String, Boolean>()
        allFeatures?.forEach {
            val feature = it.key
            val default = it.default
            if (feature != null && default != null) {
                Logger.i("Feature $feature is set to $default by default.")
                featureMap[feature] = default
            }
        }
        return featureMap
    }

    /**
     * Matches ids case-insensitively; first throws when nothing matches, and the catch turns that
     * into null, as does a null flag list.
     */
    private fun getFeatureKey(featureId: String): String? {
        try {
            val feature = allFeatureFlags?.first { it.id.equals(featureId, true) }
            if (feature != null) {
                return feature.key
            }
        } catch (ex: NoSuchElementException) {
            // Do nothing
        }
        return null
    }

    fun getFeature(key: String): Feature? {
        // Null comes back when no key matches or when no flags are configured.
        return allFeatureFlags?.firstOrNull { it.key.equals(key, true) }
    }
    /**
     * Requests only ids of features that are both dynamic and listed in SupportedFeature; with
     * none, no network call is made and the map keeps its defaults.
     */
    suspend fun getFeatures() {
        val token = settings.restoreToken(context)
        val sessionId = settings.restoreSessionId(context)

        val ids = arrayListOf<String>()
        val features = configuration.dynamicFeatureFlags?.features
        val featureList = features?.filter { feature ->
            SupportedFeature.values().any { supportedFeature ->
                supportedFeature.key == feature.key && feature.isDynamic()
            }
        } // keep dynamic features the app supports

        // A supported dynamic feature whose id is null is silently left out of the request.
        featureList?.forEach { feature -> feature.id?.let { ids.add(it) } }
        if (ids.isEmpty()) {
            Logger.d("No dynamic features detected: skip fetching.")
        } else {
            Logger.d("Fetching dynamic features: $ids")
            val response = client.fetchFeatures(ids, token, sessionId)
            val featureStatus = response.data
            if (featureStatus != null) {
                val sentList = arrayListOf<Pair<String, String>>() // for Feature Assignment

                // Returned entries are matched by campaignId; those that match no configured flag
                // or lack isEnabled are ignored.
                featureStatus.features.forEach { feature ->
                    val featureId = feature.attributes?.campaignId
                    if (featureId != null) {
                        val key = getFeatureKey(featureId)
                        val isEnabled = feature.attributes?.isEnabled
                        if (key != null && isEnabled != null) {
                            Logger.i("Updating feature $key with $isEnabled value.")
                            featuresMap[key] = isEnabled
                            // The flag is encoded as "1" or "0" for analytics, e.g.
                            // ("audioStories", "1").
                            sentList.add(Pair(key, if (isEnabled) "1" else "0"))
                        }
                    }
                }

                Logger.i("Feature Session ID extracted: ${featureStatus.sessionId}")
                // Replaces the stored session id, which the next call reads back through
                // restoreSessionId.
                settings.storeSessionId(context, featureStatus.sessionId)
                Logger.i("Dynamic features are fetched and ready.")

                // build the custom parameter from the dynamic feature values
                val list = arrayListOf<Pair<String, Boolean?>>()
                // Covers every configured dynamic supported flag present in the map, not only the
                // ones just updated, so untouched defaults are included too.
                allFeatureFlags?.forEach { feature ->
                    if (feature.isDynamic()) {
                        val flag = SupportedFeature.values().find { it.key == feature.key }
                        if (flag != null) {
                            val key = feature.key.toString()
                            if (featuresMap.containsKey(key)) {
                                val value: Boolean? = featuresMap[key]
                                list.add(Pair(key, value))
                            }
                        }
                    }
                }

                // For example, spotlightTab true and audioStories false give
                // "spotlightTab^1~audioStories^0"; a null value would also become "0".
                customParameterForDynamicFeatures = list.joinToString(separator = "~", transform = {
                    val value: String = if (it.second == true) "1" else "0"
                    "${it.first}^$value"
                })
                sendFeatureAssignmentToAnalytics(sentList)

            } else {
                Logger.i("Can't fetch features")
            }
        }
    }

    /**
     * Sends the featureFlags base endpoint with the stored token, saves sId when the response
     * carries one, and returns the whole response so callers can inspect errors.
     */
    suspend fun getSessionId(): RemoteData<FeaturesResponse> {
        val endpoint = configuration.featureFlags?.baseEndpoint
        Logger.d("Getting sessionId from $endpoint")

        val baseEndpoint = configuration.featureFlags?.baseEndpoint
        val token = settings.restoreToken(context)

        val response = client.fetchSessionId(baseEndpoint, token = token)
        val featureResponse = response.data
        featureResponse?.meta?.sId?.let {
            settings.storeSessionId(context, it)
        }
        return response
    }

    /**
     * Clears the passed list after sending, so the same assignments are not sent twice from it.
     */
    private fun sendFeatureAssignmentToAnalytics(featureAssignmentList: MutableList<Pair<String, String>>) {
        if (featureAssignmentList.isNotEmpty()) {
            featureAssignmentList.forEach {
                Analytics.send(
                    Event(
                        eventName = Analytics.EventName.FEATURE_ASSIGNMENT,
                        actionValue = "${it.first}^${it.second}"
                    )
                )
            }
            featureAssignmentList.clear()
        }
    }

    /**
     * Keys are compared exactly, unlike getFeature; an unknown key gives false, and a known one
     * gives its default or last fetched value.
     */
    fun isFeatureAvailable(key: String): Boolean? {
        if (featuresMap.containsKey(key)) return featuresMap[key]
        return false
    }

    companion object {
        /**
         * Stays empty until a fetch succeeds and is readable without an instance; only this class
         * can assign it.
         */
        var customParameterForDynamicFeatures: String = ""
            private set

        /**
         * Only flags whose configured key equals one of these strings take part in dynamic
         * fetching and in the custom parameter.
         */
        enum class SupportedFeature(val key: String) {
            ENEWSPAPER("enewspaperNative"),
            NEWSLETTER("newsletterManagement"),
            SPOTLIGHT("spotlightTab"),
            RECOMMENDER_MODULE("recommenderModule"),
            STORY_PAGE_RECOMMENDER_MODULE("storyPageRecommenderModule"),
            TOP_NEWS_RECOMMENDER_MODULE("topNewsRecommenderModule"),
            AUDIO_STORIES("audioStories")
        }
    }
}
