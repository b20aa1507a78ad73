package com.news.utils

/**
 * Common utility functions used across app
 */
object Common {
    /** Apply necessary changes to content string
     *  Currently search for src=\"// and replaces to src=\"https://
     */
    fun process(value: String?): String? {
        val regex = "src\\s?=\\s?\"//"
        val replacement = "src=\"https://"
        return value?.replace(regex.toRegex(), replacement)
    }
}
