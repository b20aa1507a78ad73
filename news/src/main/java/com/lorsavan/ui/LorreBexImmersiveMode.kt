/*
 * Implements ImmersiveModeController by hiding or showing the activity's system bars through
 * WindowInsetsControllerCompat and then calling the activity's matching enter or exit hook. Both
 * public methods route through one private setMode, so with a null activity either call only logs
 * an error.
 */
package com.lorsavan.ui

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.lorsavan.ui.fragments.BaseActivity
import com.lorsavan.utils.Logger

class LorreBexImmersiveMode(private val activity: BaseActivity?) : ImmersiveModeController {

    private sealed class Mode {
        object EnterImmersive : Mode()
        object ExitImmersive : Mode()
    }

    companion object {
        val TAG: String = LorreBexImmersiveMode::class.java.simpleName
    }

    private fun setMode(mode: Mode) {
        activity?.let {
            val windowInsetsControllerCompat =
                WindowCompat.getInsetsController(it.window, it.window.decorView)
            when (mode) {
                Mode.EnterImmersive -> {
                    // Set before hiding so a swipe shows the bars only transiently.
                    windowInsetsControllerCompat.systemBarsBehavior =
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.systemBars())
                    // The activity is notified only after the hide request is issued.
                    it.onImmersiveModeEnter()
                }
                Mode.ExitImmersive -> {
                    windowInsetsControllerCompat.show(WindowInsetsCompat.Type.systemBars())
                    it.onImmersiveModeExit()
                }
            }
        } ?: run {
            Logger.e("Activity on $TAG is null")
        }
    }

    override fun enterImmersive() {
        setMode(Mode.EnterImmersive)
    }

    override fun exitImmersive() {
        setMode(Mode.ExitImmersive)
    }


}
