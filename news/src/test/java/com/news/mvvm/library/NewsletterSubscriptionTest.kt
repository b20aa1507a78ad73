package com.news.mvvm.library

import com.lorrebex.api.NewslettersClient
import com.news.NewsLaunch.waitFor
import com.news.mvvm.authentication.repository.AuthRepoImpl
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase
import com.news.mvvm.authentication.usecase.LoginUseCase
import com.news.repositories.FeatureProviderRepository
import com.news.services.AuthFlow
import com.news.services.Services
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The newsletters screen's use cases as its view model builds them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class NewsletterSubscriptionTest {

    @Test
    fun aSignedInReaderSubscribesOnceAndUnsubscribes() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // Resetting before the repositories are built means they bind to fresh services, with no
        // reader signed in.
        Services.reset(context)
        val authentication = AuthRepoImpl(context, ServiceLocator.bind(AuthFlow::class.java))
        val repository = NewslettersRepositoryImpl(NewslettersClient(ServiceLocator.bind(ConfigurationService::class.java).configuration))
        val subscribed = GetSubscribedNewslettersUseCase(repository, authentication)

        // Logs in with an account that has no subscription; later calls depend on this session.
        assertNotNull(LoginUseCase(context, authentication)("registered@news.example", "no-subscription").data)

        assertNotNull(SubscribeToNewsletterUseCase(repository, authentication)("nl-morning").data)
        assertEquals(listOf("nl-morning"), subscribed().data?.data?.map { it.attributes?.newsletterId })
        // A repeated subscribe to the same newsletter returns no data.
        assertNull(SubscribeToNewsletterUseCase(repository, authentication)("nl-morning").data)

        assertNotNull(UnsubscribeToNewsletterUseCase(repository, authentication)("nl-morning").data)
        // orEmpty makes a missing list compare equal to an empty one once the only subscription is
        // gone.
        assertEquals(emptyList<String>(), subscribed().data?.data.orEmpty().map { it.attributes?.newsletterId })
    }

    @Test
    fun aSignedOutReaderCannotSubscribe() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        Services.reset(context)
        val authentication = AuthRepoImpl(context, ServiceLocator.bind(AuthFlow::class.java))
        val repository = NewslettersRepositoryImpl(NewslettersClient(ServiceLocator.bind(ConfigurationService::class.java).configuration))
        val result = SubscribeToNewsletterUseCase(repository, authentication)("nl-morning")
        assertNull(result.data)
        // With no session, subscribing gives an error and no data.
        assertNotNull(result.error)
    }

    @Test
    fun aChangeThatSucceedsAfterAFailedOneUpdatesTheList() {
        val context = RuntimeEnvironment.getApplication()
        Services.reset(context)
        val authentication = AuthRepoImpl(context, ServiceLocator.bind(AuthFlow::class.java))
        val repository = NewslettersRepositoryImpl(NewslettersClient(ServiceLocator.bind(ConfigurationService::class.java).configuration))
        assertNotNull(runBlocking { LoginUseCase(context, authentication)("registered@news.example", "no-subscription") }.data)
        val loggedIn = IsLoggedInUseCase(context, authentication)
        val model = NewsLetterViewModel(context,
            GetUserNewslettersUseCase(GetAvailableNewslettersUseCase(repository), GetSubscribedNewslettersUseCase(repository, authentication), loggedIn, ServiceLocator.bind(FeatureProviderRepository::class.java)),
            SubscribeToNewsletterUseCase(repository, authentication), UnsubscribeToNewsletterUseCase(repository, authentication), loggedIn)
        // The seeded cache holds only nl-morning; the waits below call single(), which fails with
        // any other count.
        model.cachedNewsletters = listOf(NewsletterModel(null, "nl-morning", "newsletter"))
        model.getNewsLetters()
        waitFor { model.newslettersLiveData.value is NewsletterStatus.Success }

        model.changeNewsletterSubscriptionStatus(true, "nl-morning")
        waitFor { (model.newslettersLiveData.value as? NewsletterStatus.Success)?.newsletters?.single()?.isSubscribed == true }
        // Signing up twice fails, and the next change, which succeeds, shows in the list again.
        model.changeNewsletterSubscriptionStatus(true, "nl-morning")
        waitFor { model.newslettersLiveData.value is NewsletterStatus.Error }
        // Keeping the Error instance lets the next wait detect any new value by identity, whatever
        // its type.
        val failed = model.newslettersLiveData.value
        model.changeNewsletterSubscriptionStatus(false, "nl-morning")
        waitFor { model.newslettersLiveData.value !== failed }
        // The unsubscribe after the failure shows up as a Success in which nl-morning is no longer
        // subscribed.
        assertEquals(false, (model.newslettersLiveData.value as? NewsletterStatus.Success)?.newsletters?.single()?.isSubscribed)
    }
}
