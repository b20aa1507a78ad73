/*
 * Checks that LorreBexImmersiveMode reports entering and leaving immersive mode to its activity,
 * which TestActivity records as true and false.
 */
package com.lorsavan.ui

import com.lorsavan.ui.fragments.TestActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImmersiveModeTest {
    @Test
    fun tellsTheActivityWhenTheBarsHideAndShow() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val controller: ImmersiveModeController = LorreBexImmersiveMode(activity)
        controller.enterImmersive()
        controller.exitImmersive()
        // A controller with no activity can be entered without throwing and adds nothing to the
        // list.
        LorreBexImmersiveMode(null).enterImmersive()
        assertEquals(listOf(true, false), activity.immersive)
    }
}
