package com.news.services.locator

import android.app.Application
import android.content.Context

/**
 * Hands the application context to services that ServiceLocator builds without arguments. The
 * application registers itself when it is created.
 */
class ContextProvider {
    val context: Context = application.applicationContext

    companion object {
        lateinit var application: Application
    }
}
