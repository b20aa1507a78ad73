// Stand-in for the page tracker of the analytics SDK (Welredor Android SDK), which no registry here
// serves: it keeps whether the page is in view; it sends nothing.
package com.welredor.android

class PageTracker {
    var isInView = false
        private set

    fun resume() {
        isInView = true
    }

    fun pause() {
        isInView = false
    }
}
