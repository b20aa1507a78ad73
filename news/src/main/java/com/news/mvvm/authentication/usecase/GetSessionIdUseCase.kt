/*
 * Returns the current session id from the injected repository each time it is invoked.
 */
package com.news.mvvm.authentication.usecase

import com.news.mvvm.authentication.repository.AuthenticationRepository

class GetSessionIdUseCase(private val repository: AuthenticationRepository) {
    operator fun invoke(): String = repository.getSessionId()
}
