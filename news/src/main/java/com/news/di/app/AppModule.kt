/*
 * Dagger module supplying application-wide objects and the authentication use cases they depend
 * on. Providers marked @AppScope create one instance per component holding that scope, while the
 * unscoped ones build a fresh object on every injection. Some bindings come from ServiceLocator
 * rather than constructors, so ServiceLocator must already hold AuthFlow and ConfigurationService
 * before this graph resolves them. Authentication data flows through one chain: the repository
 * feeds both the subscription and login use cases, and those in turn feed the PrileroBroker.
 */
package com.news.di.app

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.news.InstallReferrerManager
import com.news.mvvm.authentication.repository.AuthRepoImpl
import com.news.mvvm.authentication.repository.AuthenticationRepository
import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase
import com.news.mvvm.stories.services.ProfileServiceEventStorage
import com.news.services.AuthFlow
import com.news.services.LorvemexBroker
import com.news.services.DisabledFeaturesManager
import com.news.services.WelredorBroker
import com.news.services.prilero.PrileroBroker
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
class AppModule {

    @AppScope
    @Provides
    fun providesWelredorBroker(): WelredorBroker = WelredorBroker()

    /**
     * Unscoped, so each request builds a new InstallReferrerClient; the app-scoped manager below
     * keeps only the one built when the manager itself is first created.
     */
    @Provides
    fun providesInstallReferrerClient(@ApplicationContext context: Context): InstallReferrerClient =
        InstallReferrerClient.newBuilder(context).build()

    @AppScope
    @Provides
    fun providesInstallReferrerManager(
        @ApplicationContext context: Context,
        installReferrerClient: InstallReferrerClient
    ): InstallReferrerManager = InstallReferrerManager(context, installReferrerClient = installReferrerClient)

    /**
     * Unscoped: every injection builds a new AuthRepoImpl and calls ServiceLocator.bind for
     * AuthFlow again, so repository instances are not shared between consumers.
     */
    @Provides
    fun providesAuthRepo(@ApplicationContext context: Context): AuthenticationRepository =
        AuthRepoImpl(
            context = context,
            authFlow = ServiceLocator.bind(AuthFlow::class.java)
        )

    @Provides
    fun hasSubscriptionUseCase(
        @ApplicationContext context: Context,
        authenticationRepository: AuthenticationRepository
    ): HasSubscriptionAsyncUseCase = HasSubscriptionAsyncUseCase(context, authenticationRepository)

    @Provides
    fun isLoggedInUseCase(
        @ApplicationContext context: Context,
        authenticationRepository: AuthenticationRepository
    ): IsLoggedInUseCase = IsLoggedInUseCase(context, authenticationRepository)

    /**
     * Resolved through ServiceLocator on each request rather than constructed here; other modules
     * read configuration values from this binding.
     */
    @Provides
    fun providesConfigurationService(): ConfigurationService =
        ServiceLocator.bind(ConfigurationService::class.java)

    @AppScope
    @Provides
    fun providesLorvemexBroker(): LorvemexBroker = LorvemexBroker()

    /**
     * The PrileroBroker constructor takes the login use case before the subscription one, the
     * reverse of this method's parameter order, and arguments are passed by position.
     */
    @AppScope
    @Provides
    fun providesPrileroBroker(
        @ApplicationContext context: Context,
        hasSubscriptionAsyncUseCase: HasSubscriptionAsyncUseCase,
        isLoggedInUseCase: IsLoggedInUseCase,
        configurationService: ConfigurationService
    ): PrileroBroker = PrileroBroker(
        context,
        isLoggedInUseCase,
        hasSubscriptionAsyncUseCase,
        configurationService,
    )

    /**
     * This shares the single app-scoped PrileroBroker.
     */
    @AppScope
    @Provides
    fun providesDisabledFeaturesManager(prileroBroker: PrileroBroker): DisabledFeaturesManager =
        DisabledFeaturesManager(prileroBroker = prileroBroker)

    /**
     * One storage instance per app-scoped component, built on the application context rather than
     * an activity context.
     */
    @AppScope
    @Provides
    fun providesProfileServiceEventManager(@ApplicationContext context: Context): ProfileServiceEventStorage =
        ProfileServiceEventStorage(context)
}
