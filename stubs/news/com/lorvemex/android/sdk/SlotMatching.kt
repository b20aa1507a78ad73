// Stand-in for the slot matching of the ad-blocking recovery SDK (Lorvemex Android SDK), which no
// registry here serves.
package com.lorvemex.android.sdk

import android.view.View

object SlotMatching {
    sealed class Marked {
        class SlotView(view: View) : Marked()
    }
}
