/*
 * Dagger module building a new GetPromoUseCase from the CmsRepository binding on each injection.
 */
package com.news.di.presentation

import com.news.GetPromoUseCase
import com.news.repositories.CmsRepository
import dagger.Module
import dagger.Provides

@Module
class NewsActivityUseCasesModule {

    @Provides
    fun getPromoUseCase(cmsRepository: CmsRepository): GetPromoUseCase =
        GetPromoUseCase(cmsRepository = cmsRepository)
}
