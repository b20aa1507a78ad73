/*
 * Runs a preference-based settings screen. It loads the settings XML and reports page views and
 * clicks to the analytics SDK. Each clicked key is then routed to login or logout, purchase,
 * offline reading, a manual sync, a web page or a support email. A subscription to the
 * application's sync-in-progress stream keeps the download entry's summary and enabled state
 * current until onDestroy. refreshSettings runs on every resume and after logout, and rebuilds the
 * login, buy and subscription-type entries from PaywallHelper's user and billing state.
 */
package com.dorbeza.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.cyvarix.next.la.R;
import com.dorbeza.activities.LatArticlesActivity;
import com.dorbeza.paywall.Constants;
import com.main.paywall.PaywallHelper;
import com.main.paywall.database.model.User;
import com.main.paywall.ui.LoginActivity;
import com.selrator.articles.ArticlesActivity;
import com.selrator.settings.UserPreferencesObserver;
import com.selrator.settings.WlPreference;
import com.selrator.sync.SyncSettings;
import com.selrator.sync.SyncerProvider;
import com.urbanairship.UAirship;
import com.evrerel.adsinf.util.UIUtil;
import com.evrerel.analyticssdk.WapoAnalyticsSDK;
import com.evrerel.android.commons.util.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class SettingsFragment extends PreferenceFragment {

    /**
     * Shared by every instance to render the last sync time. format(long) reads the stored value
     * as epoch milliseconds. The locale is fixed when the class loads.
     */
    public static final SimpleDateFormat LAST_DOWNLOADED_TIME_FORMAT = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy",
            Locale.getDefault());
    /**
     * Host callback, set only between attach and detach. It is null when the host does not
     * implement FragmentInteraction, so every use is null-checked.
     */
    FragmentInteraction listener;
    /**
     * Held so onDestroy can stop sync status updates. It stays null when the application context
     * offers no observer.
     */
    private Subscription syncStatusSubscription;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    // Android lifecycle methods also known as callbacks
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        // Older platforms call only this Activity overload. On newer ones the Context overload
        // also reaches it through super, so the same host may be assigned twice with no harm.
        super.onAttach(activity);

        // The listener is only set when the hosting activity implements FragmentInteraction
        if (activity instanceof FragmentInteraction) {
                listener = (FragmentInteraction) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is only set when the hosting context implements FragmentInteraction
        if (context instanceof FragmentInteraction) {
            listener = (FragmentInteraction) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackSettingsPageView();
        }
        // Must run before any findPreference call, which returns null until this hierarchy is
        // inflated.
        addPreferencesFromResource(R.xml.settings_preferences);
        final Preference downloadPreference = findPreference("prefDownloadNow");
        final Activity activity = getActivity();
        if (null != activity && !activity.isFinishing()) {
            // Both the sync status observer and the SyncerProvider used later are looked up on the
            // application context, not on the activity.
            final Context context = activity.getApplicationContext();
            if (context instanceof UserPreferencesObserver) {
                final Observable<Boolean> observable
                        = ((UserPreferencesObserver) context).isSyncInProgress();
                if (null != observable) {
                    // Emissions are moved to the main thread because they change a Preference's
                    // summary and enabled flag, which are UI state.
                    syncStatusSubscription = observable.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Boolean>() {

                                @Override
                                public void call(Boolean isInProgress) {
                                    // A status can arrive while the activity is finishing. It is
                                    // dropped then so the views are not touched.
                                    if (null != getActivity() && !getActivity().isFinishing()) {
                                        if (isInProgress) {
                                            updateSyncPreferenceState(context, downloadPreference, true);
                                        } else {
                                            updateSyncPreferenceState(context, downloadPreference, false);
                                        }
                                    }
                                }
                            });
                }
            }
        }

        SyncSettings.getDefaultInstance();
        // The offline preferences entry starts enabled only when offline reading is on. The
        // prefOfflineReading case toggles it later.
        setPrefEnabled("prefOfflineReadingPreferences", SyncSettings.isOfflineReadingEnabled(getActivity()));
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before super.onDestroy stops status callbacks from reaching preferences of
        // a destroyed fragment.
        if (null != syncStatusSubscription && !syncStatusSubscription.isUnsubscribed()) {
            syncStatusSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host stops the dialog and sync paths from calling into a detached activity.
        listener = null;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // The click is tracked before the key check, so keyless preferences are reported with a
        // null key.
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackMenuItemClick(preference.getKey());
        }
        // A String switch calls hashCode on its value, so a null key would throw. Keyless clicks
        // are consumed as handled instead.
        if (preference.getKey() == null) {
            return true;
        }
        switch (preference.getKey()) {
            case "prefLogin": {
                PaywallHelper paywallHelper = PaywallHelper.getInstance();
                User user = paywallHelper.getLoggedInUser();
                // A logged-in user gets a logout confirmation. Anyone else is sent to
                // LoginActivity.
                if (user != null) {
                    final String message;
                    if (!TextUtils.isEmpty(user.displayName)) {
                        // Example: displayName " Reader " gives the message "Are you sure you want
                        // to log out as Reader ?".
                        message = " as " + user.displayName.trim();
                    } else {
                        message = "";
                    }

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                    alertBuilder.setMessage("Are you sure you want to log out" + message + " ?");
                    // Not cancelable, so the dialog closes only through its two buttons.
                    alertBuilder.setCancelable(false);
                    alertBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            if (listener != null) {
                                listener.showProgress(true);
                            }

                            final PaywallHelper paywallHelper = PaywallHelper.getInstance();
                            // Logout runs on the main thread between the two progress calls.
                            // refreshSettings then reads the logged-out state to reset the login
                            // and subscription entries.
                            paywallHelper.cleanUsers();

                            refreshSettings();//update ui

                            if (listener != null) {
                                listener.showProgress(false);
                            }
                        }
                    });
                    // A null listener means "no" only dismisses the dialog.
                    alertBuilder.setNegativeButton("no", null);

                    AlertDialog alertDialog = alertBuilder.create();
                    alertDialog.show();
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case "prefBuySubscription":
                if (listener != null) {
                    // The preference key is passed as the configuration id for the host's purchase
                    // flow.
                    listener.buySubscription("prefBuySubscription");
                }
                break;
            case "prefOfflineReadingPreferences":
                if (null != listener) {
                    listener.openOfflinePreferencesScreen();
                }
                break;
            case "prefDownloadNow": {
                final Activity activity = getActivity();
                // Clicks made while the activity is finishing are consumed without starting a
                // sync.
                if (null == activity || activity.isFinishing()) {
                    return true;
                }
                final Context applicationContext = activity.getApplicationContext();
                if (applicationContext instanceof SyncerProvider) {
                    // The entry is disabled and shows "in progress" at once, before the background
                    // sync starts. If the in-progress stream later emits false, the entry is
                    // re-enabled with the new time.
                    updateSyncPreferenceState(applicationContext, preference, true);
                    // sync() runs on the io scheduler. Success is ignored and errors only print a
                    // stack trace. The subscription is not stored, so onDestroy does not cancel
                    // it.
                    Single
                            .fromCallable(new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    ((SyncerProvider) applicationContext)
                                            .getSyncer()
                                            .sync();
                                    return null;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void ignored) {
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
                    break;
                }
                break;
            }
            case "prefOfflineReading":
                // The switch has already toggled when the tree click arrives, so isChecked is the
                // new value. It enables or disables the offline preferences entry.
                final boolean checked = ((SwitchPreference) preference).isChecked();
                setPrefEnabled("prefOfflineReadingPreferences", checked);
                break;
            case "prefPrivacyAndTerms":
            case "prefTermsOfService":
            case "prefFAQ": {
                // The FAQ URL and title are defaults. The two checks below replace them for
                // prefPrivacyAndTerms or prefTermsOfService. Example: prefTermsOfService opens the
                // terms URL under the terms title.
                String url = getString(R.string.pref_faq_url);
                String title = getString(com.evrerel.sdk.R.string.pref_faq);
                if (preference.getKey().equals("prefPrivacyAndTerms")) {
                    url = getString(com.evrerel.sdk.R.string.pref_privacy_and_terms_url);
                    title = getString(com.evrerel.sdk.R.string.pref_privacy_and_terms);
                }
                if (preference.getKey().equals("prefTermsOfService")) {
                    url = getString(com.evrerel.sdk.R.string.pref_terms_of_service_url);
                    title = getString(com.evrerel.sdk.R.string.pref_terms_of_service);
                }
                // The article list holds just the single page URL, which is also passed as the
                // page to open.
                List<String> urls = new ArrayList<>(1);
                urls.add(url);
                Intent intent = ArticlesActivity
                        .createIntent(getActivity(), LatArticlesActivity.class, url, urls, title, null);
                SettingsFragment.this.getActivity().startActivity(intent);
                break;
            }
            case "prefContactUs":
                // The mail target comes from the contact URI resource set below the body. The
                // chooser at the end lets the user pick a mail app.
                Intent data = new Intent(Intent.ACTION_SENDTO);
                data.setType("plain/text");
                final Activity activity = getActivity();
                // Stays empty if the package lookup fails. Otherwise versionName "3.2" with
                // versionCode 45 gives "3.2 (45)".
                String version = "";
                try {
                    PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    version = pi.versionName + " (" + pi.versionCode + ")";
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                data.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.pref_contact_us_subject));
                PaywallHelper paywallHelper = PaywallHelper.getInstance();
                // Reported as a subscriber only while this device's subscription is active
                String status = paywallHelper.billingHelper.isSubscriptionActive() ? "Subscriber" : "Non-subscriber";

                // Premium access overrides the device status, so a premium user is reported as
                // "Premium" even with an active store subscription.
                if (paywallHelper.isPremiumUser()) {
                    status = "Premium";
                }
                // The body puts one diagnostic per line: app, publication, OS, device,
                // subscription and sign-in status, device id and push channel id. It ends with a
                // blank line for the user's own text.
                data.putExtra(Intent.EXTRA_TEXT,
                        new StringBuilder().
                                append("App version: ").append(version).
                                append("\nPublication: ").append(getString(com.evrerel.text.R.string.app_name)).
                                append("\nPlatform: ").append("Android").
                                append("\nOS version: ").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")").
                                append("\nDevice Type: ").append(UIUtil.isPhone(activity) ? "phone" : "tablet").
                                append("\nDevice Model: ").append(Build.MODEL).
                                append("\nDevice Brand: ").append(Build.MANUFACTURER).
                                append("\nSubscription Status: ").append(status).
                                append("\nSign-in Status: ").append(paywallHelper.isUserLoggedIn() ? "signed-in" : "signed-out").
                                append("\nCrashlytics UserID: ").append(DeviceUtils.getUniqueDeviceId(activity)).
                                append("\nUAirship ID: ").append(UAirship.shared().getPushManager().getChannelId()).
                                append("\n\n").toString());
                data.setData(Uri.parse(getResources().getString(com.evrerel.sdk.R.string.pref_contact_us_url)));
                startActivity(Intent.createChooser(data, "Send an email using..."));
                break;
            default:
                // Unknown keys return false so the framework applies its default handling, such as
                // nested screens or intents declared in XML.
                return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up login or purchase changes made in other activities,
        // such as LoginActivity.
        refreshSettings();
    }

    /**
     * Check if the user has a subscription and refresh the state of the subscriptions section.
     */
    void refreshSettings() {
        final PreferenceCategory subscriptionsPrefCategory = (PreferenceCategory) findPreference("prefCatSubscriptions");
        final Preference buySubscriptionPref = findPreference("prefBuySubscription");
        final Preference prefLogin = findPreference("prefLogin");
        final PaywallHelper paywallHelper = PaywallHelper.getInstance();
        // Is the user authorized for a premium account?
        final boolean isPremiumUser = paywallHelper.isPremiumUser();
        final User user = paywallHelper.getLoggedInUser();
        // Premium users lose the buy entry. Non-premium users get a new WlPreference only when
        // none exists, so repeated refreshes never add a duplicate. Its key matches the click case
        // that calls buySubscription.
        if (isPremiumUser) {
            if (subscriptionsPrefCategory != null && buySubscriptionPref != null) {
                // Remove the "Buy Subscription" button
                subscriptionsPrefCategory.removePreference(buySubscriptionPref);
            }
        } else {
            if (subscriptionsPrefCategory != null && buySubscriptionPref == null) {
                // Add the "Buy Subscription" button
                WlPreference wlPreference = new WlPreference(getActivity(), null);
                wlPreference.setKey("prefBuySubscription");
                wlPreference.setTitle(R.string.pref_buy_subscription);
                subscriptionsPrefCategory.addPreference(wlPreference);
            }
        }
        String title;
        String summary;
        if (paywallHelper.isUserLoggedIn()) {
            String label = "Click to log out";
            prefLogin.setTitle(label);
            // For social sign-ins, an empty, null or literal "null" name becomes "Signed in via
            // …". A real name gets a "(via …)" suffix, e.g. "Reader" becomes "Reader (via …)".
            String displayName = user.displayName;
            if (paywallHelper.isFacebookLogin()) {
                if (displayName != null && !displayName.equals("") && !displayName.equals("null")) {
                    displayName += " (via Facebook)";
                } else {
                    displayName = "Signed in via Facebook";
                }
            }
            if (paywallHelper.isTwitterLogin()) {
                if (displayName != null && !displayName.equals("") && !displayName.equals("null")) {
                    displayName += " (via Twitter)";
                } else {
                    displayName = "Signed in via Twitter";
                }
            }
            // Falls back to the user id when no display name remains.
            prefLogin.setSummary(TextUtils.isEmpty(displayName) ? user.userId : displayName);
        } else {
            prefLogin.setTitle(getString(R.string.pref_signin_or_create_account));
            prefLogin.setSummary("");
        }

        // Update the UI to reflect the subscription type
        if (isPremiumUser) {
            title = getString(R.string.pref_subscription_type_premium);
            summary = "Billed by Example Times";
            // lets see if the user have an active subscriptions from google play store
            if (paywallHelper.hasActiveDeviceSubscription()) {
                summary = "Paid via PlayStore";
                if (paywallHelper.isSkuEqualsTo("471197198")) {
                    title = getString(R.string.pref_subscription_type_app_only);
                }
            } else if (user != null) {
                // The user is on the paywall, update the UI accordingly
                final String provider = user.subscriptionProvider;
                if (!TextUtils.isEmpty(provider)) {
                    title = Constants.PROVIDER_MESSAGES.get(provider.toUpperCase());
                    summary = Constants.SUMMARY_MESSAGES.get(provider.toUpperCase());
                } else {
                    summary = "Billed by Example Times";
                }
            }
        } else {
            // Non-premium users see the generic subscription title with an empty summary.
            title = getString(R.string.pref_subscription_type);
            summary = "";
        }
        final Preference subscriptionType = findPreference("prefSubscriptionType");
        // A null from the provider maps is skipped, so the entry keeps its earlier title or
        // summary.
        if (title != null) {
            subscriptionType.setTitle(title);
        }
        if (summary != null) {
            subscriptionType.setSummary(summary);
        }
    }

    /**
     * Keys not found in the hierarchy are ignored.
     */
    private void setPrefEnabled(final String prefKey, boolean isEnabled) {
        final Preference preference = findPreference(prefKey);
        if (null != preference) {
            preference.setEnabled(isEnabled);
        }
    }

    /**
     * Sets the download entry for the current sync state. The last download time is read every
     * time but only shown when idle.
     */
    void updateSyncPreferenceState(Context context,
                                   Preference downloadPreference, boolean isInProgress) {
        final SyncSettings syncSettings = SyncSettings.getDefaultInstance();
        final long lastDownloadedTime = syncSettings.getLastDownloadedTime(getActivity());
        if (isInProgress) {
            final SpannableString summary = new SpannableString("Download in progress");
            // The highlight colour spans the whole summary, from 0 to its length. Disabling the
            // entry blocks a second sync while one runs.
            summary.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(context,
                                    R.color.preference_download_highlight)),
                    0, summary.length(), 0
            );
            downloadPreference.setSummary(summary);
            downloadPreference.setEnabled(false);
        } else {
            final String summary = "Last Downloaded: ";
            // A stored time of -1 means no download has happened and shows "Last Downloaded:
            // never". Any other value is formatted as a date.
            downloadPreference.setSummary((lastDownloadedTime != -1)
                    ? summary
                    + LAST_DOWNLOADED_TIME_FORMAT.format(lastDownloadedTime)
                    : summary + "never");
            downloadPreference.setEnabled(true);
        }
    }

    /**
     * The host implements this to show progress, start a purchase for a configuration id and open
     * the offline preferences screen.
     */
    public interface FragmentInteraction {
        void showProgress(boolean show);
        void buySubscription(String confID);
        void openOfflinePreferencesScreen();
    }
}
