/*
 * Exposes the membership repository's getRdpValue lookup as one callable use case, passing its
 * three arguments straight through.
 */
package com.news.mvvm.membership.usecase

import android.content.Context
import com.lorsavan.data.RemoteData
import com.news.repositories.MembershipRepository

class GetRdpValueUseCase constructor(private val membershipRepository: MembershipRepository)  {

    /**
     * Called as useCase(context, ssorId, token) from a coroutine; null arguments are forwarded
     * unchecked.
     */
    suspend operator fun invoke(context: Context?, ssorId: String?, token: String?) : RemoteData<Boolean?> {
        return membershipRepository.getRdpValue(context, ssorId, token)
    }

}
