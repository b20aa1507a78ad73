package com.lorsavan.ui

/**
 * Hides and shows the system bars of the screen that holds it.
 */
interface ImmersiveModeController {
    fun enterImmersive()

    fun exitImmersive()
}
