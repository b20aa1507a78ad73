/*
 * Hosts fragments, leaving progress, snackbar, immersive mode and default-container add/replace to
 * subclasses, while supplying id-based fragment transactions and back stack pops. Fragments pushed
 * with add or addWithAnimations get one timestamp string as both fragment tag and back stack entry
 * name. The listener registered in onCreate relies on that pairing: when the stack shrinks it
 * looks up the new top fragment by tag and calls onRefocus on it. IllegalStateException and
 * IllegalArgumentException from transactions and pops are logged instead of thrown.
 */
package com.lorsavan.ui.fragments

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.lorsavan.utils.Logger

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Called on the fragment at the top of the back stack when it becomes visible again after a pop.
     */
    interface RefocusListener {
        fun onRefocus()
    }

    interface BackButtonListener {
        fun onBackButtonPressed(): Boolean
    }

    abstract fun showProgress(show: Boolean)

    abstract fun add(fragment: Fragment)

    abstract fun replace(fragment: Fragment)

    abstract fun addWithAnimations(fragment: Fragment, enterAnimation: Int)

    abstract fun showSnackbar(text: String, action: String?, duration: Int, handler: Runnable?)

    abstract fun onImmersiveModeEnter()

    abstract fun onImmersiveModeExit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportFragmentManager.addOnBackStackChangedListener(object :
            FragmentManager.OnBackStackChangedListener {
            // Holds the last non-zero entry count; it is not updated when the stack empties, so
            // the next push is compared against that older value and does not trigger a refocus.
            private var previousEntryCount: Int = 0
            override fun onBackStackChanged() {
                val count = supportFragmentManager.backStackEntryCount
                Logger.d("$count fragment(s) in stack.")

                if (count != 0) {
                    // Looking up the entry name as a fragment tag only finds fragments whose tag
                    // equals their back stack name; otherwise lastFragment is null and nothing is
                    // notified.
                    val lastEntry = supportFragmentManager.getBackStackEntryAt(count - 1)
                    val lastFragment = supportFragmentManager.findFragmentByTag(lastEntry.name)
                    // Only a shrinking stack counts as a pop: going from 3 entries to 2 gives 2 -
                    // 3 = -1 and refocuses the top fragment, while going from 2 to 3 gives +1 and
                    // does nothing.
                    if (lastFragment is RefocusListener && count - previousEntryCount < 0) {
                        lastFragment.onRefocus()
                    }
                    previousEntryCount = count
                }
            }
        })
    }

    fun popBackStack() {
        try {
            supportFragmentManager.popBackStack()
        } catch (e: IllegalStateException) {
            Logger.e(e)
        }
    }

    fun popBackStackAll() {
        try {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the stack.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } catch (e: IllegalStateException) {
            Logger.e(e)
        }
    }

    fun replace(id: Int, fragment: Fragment) {
        try {
            // Nothing is added to the back stack here, so the replaced fragment cannot be restored
            // by popping. commitAllowingStateLoss still commits after state has been saved, but
            // the change may be lost if the activity is later restored.
            supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(id, fragment)
                .commitAllowingStateLoss()
        } catch (e: IllegalArgumentException) {
            Logger.e(e)
        } catch (e: IllegalStateException) {
            Logger.e(e)
        }
    }

    fun add(id: Int, fragment: Fragment) {
        try {

            // Add it to the back stack
            val tag = System.currentTimeMillis().toString()

            supportFragmentManager.beginTransaction()
                .add(id, fragment, tag)
                .addToBackStack(tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit()
        } catch (e: IllegalArgumentException) {
            Logger.e(e)
        } catch (e: IllegalStateException) {
            Logger.e(e)
        }
    }

    fun addWithAnimations(id: Int, fragment: Fragment, enterAnimation: Int) {
        try {

            // Add it to the back stack
            val tag = System.currentTimeMillis().toString()

            // Only the enter animation is set; exit, pop-enter and pop-exit are 0, so they run
            // without animation. Plain commit throws IllegalStateException after state is saved,
            // which is caught below.
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(enterAnimation, 0, 0, 0)
                .add(id, fragment, tag)
                .addToBackStack(tag)
                .commit()
        } catch (e: IllegalArgumentException) {
            Logger.e(e)
        } catch (e: IllegalStateException) {
            Logger.e(e)
        }
    }

    fun showToast(text: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(this, text, duration).show()
    }
}
