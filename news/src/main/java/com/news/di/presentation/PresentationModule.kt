/*
 * Dagger module exposing ServiceLocator-held services and slices of the current configuration to
 * presentation code. Each configuration provider reads configurationService.configuration when it
 * runs, so every injection sees whatever configuration is present at that moment.
 */
package com.news.di.presentation

import com.lorrebex.api.data.configuration.Configuration
import com.lorrebex.api.data.configuration.PushNotifications
import com.lorrebex.api.data.configuration.Section
import com.lorrebex.api.data.configuration.StaticPages
import com.news.Navigation
import com.news.services.BillingBroker
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import dagger.Module
import dagger.Provides

@Module
class PresentationModule {

    /**
     * Looked up in ServiceLocator on each injection, as is Navigation below.
     */
    @Provides
    fun providesBillingBroker(): BillingBroker = ServiceLocator.bind(BillingBroker::class.java)

    @Provides
    fun providesNavigation(): Navigation = ServiceLocator.bind(Navigation::class.java)

    /**
     * The !! throws NullPointerException at injection if the configuration has no staticPages; the
     * same holds for pushNotifications and profileService below.
     */
    @Provides
    fun providesStaticPages(configurationService: ConfigurationService): StaticPages =
        configurationService.configuration.staticPages!!

    @Provides
    fun providesPushNotificationsSegments(configurationService: ConfigurationService): PushNotifications =
        configurationService.configuration.pushNotifications!!

    /**
     * Null when consumerApi is absent; the featured-promos and video sections below follow the
     * same nullable pattern.
     */
    @Provides
    fun providesSections(configurationService: ConfigurationService): List<Section>? =
        configurationService.configuration.consumerApi?.sections

    @FeaturePromosSection
    @Provides
    fun providesFeaturedPromosSection(configurationService: ConfigurationService): Section? =
        configurationService.configuration.consumerApi?.featuredPromos

    @VideoSection
    @Provides
    fun providesVideoSection(configurationService: ConfigurationService): Section? =
        configurationService.configuration.consumerApi?.video

    @Provides
    fun providesProfileService(configurationService: ConfigurationService): Configuration.ProfileService =
        configurationService.configuration.profileService!!
}
