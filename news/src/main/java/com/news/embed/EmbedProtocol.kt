package com.news.embed

/**
 * Wire tokens of the versioned native ↔ shell bridge contract.
 */
object EmbedProtocol {

    /** Envelope version. */
    const val VERSION = 1

    // --- Channel identity ---------------------------------------------------------
    /** The one shared channel string for both directions. */
    const val CHANNEL = "lat-embed"

    // --- Native → shell message types ---------------------------------------------
    const val RENDER = "render"

    /**
     * Every value here is an exact, case-sensitive wire string. Renaming one changes the contract
     * while VERSION stays the same.
     */
    const val SET_THEME = "setTheme"

    const val SET_FONT_SCALE = "setFontScale"

    const val SET_REDUCE_MOTION = "setReduceMotion"

    const val REQUEST_POSITION = "requestPosition"

    const val UNMOUNT = "unmount"

    // --- Shell → native message types ---------------------------------------------
    const val READY = "ready"

    /**
     * The shell → native tokens must match what the shell sends. A mismatch leaves that message
     * type unrecognised.
     */
    const val RESIZE = "resize"

    const val ANALYTICS = "analytics"

    const val POSITION_RESULT = "positionResult"

    const val BLOCK_RENDERED = "blockRendered"

    const val BLOCK_ERROR = "blockError"

    // --- Navigation ----------------------------------------------------------------
    const val NAVIGATE = "navigate"

    // --- Theme tokens --------------------------------------------------------------
    const val THEME_LIGHT = "light"
    /**
     * These are the only two theme values defined for the bridge.
     */
    const val THEME_DARK = "dark"

    // --- Bridge names ---------------------------------------------------------------
    /** `@JavascriptInterface` object name. */
    const val JS_INTERFACE = "LatEmbedNative"

    /** The JS global native calls to deliver messages to the shell. */
    const val JS_RECEIVE = "LatEmbedBridge"
}
