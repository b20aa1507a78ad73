/*
 * Dagger module producing three GetSectionPageUseCase bindings from one GetModulesUseCase: an
 * unqualified general one and two qualified variants pinned to a specific Section. The qualified
 * variants take their Section from bindings qualified with @FeaturePromosSection and
 * @VideoSection, which are nullable and so may pass null when the configuration lacks that
 * section.
 */
package com.news.di.presentation

import com.lorrebex.api.data.configuration.Section
import com.news.mvvm.cms.usecase.GetModulesUseCase
import com.news.mvvm.me.GetSectionPageUseCase
import com.news.mvvm.me.GetSpecificSectionPageUseCase
import dagger.Module
import dagger.Provides
import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Module
class FeaturedPromosUseCasesModule {

    @Provides
    fun getSectionPageUseCase(getModulesUseCase: GetModulesUseCase): GetSectionPageUseCase =
        GetSectionPageUseCase(getModulesUseCase)

    /**
     * Returns the GetSpecificSectionPageUseCase subtype under the base type, so consumers must
     * request it with this qualifier to get the featured variant rather than the general one.
     */
    @FeaturedSectionPageUseCase
    @Provides
    fun getFeaturedSectionPagePromosUseCase(
        @FeaturePromosSection featuredPromosSection: Section?,
        getModulesUseCase: GetModulesUseCase
    ): GetSectionPageUseCase =
        GetSpecificSectionPageUseCase(featuredPromosSection, getModulesUseCase)

    @VideoSectionPageUseCase
    @Provides
    fun getVideoSectionPageUseCase(
        @VideoSection videoSection: Section?,
        getModulesUseCase: GetModulesUseCase
    ): GetSectionPageUseCase =
        GetSpecificSectionPageUseCase(videoSection, getModulesUseCase)

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class FeaturedSectionPageUseCase

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class VideoSectionPageUseCase
}
