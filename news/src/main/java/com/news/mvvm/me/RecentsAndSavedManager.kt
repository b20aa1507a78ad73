/*
 * Contract for updating the recent or saved section with a promo entity.
 */
package com.news.mvvm.me

import com.news.db.PromoEntity

interface RecentsAndSavedManager {

    fun updateRecentOrSavedSection(promoEntity: PromoEntity)
}
