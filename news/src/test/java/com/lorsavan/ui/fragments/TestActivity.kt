/*
 * A test host activity that puts a single FrameLayout on screen and sends every fragment add or
 * replace to it by a fixed id. It records snackbar texts and immersive-mode changes in lists that
 * the tests assert on.
 */
package com.lorsavan.ui.fragments

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/** A plain host for the base fragments: one container that add() and replace() fill. */
class TestActivity : BaseActivity() {
    val snackbars = mutableListOf<String>()
    val immersive = mutableListOf<Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the Material widgets inflate with it.
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER })
    }

    override fun showProgress(show: Boolean) = Unit
    override fun add(fragment: Fragment) = add(CONTAINER, fragment)
    override fun replace(fragment: Fragment) = replace(CONTAINER, fragment)
    override fun addWithAnimations(fragment: Fragment, enterAnimation: Int) = addWithAnimations(CONTAINER, fragment, enterAnimation)
    override fun showSnackbar(text: String, action: String?, duration: Int, handler: Runnable?) {
        snackbars.add(text)
    }
    override fun onImmersiveModeEnter() {
        immersive.add(true)
    }
    override fun onImmersiveModeExit() {
        immersive.add(false)
    }

    companion object {
        /**
         * The container's id, shared by setContentView and every fragment call above.
         */
        const val CONTAINER = 0x7f0f0001
    }
}
