/*
 * Runs application initialization off the main thread and publishes its Error result as LiveData
 * for the splash screen.
 */
package com.news.mvvm.splash

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.news.NewsApplication
import com.news.mvvm.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashModel(application: Application) : BaseViewModel(application) {
    var status = MutableLiveData<NewsApplication.Error>()

    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used because this code runs on an IO thread.
            status.postValue(NewsApplication.instance().initialize())
        }
    }
}
