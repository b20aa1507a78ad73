/*
 * Two singleton cases, so a when over them needs no else branch.
 */
package com.lorrebex.api.data.bs.article.blocks

sealed class VideoSource {
    object Story    : VideoSource()
    object Section  : VideoSource()
}
