/*
 * Returns the repository's current token string each time it is invoked.
 */
package com.news.mvvm.authentication.usecase

import com.news.mvvm.authentication.repository.AuthenticationRepository

class GetTokenUseCase(
    private val repository: AuthenticationRepository
) {
    operator fun invoke(): String = repository.getToken()
}
