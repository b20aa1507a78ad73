/*
 * Reports login state by passing this use case's own context, which AuthRepoImpl forwards to
 * AuthFlow instead of its stored one.
 */
package com.news.mvvm.authentication.usecase

import android.content.Context
import com.news.mvvm.authentication.repository.AuthenticationRepository

class IsLoggedInUseCase(
    private val context: Context,
    private val repository: AuthenticationRepository
) {
    operator fun invoke(): Boolean = repository.isLoggedIn(context)
}
