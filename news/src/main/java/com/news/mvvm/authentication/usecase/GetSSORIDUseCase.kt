/*
 * Exposes the repository's SSORID as a callable object that takes no arguments.
 */
package com.news.mvvm.authentication.usecase

import com.news.mvvm.authentication.repository.AuthenticationRepository

class GetSSORIDUseCase(
    private val repository: AuthenticationRepository
) {
    operator fun invoke(): String = repository.getSSORID()
}
