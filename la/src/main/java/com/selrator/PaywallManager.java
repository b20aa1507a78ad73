package com.selrator;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.regex.Pattern;

/**
 * This manager is responsible for managing paywalls.
 * <p>
 * {@link #getMeteringCode(String)} is the API for providing a
 * key representing each article when opened.
 * </p>
 */
public interface PaywallManager
{
    /**
     * Returns metering key for given article. This unique identifier of article might
     * (or might not) be used as unique visit identifier.
     */
    String getMeteringCode(String articleUrl);

    /**
     * Checks whether given article has passed a paywall.
     */
    boolean isAtLimit(PaywallArticleMeta history);

    /**
     * Returns the Intent for the screen shown in place of the given article.
     */
    Intent getBlockingActivityIntent(final Context context, final String articleUrl);

    void trackPaywallShown();

    void trackPaywallView();

    void trackAuthenticationView();

    void trackSignInSuccessful();

    void trackRegistrationSubmittedView();

    void trackRegistrationSuccessful();

    void trackForgotPasswordView();

    void trackSubscriptionClicked();

    void trackRegistrationAttempt();

    void trackPaywallDismissed();

    /**
     * SKUs offered for purchase. getAvailableSkusForAccess lists the SKUs used for access.
     */
    List<String> getAvailableSkusForPurchase();


    List<String> getAvailableSkusForAccess();


    CharSequence getLogInTextInPurchaseScreen(Context context);

    int getLogInViewType();

    /**
     * Pattern used to validate passwords at login. getRegistrationPasswordPattern is the one used
     * at registration.
     */
    Pattern getPasswordPattern();

    Pattern getRegistrationPasswordPattern();

    boolean shouldShowSkipInThankyouScreen();

    String getAppSpecificLoginDescriptionPostLoginForExistingSubs(Context context, int id);

    boolean shouldSetupAccountDescriptionsInRegistration();

    boolean isTwitterLoginEnabled();

    /**
     * Builds an Intent that opens the given social login URL in a web view.
     */
    Intent getWebviewSocialLoginIntent(Context context, String socialLoginMethodUrl);

    Class<?> getNativeFacebookActivity();

    int getSocialLoginType();

    String getSessionCookie();

    void trackRegistrationSelected();


    String getBaseEncryptionkey(Context context);
}
