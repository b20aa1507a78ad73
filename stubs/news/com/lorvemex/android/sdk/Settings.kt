// Stand-in for the settings of the ad-blocking recovery SDK (Lorvemex Android SDK), which no registry
// here serves.
package com.lorvemex.android.sdk

class Settings private constructor() {
    companion object {
        fun with(
            propertyId: String,
            placementId: String?,
            useDebugEndpoint: Boolean,
            pubRenderedSlots: List<String>?,
            detectionObservingMode: DetectionObserving.Mode,
            forceBlock: Boolean
        ): Result<Settings, Error> = Result.Success(Settings())
    }
}
