/*
 * Turns an optional ContentFormats into audio details, namely whether playable audio exists and a
 * minute label, and both getters recompute on every read.
 */
package com.news.services

import com.lorrebex.api.data.bs.article.ContentFormats
import kotlin.math.roundToInt

class ContentFormatsManager(val contentFormats: ContentFormats?) {

    val isAudioAvailable: Boolean get() {
        contentFormats?.let {
            val (audios, formats) = it
            audios?.let {
                // Only the first audio entry is checked, and later entries are ignored.
                if (audios.isNotEmpty() &&
                    !audios.first()?.url.isNullOrBlank() &&
                    (audios.first()?.type?.equals("audio", true) == true) &&
                    formats != null &&
                    formats.isNotEmpty()
                )
                    return true
            }
        }

        return false
    }

    val audioDuration: String get() {
        contentFormats?.formats?.firstOrNull()?.duration?.let {
            // For example, 29 gives "1 min", 90 rounds 1.5 to "2 min", and zero or negative gives
            // an empty string.
            return when {
                (it > 0 && it < 30) -> "1 min"
                (it >= 30) -> "${(it / 60f).roundToInt()} min"
                else -> ""
            }
        }

        return ""
    }
}
