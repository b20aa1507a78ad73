/*
 * Gives view models a Context taken from the application's base context, looked up on every
 * access.
 */
package com.news.mvvm

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel

open class BaseViewModel(
    application: Application
) : AndroidViewModel(application) {

    protected val context: Context get() = getApplication<Application>().baseContext

}
