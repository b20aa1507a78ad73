/*
 * Creates NewsModel with the given Application for ViewModelProvider, and rejects any class that
 * NewsModel cannot be assigned to.
 */
package com.news.mvvm.news

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class NewsViewModelFactory(val application: Application) : ViewModelProvider.AndroidViewModelFactory(application) {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class other than NewsModel or one of its supertypes throws IllegalArgumentException.
        if (!modelClass.isAssignableFrom(NewsModel::class.java)) {
            throw IllegalArgumentException("Unknown viewmodel")
        }
        return NewsModel(application) as T
    }
}
