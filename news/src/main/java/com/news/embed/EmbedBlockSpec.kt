package com.news.embed

/**
 * One block to render, sent over the bridge in the shell's `render` envelope.
 */
data class EmbedBlockSpec(
    val id: String,
    val kind: Kind,
    /** `Kind.HTML`: the raw HTML fragment. */
    val html: String? = null,
    /** `Kind.IFRAME_URL`: the frame URL. */
    val url: String? = null,
    /** `Kind.IFRAME_URL`: initial height, CSS px. */
    val initialHeight: Int? = null,
    /** `Kind.IFRAME_URL`: intrinsic aspect ratio. */
    val aspectRatio: Double? = null,
) {

    /** Block kinds; [wire] is the value sent over the bridge. */
    enum class Kind(val wire: String) {
        /**
         * The wire string, not the constant name, is what the shell receives; renaming a constant
         * leaves the protocol unchanged.
         */
        HTML("html"),
        IFRAME_URL("iframeUrl"),
    }
}
