// Stand-in for the campaign receiver of Google Analytics for Android
// (com.google.android.gms:play-services-analytics), which no registry here serves. It logs the
// install referrer it is handed; there is no analytics service to report it to.
package com.google.android.gms.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

open class CampaignTrackingReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val referrer = intent.getStringExtra("referrer") ?: return
        Log.d("CampaignTracking", "Campaign referrer: $referrer")
    }
}
