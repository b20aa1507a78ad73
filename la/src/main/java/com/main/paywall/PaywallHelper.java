package com.main.paywall;

import android.content.Context;

import com.main.paywall.database.DataHelper;
import com.main.paywall.database.model.Subscription;
import com.main.paywall.database.model.User;
import com.main.paywall.model.ArticleMeta;
import com.main.paywall.network.IAPIManager;
import com.main.paywall.network.IDefaultAPIResponse;
import com.main.paywall.network.IResponseListener;
import com.main.paywall.util.Preferences;
import com.main.paywall.util.Purchase;
import com.selrator.IMainApp;
import com.selrator.config.AppConfig;

import java.util.UUID;

/**
 * The paywall's state: who is logged in, the subscription bought on this device, and the monthly
 * article meter. Premium readers (a subscriber account or an active device subscription) pass the
 * wall; everyone else gets the config's meterLimit free articles a month, and no subscriber-only
 * article.
 */
public final class PaywallHelper {
    /** Access level of articles that only subscribers may read. */
    public static final String ACCESS_PAID_ONLY = "paidOnly";

    private static PaywallHelper instance;

    private final Context context;
    public final IAPIManager apiManager;
    public final AccessHelper accessHelper = new AccessHelper();
    public final BillingHelper billingHelper = new BillingHelper();

    private PaywallHelper(Context context, IAPIManager apiManager) {
        this.context = context.getApplicationContext();
        this.apiManager = apiManager;
    }

    public static synchronized PaywallHelper init(Context context, IAPIManager apiManager) {
        DataHelper.init(context);
        Preferences.init(context);
        instance = new PaywallHelper(context, apiManager);
        return instance;
    }

    public static synchronized PaywallHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PaywallHelper.init must be called first");
        }
        return instance;
    }

    public AccessHelper getAccessHelper() {
        return accessHelper;
    }

    public User getLoggedInUser() {
        return DataHelper.getUser();
    }

    public boolean isUserLoggedIn() {
        return getLoggedInUser() != null;
    }

    public boolean isFacebookLogin() {
        return signedInThrough("FACEBOOK");
    }

    public boolean isTwitterLogin() {
        return signedInThrough("TWITTER");
    }

    private boolean signedInThrough(String provider) {
        User user = getLoggedInUser();
        return user != null && user.singedInThrough != null && user.singedInThrough.toUpperCase().startsWith(provider);
    }

    public void cleanUsers() {
        DataHelper.deleteUsers();
    }

    public boolean isPremiumUser() {
        return hasActiveDeviceSubscription() || isSubscribedUser();
    }

    private boolean isSubscribedUser() {
        User user = getLoggedInUser();
        return user != null && DataHelper.ACCESS_SUBSCRIBER.equals(user.accessLevel) && !hasExpired(user.accessExpiry);
    }

    /** An expiry that is missing or not positive is none. */
    private static boolean hasExpired(String expiry) {
        try {
            long time = expiry == null ? 0 : Long.parseLong(expiry);
            return time > 0 && time < System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean hasActiveDeviceSubscription() {
        return billingHelper.isSubscriptionActive();
    }

    public boolean hasActiveUnlinkedDeviceSubscription() {
        return hasActiveDeviceSubscription() && !billingHelper.getCachedSubscription().isSynced;
    }

    public boolean isSkuEqualsTo(String sku) {
        return hasActiveDeviceSubscription() && sku.equals(billingHelper.getCachedSubscription().storeSKU);
    }

    /** Records a store purchase as this device's subscription. */
    public void updateLocalStrorage(Purchase purchase) {
        Subscription subscription = new Subscription();
        subscription.storeSKU = purchase.getSku();
        subscription.purchaseToken = purchase.getToken();
        subscription.receiptNumber = purchase.getOrderId();
        subscription.receiptInfo = purchase.getOriginalJson();
        subscription.transactionDate = subscription.startDate = purchase.getPurchaseTime();
        subscription.subUUID = UUID.randomUUID().toString();
        DataHelper.setSubscription(subscription);
    }

    /** Links an active device subscription to the logged-in account, once. */
    public void linkDeviceSubscriptionIfNeeded() {
        final User user = getLoggedInUser();
        if (user == null || !hasActiveUnlinkedDeviceSubscription()) {
            return;
        }
        final Subscription subscription = billingHelper.getCachedSubscription();
        apiManager.linkSubscription(user.uuid, user.uuid2, "APPSTORE", subscription.receiptNumber,
                subscription.storeSKU, new IResponseListener() {
                    @Override
                    public void onSuccess(IDefaultAPIResponse response) {
                        subscription.isSynced = true;
                        subscription.isVerified = true;
                        DataHelper.setSubscription(subscription);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                    }
                });
    }

    /**
     * Whether this article must be blocked. A premium reader is never at the limit; anyone else is
     * for a subscriber-only article, and otherwise once the month's free articles are used. An
     * article already counted this month may be read again.
     */
    public boolean isAtLimit(ArticleMeta article) {
        if (isPremiumUser()) {
            return false;
        }
        if (ACCESS_PAID_ONLY.equals(article.access)) {
            return true;
        }
        if (Preferences.isNewMeterPeriod()) {
            DataHelper.clearArticles();
            Preferences.setCurrentArticleCount(0);
        }
        if (article.url == null || DataHelper.getArticle(article.url) != null) {
            return false;
        }
        int count = Preferences.getCurrentArticleCount();
        if (count >= getMeterLimit()) {
            return true;
        }
        DataHelper.addArticle(article);
        Preferences.setCurrentArticleCount(count + 1);
        return false;
    }

    private int getMeterLimit() {
        AppConfig config = (AppConfig) ((IMainApp) context).getConfigManager().getAppConfig();
        return config != null && config.paywall != null ? config.paywall.meterLimit : 0;
    }

    /** The logged-in account's access. */
    public final class AccessHelper {
        public String getLoggedInUserSecondaryUuid() {
            User user = getLoggedInUser();
            return user == null ? null : user.uuid2;
        }

        /** Asks the paywall API to confirm a device subscription it has not confirmed yet. */
        public void verifyDeviceSubscriptionIfRequired() {
            Subscription subscription = billingHelper.getCachedSubscription();
            if (subscription != null && !subscription.isVerified) {
                apiManager.verifyDeviceSubscription();
            }
        }
    }

    /** The subscription bought on this device. */
    public final class BillingHelper {
        public Subscription getCachedSubscription() {
            return DataHelper.getSubscription();
        }

        public boolean isSubscriptionActive() {
            Subscription subscription = getCachedSubscription();
            return subscription != null
                    && (subscription.expirationDate <= 0 || subscription.expirationDate > System.currentTimeMillis());
        }
    }
}
