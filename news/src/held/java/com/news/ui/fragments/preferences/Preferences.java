/*
 * Builds the settings screen from an XML preference layout and fills it from app services and
 * remote configuration: static pages, partner and account pages, push-notification segments, login
 * and subscription state, font size and a do-not-sell toggle. onCreatePreferences copies services
 * and configuration into fields, seeds a default font size, inflates the XML, then calls
 * invalidate. invalidate binds each keyed preference through a PreferenceProvider and builds the
 * dynamic entries. Taps open fragments through the hosting NewsActivity and report analytics
 * through send. logout runs invalidate again so the login and subscription texts follow the new
 * state.
 */
package com.news.ui.fragments.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import com.lorrebex.api.SsorClient;
import com.lorrebex.api.data.configuration.Configuration;
import com.lorrebex.api.data.configuration.Page;
import com.lorrebex.api.data.configuration.PartnerPages;
import com.lorrebex.api.data.configuration.PushNotifications;
import com.lorrebex.api.data.configuration.Segment;
import com.lorrebex.api.data.configuration.StaticPages;
import com.lorrebex.api.data.ssor.FindConsumerResponse;
import com.lorrebex.api.data.ssor.SsorErrorResponse;
import com.lorsavan.analytics.Event;
import com.lorsavan.ui.fragments.WebFragmentToolbar;
import com.lorsavan.utils.CommonUtils;
import com.lorsavan.utils.Launcher;
import com.lorsavan.utils.Logger;
import com.lorsavan.utils.Storage;
import com.lorsavan.utils.crypto.KeyStoreHelper;
import com.google.android.material.snackbar.Snackbar;
import com.news.NewsActivity;
import com.news.NewsApplication;
import com.news.R;
import com.news.services.AdBroker;
import com.news.services.AuthFlow;
import com.news.services.Services;
import com.news.services.UaBroker;
import com.news.ui.Navigation;
import com.news.ui.fragments.paywall.Paywall;
import com.news.utils.Assert;

import java.util.List;

/**
 * Fields are filled once in onCreatePreferences and only read afterwards. getActivity is cast to
 * NewsActivity in add and send, so the host activity must be of that type.
 */
public final class Preferences extends PreferenceFragmentCompat {

    /**
     * Pairs a preference's string-resource key with an optional click action, title and summary
     * suppliers, and a change callback. invalidate applies them to the preference found under that
     * key. Title and summary are suppliers rather than fixed strings, so each invalidate computes
     * them again from current state.
     */
    static class PreferenceProvider {
        interface ValueProvider<T> {
            T getValue();
        }
        /**
         * Called with the new string value after it has been written to Storage.
         */
        private interface OnValueChanged {
            void onValueChanged(String newValue);
        }
        private final int preferenceId;
        private final ValueProvider<String> title;
        private final ValueProvider<String> summary;
        private final OnValueChanged onPreferenceChanged;
        private final Runnable onClickListener;
        /**
         * Summary-only form with no click action; used for the font size and version entries.
         */
        private PreferenceProvider(int preferenceId, @Nullable ValueProvider<String> summary) {
            this(preferenceId, summary, null);
        }
        private PreferenceProvider(int preferenceId, @Nullable ValueProvider<String> summary, @Nullable OnValueChanged onPreferenceChanged) {
            this(preferenceId, null, onPreferenceChanged, null, summary);
        }
        /**
         * Click-only form: title and summary stay as the XML defines them.
         */
        private PreferenceProvider(int preferenceId, @Nullable Runnable onClickListener) {
            this(preferenceId, onClickListener, null, null, null);
        }
        /**
         * Click action plus computed title and summary; used for the login and subscribe entries.
         */
        private PreferenceProvider(int preferenceId, @Nullable Runnable onClickListener, @Nullable ValueProvider<String> title, @Nullable ValueProvider<String> summary) {
            this(preferenceId, onClickListener, null, title, summary);
        }
        /**
         * Canonical constructor. Any argument but the id may be null, and invalidate then skips
         * the matching step.
         */
        private PreferenceProvider(int preferenceId, @Nullable Runnable onClickListener, @Nullable OnValueChanged onPreferenceChanged, @Nullable ValueProvider<String> title, @Nullable ValueProvider<String> summary) {
            this.preferenceId = preferenceId;
            this.onClickListener = onClickListener;
            this.onPreferenceChanged = onPreferenceChanged;
            this.title = title;
            this.summary = summary;
        }
        private int getPreferenceId() {
            return preferenceId;
        }
        /**
         * Forces the preference visible, so binding a provider is what shows an entry. The click
         * listener returns false, so the preference's own click handling still runs after the
         * action.
         */
        private void invalidate(Preference preference) {
            preference.setVisible(true);
            if (onClickListener != null) {
                preference.setOnPreferenceClickListener(v-> {
                    onClickListener.run();
                    return false;
                });
            }
            if (title != null) {
                preference.setTitle(title.getValue());
            }
            if (summary != null) {
                preference.setSummary(summary.getValue());
            }
            // The change listener is installed on every bound preference and expects the new value
            // to be a String. It stores the value under the key resolved from preferenceId, then
            // rebinds the same preference. For example, picking a new font size stores it first,
            // so getFontSizeSummary reads the new name when the summary is rebuilt.
            preference.setOnPreferenceChangeListener((p, v)-> {
                Context context = p.getContext();
                String key = context.getString(preferenceId);
                String value = (String) v;
                Storage.set(context, key, value);
                invalidate(p);
                if (onPreferenceChanged != null) {
                    onPreferenceChanged.onValueChanged(value);
                }
                // Returning true accepts the change into the preference.
                return true;
            });
        }
    }

    /**
     * A null broker hides the whole push-notification category in invalidate(Context,
     * PreferenceManager).
     */
    private UaBroker broker;
    private AuthFlow authentication;
    /**
     * Used only by contactUs, to look up the user's id before composing the support email.
     */
    @Nullable private SsorClient ssorClient;
    /**
     * Passed to Settings so contactUs can restore the saved email address.
     */
    @Nullable private KeyStoreHelper keyStoreHelper;
    private StaticPages pages;
    private String email;
    @Nullable private PushNotifications notifications;
    @Nullable private PartnerPages partnerPages;
    @Nullable private List<Page> manageAccountPages;
    @Nullable private Configuration.PrivacyServices privacyServices;
    /**
     * Gates the data-request and notice-of-collection entries and the do-not-sell preference; it
     * stays false when the configuration has no settings.
     */
    private boolean ccpaEnabled;

    /**
     * Each service and configuration read is null-guarded, so missing parts leave their fields
     * null or false. The Assert calls then check the values the rest of the class relies on.
     */
    @Override public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        final NewsApplication application = NewsApplication.instance();
        if (application != null) {
            Services services = application.getServices();
            Assert.notNull(services);
            if (null != services) {
                broker = services.getUaBroker();
                authentication = services.getAuthentication();
                ssorClient = services.getSsorClient();
                keyStoreHelper = services.getKeyStoreHelper();
                Configuration configuration = services.getConfiguration();
                if (configuration != null) {
                    pages = configuration.getStaticPages();
                    com.lorrebex.api.data.configuration.Settings settings = configuration.getSettings();
                    if (settings != null) {
                        email = settings.getCustomerSupportEmail();
                        ccpaEnabled = settings.getCcpaEnabled();
                    }
                    partnerPages = configuration.getPartnerPages();
                    manageAccountPages = configuration.getManageAccountPages();
                    notifications = configuration.getPushNotifications();
                    privacyServices = configuration.getPrivacyServices();
                }
            }
        }
        Assert.notNull(application);
        Assert.notNull(authentication);
        Assert.notNull(broker);
        Assert.notNull(pages);
        Assert.notNull(email);
        Assert.notNull(notifications);

        final Context context = getContext();
        if (context != null) {
            // Seeds the second entry of font_size_names only when nothing is stored yet. That
            // matches the fallback in getFontSizeSummary, so the summary and the stored value
            // agree.
            if (!Storage.has(context, getString(R.string.font_size_preference_key))) {
                String[] fontSizeNames = getResources().getStringArray(R.array.font_size_names);
                Storage.set(context, getString(R.string.font_size_preference_key), fontSizeNames[1]);
            }
        }
        // Must come before invalidate, because every findPreference lookup below searches the
        // preferences inflated from this XML.
        setPreferencesFromResource(R.xml.preferences, rootKey);
        invalidate();
    }

    /**
     * Rebinds all keyed preferences and rebuilds the dynamic ones. It runs from
     * onCreatePreferences and again from logout, so each step here must tolerate a repeat.
     */
    @SuppressLint("CutPasteId") private void invalidate() {
        final PreferenceManager manager = getPreferenceManager();
        invalidate(manager, new PreferenceProvider(R.string.terms_of_service_preference_key, this::onTerms));
        invalidate(manager, new PreferenceProvider(R.string.faq_preference_key, this::onFAQ));
        invalidate(manager, new PreferenceProvider(R.string.privacy_policy_preference_key, this::onPrivacy));
        invalidate(manager, new PreferenceProvider(R.string.member_center_preference_key, this::onMemberCenter));
        invalidate(manager, new PreferenceProvider(R.string.contact_us_preference_key, this::contactUs));
        // These two entries are bound only when CCPA is on and their URL is non-empty. Otherwise
        // no provider touches them and they keep whatever visibility the XML gives them.
        if (ccpaEnabled) {
            if (this.pages != null) {
                if (!TextUtils.isEmpty(this.pages.getDataSubjectRequest())) {
                    invalidate(manager, new PreferenceProvider(R.string.data_request_url_preference_key, this::onRequestDeleteData));
                }
                if (!TextUtils.isEmpty(this.pages.getNoticeOfCollection())) {
                    invalidate(manager, new PreferenceProvider(R.string.notice_of_collection_preference_key, this::onNoticeOfCollection));
                }
            }
        }
        // Login and subscribe pass method references as title and summary suppliers. After logout
        // the next invalidate switches the title from logout to login_or_register.
        invalidate(manager, new PreferenceProvider(R.string.login_preference_key, this::onLogin, this::getLoginTitle, this::getLoginSummary));
        invalidate(manager, new PreferenceProvider(R.string.subscribe_preference_key, this::onSubscribe, this::getSubscribeTitle, this::getSubscribeSummary));
        invalidate(manager, new PreferenceProvider(R.string.font_size_preference_key, this::getFontSizeSummary));
        invalidate(manager, new PreferenceProvider(R.string.version_preference_key, this::getVersion));
        Context context = getContext();
        if (null != context) {
            invalidate(context, manager);
        }

        // Resolves the preferenceTheme attribute so preferences created in code are styled like
        // those inflated from XML.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.preferenceTheme, typedValue, true);
        int themeResId = typedValue.resourceId;
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), themeResId);
        // The partner category is shown and titled only when the configuration lists at least one
        // partner page.
        PreferenceCategory partnerPagesCategory = (PreferenceCategory) manager.findPreference(getString(R.string.partner_pages_preference_key));
        if (partnerPages != null) {
            List<Page> pages = partnerPages.getPages();
            if (pages != null && pages.size() > 0) {
                partnerPagesCategory.setVisible(true);
                partnerPagesCategory.setTitle(partnerPages.getDisplayName());

                addPagesToCategory(partnerPagesCategory, wrapper, pages, false);

            }
        }
        // Account pages are appended to the account category with isMemberCenter true, so they
        // open in AccountCenter rather than a plain web fragment.
        PreferenceCategory accountPages = (PreferenceCategory) manager.findPreference(getString(R.string.account_preference_key));
        if (manageAccountPages != null && manageAccountPages.size() > 0) {
            addPagesToCategory(accountPages, wrapper, manageAccountPages, true);
        }

        // The do-not-sell preference is visible only when CCPA is on. Its title comes from
        // privacyServices and its summary mirrors AdBroker's stored state as On or Off.
        final Preference rdpPreference = manager.findPreference(getString(R.string.rdp_enabled_preference_key));
        rdpPreference.setVisible(ccpaEnabled);
        if (privacyServices != null) {
            rdpPreference.setTitle(privacyServices.getDoNotSellTitle());
        }
        if (ccpaEnabled) {
            rdpPreference.setSummary(AdBroker.instance().isRdpEnabled(context) ? "On" : "Off");
            // Builds a fresh dialog on every tap, so the switch always starts from the currently
            // stored value.
            rdpPreference.setOnPreferenceClickListener(preference -> {
                final AlertDialog alertDialog;
                final boolean previousValue;

                LayoutInflater dialogInflater = getLayoutInflater();
                View dialogView = dialogInflater.inflate(R.layout.rdp_dialog, null);
                TextView action = dialogView.findViewById(R.id.action);
                TextView disclosure = dialogView.findViewById(R.id.disclosure);
                Switch rdpEnabled = dialogView.findViewById(R.id.toggle);

                // Apply writes the switch state to AdBroker, sends an analytics event and updates
                // the summary. Cancel only dismisses, leaving the stored value as it was.
                alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(null)
                        .setPositiveButton("Apply", (dialog, which) -> {
                            AdBroker.instance().setRdpEnabled(getContext(), rdpEnabled.isChecked());
                            send("CCPA: Do Not Sell Toggle", "Item Selected", rdpEnabled.isChecked() ? "DNS Enabled" : "DNS Disabled");
                            dialog.dismiss();
                            rdpPreference.setSummary(rdpEnabled.isChecked() ? "On" : "Off");
                        })
                        .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                        .create();

                // The stored value is captured once per dialog; the change listener below compares
                // the switch against it.
                previousValue = AdBroker.instance().isRdpEnabled(getContext());
                rdpEnabled.setChecked(previousValue);
                if (privacyServices != null) {
                    action.setText(Html.fromHtml(privacyServices.getDoNotSellTitle()));
                    setTextViewHtml(alertDialog, disclosure, privacyServices.getDoNotSellDisclaimer());
                }
                // The custom view is attached before show, so it is present when the dialog first
                // lays out.
                alertDialog.setView(dialogView);
                alertDialog.show();
                // By default the button should be disabled
                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // The button is fetched after show, because the dialog's buttons exist only once
                // it has been shown.
                positiveButton.setEnabled(false);
                // If the previous value does not match with the current position switch enable button otherwise disable it
                rdpEnabled.setOnCheckedChangeListener((buttonView, isChecked) -> positiveButton.setEnabled(isChecked != previousValue));
                // Returning true marks the click as handled.
                return true;
            });
        }
    }

    /**
     * Adds one preference per page, keyed by the page link. Before adding, the category is
     * searched for that key, so a repeated invalidate (for example after logout) skips pages that
     * are already present and only logs them. Two pages with the same link yield one entry.
     */
    private void addPagesToCategory(PreferenceCategory catgory, ContextThemeWrapper wrapper, List<Page> pages, boolean isMemberCenter) {

        for (Page page : pages) {
            if (catgory.findPreference(page.getLink()) == null) {
                Preference pagePreference = new Preference(wrapper);
                pagePreference.setTitle(page.getDisplayName());
                pagePreference.setKey(page.getLink());
                // A tap opens the link in AccountCenter for account pages or in WebFragmentToolbar
                // otherwise. It then hides the bottom navigation and sends an analytics event
                // labelled with the page name.
                pagePreference.setOnPreferenceClickListener(p -> {
                    if (isMemberCenter) {
                        add(AccountCenter.create(page.getDisplayName(), page.getLink()));
                    } else {
                        add(WebFragmentToolbar.newInstance(page.getDisplayName(), page.getLink()));
                    }

                    NewsActivity activity = (NewsActivity) getActivity();
                    if (activity != null) {
                        activity.setBottomNavigationVisibility(false);
                    }
                    send(page.getDisplayName());
                    return false;
                });
                catgory.addPreference(pagePreference);
            } else {
                Logger.d("Page %s is already added", page.getDisplayName());
            }
        }
    }

    /**
     * Composes a support email. With no saved email it sends at once without a user id. Otherwise
     * it looks the user up asynchronously and sends from the callback: with the master id on
     * success, or without an id on failure. Either way, exactly one email is started per call.
     */
    private void contactUs() {
        final Context context = getContext();
        if (context == null) {
            Logger.e("Invalid context");
            return;
        }
        com.news.services.Settings settings = new com.news.services.Settings(keyStoreHelper);
        final String identifier = settings.restoreEmail(context);
        if (TextUtils.isEmpty(identifier)) {
            sendEmail(context, null);
        } else {
            ssorClient.findUser(identifier, new SsorClient.SsorCallback<FindConsumerResponse>() {
                @Override protected void onResponse(FindConsumerResponse response) {
                    sendEmail(context, response.getMasterId());
                }

                @Override protected void onFailure(SsorErrorResponse errorResponse) {
                    sendEmail(context, null);
                }
            });

        }
    }

    /**
     * Returns the stored font size name, falling back to the second entry of font_size_names. It
     * returns null when detached from a context.
     */
    private String getFontSizeSummary() {
        final Context context = getContext();
        if (context == null) {
            Logger.e("Invalid context");
            return null;
        }
        String[] fontSizeNames = getResources().getStringArray(R.array.font_size_names);
        final String currentFontSize = Storage.get(context, getString(R.string.font_size_preference_key), fontSizeNames[1]);
        return currentFontSize;
    }

    /**
     * Formats build_version_format with the version and build number written here, rather than
     * reading them from PackageManager as getAppVersion does.
     */
    private String getVersion() {
        return getString(R.string.build_version_format, "5.0.24", 171);
    }

    /**
     * Resolves the provider's resource id to its key string and binds the preference with that
     * key. The key must exist in the inflated XML.
     */
    private void invalidate(PreferenceManager manager, PreferenceProvider provider) {
        provider.invalidate(manager.findPreference(getString(provider.getPreferenceId())));
    }

    /**
     * Rebuilds the push-notification category from scratch. removeAll runs first, so repeated
     * calls do not stack duplicates. A master switch is added first, then one checkbox per
     * configured segment.
     */
    private void invalidate(final Context context, PreferenceManager manager) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.preferenceTheme, typedValue, true);
        int themeResId = typedValue.resourceId;
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), themeResId);
        final PreferenceCategory category = (PreferenceCategory) manager.findPreference(getString(R.string.push_notification_preference_key));
        category.removeAll();
        if (broker != null) {
            final List<Segment> segments;
            if (notifications != null) {
                segments = notifications.getSegments();
            } else {
                segments = null;
            }
            final SwitchPreference enableNotifications = new SwitchPreference(wrapper);
            enableNotifications.setTitle(R.string.get_notifications);
            enableNotifications.setChecked(broker.isEnabled(context));
            // Toggling the master switch updates the broker and enables or disables each segment
            // checkbox. The checkboxes are found by segment identifier, which create sets as their
            // key.
            enableNotifications.setOnPreferenceChangeListener((p, v)-> {
                boolean enabled = (boolean) v;
                broker.enable(context, enabled);
                if (segments != null) {
                    for (Segment segment : segments) {
                        category.findPreference(segment.getIdentifier()).setEnabled(enabled);
                    }
                }
                return true;
            });
            category.setVisible(true);
            category.addPreference(enableNotifications);

            if (segments != null) {
                // Segment checkboxes start enabled only when notifications are on, matching what
                // the master switch listener would set.
                boolean enabled = broker.isEnabled(context);
                for (Segment segment : segments) {
                    category.addPreference(create(segment, wrapper, enabled));
                }
            }
        } else {
            // Without a broker there is nothing to bind, so the category is hidden.
            category.setVisible(false);
        }
    }


    /**
     * Returns non_subscriber only for a logged-in user without article or e-newspaper access. In
     * every other case it returns null, which leaves the entry without a summary.
     */
    private String getLoginSummary() {
        Assert.notNull(authentication);
        if (getContext() != null && authentication != null && authentication.isLoggedIn(getContext())) {
            if (!authentication.hasArticleAccess() && !authentication.hasENewspaperAccess()) {
                return getString(R.string.non_subscriber);
            }
        }
        return null;
    }

    /**
     * Shows logout when logged in and login_or_register otherwise, including when there is no
     * context.
     */
    private String getLoginTitle() {
        Assert.notNull(authentication);
        final Context context = getContext();
        return context != null && authentication != null && authentication.isLoggedIn(context) ? getString(R.string.logout) : getString(R.string.login_or_register);
    }

    /**
     * Precedence: article access gives unlimited, else e-newspaper access gives enewspaper_only,
     * else an empty string.
     */
    private String getSubscribeSummary() {
        if (null == authentication) {
            Assert.fail("Authentication is null. Return empty string.");
            return "";
        }
        return authentication.hasArticleAccess() ? getString(R.string.unlimited) : authentication.hasENewspaperAccess() ? getString(R.string.enewspaper_only) : "";
    }

    /**
     * Users with article access see subscribe_type; everyone else sees subscribe.
     */
    private String getSubscribeTitle() {
        Assert.notNull(authentication);
        return authentication != null && authentication.hasArticleAccess() ? getString(R.string.subscribe_type) : getString(R.string.subscribe);
    }

    /**
     * A logged-in user gets a confirmation dialog whose positive button calls logout. Anyone else
     * is sent into the login flow through Navigation.
     */
    private void onLogin() {
        final Context context = getContext();
        if (null == context) {
            return;
        }
        send("Login/Register");
        if (authentication.isLoggedIn(getContext())) {
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.app_name)
                    .setMessage("Are you sure  you want to log out?")
                    .setCancelable(true)
                    .setNegativeButton(android.R.string.cancel, (d, which)-> d.dismiss())
                    .setPositiveButton(android.R.string.yes, (d, which)-> logout())
                    .create();
            dialog.show();
        } else {
            final Navigation navigation = NewsApplication.getNavigation();
            if (null != navigation) {
                navigation.login(this);
            }
        }
    }

    /**
     * Taps from users who already have article access do nothing. Others see the paywall, tagged
     * with the Preferences source.
     */
    private void onSubscribe() {
        Assert.notNull(authentication);
        if (!authentication.hasArticleAccess()) {
            Navigation.showPaywall(this, getString(R.string.paywall_subscribe_title), getString(R.string.paywall_subscribe_now), true, true, Paywall.Source.Preferences);
            send("Subscribe");
        }
    }

    /**
     * Like the other static-page handlers, this opens the configured URL in AccountCenter only
     * when it is present.
     */
    private void onTerms() {
        if (pages != null) {
            final String url = pages.getTermsOfService();
            if (null != url) {
                add(AccountCenter.create(getString(R.string.terms_of_service), url));
                send("T&C");
            }
        }
    }

    private void onFAQ() {
        if (pages != null) {
            final String url = pages.getFaq();
            if (null != url) {
                add(AccountCenter.create(getString(R.string.faq), url));
                send("FAQ");
            }
        }
    }

    private void onPrivacy() {
        if (pages != null) {
            final String url = pages.getPrivacyPolicy();
            if (null != url) {
                add(AccountCenter.create(getString(R.string.privacy_policy), url));
                send("Privacy Policy");
            }
        }
    }

    private void onMemberCenter() {
        if (pages != null) {
            final String url = pages.getManageAccount();
            if (null != url) {
                add(AccountCenter.create(getString(R.string.member_center), url));
            }
        }
    }

    private void onNoticeOfCollection() {
        if (pages != null) {
            final String url = pages.getNoticeOfCollection();
            if (null != url) {
                add(AccountCenter.create(getString(R.string.notice_of_collection), url));
            }
        }
    }

    /**
     * Reports under its own CCPA event category rather than the Settings Menu default used by
     * send(label).
     */
    private void onRequestDeleteData() {
        if (pages != null) {
            final String url = pages.getDataSubjectRequest();
            if (null != url) {
                send("CCPA: DSAR Link", "Item Selected", "DSAR Link");
                add(AccountCenter.create(getString(R.string.data_request), url));
            }
        }
    }

    /**
     * Creates the checkbox for one segment. Its key is the segment identifier, which the master
     * switch listener relies on to find it. It starts checked only when the identifier is non-null
     * and the broker already has that tag.
     */
    private Preference create(final Segment segment, ContextThemeWrapper wrapper, boolean enabled) {
        final String tag = segment.getIdentifier();
        final Preference preference = new CheckBoxPreference(wrapper);
        preference.setTitle(segment.getDisplayName());
        preference.setKey(segment.getIdentifier());
        preference.setKey(segment.getIdentifier());
        preference.setSummary(segment.getDescription());
        preference.setEnabled(enabled);
        ((CheckBoxPreference) preference).setChecked(tag != null && broker.hasTag(tag));
        preference.setOnPreferenceChangeListener((p, v)-> {
            boolean tagAdded = (boolean) v;

            send("Alerts", tagAdded ? "Section Turn On" : "Section Turn Off", segment.getDisplayName());

            // The tag is updated through the preference key, which is the segment identifier. The
            // log line is written only when updateTag reports true.
            if (broker.updateTag(p.getKey(), (boolean) v)) {
               Logger.i("Tag (%s) is %s", p.getKey(), tagAdded ? "added" : "removed");
            }
            return true;
        });
        return preference;
    }

    /**
     * After logging out, invalidate refreshes the login and subscription texts. The snackbar shows
     * only while the fragment has a view.
     */
    private void logout() {
        final Context context = getContext();
        if (null != context) {
            authentication.logout(context);
            final View view = getView();
            if (null != view) {
                Snackbar.make(view, getString(R.string.you_are_logged_out), Snackbar.LENGTH_LONG).show();
            }
            invalidate();
        }
    }

    /**
     * The body opens with blank lines above the diagnostic block, so the user's message goes on
     * top. The subscription level uses the same precedence as getSubscribeSummary but says
     * Non-subscriber instead of empty. "None" is passed as the fallback for a missing id.
     */
    private void sendEmail(final Context context, @Nullable String id) {
        final StringBuilder builder = new StringBuilder()
                .append("\n\nThis information helps us diagnose and fix technical issues:\n\n")
                .append(context.getString(R.string.app_version, getAppVersion(context)))
                .append(context.getString(R.string.os_version, Build.VERSION.RELEASE))
                .append(context.getString(R.string.device_type, Build.MANUFACTURER, Build.MODEL))
                .append(context.getString(R.string.carrier, getCarrier(context)))
                .append(context.getString(R.string.battery_level, getBatteryLevel(context)))
                .append(context.getString(R.string.sub_level, authentication.hasArticleAccess() ? getString(R.string.unlimited) : authentication.hasENewspaperAccess() ? getString(R.string.enewspaper_only) : "Non-subscriber"))
                .append(context.getString(R.string.user_id, CommonUtils.INSTANCE.ifNull(id, "None")));
        Launcher.INSTANCE.sendEmail(this, email, context.getString(R.string.feedback), builder.toString());
    }

    /**
     * Returns the installed versionName, or null if the package lookup throws
     * NameNotFoundException.
     */
    private static String getAppVersion(@NonNull final Context context) {
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e);
            return null;
        }
    }

    /**
     * Returns the SIM operator name; "Unknown" is used only when no telephony service is
     * available.
     */
    private static String getCarrier(final Context context) {
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null ? manager.getSimOperatorName() : "Unknown";
    }

    /**
     * Registering a null receiver for the sticky battery broadcast returns the last battery intent
     * without subscribing. Level is multiplied before dividing, so level 45 and scale 50 gives
     * 4500 / 50 = 90 rather than 0. Returns -1 when no intent is available.
     */
    private static int getBatteryLevel(@NonNull final Context context) {
        final Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if(null != batteryIntent){
            final int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            final int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            return level * 100 / scale;
        }
       return -1;
    }

    /**
     * Dispatches an analytics event through the host activity; the event is dropped when the
     * fragment is detached.
     */
    private void send(String category, String action, String label) {
        NewsActivity activity = (NewsActivity) getActivity();
        if (activity != null) {
            activity.dispatch(new Event(category, action, label), null);
        }
    }

    /**
     * Shorthand for Settings Menu / Item Selected events, with only the label varying.
     */
    private void send(String label) {
        send("Settings Menu", "Item Selected", label);
    }

    /**
     * Pushes a fragment through the host activity; it does nothing when the fragment is detached.
     */
    private void add(Fragment fragment) {
        NewsActivity activity = (NewsActivity) getActivity();
        if (activity != null) {
            activity.add(fragment);
        }
    }

    /**
     * Renders the disclaimer HTML and replaces each URLSpan with an in-app clickable span.
     * LinkMovementMethod is needed for taps to reach those spans.
     */
    private void setTextViewHtml(AlertDialog dialog, TextView text, String html)
    {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(dialog, strBuilder, span);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The new span takes the original's range and flags. Removing the URLSpan stops its default
     * link handling, so a tap closes the dialog and opens the URL in AccountCenter with an empty
     * title.
     */
    private void makeLinkClickable(AlertDialog dialog, SpannableStringBuilder strBuilder, final URLSpan span)
    {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                dialog.dismiss();
                add(AccountCenter.create("", span.getURL()));
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }
}
