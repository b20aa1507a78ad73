// Stand-in for the ad-blocking recovery SDK (Lorvemex Android SDK), which no registry here serves: it
// starts with the given settings and keeps the ad slots marked for each placement; it scans nothing.
package com.lorvemex.android.sdk

class Lorvemex private constructor(val settings: Settings) {
    private val marked = mutableMapOf<String, SlotMatching.Marked>()

    fun mark(slot: SlotMatching.Marked, placementId: String) {
        marked[placementId] = slot
    }

    companion object {
        fun initialize(settings: Settings, callback: (Result<Lorvemex, Error>) -> Unit) {
            callback(Result.Success(Lorvemex(settings)))
        }
    }
}
