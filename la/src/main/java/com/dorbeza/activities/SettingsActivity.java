/*
 * Settings screen. It opens the settings fragment on creation and acts as the callback target for
 * that fragment. It routes requests to the subscription purchase, offline preferences and alert or
 * error dialogs, and after a purchase it launches the thank-you screen.
 */
package com.dorbeza.activities;

import android.os.Bundle;

import com.cyvarix.next.la.R;
import com.dorbeza.fragments.SettingsFragment;
import com.main.paywall.ui.BuySubscriptionFragment;
import com.main.paywall.ui.ThankYouActivity;
import com.selrator.settings.SettingsOfflineFragment;
import com.evrerel.analyticssdk.WapoAnalyticsSDK;
import com.evrerel.sdk.activity.WapoSettingsActivity;

public class SettingsActivity extends WapoSettingsActivity implements SettingsFragment.FragmentInteraction {
    /**
     * Created on the first purchase request and reused afterwards, so repeated requests open the
     * same fragment instance.
     */
    BuySubscriptionFragment buySubscriptionFragment = null;

    public final void alert(String message) {
        openConfirmationDialogFragment("Alert", message, "OK");
    }

    public final void buySubscription(String confID) {
        // Only the "prefBuySubscription" id opens the purchase screen; other ids are ignored.
        if (confID.equals("prefBuySubscription")) {
            if (buySubscriptionFragment == null) {
                buySubscriptionFragment = BuySubscriptionFragment.newInstance();
            }
            openFragment(buySubscriptionFragment, true);
        }
    }

    public final void complain(String message) {
        openConfirmationDialogFragment("Error", message, "OK");
    }

    public final int getFragmentContainerViewId() {
        return R.id.fragment_container;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout uses the preference
        // style.
        setTheme(R.style.PreferenceStyle);
        setContentView(R.layout.activity_settings);
        initToolbar(getString(R.string.settings_toolbar_title));
        openFragment(SettingsFragment.newInstance(), false);
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackSettingPage();
        }
    }

    public final void openOfflinePreferencesScreen() {
        openFragment(SettingsOfflineFragment.newInstance(), true);
    }

    public final void setWaitScreen(boolean set) {
    }

    public final void showProgress(boolean show) {
        openProgressDialogFragment(show);
    }

    public final void updateUIPromptingLoginPostPurchase() {
        startActivity(ThankYouActivity.getLauncherIntent(this, 2, true));
        // The back stack is popped only when a purchase fragment has been created.
        if (buySubscriptionFragment != null && buySubscriptionFragment != null) {
            getFragmentManager().popBackStack();
        }
    }

    public final void updateUIWithThankYou() {
        startActivity(ThankYouActivity.getLauncherIntent(this, 1, true));
        // Unlike the post-purchase login path, the thank-you path also closes the settings screen.
        finish();
    }
}
