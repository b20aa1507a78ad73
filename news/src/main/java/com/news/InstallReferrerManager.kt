/*
 * Reads the Play install referrer and forwards it to the Google Analytics campaign receiver,
 * guarded by a boolean flag saved in Storage. checkInstallReferrer returns at once when the flag
 * is set. Otherwise it opens a connection to the install referrer service and handles the result
 * in a callback. Only a non-blank referrer string sets the flag, so failures leave it unset and a
 * later call tries again. Every response branch ends the connection.
 */
package com.news

import android.content.Context
import android.content.Intent
import android.os.RemoteException

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.lorsavan.utils.Logger
import com.lorsavan.utils.Storage
import com.google.android.gms.analytics.CampaignTrackingReceiver

class InstallReferrerManager(
    private val context: Context,
    private val storage: Storage = Storage,
    private val installReferrerClient: InstallReferrerClient
) {
    fun checkInstallReferrer() {
        if (storage.getBoolean(context, INSTALL_REFERRER_CHECK)) {
            Logger.d("checkInstallReferrer has already been executed in the app")
        } else {
            installReferrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            try {
                                // Reading installReferrer can throw RemoteException, which is
                                // caught below; the safe call yields null when no details object
                                // is returned.
                                val referrerUrl: String? = installReferrerClient.installReferrer?.installReferrer
                                if (referrerUrl.isNullOrBlank()) {
                                    Logger.w("referrerUrl is invalid: $referrerUrl")
                                } else {
                                    trackInstallReferrer(referrerUrl)
                                    // The flag is written only after tracking, so a blank referrer
                                    // or an exception leaves the check pending for the next call.
                                    storage.set(context, INSTALL_REFERRER_CHECK, true)
                                    Logger.d("trackInstallReferrer executed successfully")
                                }
                            } catch (e: RemoteException) {
                                Logger.e("Error while getting the installReferrer details")
                            } finally {
                                // The finally block ends the connection whether the referrer was
                                // tracked, blank or failed with RemoteException.
                                installReferrerClient.endConnection()
                            }
                        }
                        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                            // API not available on the current Play Store app.
                            Logger.e("API not available on the current Play Store app.")
                            installReferrerClient.endConnection()
                        }
                        InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                            // Connection couldn't be established.
                            Logger.e("Connection couldn't be established.")
                            installReferrerClient.endConnection()
                        }
                        else -> installReferrerClient.endConnection()
                    }
                }

                // Calling checkInstallReferrer again starts a new connection on the same client,
                // unless the flag has been set in the meantime.
                override fun onInstallReferrerServiceDisconnected() {
                    checkInstallReferrer()
                }
            })
        }
    }

    private fun trackInstallReferrer(referrerUrl: String) {
        // Builds an intent that carries the referrer extra and hands it straight to a new
        // CampaignTrackingReceiver's onReceive, with this manager's context, instead of
        // broadcasting it.
        CampaignTrackingReceiver().apply {
            Intent(CAMPAIGN_TRACKING_INTENT_ACTION).apply {
                Logger.d(referrerUrl)
                putExtra(REFERER_PARAM, referrerUrl)
            }.also { intent -> onReceive(context, intent) }
        }
    }

    companion object {
        /**
         * Storage key for the boolean that marks the referrer as already tracked.
         */
        const val INSTALL_REFERRER_CHECK = "INSTALL_REFERRER_CHECK"
        /**
         * Extra name and action used for the intent passed to CampaignTrackingReceiver.
         */
        const val REFERER_PARAM = "referrer"
        const val CAMPAIGN_TRACKING_INTENT_ACTION = "com.android.vending.INSTALL_REFERRER"
    }
}
