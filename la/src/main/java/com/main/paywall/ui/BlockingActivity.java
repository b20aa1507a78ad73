/*
 * Hosts the paywall's purchase fragment and fills in the billing base class's UI hooks: the wait
 * screen, errors and alerts become dialog fragments, and a finished purchase opens the thank-you
 * screen. The activity always ends with RESULT_OK after a purchase, or RESULT_CANCELED on back.
 * Paywall view, shown and dismissed events go to the paywall manager and, when enabled, to the
 * analytics SDK at create, start and stop.
 */
package com.main.paywall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.main.paywall.PaywallHelper;
import com.main.paywall.util.Common;
import com.selrator.IMainApp;
import com.evrerel.android.commons.util.ReachabilityUtil;
import com.selrator.maincontroller.R;
import com.evrerel.analyticssdk.WapoAnalyticsSDK;

import java.io.Serializable;

public class BlockingActivity extends BillingBaseActivity implements PaywallPurchaseFragment.Interaction {

    /**
     * A null view type falls back to LimitReached, so the "view_type" extra is never null in
     * intents built here.
     */
    public static Intent getLauncherIntent(Context context, Common.BlockingViewType viewType) {
        Intent intent = new Intent(context, BlockingActivity.class);
        intent.putExtra("view_type",
                viewType == null ? Common.BlockingViewType.LimitReached : viewType);
        return intent;
    }

    private void gotoStartReading() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);
        initToolbar(null);

        // The extra may be absent or of another type when the activity is started without
        // getLauncherIntent; the fragment's default constructor covers that case.
        Serializable blockingViewType = getIntent().getSerializableExtra("view_type");
        // May be null; the onStart check below then still records the shown event.
        PAYWALL_FROM = getIntent().getStringExtra("paywall_max");
        if (blockingViewType instanceof Common.BlockingViewType) {
            openFragment(PaywallPurchaseFragment.instance((Common.BlockingViewType) blockingViewType), false);
        } else {
            openFragment(new PaywallPurchaseFragment(), false);
        }

        ((IMainApp) getApplication()).getMainAppController().getPaywallManager().trackPaywallView();
        if (WapoAnalyticsSDK.Analytics.isEnabled())
            WapoAnalyticsSDK.Analytics.getAnalytics().trackPaywallView();
    }

    private String PAYWALL_FROM;

    @Override
    public void onStart() {
        super.onStart();

        ((IMainApp) getApplication()).getMainAppController().getPaywallManager().trackPaywallShown();
        // The analytics SDK shown event is skipped only when the source is "no_access", in any
        // letter case; the paywall manager's event is always recorded.
        if (WapoAnalyticsSDK.Analytics.isEnabled() && !"no_access".equalsIgnoreCase(PAYWALL_FROM))
            WapoAnalyticsSDK.Analytics.getAnalytics().trackPaywallShown();
    }

    @Override
    public void onStop() {
        super.onStop();

        ((IMainApp) getApplication()).getMainAppController().getPaywallManager().trackPaywallDismissed();
        if (WapoAnalyticsSDK.Analytics.isEnabled())
            WapoAnalyticsSDK.Analytics.getAnalytics().trackPaywallDismissed();
    }

    @Override
    public void onBackPressed() {
        // Back always cancels the paywall, whatever state the purchase flow is in.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void updateUIPromptingLoginPostPurchase() {
        startActivity(ThankYouActivity.getLauncherIntent(this, 2, true));
        gotoStartReading();


    }

    @Override
    protected void updateUIWithThankYou() {
        startActivity(ThankYouActivity.getLauncherIntent(this, 1, true));
        gotoStartReading();
    }

    @Override
    public int getFragmentContainerViewId() {
        return R.id.fragment_container;
    }

    @Override
    public void setWaitScreen(boolean set) {
        // The base class calls this with true before a purchase or inventory query and with false
        // when it ends.
        openProgressDialogFragment(set);
    }

    @Override
    public void complain(String message) {
        openConfirmationDialogFragment("Error", message, "OK");
    }

    @Override
    public void alert(String message) {
        openConfirmationDialogFragment("Alert", message, "OK");
    }

    @Override
    public void gotoPurchaseSubscription() {
        openFragment(BuySubscriptionFragment.newInstance(), false);

    }

    @Override
    public void gotoLogIn() {
        int launchType = ((IMainApp) getApplication()).getMainAppController().getPaywallManager().getLogInViewType();
        // With type 0, FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to
        // LoginActivity, so finishing here lets the login result reach the original caller.
        if (launchType == 0) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        } else if (launchType == 1) {
            // Type 1 first needs a network connection and shows a toast when there is none; any
            // other type does nothing.
            if (ReachabilityUtil.isConnectedOrConnecting(getApplicationContext())) {
                ((IMainApp) getApplication()).getMainAppController();
            } else {
                Toast.makeText(this, "An internet is required for this feature", Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public boolean isLoggedIn() {

        return PaywallHelper.getInstance().isUserLoggedIn();
    }


}
