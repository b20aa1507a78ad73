package com.news.repositories

import android.content.Context
import com.lorrebex.api.MembershipClient
import com.lorsavan.data.RemoteData
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator

/**
 * The signed-in member's privacy ("do not sell") setting, from the membership service.
 */
class MembershipRepository(
    private val membershipClient: MembershipClient =
        MembershipClient(ServiceLocator.bind(ConfigurationService::class.java).configuration)
) {
    /** The member's rdp flag; without a member (no SSOR id or token) nothing is asked. */
    suspend fun getRdpValue(context: Context?, ssorId: String?, token: String?): RemoteData<Boolean?> {
        if (ssorId.isNullOrBlank() || token.isNullOrBlank()) return RemoteData(-1, "Not signed in.")
        val settings = membershipClient.fetchRdpSetting(ssorId, token)
        return settings.data?.let { RemoteData(it.data?.attributes?.rdp) } ?: RemoteData(settings.responseCode, settings.error)
    }
}
