package com.news.extensions

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.lorsavan.utils.Logger
import com.news.utils.Assert

/**
 * Starts a connection for this [com.android.billingclient.api.BillingClient] and checks the
 * subscription once the setup succeeds.
 */
internal fun BillingClient?.connect(): BillingClient? = this?.apply {
    this.startConnection(object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            Logger.i("Setup finished: ${billingResult.responseCode}")
            // The subscription check runs only after a successful setup. Other response codes are
            // only logged.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                hasSubscriptionAsync { hasSub ->
                    Logger.i(if (hasSub) "Verified" else "Not verified")
                }
            }
        }

        override fun onBillingServiceDisconnected() {
            Logger.i("Service disconnected.")
        }
    })
}

/**
 * Handles an update from the billing library and acknowledges the purchased items, if any
 */
internal fun BillingClient?.acknowledgePurchases(
    billingResult: BillingResult,
    purchases: List<Purchase>?
) {
    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        purchases?.forEach {
            Logger.i("Purchase state: ${it.products[0]}, ${it.purchaseState}")
            // Only PURCHASED purchases are acknowledged, so pending ones are skipped.
            if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                acknowledgePurchase(it)
            }
        }
    }
}

/**
 * Sends purchase acknowledgement to Google's [BillingClient]
 *
 * @param purchase The purchase that may have been acknowledged
 */
internal fun BillingClient?.acknowledgePurchase(purchase: Purchase) {
    // Purchases that are already acknowledged are not sent again.
    if (!purchase.isAcknowledged) {
        Logger.i("The purchase is not acknowledged.")

        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        val ackPurchaseResult = AcknowledgePurchaseResponseListener {
            Logger.i("The purchase is now acknowledged.")
        }

        // With a null client nothing is sent, and only the log line above is written.
        this?.acknowledgePurchase(params, ackPurchaseResult)
    } else {
        Logger.i("The purchase is acknowledged: ${purchase.products.first()}")
    }
}

/**
 * Asynchronously checks if the client has a 'user' subscription for [BillingClient.ProductType.SUBS]
 *
 * @param hasSubscription A callback that receives a boolean indicating true/false for
 *  the subscription status respectively
 */
internal fun BillingClient.hasSubscriptionAsync(hasSubscription: (Boolean) -> Unit) {
    getPurchasesAsync { purchases ->
        if (purchases.isNullOrEmpty()) {
            hasSubscription(false)
        } else {
            // Only the first purchased entry is acknowledged and reported. The callback gets true
            // right away, without waiting for the acknowledgement to finish.
            purchases.firstOrNull { it?.purchaseState == Purchase.PurchaseState.PURCHASED }
                ?.let {
                    Logger.i("The purchase detected: ${it.products.first()}")
                    acknowledgePurchase(it)
                    hasSubscription(true)
                } ?: hasSubscription(false)
        }
    }
}

/**
 * Asynchronously queries for a user's [BillingClient.ProductType.SUBS] purchases.
 *
 * @param purchasesCallback A required callback that receives a list from the query operation
 */
internal fun BillingClient?.getPurchasesAsync(purchasesCallback: (List<Purchase>?) -> Unit) {
    // A null client still calls the callback, with null, so callers always get an answer.
    // hasSubscriptionAsync treats that null as false.
    if (this == null) {
        Assert.fail("Billing client is invalid.")
        purchasesCallback.invoke(null)
    } else {
        // Only SUBS purchases are queried. The billing result is dropped, and just the purchase
        // list is passed on.
        queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        ) { _, purchases -> purchasesCallback.invoke(purchases) }
    }
}
