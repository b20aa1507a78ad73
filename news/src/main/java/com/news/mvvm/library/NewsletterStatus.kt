/*
 * Either a list to show or a ready-to-display error message.
 */
package com.news.mvvm.library

sealed class NewsletterStatus {
    class Error(val message: String) : NewsletterStatus()
    class Success(val newsletters: List<NewsletterModel>) : NewsletterStatus()
}
