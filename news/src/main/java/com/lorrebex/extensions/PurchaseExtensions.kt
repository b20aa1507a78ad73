/*
 * Maps a Play Billing purchase to a link-receipt request body, copying package name, first SKU and
 * purchase token, and marks it auto-renewing from the Google Play store.
 */
package com.lorrebex.extensions

import com.android.billingclient.api.Purchase
import com.lorrebex.api.data.entitlements.Receipt

private const val GOOGLE_PLAY = "google_play"
private const val LINK_RECEIPT = "link-receipt"

fun Purchase.toReceipt() = Receipt().apply {
    this.data = Receipt.Data().apply {
        type = LINK_RECEIPT
        attributes= Receipt.Attributes().apply {
            autoRenewing = true
            packageName = this@toReceipt.packageName
            productId = this@toReceipt.skus[0]
            purchaseToken = this@toReceipt.purchaseToken
            receiptStore = GOOGLE_PLAY
        }
    }
}
