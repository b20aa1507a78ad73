/*
 * Gives the shared paywall flow this app's settings and sends its paywall and registration events
 * to the analytics SDK. Each event is guarded by the SDK's enabled check. The settings come from
 * fixed values, from string and color resources, or from the paywall lists in the app config,
 * which is read again on each call. The thank-you text after login is chosen by comparing the
 * current SKU and the logged-in user's subscription provider.
 */
package com.dorbeza.mainapp;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.dorbeza.LatApp;
import com.dorbeza.paywall.ui.SocialWebLoginActivity;
import com.main.paywall.PaywallHelper;
import com.main.paywall.TextFormatter;
import com.main.paywall.database.model.User;
import com.evrerel.analyticssdk.WapoAnalyticsSDK;
import com.evrerel.sdk.R;
import com.evrerel.sdk.WapoPaywallManager;

import java.util.List;
import java.util.regex.Pattern;

public final class PaywallManagerImpl extends WapoPaywallManager {

    private static final Pattern PASSWORD_REGEX_PATTERN = null;
    /**
     * The two lookaheads require at least one ASCII letter and at least one digit anywhere in the
     * text. [\s\S]{6,} then accepts any characters, spaces included, up to a total of six or more.
     * For example, "abc123" matches, while "abcdef" and "a1" do not.
     */
    private static final Pattern REGISTRATION_PASSWORD_REGEX_PATTERN = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)([\\s\\S]){6,}$");

    @Override
    public final void trackAuthenticationView() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackAuthenticationView();
        }
    }

    @Override
    public final void trackForgotPasswordView() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackForgotPasswordView();
        }
    }

    @Override
    public final boolean isTwitterLoginEnabled() {
        return true;
    }

    @Override
    public final void trackPaywallDismissed() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackPaywallDismissed();
        }
    }

    @Override
    public final void trackPaywallShown() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackPaywallShown();
        }
    }

    @Override
    public final void trackPaywallView() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackPaywallView();
        }
    }

    @Override
    public final void trackRegistrationAttempt() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackRegistrationAttempt();
        }
    }

    @Override
    public final void trackRegistrationSelected() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackRegistrationSelected();
        }
    }

    @Override
    public final void trackRegistrationSubmittedView() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackForgotPasswordView();
        }
    }

    @Override
    public final void trackRegistrationSuccessful() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackRegistrationSuccessful();
        }
    }

    @Override
    public final void trackSignInSuccessful() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackSignInSuccessful();
        }
    }

    @Override
    public final void trackSubscriptionClicked() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackSubscriptionClicked();
        }
    }

    @Override
    public final int getLogInViewType() {
        return 0;
    }

    @Override
    public final boolean shouldSetupAccountDescriptionsInRegistration() {
        return true;
    }

    @Override
    public final boolean shouldShowSkipInThankyouScreen() {
        return true;
    }

    /**
     * The user counts as app-only only when someone is logged in and their provider is exactly
     * "APPSTORE-APPONLY". equals is called on subscriptionProvider, so a logged-in user with a
     * null provider throws. When neither app-only case holds, arc 3 gives the generic thank-you
     * text and any other arc gives the subscribed text. For example, arc 3 with another SKU and a
     * store subscriber gives thankyou_text_generic. The app-only string comes from the app's R,
     * and the others come from the SDK's R.
     */
    @Override
    public final String getAppSpecificLoginDescriptionPostLoginForExistingSubs(final Context context, final int arc) {
        final User loggedInUser = PaywallHelper.getInstance().getLoggedInUser();
        final boolean appOnlyUser = loggedInUser != null && loggedInUser.subscriptionProvider.equals("APPSTORE-APPONLY");
        // app-only text for the app-only SKU or an app-only subscriber
        return context.getString(!PaywallHelper.getInstance().isSkuEqualsTo("471197198") && !appOnlyUser
                ? arc == 3 ? R.string.thankyou_text_generic : R.string.thankyou_text_logged_in_subscribed
                : com.cyvarix.next.la.R.string.thankyou_text_generic_app_only);
    }

    @Override
    public final String getBaseEncryptionkey(final Context context) {
        // The key is stored as a string resource of the app package, not the SDK package.
        return context.getString(com.cyvarix.next.la.R.string.app_base64_public_key);
    }

    @Override
    public final Pattern getRegistrationPasswordPattern() {
        return REGISTRATION_PASSWORD_REGEX_PATTERN;
    }

    @Override
    public final Pattern getPasswordPattern() {
        return PASSWORD_REGEX_PATTERN;
    }

    @Override
    public final List<String> getAvailableSkusForAccess() {
        // The config is read through LatApp on every call, so its paywall block must be non-null.
        // The same applies to the purchase list below.
        return LatApp.getConfigManager_2().getAppConfig().paywall.validSkusForAccess;
    }

    @Override
    public final List<String> getAvailableSkusForPurchase() {
        return LatApp.getConfigManager_2().getAppConfig().paywall.validSkusForPurchase;
    }

    @Override
    public final CharSequence getLogInTextInPurchaseScreen(final Context context) {
        // A single part holding the have_account text is formatted with the app's link color.
        final TextFormatter.TextStyle style = new TextFormatter.TextStyle(ContextCompat.getColor(context, com.cyvarix.next.la.R.color.link));
        final TextFormatter textFormatter = new TextFormatter();
        textFormatter.parts = new String[]{context.getString(com.evrerel.sdk.R.string.have_account)};
        return textFormatter.format(style);
    }

    @Override
    public final int getSocialLoginType() {
        return 1;
    }

    @Override
    public final Intent getWebviewSocialLoginIntent(Context context, String url) {
        // The URL travels under the extra key "extras_provider", which the receiving activity must
        // read.
        Intent intent = new Intent(context, SocialWebLoginActivity.class);
        intent.putExtra("extras_provider", url);
        return intent;
    }

    @Override
    public final Class<?> getNativeFacebookActivity() {
        return null;
    }
}
