/*
 * Wraps the Lorvemex SDK. initialize builds Settings from remote configuration and hands them to
 * the SDK. observeAd then marks ad views with a placement id. The slot-matching detection callback
 * routes blocked placements to registered listeners by id. Listeners live in one list, are added
 * without duplicates and are removed by tag.
 */
package com.news.services

import android.view.View
import com.lorrebex.api.data.configuration.LorvemexConf
import com.lorsavan.utils.Logger
import com.lorvemex.android.sdk.Lorvemex
import com.lorvemex.android.sdk.DetectionObserving
import com.lorvemex.android.sdk.Result
import com.lorvemex.android.sdk.Settings
import com.lorvemex.android.sdk.SlotMatching
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds one Lorvemex instance; it stays null until the SDK reports a successful initialize, and
 * only then is the broker initialized.
 */
class LorvemexBroker {

    /**
     * The result passed to initialize's callback, where Error carries the message text and the
     * numeric code from the failing Settings or SDK step.
     */
    sealed class InitializeResult {
        object Success : InitializeResult()
        class Error(val message: String, val errorCode: Int) : InitializeResult()
    }

    /**
     * Implemented by ad holders: adPlacementId is matched against blocked placement ids, and
     * listenerTag groups listeners for removal.
     */
    interface LorvemexAdListener {
        var adPlacementId: String?
        var listenerTag: String?
        fun onBlocked()
    }

    private var lorvemexInstance: Lorvemex? = null
    private val adListeners: MutableList<LorvemexAdListener> = mutableListOf()

    /**
     * The default conf is read from ServiceLocator each time the argument is omitted.
     * resultCallback fires only when Settings creation fails or the SDK reports back, and the
     * already-initialized, disabled and blank propertyId paths return without calling it.
     */
    suspend fun initialize(
        lorvemexConf: LorvemexConf? =
            ServiceLocator.bind(ConfigurationService::class.java).configuration.ads?.lorvemexConf,
        resultCallback: (InitializeResult) -> Unit
    ) {
        // Runs the checks and the Settings creation on the IO dispatcher.
        withContext(Dispatchers.IO) {
			if (isInitialized()) {
				Logger.d("Lorvemex SDK has already been initialized")
				return@withContext
			}

            // A null conf, or an enabled value that is null or false, both count as disabled.
            if (lorvemexConf?.enabled == true) {

                val propertyId = lorvemexConf.propertyId
                if (propertyId.isNullOrBlank()) {
                    Logger.e("Lorvemex won't be initialized because propertyId is invalid")
                    return@withContext
                }
                // Registers the slot-matching callback below as the detection observer, and a null
                // forceBlock is passed as false.
                val lorvemexSettingsResult = Settings.with(
                    propertyId = propertyId,
                    placementId = null,
                    useDebugEndpoint = false,
                    pubRenderedSlots = null,
					detectionObservingMode = getDetectionObservingModeWithSlotMatching(),
                    forceBlock = lorvemexConf.forceBlock ?: false
                )

                when (lorvemexSettingsResult) {
                    is Result.Success -> {
                        Lorvemex.initialize(
                            settings = lorvemexSettingsResult.value,
                            callback = { result ->
                                when (result) {
                                    is Result.Success -> {
                                        // Storing the instance here makes isInitialized true, so
                                        // later initialize calls return early and observeAd starts
                                        // marking.
                                        lorvemexInstance = result.value
                                        resultCallback(InitializeResult.Success)
                                    }
                                    is Result.Failure -> {
                                        resultCallback(
                                            InitializeResult.Error(
                                                "Failed to initialize Lorvemex SDK: ${result.error.message}",
                                                result.error.code
                                            )
                                        )
                                    }
                                }
                            }
                        )
                    }
                    is Result.Failure -> {
                        // A Settings failure is logged and reported, and lorvemexInstance stays
                        // null, so a later initialize can try again.
                        Logger.d("Failed to create Lorvemex Settings: ${lorvemexSettingsResult.error.message} ${lorvemexSettingsResult.error.code}")
                        resultCallback(
                            InitializeResult.Error(
                                "Failed to create Lorvemex Settings: ${lorvemexSettingsResult.error.message}",
                                lorvemexSettingsResult.error.code
                            )
                        )
                    }
                }
            } else {
                Logger.e("Lorvemex won't be initialized because it's disabled from remote configuration")
            }
        }
    }

	/**
	 * Null is ignored, and a listener already in the list (by equals) is not added twice.
	 */
	fun addAdListener(listener: LorvemexAdListener?) {
		listener?.let {
			with(adListeners) {
				if (!contains(it)) {
					add(it)
				}
			}
		}
	}

	/**
	 * Removes every listener whose listenerTag equals tag; for example, five listeners with two
	 * tagged gives "Listeners removed: 2".
	 */
	fun removeAdListeners(tag: String) {
		val sizeBefore = adListeners.size
		if (adListeners.removeAll { it.listenerTag == tag }) {
			val sizeAfter = adListeners.size
			Logger.d("Listeners removed: ${sizeBefore - sizeAfter}")
		} else {
			Logger.d("No listeners were removed")
		}
	}

    private fun getDetectionObservingModeWithoutSlotMatching(): DetectionObserving.Mode.WithoutSlotMatching {
        return DetectionObserving.Mode.WithoutSlotMatching(
            callback = { event ->
                val detectionReport = event.second.detectionReport
                if (detectionReport != null) {
                    Logger.d("Rule ${detectionReport.blockingId} detected suspicious content from ${detectionReport.impressionData.provider}; was blocked: ${detectionReport.isBlocked}")
                }
            }
        )
    }

	/**
	 * Only blocked reports that carry a placement id reach listeners, while unblocked reports are
	 * just logged.
	 */
	private fun getDetectionObservingModeWithSlotMatching(): DetectionObserving.Mode.WithSlotMatching {
		return DetectionObserving.Mode.WithSlotMatching(
			callback = { event ->
				val detectionReport = event.second.detectionReport
				if (detectionReport == null) {
					Logger.d("detectionReport is null")
					return@WithSlotMatching
				}

				Logger.d("Rule ${detectionReport.blockingId} detected suspicious content from ${detectionReport.impressionData.provider}; was blocked: ${detectionReport.isBlocked}, adType: ${detectionReport.impressionData.adType}")

				// notify the listener of the blocked placement
				if (detectionReport.isBlocked) {
					val placementId = event.second.placementId
					if (placementId == null) {
						Logger.d("placementId is null")
						return@WithSlotMatching
					}

					Logger.d("reloadPlacementWithId: $placementId")

					// Only the first listener whose adPlacementId matches gets onBlocked, so
					// others with the same id are not called, and a null adPlacementId never
					// matches here.
					adListeners.firstOrNull {
						it.adPlacementId == placementId
					}?.onBlocked()
				}
			}
		)
	}

    /**
     * Does nothing until initialize succeeds, because lorvemexInstance is null before then.
     */
    fun observeAd(adView: View, placementId: String) {
        Logger.d("Marking Ad")
        lorvemexInstance?.mark(SlotMatching.Marked.SlotView(adView), placementId)
    }

    private fun isInitialized() = lorvemexInstance != null
}
