/*
 * Carries out the paywall's account and subscription calls as RxJava Singles or Completables built
 * by LATAPIConnector. Each outcome reaches the caller's IResponseListener as a CommonUser, a
 * CommonSubscription or a failure message. Sign-in chains two steps: authentication yields an
 * encrypted master id, which signInWithMasterId turns into the account's details and then its
 * subscription. Request URLs built here start from the paywall section of the app configuration,
 * read anew on each call. Sign-in and sign-up failures go through userListener, which prefers the
 * server's own error message.
 */
package com.dorbeza.paywall.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dorbeza.LatApp;
import com.dorbeza.paywall.network.response.ErrorResponse;
import com.dorbeza.paywall.network.response.LATSubscription;
import com.dorbeza.paywall.network.response.LATUser;
import com.dorbeza.paywall.network.response.LoginResponse;
import com.main.paywall.PaywallConfig;
import com.main.paywall.PaywallHelper;
import com.main.paywall.database.DataHelper;
import com.main.paywall.database.model.User;
import com.main.paywall.network.IAPIManager;
import com.main.paywall.network.IResponseListener;
import com.main.paywall.network.model.CommonSubscription;
import com.main.paywall.network.model.CommonUser;

import org.json.JSONObject;

import rx.Completable;
import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The paywall API of the LA app: sign-in, account creation and password reset on the consumer API,
 * subscriptions on the subscription API.
 */
public final class LATAPIManager implements IAPIManager {

    /** How a sign-in ended. */
    public enum AuthResponse {
        Success,
        AccountCreated,
        AccountExists
    }

    private final Context context;

    public LATAPIManager(Context context) {
        // Only the application context is kept, so the manager can outlive any activity that
        // created it.
        this.context = context.getApplicationContext();
    }

    private static PaywallConfig config() {
        // Read on every call rather than cached, so a configuration refreshed from the server
        // applies to the next request.
        return LatApp.getConfigManager_2().getAppConfig().paywall;
    }

    @Override
    public void login(String emailId, String password, final IResponseListener listener) {
        // The current server time goes along with the credentials; a failed authentication ends
        // the chain before the second step runs.
        LATAPIConnector.authenticate(context, config().paywallApiBaseUrl + "consumer/authenticate", Utils.getServerTime(),
                emailId, password)
                .flatMap(new Func1<LoginResponse, Single<CommonUser>>() {
                    @Override
                    public Single<CommonUser> call(LoginResponse response) {
                        // A response with an empty encrypted master id fails in signInWithMasterId
                        // before any further request.
                        return signInWithMasterId(response.encryptedMasterId);
                    }
                })
                .subscribe(userListener(listener));
    }

    @Override
    public void signup(String emailId, String password, String zipCode, final IResponseListener listener) {
        // Account creation makes only this one request; the user is built from its response, with
        // no sign-in and no subscription lookup.
        LATAPIConnector.createConsumer(context, config().paywallApiBaseUrl + "consumer/import", emailId, password, zipCode)
                .map(new Func1<LoginResponse, CommonUser>() {
                    @Override
                    public CommonUser call(LoginResponse response) {
                        CommonUser user = new CommonUser();
                        LATUser consumer = response.consumer;
                        if (consumer != null) {
                            fill(user, consumer);
                        }
                        user.guid = response.encryptedMasterId;
                        user.guid2 = response.masterId;
                        // A new account is given no subscription provider.
                        user.subscriptionProvider = "NONE";
                        // An account that comes back with its id may sign in at once; any other
                        // must confirm its email first.
                        user.shouldSignInDirectly = !TextUtils.isEmpty(response.encryptedMasterId);
                        return user;
                    }
                })
                .subscribe(userListener(listener));
    }

    @Override
    public void forgotPassword(String email, final IResponseListener listener) {
        LATAPIConnector.forgotPassword(context, config().paywallApiBaseUrl + "consumer/forgotPassword", email)
                .subscribe(new SingleSubscriber<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject value) {
                        // A reset request reports success with no payload.
                        listener.onSuccess(null);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Any failure is passed on as the error's message, which may be null.
                        listener.onFailure(error.getMessage());
                    }
                });
    }

    @Override
    public void verifyUserSubscription(String userGuid, String userGuid2, String subscriptionProvider, String receiptInfo,
            final IResponseListener listener) {
        // The subscription is looked up by the encrypted guid alone.
        LATAPIConnector.fetchSubscription(context, Utils.getDSSSubscriptionURL(config().apiBaseSubUrl, userGuid), userGuid)
                .subscribe(new SingleSubscriber<LATSubscription>() {
                    @Override
                    public void onSuccess(LATSubscription subscription) {
                        CommonSubscription result = new CommonSubscription();
                        result.receiptUuid = subscription.ssorId;
                        result.expireTime = subscription.expirationDate;
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        listener.onFailure(error.getMessage());
                    }
                });
    }

    /** A device subscription is confirmed by linking it to the logged-in account. */
    @Override
    public void verifyDeviceSubscription() {
        PaywallHelper.getInstance().linkDeviceSubscriptionIfNeeded();
    }

    @Override
    public void linkSubscription(String userGuid, String userGuid2, String subscriptionProvider, final String transactionId,
            String sku, final IResponseListener listener) {
        User user = DataHelper.getUser();
        // Links the purchase to the account's master id (userGuid2) and the stored user's id, or
        // to an empty id when no user is stored.
        LATAPIConnector.createSubscription(context, config().apiBaseSubUrl, userGuid2, user != null ? user.userId : "",
                transactionId, sku, subscriptionProvider)
                .subscribe(new Action0() {
                    @Override
                    public void call() {
                        // Completion carries no body, so the result reports back only the
                        // transaction id it was given.
                        CommonSubscription result = new CommonSubscription();
                        result.receiptUuid = transactionId;
                        listener.onSuccess(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        listener.onFailure(error.getMessage());
                    }
                });
    }

    /**
     * Looks up the account of an encrypted master id and its subscription.
     */
    private Single<CommonUser> signInWithMasterId(final String encryptedMasterId) {
        if (TextUtils.isEmpty(encryptedMasterId)) {
            // Failing the Single at once sends this case to the same listener callback as a
            // request error.
            return Single.error(new Exception("Authentication Failed - No MasterID"));
        }
        // This one user object is filled in the consumer step and finished in the subscription
        // step, so both steps of a sign-in share it.
        final CommonUser user = new CommonUser();
        return LATAPIConnector.findConsumerByEncryptedMasterId(context,
                Utils.getFindConsumerByEncryptedMasterIdURL(config().paywallApiBaseUrl, Utils.getServerTime(), encryptedMasterId))
                .flatMap(new Func1<com.dorbeza.paywall.network.response.LATUserResponse, Single<LATSubscription>>() {
                    @Override
                    public Single<LATSubscription> call(com.dorbeza.paywall.network.response.LATUserResponse response) {
                        // A lookup that returns no consumer ends the sign-in here, and the
                        // subscription is not fetched.
                        if (response.consumer == null) {
                            return Single.error(new Exception("Account Signin Incomplete"));
                        }
                        fill(user, response.consumer);
                        user.guid = encryptedMasterId;
                        user.guid2 = response.consumer.masterId;
                        // The subscription is requested with the encrypted id, while guid2 keeps
                        // the plain master id from the consumer.
                        return LATAPIConnector.fetchSubscription(context,
                                Utils.getDSSSubscriptionURL(config().apiBaseSubUrl, encryptedMasterId), encryptedMasterId);
                    }
                })
                .map(new Func1<LATSubscription, CommonUser>() {
                    @Override
                    public CommonUser call(LATSubscription subscription) {
                        user.isSubscriber = Utils.hasValidSubscriptionLevel(subscription);
                        // A null subscription gives a null expiry; otherwise the expiration date
                        // is written as a decimal string.
                        user.subscriptionExpireTime = subscription == null ? null : Long.toString(subscription.expirationDate);
                        // A non-subscriber always gets the provider "NONE", the same as a fresh
                        // sign-up.
                        user.subscriptionProvider = user.isSubscriber ? Utils.getSubscriptionType(subscription) : "NONE";
                        // Unlike sign-up, a completed sign-in is always marked to sign in
                        // directly.
                        user.shouldSignInDirectly = true;
                        return user;
                    }
                });
    }

    private static void fill(CommonUser user, LATUser consumer) {
        // Copies the consumer's names, preferred email and provider name; the ids are set by the
        // callers.
        user.displayName = consumer.displayName;
        user.email = consumer.preferredEmail;
        user.firstName = consumer.firstName;
        user.lastName = consumer.lastName;
        user.source = consumer.providerName;
    }

    private static SingleSubscriber<CommonUser> userListener(final IResponseListener listener) {
        return new SingleSubscriber<CommonUser>() {
            @Override
            public void onSuccess(CommonUser user) {
                listener.onSuccess(user);
            }

            @Override
            public void onError(Throwable error) {
                // An HTTP error keeps the server's reason in its body; its own message is null.
                String message = error.getMessage();
                // Only a Volley error that carries a network response has a body to read.
                if (error instanceof VolleyError && ((VolleyError) error).networkResponse != null) {
                    try {
                        // The body bytes are decoded with the platform default charset and parsed
                        // as an ErrorResponse, whose errMsg then replaces the message.
                        ErrorResponse body = new Gson().fromJson(new String(((VolleyError) error).networkResponse.data),
                                ErrorResponse.class);
                        // An empty body parses to null and keeps the error's own message; a parsed
                        // body with no errMsg sets the message to null.
                        if (body != null) {
                            message = body.errMsg;
                        }
                    } catch (RuntimeException e) {
                        // The body is not the server's JSON; keep the error's own message.
                    }
                }
                // A SingleSubscriber gets either onSuccess or onError for each request, so the
                // listener hears exactly once.
                listener.onFailure(message);
            }
        };
    }
}
