/*
 * Runs a social sign-in inside a WebView and turns its result into a stored paywall user. onCreate
 * loads a signed sign-on URL and keeps the Single's subscriber in mSocialSignInSubscriber.
 * mWebClient watches the redirects, and when the flow reaches modalClose.html on a configured
 * paywall host it passes the masterId query value to signInWithMasterId. That chain looks up the
 * consumer, fetches the subscription, and completes the same subscriber. The subscriber then shows
 * a toast, sets the activity result and finishes; the result stays RESULT_CANCELED unless the
 * chain reports Success or AccountCreated, which report 101.
 */
package com.dorbeza.paywall.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyvarix.next.la.R;
import com.dorbeza.LatApp;
import com.dorbeza.paywall.network.LATAPIConnector;
import com.dorbeza.paywall.network.LATAPIManager;
import com.dorbeza.paywall.network.Utils;
import com.dorbeza.paywall.network.response.LATSubscription;
import com.dorbeza.paywall.network.response.LATUser;
import com.dorbeza.paywall.network.response.LATUserResponse;
import com.main.paywall.database.DataHelper;
import com.main.paywall.network.model.CommonUser;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import rx.Single;
import rx.SingleSubscriber;

public class SocialWebLoginActivity extends AppCompatActivity {

    /**
     * Shared statically with mContext; onDestroy nulls both only when this instance is the one
     * that set them.
     */
    static WebView mSocialWebView;

    ProgressBar mProgressBar = null;
    private Toolbar mToolbar;

    static Context mContext;

    private ProgressDialog dialogProgress = null;

    /**
     * providerName comes from the "extras_provider" extra and is later passed to
     * DataHelper.setPaywallUser; provideId is the value placed in the sign-on URL.
     */
    String providerName, provideId;

    /**
     * Set when the Single in onCreate is subscribed; mWebClient later completes it with the
     * sign-in chain or an error, so a matching redirect arriving before that assignment would find
     * it null.
     */
    SingleSubscriber<? super LATAPIManager.AuthResponse> mSocialSignInSubscriber;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child activity also closes this screen, leaving the caller with
        // RESULT_CANCELED.
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.activity_social_sign_in);

        Intent intent = getIntent();

        providerName = intent.getStringExtra("extras_provider");

        // Only TWITTER_WEBVIEW (any letter case) selects "7"; FACEBOOK_WEBVIEW, any other name and
        // a missing extra all select "5".
        if (providerName != null) {
            if (providerName.equalsIgnoreCase("TWITTER_WEBVIEW")) {
                provideId = "7";
            } else if (providerName.equalsIgnoreCase("FACEBOOK_WEBVIEW")) {
                provideId = "5";
            } else {
                provideId = "5";
            }
        } else {
            provideId = "5";
        }

        // Default result until the sign-in chain succeeds; the back arrow, an error or
        // AccountExists leave it in place.
        setResult(RESULT_CANCELED);

        // Enables and starts cookie syncing before any page is loaded in the WebView.
        CookieSyncManager.createInstance(mContext);
        CookieSyncManager.getInstance().resetSync();
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().setAcceptCookie(true);

        mToolbar = (Toolbar) findViewById(R.id.social_sign_in_toolbar);
        setSupportActionBar(mToolbar);

        getDelegate().getSupportActionBar();
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().setDisplayShowTitleEnabled(false);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar_loading);

        mSocialWebView = (WebView) findViewById(R.id.wvSocial);
        WebSettings settings = mSocialWebView.getSettings();
        // JavaScript is turned on for the sign-on pages, and mWebClient is the hook that catches
        // the final redirect.
        settings.setJavaScriptEnabled(true);
        mSocialWebView.setWebViewClient(mWebClient);
        mSocialWebView.requestFocus(View.FOCUS_DOWN);
        mSocialWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                mProgressBar.setProgress(progress);
                // At 100 the bar fades over 750 ms and is hidden along with the hybrid progress
                // container; a later lower value shows the bar again, but the container stays
                // hidden.
                if (progress == 100) {
                    AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
                    alpha.setDuration(750);
                    mProgressBar.startAnimation(alpha);
                    mProgressBar.setVisibility(View.GONE);

                    findViewById(R.id.hybrid_progress_container).setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        // The Single's body runs on subscribe. It builds a signed URL from the paywallApiBaseUrl
        // plus the social_signon_redirect path, the callback URL, the server time and provideId.
        // It then loads that URL and keeps the subscriber for mWebClient to complete later.
        Single.create(new Single.OnSubscribe<LATAPIManager.AuthResponse>() {
            @Override
            public void call(SingleSubscriber<? super LATAPIManager.AuthResponse> singleSubscriber) {
                String timeStamp = Utils.getServerTime();
                String signedOnUrl = Utils.getSSOURL(LatApp.getConfigManager_2().getAppConfig().paywall.paywallApiBaseUrl + "registration/trbsecurity/social_signon_redirect?returnMasterId=true&",
                        LatApp.getConfigManager_2().getAppConfig().paywall.callbackUrl,
                        timeStamp,
                        provideId);

                mSocialWebView.loadUrl(signedOnUrl);

                mSocialSignInSubscriber = singleSubscriber;
            }
        }).subscribe(new SingleSubscriber<LATAPIManager.AuthResponse>() {
            @Override
            public void onSuccess(final LATAPIManager.AuthResponse authResponse) {
                // AccountCreated and Success both report 101; AccountExists only shows a toast, so
                // the result stays RESULT_CANCELED; every outcome finishes the activity.
                switch (authResponse) {
                    case AccountCreated:
                    case Success: {
                        Toast.makeText(SocialWebLoginActivity.this, "Login Successful", Toast.LENGTH_LONG).show();
                        setResult(101);
                        break;
                    }
                    case AccountExists:
                        Toast.makeText(SocialWebLoginActivity.this, "Account Exists", Toast.LENGTH_LONG).show();
                        break;
                }
                finish();
            }

            @Override
            public void onError(Throwable error) {
                Toast.makeText(SocialWebLoginActivity.this, "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
                // Any failure in the chain, including a missing master id or consumer, ends here
                // with the cancelled result.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
        // Only the instance that last set mContext clears the statics, so a newer instance's view
        // and context survive this one's teardown.
        if (mContext == this) {
            mContext = null;
            mSocialWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Looks up the consumer for the encrypted master id, fetches its subscription
     * and stores the resulting user.
     */
    private Single<LATAPIManager.AuthResponse> signInWithMasterId(final String masterId) {
        // user is filled in two stages: names and ids after the consumer lookup, subscription
        // fields in the final map step.
        final CommonUser user = new CommonUser();
        // An empty or null master id fails at once, before any dialog or network call.
        if (TextUtils.isEmpty(masterId)) {
            return Single.error(new Exception("Authentication Failed - No MasterID"));
        }
        String alertMsg = getString(R.string.subscription_signing_in);
        // The dialog is created once and shown only while the activity is not finishing and the
        // dialog is not already visible, so repeated calls reuse it.
        if (!((Activity) mContext).isFinishing()) {
            if (dialogProgress == null) {
                dialogProgress = new ProgressDialog(mContext);
            }
            if (!dialogProgress.isShowing()) {
                dialogProgress.setTitle(getString(R.string.subscription_progress));
                dialogProgress.setMessage(alertMsg);
                dialogProgress.setCancelable(true);
                dialogProgress.show();
            }
        }

        String timeStamp = Utils.getServerTime();
        String signedOnUrl = Utils.getFindConsumerByEncryptedMasterIdURL(LatApp.getConfigManager_2().getAppConfig().paywall.paywallApiBaseUrl,
                timeStamp,
                masterId);

        // Consumer lookup, then subscription fetch, then storage; each step runs only if the
        // previous one emitted a value.
        return LATAPIConnector.findConsumerByEncryptedMasterId(mContext, signedOnUrl)
                .flatMap(latUserResponse -> {
                    final LATUser consumer = ((LATUserResponse) latUserResponse).consumer;
                    // A response without a consumer ends the chain with an error and skips the
                    // subscription fetch.
                    if (consumer == null) {
                        return Single.<LATSubscription>error(new Exception("Account Signin Incomplete"));
                    }
                    consumer.encryptedMasterId = masterId;

                    String subscriptionUrl = Utils.getDSSSubscriptionURL(LatApp.getConfigManager_2().getAppConfig().paywall.apiBaseSubUrl, masterId);
                    user.displayName = consumer.displayName;
                    user.email = consumer.preferredEmail;
                    user.firstName = consumer.firstName;
                    user.lastName = consumer.lastName;
                    // guid keeps the encrypted id received from the redirect, while guid2 takes
                    // the consumer's own masterId.
                    user.guid = masterId;
                    user.guid2 = consumer.masterId;

                    return LATAPIConnector.fetchSubscription(mContext, subscriptionUrl, masterId);
                })
                .map(subscription1 -> {
                    // A null subscription stores the user as a non-subscriber with provider
                    // "NONE". Otherwise the type comes from Utils only when a valid level is
                    // found, and expirationDate is stored as text, so the default -1 becomes "-1".
                    if (subscription1 == null) {
                        user.isSubscriber = false;
                        user.subscriptionProvider = "NONE";
                    } else {
                        LATSubscription subscription = (LATSubscription) subscription1;
                        user.isSubscriber = Utils.hasValidSubscriptionLevel(subscription);
                        user.subscriptionExpireTime = Long.toString(subscription.expirationDate);
                        user.subscriptionProvider = user.isSubscriber ? Utils.getSubscriptionType(subscription) : "NONE";
                    }

                    // The user is saved under providerName before Success is returned, so the
                    // success handler runs after storage.
                    DataHelper.setPaywallUser(user, providerName);
                    return LATAPIManager.AuthResponse.Success;
                });
    }

    /**
     * Matches a host against the hosts of callbackUrl and paywallApiBaseUrl, ignoring letter case;
     * an empty host, a null config entry or an unparsable host never matches.
     */
    private static boolean isPaywallHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String[] configuredUrls = {
                LatApp.getConfigManager_2().getAppConfig().paywall.callbackUrl,
                LatApp.getConfigManager_2().getAppConfig().paywall.paywallApiBaseUrl
        };
        for (String configuredUrl : configuredUrls) {
            if (configuredUrl == null) {
                continue;
            }
            String configuredHost = Uri.parse(configuredUrl).getHost();
            if (configuredHost != null && configuredHost.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returning true keeps the WebView from loading that URL itself.
     */
    private WebViewClient mWebClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                URL u = new URL(url);

                // The social sign-on flow ends on the modal close page carrying the master id
                if (u.getPath().contains("assets/modalClose.html") && isPaywallHost(u.getHost())) {
                    Uri modalUri = Uri.parse(url);
                    Map<String, String> params = new HashMap<>();
                    // The first non-null masterId value starts the sign-in and consumes the URL;
                    // if no value is found, the subscriber gets an error instead.
                    for (String key: modalUri.getQueryParameterNames()) {
                        if (key != null) {
                            if (key.equals("masterId")) {
                                String value = modalUri.getQueryParameter(key);
                                if (value != null) {
                                    params.put(key, value);

                                    signInWithMasterId(value).subscribe(mSocialSignInSubscriber);
                                    return true;
                                }
                            }
                        }
                    }

                    mSocialSignInSubscriber.onError(new Exception("Authentication Failed"));
                    return true;
                }
            } catch (MalformedURLException e) {
                return false;
            }
            return false;
        }
    };
}
