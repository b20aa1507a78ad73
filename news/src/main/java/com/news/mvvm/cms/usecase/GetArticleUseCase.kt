/*
 * Fetches a story from the CMS repository by URL, typed to whichever Story subtype the caller asks
 * for.
 */
package com.news.mvvm.cms.usecase

import com.lorrebex.api.data.bs.article.Story
import com.lorsavan.data.RemoteData
import com.news.repositories.CmsRepository

class GetArticleUseCase (
    private val cmsRepository : CmsRepository
){
    suspend operator fun <T : Story> invoke(url: String): RemoteData<T> = cmsRepository.getArticle<T>(url)
}
