/*
 * Declares a single callback for choosing a view by article access.
 */
package com.news.mvvm.authentication

interface SubscriptionManager {
    fun showViewType(hasArticleAccess: Boolean)
}
