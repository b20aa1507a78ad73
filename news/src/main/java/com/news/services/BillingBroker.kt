package com.news.services

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.lorrebex.api.data.configuration.Offer
import com.lorsavan.utils.Logger
import com.news.analytics.Analytics
import com.news.extensions.acknowledgePurchases
import com.news.extensions.connect
import com.news.extensions.getFeaturedOffer
import com.news.extensions.getPurchasesAsync
import com.news.extensions.hasSubscriptionAsync
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ContextProvider
import com.news.services.locator.ServiceLocator

/**
 * Play Store subscriptions: the featured offer of the configuration, its product details, the
 * purchase flow, and the subscriptions the device holds.
 */
class BillingBroker : PurchasesUpdatedListener {

    private val client: BillingClient? = BillingClient
        .newBuilder(ServiceLocator.bind(ContextProvider::class.java).context)
        .setListener(this)
        .enablePendingPurchases()
        .build()
        .connect()

    /** The offer that the paywall and the sign-in screens present. */
    val currentOffer: Offer? = ServiceLocator.bind(ConfigurationService::class.java).configuration.getFeaturedOffer()

    private var purchaseCallback: ((Boolean) -> Unit)? = null

    /**
     * Runs the purchase flow of the current offer; the callback tells whether it ended with a
     * purchase.
     */
    fun launchFlow(activity: Activity, callback: (Boolean) -> Unit) {
        getProductDetailsAsync(currentOffer?.googlePlaySku) { productDetails, _ ->
            if (productDetails == null || client == null) {
                Logger.w("No product to purchase.")
                callback(false)
                return@getProductDetailsAsync
            }
            purchaseCallback = callback
            val result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetails(productDetails).build())
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                Logger.w("Purchase flow not launched: ${result.responseCode}")
                purchaseCallback = null
                callback(false)
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        client.acknowledgePurchases(billingResult, purchases)
        val purchased = billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                purchases?.any { it.purchaseState == Purchase.PurchaseState.PURCHASED } == true
        purchaseCallback?.invoke(purchased)
        purchaseCallback = null
    }

    /**
     * The product details of a subscription SKU with what analytics reports of it; both null when
     * the store has none.
     */
    fun getProductDetailsAsync(sku: String?, callback: (ProductDetails?, Analytics.ProductPurchaseInfo?) -> Unit) {
        if (sku.isNullOrBlank() || client == null) {
            callback(null, null)
            return
        }
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(sku)
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()) { _, list ->
            val details = list.firstOrNull()
            callback(
                details,
                details?.let { Analytics.ProductPurchaseInfo(it.priceCurrencyCode, it.description, sku, it.formattedPrice) }
            )
        }
    }

    fun hasSubscriptionAsync(callback: (Boolean) -> Unit) {
        if (client == null) callback(false) else client.hasSubscriptionAsync(callback)
    }

    fun getPurchasesAsync(callback: (List<Purchase>?) -> Unit) = client.getPurchasesAsync(callback)
}
