package com.news.embed

/**
 * The resolved shell: its [html], its [version], and where it came from.
 */
class EmbedShellSource private constructor(
    val version: String,
    val origin: Origin,
    val html: String,
) {
    /**
     * CACHE means the html passed integrity verification. BUNDLED means it came from app assets.
     */
    enum class Origin { CACHE, BUNDLED }

    companion object {
        /** Asset path the bundled baseline shell is read from. */
        const val ASSET_PATH = "embed-shell"

        /**
         * The constructor is private, so every instance pairs its origin with the matching
         * factory.
         */
        fun cache(version: String, html: String) = EmbedShellSource(version, Origin.CACHE, html)
        fun bundled(version: String, html: String) = EmbedShellSource(version, Origin.BUNDLED, html)
    }
}
