/*
 * One tracked screen: its id, title, and optional tracking metadata.
 */
package com.news.services.prilero

data class ViewId(
    val id: String,
    val title: String,
    val sections: List<String>? = null,
    val authors: List<String>? = null,
    val sendId: String? = null
)
