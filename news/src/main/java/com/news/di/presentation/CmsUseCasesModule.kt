/*
 * Dagger module deriving unscoped article and modules use cases from the CmsRepository binding;
 * each injection gets a new use case wrapping whatever CmsRepository the graph provides.
 */
package com.news.di.presentation

import com.news.mvvm.cms.usecase.GetArticleUseCase
import com.news.mvvm.cms.usecase.GetModulesUseCase
import com.news.repositories.CmsRepository
import dagger.Module
import dagger.Provides

@Module
class CmsUseCasesModule {

    @Provides
    fun getArticleUseCase(cmsRepository: CmsRepository): GetArticleUseCase =
        GetArticleUseCase(cmsRepository = cmsRepository)

    @Provides
    fun getModulesUseCase(cmsRepository: CmsRepository): GetModulesUseCase =
        GetModulesUseCase(cmsRepository = cmsRepository)
}
