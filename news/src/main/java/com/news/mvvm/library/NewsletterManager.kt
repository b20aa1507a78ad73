/*
 * A single-method contract for changing one newsletter's subscription by id.
 */
package com.news.mvvm.library

interface NewsletterManager {
    fun changeSubscriptionStatus(subscribed: Boolean, newsletterId: String)
}
