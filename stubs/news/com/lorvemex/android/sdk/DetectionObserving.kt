// Stand-in for the detection observing modes of the ad-blocking recovery SDK (Lorvemex Android SDK),
// which no registry here serves. The stand-in scans nothing, so it reports no detection.
package com.lorvemex.android.sdk

object DetectionObserving {
    class ImpressionData(val provider: String?, val adType: String?)

    class DetectionReport(val blockingId: String, val impressionData: ImpressionData, val isBlocked: Boolean)

    class Detection(val detectionReport: DetectionReport?, val placementId: String?)

    sealed class Mode {
        class WithSlotMatching(callback: (Pair<Long, Detection>) -> Unit) : Mode()

        class WithoutSlotMatching(callback: (Pair<Long, Detection>) -> Unit) : Mode()
    }
}
