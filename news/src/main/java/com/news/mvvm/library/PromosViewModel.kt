/*
 * Returns the repository's LiveData of promos for a given key, such as the recents and bookmarks
 * keys the list fragments pass.
 */
package com.news.mvvm.library

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.news.db.PromoEntity
import com.news.db.PromoRepository
import javax.inject.Inject

class PromosViewModel @Inject constructor(private val promoRepository: PromoRepository) :
    ViewModel() {
    fun getArticles(articlesKey: String): LiveData<List<PromoEntity>> =
        promoRepository.getPromosLiveData(articlesKey)
}
