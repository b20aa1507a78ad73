// Stand-in for the ad-blocking recovery SDK (Lorvemex Android SDK), which no registry here serves: it
// starts with any settings; it scans nothing, so a marked ad slot is never reported.
package com.lorvemex.android.sdk

class Lorvemex private constructor() {
    fun mark(slot: SlotMatching.Marked, placementId: String) = Unit

    companion object {
        fun initialize(settings: Settings, callback: (Result<Lorvemex, Error>) -> Unit) {
            callback(Result.Success(Lorvemex()))
        }
    }
}
