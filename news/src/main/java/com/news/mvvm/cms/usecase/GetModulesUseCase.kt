/*
 * Forwards a module request for a path, id list and size to the CMS repository, invoked like a
 * function; context defaults to null and both cache flags default to false.
 */
package com.news.mvvm.cms.usecase

import android.content.Context
import com.lorrebex.api.data.bs.modules.Modules
import com.lorsavan.data.RemoteData
import com.news.repositories.CmsRepository

class GetModulesUseCase (
    private val cmsRepository : CmsRepository
){
    suspend operator fun invoke(
        context: Context? = null,
        path: String,
        ids: List<String>,
        size: Int,
        useCachedHttpClient: Boolean = false,
        forceNetworkCall: Boolean = false
    ): RemoteData<Modules> = cmsRepository.getModules(context, path, ids, size, useCachedHttpClient, forceNetworkCall)
}
