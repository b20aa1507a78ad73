// Stand-in for the page tracker of the analytics SDK (Welredor Android SDK), which no registry here
// serves: it sends nothing.
package com.welredor.android

class PageTracker {
    fun resume() = Unit

    fun pause() = Unit
}
