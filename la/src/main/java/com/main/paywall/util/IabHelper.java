/*
 * Each operation checks its state and then posts its answer to a main-looper Handler, so listeners
 * always run later on the main thread and never inside the call. launchPurchaseFlow and
 * queryInventoryAsync share one in-progress slot guarded by mAsyncInProgressLock. flagStartAsync
 * claims that slot or throws IabAsyncInProgressException, and the posted runnable frees it through
 * flagEndAsync before answering. Setup must have answered before queryInventoryAsync is called,
 * and dispose ends all use. Answers are read from the static PlayStoreStandIn lists, which every
 * instance shares.
 */
package com.main.paywall.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evrerel.android.commons.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * In-app billing for the paywall: setup, inventory queries and the purchase flow, each answered on
 * the main thread. This device has no store to buy from, so it answers as a store would for a
 * reader who has paid nothing: setup works, the inventory holds no purchases and no products, and
 * every purchase flow ends unpaid. Only a test's own call to PlayStoreStandIn may stock a product
 * or set what the next purchase flow answers.
 */
public final class IabHelper {
    /**
     * These response codes travel in IabResult, where only OK counts as success and every other
     * code is a failure.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    /** What the missing store would hold. It starts empty; only tests call it. */
    public static final class PlayStoreStandIn {
        /**
         * Both lists are static and shared by every IabHelper. Tests fill them, and reset empties
         * them between tests.
         */
        public static final List<SkuDetails> products = new ArrayList<>();
        public static final List<Purchase> purchases = new ArrayList<>();
        /** When true, the next purchase flow of a product on sale completes with a purchase of it. */
        public static boolean nextFlowPurchases = false;

        public static void reset() {
            products.clear();
            purchases.clear();
            nextFlowPurchases = false;
        }

        /**
         * Linear search by SKU: the first match wins, and null means the product is not on sale.
         */
        static SkuDetails product(String sku) {
            for (SkuDetails details : products) {
                if (details.mSku.equals(sku)) {
                    return details;
                }
            }
            return null;
        }

        /**
         * Same search over purchases, where null means the SKU is not owned.
         */
        static Purchase purchase(String sku) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(sku)) {
                    return purchase;
                }
            }
            return null;
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static final class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public boolean mDebugLog = false;
    public boolean mAsyncInProgress = false;
    public final Object mAsyncInProgressLock = new Object();
    /**
     * When set, flagEndAsync disposes of the helper as soon as an operation finishes.
     */
    public boolean mDisposeAfterAsync = false;
    private String mAsyncOperation = "";
    private boolean mSetupDone = false;
    private boolean mDisposed = false;
    /**
     * Bound to the main looper, so every posted answer runs on the main thread whatever thread
     * made the call.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** The store's public key would check purchase signatures; no purchase is ever signed here. */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void checkNotDisposed() {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        if (mSetupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        logDebug("Starting in-app billing setup.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDisposed) {
                    return;
                }
                // Set only when this posted answer runs, not when startSetup is called.
                mSetupDone = true;
                if (listener != null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                }
            }
        });
    }

    public boolean subscriptionsSupported() {
        checkNotDisposed();
        // Depends only on setup: true once setup has answered, and false before that and after
        // dispose.
        return mSetupDone;
    }

    /** True once setup has finished; the operation name is logged otherwise. */
    public boolean checkSetupDone(String operation) {
        if (!mSetupDone) {
            logDebug("Illegal state for operation (" + operation + "): IAB helper is not set up.");
        }
        return mSetupDone;
    }

    public void launchPurchaseFlow(Activity act, final String sku, final String itemType, final List<String> oldSkus,
            final OnIabPurchaseFinishedListener listener, final String extraData) throws IabAsyncInProgressException {
        checkNotDisposed();
        // Claims the single async slot before posting. A second purchase or query started before
        // this answer arrives throws IabAsyncInProgressException.
        flagStartAsync("launchPurchaseFlow");
        logDebug("Purchase of " + sku + " (" + itemType + ") asked for.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The slot is freed before the listener runs, so the listener may start the next
                // operation itself.
                flagEndAsync();
                if (listener == null) {
                    return;
                }
                // The checks run in order: not on sale gives ITEM_UNAVAILABLE, already owned gives
                // ITEM_ALREADY_OWNED, and any other case gives USER_CANCELED unless
                // nextFlowPurchases is set. For example, with products empty, as after reset,
                // every flow answers ITEM_UNAVAILABLE with a null purchase.
                if (PlayStoreStandIn.product(sku) == null) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE,
                            "Item unavailable: no store to buy from on this device"), null);
                } else if (PlayStoreStandIn.purchase(sku) != null) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED,
                            "Item already owned"), null);
                } else if (!PlayStoreStandIn.nextFlowPurchases) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
                            "User canceled"), null);
                } else {
                    // The flag is cleared here, so it allows one successful flow only; the
                    // following flow ends USER_CANCELED unless a test sets it again.
                    PlayStoreStandIn.nextFlowPurchases = false;
                    Purchase purchase;
                    try {
                        // Builds the JSON a store would report and reads it back through Purchase.
                        // getSku then returns sku, getToken returns the random purchaseToken, and
                        // extraData becomes the developerPayload.
                        purchase = new Purchase(itemType, new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
                                .put("productId", sku).put("purchaseTime", System.currentTimeMillis())
                                .put("purchaseState", 0).put("purchaseToken", UUID.randomUUID().toString())
                                .put("autoRenewing", true).put("developerPayload", extraData).toString());
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    if (oldSkus != null) {
                        // For an upgrade, purchases of any old SKU are removed before the new one
                        // is added, so the inventory shows only the replacement.
                        PlayStoreStandIn.purchases.removeIf(old -> oldSkus.contains(old.getSku()));
                    }
                    PlayStoreStandIn.purchases.add(purchase);
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
                }
            }
        });
    }

    /** No purchase flow leaves this helper for another activity, so no result is its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        queryInventoryAsync(false, null, null, listener);
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
            final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        checkNotDisposed();
        // Unlike the purchase flow, a query made before setup has answered throws
        // IllegalStateException at once instead of answering.
        if (!checkSetupDone("queryInventory")) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: queryInventory");
        }
        flagStartAsync("refresh inventory");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                // When the helper is disposed or the listener is null, the run still frees the
                // slot above but answers nothing.
                if (!mDisposed && listener != null) {
                    // The purchases held, and with querySkuDetails the details of those and of the
                    // asked-for products on sale.
                    Inventory inventory = new Inventory();
                    for (Purchase purchase : PlayStoreStandIn.purchases) {
                        // Purchases are keyed by SKU, so when two share a SKU the later one in the
                        // list is kept.
                        inventory.mPurchaseMap.put(purchase.getSku(), purchase);
                    }
                    for (SkuDetails details : PlayStoreStandIn.products) {
                        // Details are added only when querySkuDetails is true and the product is
                        // owned or listed in either extra list. For example, with products A and
                        // B, a purchase of A and moreSubsSkus [B], both are added; with
                        // querySkuDetails false, mSkuMap stays empty.
                        if (querySkuDetails && (inventory.mPurchaseMap.containsKey(details.mSku)
                                || moreItemSkus != null && moreItemSkus.contains(details.mSku)
                                || moreSubsSkus != null && moreSubsSkus.contains(details.mSku))) {
                            inventory.mSkuMap.put(details.mSku, details);
                        }
                    }
                    listener.onQueryInventoryFinished(
                            new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
                }
            }
        });
    }

    public void dispose() throws IabAsyncInProgressException {
        // Refused while an operation is in flight, because the pending answer would be removed
        // below and its listener would never run.
        synchronized (mAsyncInProgressLock) {
            if (mAsyncInProgress) {
                throw new IabAsyncInProgressException("Can't dispose because an async operation (" + mAsyncOperation
                        + ") is in progress.");
            }
        }
        logDebug("Disposing.");
        mSetupDone = false;
        mDisposed = true;
        // Drops any answer still queued on this helper's handler, so no listener runs after
        // dispose.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        synchronized (mAsyncInProgressLock) {
            if (mAsyncInProgress) {
                throw new IabAsyncInProgressException("Can't start async operation (" + operation
                        + ") because another async operation (" + mAsyncOperation + ") is in progress.");
            }
            mAsyncOperation = operation;
            mAsyncInProgress = true;
        }
    }

    private void flagEndAsync() {
        synchronized (mAsyncInProgressLock) {
            mAsyncOperation = "";
            mAsyncInProgress = false;
            // This runs inside the lock, which dispose takes again; Java locks are reentrant, so
            // this does not deadlock. mAsyncInProgress is already false here, so dispose does not
            // throw.
            if (mDisposeAfterAsync) {
                try {
                    dispose();
                } catch (IabAsyncInProgressException ignored) {
                }
            }
        }
    }

    public void logDebug(String msg) {
        // Messages go to LogUtil only when mDebugLog is set; it is off by default.
        if (mDebugLog) {
            LogUtil.d("IabHelper", msg);
        }
    }
}
