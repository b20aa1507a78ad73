/*
 * Exercises the CMS, edge feature-flag, profile service and recommender clients against the stub
 * server, using a configuration fetched from it. Suspending calls run inside runBlocking and are
 * judged by their responseCode, data and error fields. The Retrofit calls run synchronously
 * through execute().
 */
package com.lorrebex.api

import com.lorrebex.api.data.bs.article.RichTextStory
import com.lorrebex.api.data.bs.article.Story
import com.lorrebex.api.data.profileservice.ProfileServicePayload
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContentClientsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val configuration = StubBackEnd.configuration(context)
    private val base = StubBackEnd.base

    @Test
    fun cmsClientFetchesModulesStoriesSearchesAndPromos() = runBlocking {
        val cms = CmsClient(configuration)
        // The result-count check below (1..2) pairs with the 2 passed here.
        val modules = cms.fetchModules(context, "sections/local", listOf("local-top"), 2, useCachedHttpClient = true)
        assertEquals(200, modules.responseCode)
        val module = modules.data!!.listModules!!.single()
        assertEquals("local-top", module.id)
        assertTrue(module.results!!.size in 1..2)

        val story = cms.fetchArticle<Story>("$base/news/cms/story/city-council-approves-budget")
        assertTrue(story.data is RichTextStory)
        assertEquals("Local", story.data!!.section?.displayName)

        val found = cms.fetchArticles(mapOf(CmsClient.Parameters.QUERY to "council"), 1).execute().body()!!
        assertEquals(listOf("City council approves a leaner budget"), found.results!!.map { it.title })

        val promo = cms.fetchPromo("$base/news/cms/story/transit-line-opens").execute().body()!!
        assertEquals("New light rail line opens to riders", promo.title)

        // An unknown story gives the 404 code with null data instead of throwing.
        val missing = cms.fetchArticle<Story>("$base/news/cms/story/no-such-story")
        assertEquals(404, missing.responseCode)
        assertNull(missing.data)
    }

    @Test
    fun edgeClientGivesASessionAndItsFeatures() = runBlocking {
        val edge = EdgeClient(configuration.dynamicFeatureFlags?.baseEndpoint)
        // Features come back in the order they were requested, and the same response carries a
        // session id.
        val features = edge.fetchFeatures(listOf("c-enewspaper", "c-newsletters"), "", null)
        assertEquals(listOf("c-enewspaper", "c-newsletters"), features.data!!.features.map { it.attributes?.campaignId })
        val session = features.data!!.sessionId!!
        assertTrue(session.isNotBlank())

        // This call uses the featureFlags endpoint, not the dynamicFeatureFlags endpoint the
        // client above was built with.
        val again = edge.fetchSessionId(configuration.featureFlags?.baseEndpoint, token = "")
        assertTrue(again.data!!.meta!!.sId!!.isNotBlank())
        // A client with a null base endpoint reports -1 as its response code.
        assertEquals(-1, EdgeClient(null).fetchFeatures(listOf("c-enewspaper"), null, null).responseCode)
    }

    @Test
    fun profileServiceTakesActionsAndTheRecommenderAnswers() = runBlocking {
        val profile = configuration.profileService!!
        val client = ProfileServiceClient(profile.baseEndpoint + profile.actionsPath)
        val read = ProfileServicePayload(listOf(ProfileServicePayload.DataItem("user-action", ProfileServicePayload.Attributes("READ", "st-101"))))
        val sent = client.sendDataToProfileService("NewsApp/5.1.02", "sid-test", null, null, read)
        // The error text is the assertion message, so a failed send shows why. 204 is the HTTP
        // status for success with no body.
        assertEquals(sent.error, 204, sent.responseCode)
        // The same send without a session id gives -1.
        assertEquals(-1, client.sendDataToProfileService("NewsApp/5.1.02", null, null, null, read).responseCode)

        val recommender = RecommenderClient(context, configuration.recommenderService?.recommenderEndpoint)
        val recommendations = recommender.fetchRecommendations(null, null)
        // Even with null arguments, the stub answers with a non-empty recommendation list.
        assertFalse(recommendations.data!!.data.isNullOrEmpty())
    }
}
