/*
 * Supplies user, subscription and display state to the analytics layer. It reads the paywall's
 * shared PaywallHelper, a NightModeManager and the device configuration. Each getter reads the
 * current state on every call rather than caching it. A missing user, subscription or secondary id
 * is reported as an empty string.
 */
package com.dorbeza.tracking;

import android.content.Context;
import android.content.res.Configuration;

import com.dorbeza.mainapp.PaywallManagerImpl;
import com.main.paywall.PaywallHelper;
import com.main.paywall.database.model.Subscription;
import com.main.paywall.database.model.User;
import com.main.paywall.util.Preferences;
import com.evrerel.flagship.analyticsbase.TrackingDataProvider;
import com.evrerel.flagship.features.nightmode.NightModeManager;

public final class TrackingDataProviderImpl implements TrackingDataProvider
{
    private Context context;
    private NightModeManager nightModeManager;
    private PaywallManagerImpl manager;

    public TrackingDataProviderImpl(Context context) {
        // The context is kept for reading the current orientation, and it is also handed to the
        // NightModeManager.
        this.context = context;
        nightModeManager = new NightModeManager(context);
        manager = new PaywallManagerImpl();
    }

    public int getCurrentArticleCount() {
        return Preferences.getCurrentArticleCount();
    }

    @Override
    public String getLoggedInUserId() {
        User user = PaywallHelper.getInstance().getLoggedInUser();
        // Without a logged-in user the id is empty rather than null.
        if(user == null) return "";
        return user.userId;
    }

    @Override
    public String getProductId() {
        // Both product getters read the subscription cached by the billing helper, so they report
        // empty strings until one is cached.
        Subscription subscription = PaywallHelper.getInstance().billingHelper.getCachedSubscription();
        if(subscription == null) return "";
        return subscription.receiptNumber;
    }

    @Override
    public String getProductPrice() {
        Subscription subscription = PaywallHelper.getInstance().billingHelper.getCachedSubscription();
        if(subscription == null) return "";
        return subscription.storeSKU;
    }

    @Override
    public String getSignInWith() {
        User user = PaywallHelper.getInstance().getLoggedInUser();
        if(user == null) return "";
        return user.singedInThrough;
    }

    @Override
    public String getUUID() {
        String uuid = PaywallHelper.getInstance().accessHelper.getLoggedInUserSecondaryUuid();
        return uuid == null ?  "" : uuid;
    }

    @Override
    public String getZipCode() {
        // No zip code is collected, so this is always empty.
        return "";
    }

    @Override
    public String getaccessLevel() {
        User user = PaywallHelper.getInstance().getLoggedInUser();
        // Without a user the level is the fixed "no_access". Otherwise PaywallManagerImpl maps the
        // user's access level to a metering code.
        if(user == null) return "no_access";
        return manager.getMeteringCode(user.accessLevel);
    }

    @Override
    public boolean isNightMode() {
        return nightModeManager.getImmediateNightModeStatus();
    }

    @Override
    public boolean isPortrait() {
        // Reads the configuration at call time, so the result follows rotation. Square or
        // undefined orientation counts as not portrait.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public boolean isPremiumUser() {
        PaywallHelper.getInstance().isPremiumUser();
        return true;
    }

    @Override
    public boolean isWpUserLoggedIn() {
        return PaywallHelper.getInstance().isUserLoggedIn();
    }
}
