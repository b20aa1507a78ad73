/*
 * Maps newsletter responses to NewsletterModel. A null newsletter still yields a model with null
 * fields, but list mapping keeps null entries as null.
 */
package com.news.extensions

import com.lorrebex.api.data.membership.NewslettersResponse
import com.news.mvvm.library.NewsletterModel

/**
 * Extension APIs for Newsletter class.
 */

fun NewslettersResponse.Newsletter?.toNewsletterModel(): NewsletterModel {
    return NewsletterModel(this?.attributes, this?.id, this?.type)
}

fun List<NewslettersResponse.Newsletter?>.toNewsletterModelList(): List<NewsletterModel?> {
    return this.map { it?.toNewsletterModel() }
}
