/*
 * Hosts ThankYouFragment after a purchase or login, takes the screen type from the launch intent,
 * and routes the fragment's callbacks: login and registration start LoginActivity and finish this
 * activity, purchase swaps in BuySubscriptionFragment, and close or back finishes with a result.
 * The "access" extra sets that result: RESULT_OK when the user should be unblocked,
 * RESULT_CANCELED otherwise. The post-purchase hooks from BillingBaseActivity replace the fragment
 * with screen type 1 or 2.
 */
package com.main.paywall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selrator.maincontroller.R;

public class ThankYouActivity extends BillingBaseActivity implements ThankYouFragment.Interaction {

    private boolean shouldUnblockUser = false;

    /**
     * FLAG_ACTIVITY_FORWARD_RESULT hands the result set in close or onBackPressed back to whoever
     * started the calling activity, not to the caller itself.
     */
    public static Intent getLauncherIntent(Context context, int type, boolean shouldUnblockUser) {
        Intent intent = new Intent(context, ThankYouActivity.class);
        intent.putExtra("screen_type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("access", shouldUnblockUser);
        return intent;
    }

    @Override
    public final void alert(String message) {
        openConfirmationDialogFragment("Alert", message, "OK");
    }

    /**
     * Matches onBackPressed step for step, so leaving with Done, Skip or the back key gives the
     * caller the same result.
     */
    @Override
    public final void close() {
        Intent intent = new Intent();
        if (shouldUnblockUser) {
            setResult(Activity.RESULT_OK, intent);

        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }
        finish();
    }

    @Override
    public final void complain(String message) {
        openConfirmationDialogFragment("Error", message, "OK");
    }

    @Override
    public final int getFragmentContainerViewId() {
        return R.id.fragment_container;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (shouldUnblockUser) {
            setResult(Activity.RESULT_OK, intent);

        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initToolbar(null);
        // With no "screen_type" extra, the generic screen (type 3) is shown.
        int screenType = getIntent().getIntExtra("screen_type", 3);
        shouldUnblockUser = getIntent().getBooleanExtra("access", false);
        // false is passed here and for the thank-you swaps below, while the purchase fragment
        // passes true.
        openFragment(ThankYouFragment.newInstance(screenType), false);
    }

    @Override
    public final void onLoginFlowInitiated() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public final void onPurchaseFlowInitiated() {
        openFragment(BuySubscriptionFragment.newInstance(), true);
    }

    @Override
    public final void onRegistrationFlowInitiated() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("screen_type", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public final void setWaitScreen(boolean isWaitScreenVisible) {
        openProgressDialogFragment(isWaitScreenVisible);
    }

    /**
     * Type 2 is the subscribed-but-not-logged-in screen, which offers login and register.
     */
    @Override
    protected final void updateUIPromptingLoginPostPurchase() {
        openFragment(ThankYouFragment.newInstance(2), false);
    }

    /**
     * Type 1 is the logged-in-and-subscribed screen, which shows only Done.
     */
    @Override
    protected final void updateUIWithThankYou() {
        openFragment(ThankYouFragment.newInstance(1), false);
    }
}
