package com.main.paywall.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.main.paywall.IapResponseListener;
import com.main.paywall.PaywallHelper;
import com.main.paywall.util.IabBroadcastReceiver;
import com.main.paywall.util.IabHelper;
import com.main.paywall.util.IabResult;
import com.main.paywall.util.Inventory;
import com.evrerel.android.commons.util.LogUtil;
import com.main.paywall.util.Purchase;
import com.main.paywall.util.SkuDetails;
import com.selrator.BaseFragmentActivity;
import com.selrator.IMainApp;
import com.selrator.maincontroller.R;
import com.evrerel.analyticssdk.WapoAnalyticsSDK;

import java.util.ArrayList;
import java.util.List;

/**
 Base class to be extended to support billing related actions.
 This class takes care of purchase lifecycle.
 */

public abstract class BillingBaseActivity extends BaseFragmentActivity implements
        DialogInterface.OnClickListener, BuySubscriptionFragment.FragmentInteraction, IabBroadcastReceiver.IabBroadcastListener {

    private static final String TAG = "PaywallBaseActivity";
    IabHelper mHelper;
    IabBroadcastReceiver mBroadcastReceiver;

    /***
     The period we offer to purchase or in simple words the selected sku which in playstore terms will
     be associated as product sku id. This selected product sku id is offered to the user as a subscription.
     ***/
    private String mSelectedSubscriptionPeriod;
    /***
     Current subscription as marked by the sku in playstore which gives the user access to the app.
     Set to "Not Subscribed" if the user is not subscribed as per playstore.
     ***/
    String accessToApp;
    boolean mSubscribed;
    boolean mAutoRenewEnabled;

    /***
     * Launches the Playstore purchase flow for the selected subscription period,
     * falling back to the first valid one. If the user already has a different
     * subscription, it is passed on to be replaced by the new one.
     ***/
    private void initiatePurchaseFlow() {

        // With no selection, the first purchasable sku is used; an empty list leaves an empty sku.
        // getValidPurchaseSkusList() never returns null.
        if (TextUtils.isEmpty(mSelectedSubscriptionPeriod))
            mSelectedSubscriptionPeriod = getValidPurchaseSkusList().size() > 0 ? getValidPurchaseSkusList().get(0) : "";

        // Stays null unless the user holds an active sku that differs from the one being bought.
        // Only that different sku is passed on to be replaced.
        List<String> skusToReplace = null;
        if (!TextUtils.isEmpty(accessToApp)
                && !TextUtils.equals(accessToApp, "Not Subscribed") && !accessToApp.equals(mSelectedSubscriptionPeriod)) {
            skusToReplace = new ArrayList<>();
            skusToReplace.add(accessToApp);
        }

        // The purchase listener clears the wait screen, or the catch below does when another async
        // operation is already running.
        setWaitScreen(true);
        LogUtil.d(TAG, "Paywall: Launching purchase flow");
        try {
            mHelper.launchPurchaseFlow(this, mSelectedSubscriptionPeriod, "subs",
                    skusToReplace, mPurchaseFinishedListener, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            setWaitScreen(false);
        }
        // The selection is cleared after every attempt, so the next launch falls back to the first
        // sku unless a new one is chosen.
        mSelectedSubscriptionPeriod = "";
    }

    /**
     * Receives all product details from playstore and updates the user with possible current subscription status which could be either
     * the sku the user had purchased in the past or "Not Subscribed" if he had no active subscriptions. This listener is triggered
     * after the billing setup finished and whenever a purchases-updated broadcast is received.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            LogUtil.d(TAG, "Paywall: Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                return;
            }
            LogUtil.d(TAG, "Paywall: Query inventory was successful.");
            // Emptied so the check after the loop can tell that no access sku matched.
            accessToApp = ""; // resetting the current subscription to update with the latest list of possible current subscription if any

            List<String> skusForAccess = ((IMainApp) getApplication()).getMainAppController().getPaywallManager().getAvailableSkusForAccess();
            if (null == skusForAccess)
                skusForAccess = new ArrayList<>();

            // Access skus are checked in list order and the first match wins, so this order
            // decides which sku is reported as the current one.
            for (final String accessSku : skusForAccess) {
                Purchase accessPurchase = inventory.getPurchase(accessSku);
                // Only purchases in state 0 grant access; others are skipped as if absent.
                if (accessPurchase != null && accessPurchase.getPurchaseState() == 0) {
                    accessToApp = accessSku;
                    mAutoRenewEnabled = accessPurchase.isAutoRenewing();
                    mSubscribed = true;
                    break;
                }
            }
            if (TextUtils.isEmpty(accessToApp)) {
                // This literal is compared in initiatePurchaseFlow(), so both strings must stay
                // identical.
                accessToApp = "Not Subscribed";
                mAutoRenewEnabled = false;
                mSubscribed = false;
            }
            setWaitScreen(false);
        }
    };

    /**
     * Receives a callback from the Playstore after the purchase. The purchase might be "success" or "fail". In case of success we update the local storage
     * with subscription information and in case of failure we prompt the user to try again.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            LogUtil.d(TAG, "Paywall: Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                complain("Something went wrong with the purchase. Please try again!");
                setWaitScreen(false);
                return;
            }

            // Only skus in the purchase list update the subscription state and the UI.
            if (getValidPurchaseSkusList().contains(purchase.getSku())) {
                // Local storage is written before device verification and before the UI branches
                // on login state.
                PaywallHelper.getInstance().updateLocalStrorage(purchase);
                mSubscribed = true;
                mAutoRenewEnabled = purchase.isAutoRenewing();
                accessToApp = purchase.getSku();
                setWaitScreen(false);
                PaywallHelper.getInstance().getAccessHelper().verifyDeviceSubscriptionIfRequired();
                if (PaywallHelper.getInstance().isUserLoggedIn())
                    updateUIWithThankYou();
                else
                    updateUIPromptingLoginPostPurchase();
            }
        }
    };

    /**
     * This assembles and offers a list of products notifying the user of current and possible subscription options.
     */
    protected View.OnClickListener buySubscriptionOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!mHelper.subscriptionsSupported()) {
                complain("Subscriptions not supported on your device yet. Please make sure you're logged into your Playstore!");
                return;
            }

            CharSequence[] skuList = getValidSubscriptionPeriods();

            // The title depends on the state: not subscribed, subscribed without auto-renew, or
            // auto-renewing.
            int title;
            if (!mSubscribed) {
                title = R.string.subscription_period_prompt;
            } else if (!mAutoRenewEnabled) {
                title = R.string.subscription_resignup_prompt;
            } else {
                title = R.string.subscription_update_prompt;
            }
            AlertDialog.Builder subscriptionPeriodDialog = new AlertDialog.Builder(BillingBaseActivity.this);
            subscriptionPeriodDialog.setTitle(title)
                    .setSingleChoiceItems(skuList, 0, BillingBaseActivity.this)
                    .setPositiveButton(R.string.subscription_prompt_continue, BillingBaseActivity.this)
                    .setNegativeButton(R.string.subscription_prompt_cancel, BillingBaseActivity.this);

            AlertDialog dialog = subscriptionPeriodDialog.create();
            dialog.show();
        }

        // Builds the dialog items. The current sku is left out, and the array is one shorter only
        // when auto-renewing. Example: [A, B, C] with B held and auto-renewing gives [A, C].
        private CharSequence[] getValidSubscriptionPeriods() {
            List<String> skuList = getValidPurchaseSkusList();
            CharSequence[] skuListRelevant = new CharSequence[]{};

            if (skuList != null && skuList.size() > 0) {
                if (mSubscribed && mAutoRenewEnabled) {
                    /* For auto renewal, current subscription period is not relevant*/
                    skuListRelevant = new CharSequence[skuList.size() - 1];
                } else {
                    skuListRelevant = new CharSequence[skuList.size()];
                }
                int j = 0;
                for (int i = 0; i < skuList.size(); i++) {
                    if (!skuList.get(i).equals(accessToApp)) {
                        skuListRelevant[j] = skuList.get(i);
                        j++;
                    }
                }
            }
            return skuListRelevant;
        }
    };

    /**
     * Handles both list item taps (index 0 or above) and dialog buttons (negative constants). A
     * tap only stores the sku. Positive starts the purchase, negative does nothing, and anything
     * else is logged.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i < 0 || i >= getValidPurchaseSkusList().size()) {
            if (i == AlertDialog.BUTTON_POSITIVE) {
                initiatePurchaseFlow();
            } else if (i != AlertDialog.BUTTON_NEGATIVE) {
                LogUtil.e(TAG, "Paywall: Unknown button clicked in subscription dialog: " + String.valueOf(i));
            }
        } else {
            // The tapped index is looked up in getValidPurchaseSkusList().
            mSelectedSubscriptionPeriod = getValidPurchaseSkusList().get(i);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper needs the key from the paywall manager before setup can start.
        mHelper = new IabHelper(this, ((IMainApp) getApplication()).getMainAppController().getPaywallManager().getBaseEncryptionkey(this));

        // enable debug logging (for a production application, you should set this to false).
        mHelper.checkNotDisposed();
        mHelper.mDebugLog = true;

        // Initializing and start the set up to communicate with the PlayStore.
        mHelper.startSetup(result -> {
            Log.d(TAG, "Setup finished.");

            // When setup fails, no receiver is registered, so onDestroy() must null-check
            // mBroadcastReceiver.
            if (!result.isSuccess()) {
                // Oh noes, there was a problem.
                alert("Billing services unavailable on this device, please check your Play Store");
                return;
            }

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // IAB is fully set up. Now, let's get an inventory of stuff we own.
            mBroadcastReceiver = new IabBroadcastReceiver(BillingBaseActivity.this);
            // Registered only after successful setup. Play Store purchase changes then trigger
            // receivedBroadcast() and a fresh inventory query.
            IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            registerReceiver(mBroadcastReceiver, broadcastFilter);

            LogUtil.d(TAG, "Paywall: Setup successful. Querying inventory.");
            try {
                // If another async operation is running, this initial query is dropped and the
                // subscription state stays unset.
                mHelper.queryInventoryAsync(mGotInventoryListener);
            } catch (IabHelper.IabAsyncInProgressException ignored) {
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();

        // very important:
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }

        // very important:
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            // Dispose now, or once the pending async operation finishes.
            synchronized (mHelper.mAsyncInProgressLock) {
                if (mHelper.mAsyncInProgress) {
                    mHelper.logDebug("Will dispose after async operation finishes.");
                    mHelper.mDisposeAfterAsync = true;
                } else {
                    try {
                        mHelper.dispose();
                    } catch (IabHelper.IabAsyncInProgressException ignored) {
                    }
                }
            }
            // Cleared at once, so late callbacks and onActivityResult() return early through their
            // null checks.
            mHelper = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "Paywall: onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // After destroy, results are not passed to the helper or to super.
        if (mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            LogUtil.d(TAG, "Paywall: onActivityResult handled by IABUtil.");
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    class QueryListener implements IabHelper.QueryInventoryFinishedListener
    {
        private IapResponseListener listener;

        public QueryListener(IapResponseListener listener) {
            this.listener = listener;
        }

        /**
         * Builds the sku details list for the buy screen. It refreshes the subscription state the
         * same way mGotInventoryListener does, then sends the offers to the listener.
         */
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            LogUtil.d(TAG, "Paywall: Query inventory finished.");
            // The wait screen is cleared first, before any early return, so it never stays up
            // here.
            setWaitScreen(false);
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            if (!mHelper.subscriptionsSupported()) {
                complain("Subscriptions not supported on your device yet. Please make sure you're logged into your Playstore!");
                return;
            }

            // Is it a failure?
            if (result.isFailure()) {
                return;
            }

            LogUtil.d(TAG, "Paywall: Query inventory was successful.");
            accessToApp = "";
            List<String> skusForAccess = ((IMainApp) getApplication()).getMainAppController().getPaywallManager().getAvailableSkusForAccess();
            if (null == skusForAccess)
                skusForAccess = new ArrayList<>();

            for (final String accessSku : skusForAccess) {

                Purchase accessPurchase = inventory.getPurchase(accessSku);
                if (accessPurchase != null && accessPurchase.getPurchaseState() == 0) {
                    accessToApp = accessSku;
                    mAutoRenewEnabled = accessPurchase.isAutoRenewing();
                    mSubscribed = true;

                    break;
                }
            }
            if (TextUtils.isEmpty(accessToApp)) {
                accessToApp = "Not Subscribed";
                mAutoRenewEnabled = false;
                mSubscribed = false;
            }

            List<SkuDetails> availableSkuDetails = new ArrayList<>();
            final List<String> skuList = getValidPurchaseSkusList();
            for (String sku : skuList) {
                // This reduces to mAutoRenewEnabled && sku.equals(accessToApp): the current sku is
                // hidden only while it auto-renews.
                if (mAutoRenewEnabled && (!mAutoRenewEnabled || sku.equals(accessToApp))) {
                    continue;
                }
                // Skus without details in the inventory are dropped, so the result may be shorter
                // than the sku list but keeps its order.
                SkuDetails skuDetails = inventory.mSkuMap.get((sku));
                if (skuDetails != null)
                    availableSkuDetails.add(skuDetails);
            }

            // A null listener gets nothing, though the subscription state above is still updated.
            if (listener != null)
                listener.onSuccess(availableSkuDetails);

        }
    }

    protected abstract void updateUIPromptingLoginPostPurchase();
    protected abstract void updateUIWithThankYou();


    public abstract void setWaitScreen(boolean set);

    public abstract void complain(String message);

    public abstract void alert(String message);

    /**
     * Never null; an absent list becomes an empty one.
     */
    final List<String> getValidPurchaseSkusList() {
        return ((IMainApp) getApplication()).getMainAppController().getPaywallManager().getAvailableSkusForPurchase() != null ? ((IMainApp) getApplication()).getMainAppController().getPaywallManager().getAvailableSkusForPurchase() : new ArrayList<>();
    }

    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        LogUtil.d(TAG, "Paywall: Received broadcast notification. Querying inventory.");
        // A broadcast that arrives while another query runs is ignored; no retry is queued.
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException ignored) {
        }
    }

    public void subsOptionsPurchase(String sku) {
        mSelectedSubscriptionPeriod = sku;
        // Tracking happens after the launch attempt, even when the launch was refused.
        initiatePurchaseFlow();

        ((IMainApp) getApplication()).getMainAppController().getPaywallManager().trackSubscriptionClicked();
        if (WapoAnalyticsSDK.Analytics.isEnabled())
            WapoAnalyticsSDK.Analytics.getAnalytics().trackSubscriptionClicked();

    }

    public void subsOptionsLearnMore() {
        openConfirmationDialogFragment(getString(R.string.subscription_options_action_learn_more),
                getString(R.string.subscription_options_learn_more), null);
    }

    public void subsOptionsGetDetails(IapResponseListener listener) {
        // Returns silently before setup completes or after destroy, so the listener is never
        // called.
        if (mHelper == null || !mHelper.checkSetupDone("")) {
            return;
        }
        try {
            mHelper.queryInventoryAsync(true, null, getValidPurchaseSkusList(),
                    new QueryListener(listener));
            // The wait screen is shown only once the query was accepted; both failures clear it
            // instead.
            setWaitScreen(true);
        } catch (IabHelper.IabAsyncInProgressException e) {
            setWaitScreen(false);
        } catch (IllegalStateException e) {
            setWaitScreen(false);
        }
    }
}
