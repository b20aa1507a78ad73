// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here
// serves. There is no store behind it: it lists no products and holds no purchases, so every
// purchase flow ends unpaid (USER_CANCELED). Only a test's own call to PlayStoreStandIn may add a
// product or set what the next purchase flow answers.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingResult(val responseCode: Int)

fun interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    /**
     * The empty default lets one lambda serve as this listener, while in the Play Billing library
     * both methods are abstract.
     */
    fun onBillingServiceDisconnected() {}
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetails: List<ProductDetails>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

class Purchase(
    val packageName: String,
    val products: List<String>,
    val purchaseToken: String,
    val purchaseState: Int,
    isAcknowledged: Boolean = false
) {
    var isAcknowledged: Boolean = isAcknowledged
        /**
         * acknowledgePurchase flips this on the shared object, so every holder sees it change,
         * while a library Purchase keeps the state it was returned with.
         */
        internal set
    val skus: List<String> get() = products

    object PurchaseState {
        const val PURCHASED = 1
    }
}

class ProductDetails(
    val productId: String,
    val productType: String,
    val title: String,
    val description: String,
    val formattedPrice: String,
    val priceCurrencyCode: String
)

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var productType = BillingClient.ProductType.SUBS
        fun setProductType(productType: String) = apply { this.productType = productType }
        fun build() = QueryPurchasesParams(productType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var productId = ""
            private var productType = BillingClient.ProductType.SUBS
            fun setProductId(productId: String) = apply { this.productId = productId }
            fun setProductType(productType: String) = apply { this.productType = productType }
            fun build() = Product(productId, productType)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var productList: List<Product> = emptyList()
        fun setProductList(productList: List<Product>) = apply { this.productList = productList }
        fun build() = QueryProductDetailsParams(productList)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val productDetails: ProductDetails?) {
    class Builder internal constructor() {
        private var productDetails: ProductDetails? = null
        fun setProductDetails(productDetails: ProductDetails) = apply { this.productDetails = productDetails }
        fun build() = BillingFlowParams(productDetails)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var purchaseToken = ""
        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }
        fun build() = AcknowledgePurchaseParams(purchaseToken)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

/**
 * What the missing store would hold. It starts empty; only tests call it.
 */
object PlayStoreStandIn {
    val products: MutableList<ProductDetails> = ArrayList()
    val purchases: MutableList<Purchase> = ArrayList()
    /** When true, the next purchase flow completes with a purchase of the product it was given. */
    var nextFlowPurchases = false

    fun reset() {
        products.clear()
        purchases.clear()
        nextFlowPurchases = false
    }
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    private val handler = Handler(Looper.getMainLooper())

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ITEM_ALREADY_OWNED = 7
    }

    object ProductType {
        const val SUBS = "subs"
    }

    class Builder internal constructor(context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        /**
         * This builds with no listener set, and enablePendingPurchases changes nothing, while the
         * library's build throws IllegalArgumentException when no purchases listener was given.
         */
        fun build() = BillingClient(listener)
    }

    /**
     * Always reports OK on the main looper without binding to a store service, so
     * onBillingServiceDisconnected is never called.
     */
    fun startConnection(listener: BillingClientStateListener) {
        handler.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        // The list is built now and delivered later, and a purchase counts only if one of its ids
        // is a listed product of the queried type.
        val owned = PlayStoreStandIn.purchases.filter { purchase ->
            purchase.products.any { id -> PlayStoreStandIn.products.any { it.productId == id && it.productType == params.productType } }
        }
        handler.post { listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), owned) }
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val found = PlayStoreStandIn.products.filter { details ->
            params.productList.any { it.productId == details.productId && it.productType == details.productType }
        }
        handler.post { listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK), found) }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val details = params.productDetails ?: return BillingResult(BillingResponseCode.DEVELOPER_ERROR)
        if (PlayStoreStandIn.products.none { it.productId == details.productId }) {
            return BillingResult(BillingResponseCode.ITEM_UNAVAILABLE)
        }
        if (PlayStoreStandIn.purchases.any { details.productId in it.products }) {
            return BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED)
        }
        // nextFlowPurchases is read when this block runs, not at launch, and is cleared after one
        // use, so two quick launches buy at most once.
        handler.post {
            if (PlayStoreStandIn.nextFlowPurchases) {
                PlayStoreStandIn.nextFlowPurchases = false
                val purchase = Purchase(
                    activity.packageName, listOf(details.productId),
                    java.util.UUID.randomUUID().toString(), Purchase.PurchaseState.PURCHASED
                )
                PlayStoreStandIn.purchases.add(purchase)
                listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(purchase))
            } else {
                listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
            }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val purchase = PlayStoreStandIn.purchases.firstOrNull { it.purchaseToken == params.purchaseToken }
        purchase?.isAcknowledged = true
        val code = if (purchase != null) BillingResponseCode.OK else BillingResponseCode.ITEM_UNAVAILABLE
        handler.post { listener.onAcknowledgePurchaseResponse(BillingResult(code)) }
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}
