/*
 * Builds the settings screen from a preferences XML resource and the remote configuration, wiring
 * each row to an action, a title or a summary. onCreatePreferences reads the configuration into
 * fields, seeds a default font size, inflates the XML and then calls invalidate(); logout calls
 * invalidate() again to refresh the rows. Simple rows go through PreferenceProvider, whose
 * callbacks hand text to a setter so that asynchronous account checks can fill titles and
 * summaries later on the UI thread. Push notification switches, partner and account page links and
 * the do-not-sell dialog are built in code. Link taps open web fragments through the hosting
 * NewsActivity.
 */
package com.news.legacy.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import com.lorrebex.api.data.configuration.Configuration;
import com.lorrebex.api.data.configuration.ConsumerApi;
import com.lorrebex.api.data.configuration.Page;
import com.lorrebex.api.data.configuration.PartnerPages;
import com.lorrebex.api.data.configuration.PushNotifications;
import com.lorrebex.api.data.configuration.Segment;
import com.lorrebex.api.data.configuration.StaticPages;
import com.lorsavan.utils.CookieUtils;
import com.lorsavan.utils.Logger;
import com.lorsavan.utils.Storage;
import com.google.android.material.snackbar.Snackbar;
import com.news.BuildConfig;
import com.news.Navigation;
import com.news.NewsActivity;
import com.news.R;
import com.news.analytics.Analytics;
import com.news.analytics.Event;
import com.news.legacy.paywall.Paywall;
import com.news.mvvm.web.AccountCenter;
import com.news.mvvm.web.WebFragmentToolbar;
import com.news.services.AdBroker;
import com.news.services.AuthFlow;
import com.news.services.UaBroker;
import com.news.services.locator.ConfigurationService;
import com.news.services.locator.ServiceLocator;
import com.news.services.social.FacebookSessionManager;
import com.news.utils.Assert;
import com.news.utils.Utils;

import java.util.List;

import kotlin.Unit;

/**
 * Settings fragment whose configuration-derived fields are all filled in onCreatePreferences
 * before invalidate() reads them, so invalidate() depends on that method having run first.
 */
public final class Preferences extends PreferenceFragmentCompat {

    /**
     * Bound once when the class loads and shared by all instances; onLogin checks it for null
     * before starting the login flow.
     */
    private static final Navigation navigation;
    static {
        navigation = ServiceLocator.bind(Navigation.class);
    }

    /**
     * Services and configuration values captured in onCreatePreferences. When the configuration
     * has no settings block, ccpaEnabled stays false and contactSupportUrl stays null, so the CCPA
     * rows are left unwired and contactUs does nothing.
     */
    private AuthFlow authentication;
    private UaBroker broker;
    private StaticPages pages;
    private List<Page> manageAccountPages;
    private boolean ccpaEnabled;
    private String contactSupportUrl;
    private PushNotifications notifications;
    private Configuration.PrivacyServices privacyServices;
    private PartnerPages partnerPages;
    /**
     * Bound at construction; logout reads the current configuration through it rather than reusing
     * the values captured at creation.
     */
    private ConfigurationService configurationService = ServiceLocator.bind(ConfigurationService.class);


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        broker = ServiceLocator.bind(UaBroker.class);
        authentication = ServiceLocator.bind(AuthFlow.class);

        // Configuration values are copied into fields once here, and the rows built in
        // invalidate() use these captured copies.
        Configuration configuration = ServiceLocator.bind(ConfigurationService.class).getConfiguration();

        pages = configuration.getStaticPages();
        com.lorrebex.api.data.configuration.Settings settings = configuration.getSettings();
        if (settings != null) {
            contactSupportUrl = settings.getContactSupportUrl();
            ccpaEnabled = settings.getCcpaEnabled();
        }

        partnerPages = configuration.getPartnerPages();
        manageAccountPages = configuration.getManageAccountPages();

        notifications = configuration.getPushNotifications();

        privacyServices = configuration.getPrivacyServices();

        // The asserts run after all reads; the later code still guards pages and notifications
        // with its own null checks.
        Assert.notNull(authentication);
        Assert.notNull(broker);
        Assert.notNull(pages);
        Assert.notNull(notifications);

        Context context = getContext();
        // Seeds the font size with the second name in font_size_names when nothing is stored.
        // getFontSizeSummary uses the same fallback, so the stored value and the shown summary
        // agree from the first launch.
        if (context != null && !Storage.has(context, getString(R.string.font_size_preference_key))) {
            String[] sizes = getResources().getStringArray(R.array.font_size_names);
            Storage.set(context, getString(R.string.font_size_preference_key), sizes[1]);
        }

        // The XML must be inflated before invalidate(), because every lookup there finds rows by
        // their keys in this hierarchy.
        setPreferencesFromResource(R.xml.preferences, rootKey);
        invalidate();
    }

    /**
     * Binds every row to its current state. It can be called again, as logout does: the push
     * category is cleared before it is rebuilt, and page links already present under their key are
     * skipped, so rows are not duplicated.
     */
    private void invalidate() {
        PreferenceManager manager = getPreferenceManager();

        invalidate(manager, new PreferenceProvider(R.string.terms_of_service_preference_key, this::onTerms));
        invalidate(manager, new PreferenceProvider(R.string.faq_preference_key, this::onFAQ));
        invalidate(manager, new PreferenceProvider(R.string.privacy_policy_preference_key, this::onPrivacy));
        invalidate(manager, new PreferenceProvider(R.string.member_center_preference_key, this::onMemberCenter));
        invalidate(manager, new PreferenceProvider(R.string.contact_us_preference_key, this::contactUs));

        // The data request and notice of collection rows get click handlers only when CCPA is on
        // and the matching URL is non-empty; otherwise they keep whatever state the XML gives
        // them.
        if (ccpaEnabled) {
            if (pages != null && !TextUtils.isEmpty(pages.getDataSubjectRequest())) {
                invalidate(manager, new PreferenceProvider(R.string.data_request_url_preference_key, this::onRequestDeleteData));
            }
            if (pages != null && !TextUtils.isEmpty(pages.getNoticeOfCollection())) {
                invalidate(manager, new PreferenceProvider(R.string.notice_of_collection_preference_key, this::onNoticeOfCollection));
            }
        }

        // Login and subscribe rows take title and summary callbacks that depend on account state,
        // so they are recomputed each time invalidate() runs.
        invalidate(manager, new PreferenceProvider(R.string.login_preference_key,
                this::onLogin,
                this::getLoginTitle,
                this::getLoginSummary));

        invalidate(manager, new PreferenceProvider(R.string.subscribe_preference_key,
                this::onSubscribe,
                this::getSubscribeTitle,
                this::getSubscribeSummary));

        // Font size has no click action; PreferenceProvider's change listener stores the chosen
        // value and re-reads this summary.
        invalidate(manager, new PreferenceProvider(R.string.font_size_preference_key, this::getFontSizeSummary));
        invalidate(manager, new PreferenceProvider(R.string.version_preference_key, this::getVersion));

        Context context = getContext();
        if (context != null) {
            invalidate(context, manager);
        }

        // The resolved preferenceTheme resource styles the rows created in code so they match the
        // ones inflated from XML.
        TypedValue typedValue = new TypedValue();
        if (context != null) {
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(R.attr.preferenceTheme, typedValue, true);
        }

        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, typedValue.resourceId);

        PreferenceCategory pagesCategory = (PreferenceCategory) manager.findPreference(getString(R.string.partner_pages_preference_key));

        // Partner pages appear only when the configuration lists at least one page; the category
        // then takes the configured display name as its title.
        if (partnerPages != null) {
            List<Page> pages = partnerPages.getPages();
            if (pages != null && pages.size() > 0) {
                pagesCategory.setVisible(true);
                pagesCategory.setTitle(partnerPages.getDisplayName());

                addPagesToCategory(pagesCategory, contextThemeWrapper, pages, false);
            }
        }

        PreferenceCategory accountCategory = (PreferenceCategory) manager.findPreference(getString(R.string.account_preference_key));
        // Account pages are appended to the existing account category and open in AccountCenter
        // instead of the toolbar web fragment.
        if(this.manageAccountPages != null && this.manageAccountPages.size() > 0){
            addPagesToCategory(accountCategory, contextThemeWrapper, this.manageAccountPages, true);
        }

        Preference dnsPref = manager.findPreference(getString(R.string.rdp_enabled_preference_key));
        // The do-not-sell row is shown only when CCPA is enabled. Its title comes from
        // privacyServices, which a configuration may leave out.
        dnsPref.setVisible(ccpaEnabled);
        if (this.privacyServices != null) {
            dnsPref.setTitle(this.privacyServices.getDoNotSellSettingsLabel());
        }

        if(this.ccpaEnabled && context != null) {
            AdBroker.instance().isRdpEnabled(context);


            // A fresh dialog is built on each tap, so the toggle always starts from the currently
            // stored do-not-sell state.
            dnsPref.setOnPreferenceClickListener((Preference preference) -> {
                View dialogView = getLayoutInflater().inflate(R.layout.rdp_dialog, null);
                TextView action = dialogView.findViewById(R.id.action);
                TextView disclosure = dialogView.findViewById(R.id.disclosure);
                TextView optOutText = dialogView.findViewById(R.id.optOutText);
                SwitchCompat rdpToggle = dialogView.findViewById(R.id.toggle);

                // The dialog has no title. Apply saves the toggle state and reports it as an
                // enabled or disabled CCPA event; Cancel only dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                        .setTitle(null)
                        .setPositiveButton(getString(R.string.apply), (dialogInterface, which) -> {
                    AdBroker.instance().setRdpEnabled(getContext(), rdpToggle.isChecked());
                    Analytics.INSTANCE.sendCCPAEvent(
                        rdpToggle.isChecked()
                            ?
                                Analytics.ActionValue.DNS_ENABLED
                            :
                                Analytics.ActionValue.DNS_DISABLED,
                        null
                    );

                    dialogInterface.dismiss();
                }).setNegativeButton(R.string.cancel, (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                });

                AlertDialog dialog = builder.create();

                // The starting state is kept so the toggle listener can decide whether Apply
                // should be allowed.
                boolean isRdpToggleOn = AdBroker.instance().isRdpEnabled(context);
                rdpToggle.setChecked(isRdpToggleOn);
                if (this.privacyServices != null) {
                    action.setText(Html.fromHtml(this.privacyServices.getDoNotSellToggleLabel()));
                    // Links in the disclaimer are converted so a tap closes this dialog and opens
                    // the link in AccountCenter.
                    setTextViewHtml(dialog, disclosure, this.privacyServices.getDoNotSellDisclaimer());
                }
                toggleOptOutText(isRdpToggleOn, optOutText, context);
                dialog.setView(dialogView);
                dialog.show();

                // The button is fetched after show(), because the dialog builds its views when
                // shown. Apply starts disabled.
                Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                okButton.setEnabled(false);

                // Apply is enabled only while the toggle differs from its starting value. For
                // example, switching on and then back off disables Apply again, so an unchanged
                // choice is never applied.
                rdpToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    okButton.setEnabled(isChecked != isRdpToggleOn);
                    toggleOptOutText(isChecked, optOutText, context);
                });

                // Returning true marks the click as handled.
                return true;
            });
        }
    }

    /**
     * Shows the opt-out note only while the toggle is on, and picks the logged-in or logged-out
     * wording from the current auth state on each call.
     */
    private void toggleOptOutText(boolean isRdpToggleOn, TextView optOut, Context context) {
        if (isRdpToggleOn) {
            optOut.setVisibility(View.VISIBLE);

            if (authentication.isLoggedIn(context)) {
                optOut.setText(R.string.logged_in_opt_out);
            } else {
                optOut.setText(R.string.logged_out_opt_out);
            }
        } else {
            optOut.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one row per page, keyed by the page link. A link already present in the category is
     * skipped and logged, so a second invalidate() or two pages sharing a link yield one row;
     * pages A and B with the same URL produce only A's row.
     */
    private void addPagesToCategory(PreferenceCategory pageCategory, ContextThemeWrapper themeWrapper, List<Page> pages, boolean isManageAccountPages) {
        for(Page page : pages) {
            if (pageCategory.findPreference(page.getLink()) == null) {
                Preference pagePreference = new Preference(themeWrapper);
                pagePreference.setTitle(page.getDisplayName());
                pagePreference.setKey(page.getLink());

                // A tap opens the page as an account-center fragment or a toolbar web fragment
                // depending on isManageAccountPages, hides the bottom navigation and sends the
                // page name to analytics.
                pagePreference.setOnPreferenceClickListener((Preference preference) -> {
                    add(isManageAccountPages
                            ? AccountCenter.create(page.getDisplayName(), page.getLink())
                            : WebFragmentToolbar.Companion.newInstance(page.getDisplayName(), page.getLink()));
                    NewsActivity activity = (NewsActivity)getActivity();
                    if (activity != null) {
                        activity.setBottomNavigationVisibility(false);
                    }

                    Analytics.INSTANCE.sendSettingsMenuEvent(page.getDisplayName(), null);
                    // Returning false leaves the preference's default click handling in place.
                    return false;
                });

                pageCategory.addPreference(pagePreference);
            } else {
                Logger.d("Page %s is already added", page.getDisplayName());
            }
        }
    }

    /**
     * Swaps a URL span for a ClickableSpan over the same range with the same flags, so the link
     * opens inside the app in AccountCenter, with an empty title, after the dialog is dismissed.
     * The original span is removed so only the new one answers taps.
     */
    private void makeLinkClickable(final AlertDialog dialog, SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                add(AccountCenter.create("", span.getURL()));
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Parses the HTML and copies it into a mutable builder so spans can be replaced, then converts
     * every link. LinkMovementMethod is set last; without it the spans would not receive taps.
     */
    private void setTextViewHtml(final AlertDialog dialog, TextView text, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls) {
            makeLinkClickable(dialog, strBuilder, span);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Rebuilds the push notification category from scratch. removeAll runs first so a repeated
     * call does not stack duplicate switches and checkboxes.
     */
    private void invalidate(Context context, PreferenceManager manager) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.preferenceTheme, typedValue, true);
        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getContext(), typedValue.resourceId);

        PreferenceCategory pushNotificationsPreference =
                (PreferenceCategory) manager.findPreference(getString(R.string.push_notification_preference_key));
        pushNotificationsPreference.removeAll();

        if (broker != null) {
            List<Segment> segments = (notifications != null) ? notifications.getSegments() : null;

            // The master switch starts from the broker's current enabled state.
            SwitchPreference enablePreference = new SwitchPreference(contextThemeWrapper);
            enablePreference.setTitle(R.string.get_notifications);
            enablePreference.setChecked(broker.isEnabled(context));
            // Turning notifications on or off also enables or disables each segment checkbox that
            // has an identifier, found by that key among the segments captured when the category
            // was built.
            enablePreference.setOnPreferenceChangeListener((Preference preference, Object newValue) -> {
                boolean isEnabled = (Boolean)newValue;
                broker.enable(context, isEnabled);

                if (segments != null) {
                    for (Segment segment : segments) {
                        String id = segment.getIdentifier();
                        Preference p = (id != null) ? pushNotificationsPreference.findPreference(id) : null;
                        if (p != null) {
                            p.setEnabled(isEnabled);
                        }
                    }
                }
                return true;
            });

            pushNotificationsPreference.setVisible(true);
            pushNotificationsPreference.addPreference(enablePreference);

            // Each segment gets a checkbox that starts enabled only if notifications are on. It is
            // checked only if it has an identifier the broker holds as a tag; a segment without an
            // identifier is unchecked and has a null key, so the master switch cannot reach it.
            if (segments != null) {
                boolean enabled = broker.isEnabled(context);

                for (Segment segment : segments) {
                    CheckBoxPreference preference = create(segment, contextThemeWrapper, enabled);
                    pushNotificationsPreference.addPreference(preference);
                    String id = segment.getIdentifier();
                    preference.setChecked(id != null && broker.hasTag(id));
                }
            }
        } else {
            // Without a broker the whole notifications category is hidden.
            pushNotificationsPreference.setVisible(false);
        }
    }

    /**
     * Builds a segment checkbox keyed by the segment identifier. On change it sends a turn-on or
     * turn-off analytics event with the segment name, then asks the broker to add or remove the
     * tag under that key, and logs only when updateTag returns true. Returning true lets the
     * checkbox keep its new state.
     */
    private CheckBoxPreference create(final Segment segment, ContextThemeWrapper contextThemeWrapper, boolean enable) {
        CheckBoxPreference preference = new CheckBoxPreference(contextThemeWrapper);
        preference.setTitle(segment.getDisplayName());
        preference.setKey(segment.getIdentifier());
        preference.setSummary(segment.getDescription());
        preference.setEnabled(enable);
        preference.setOnPreferenceChangeListener((Preference pref, Object newValue) -> {
            Boolean checked = (Boolean) newValue;

            Event event = new Event(
                    Analytics.EventName.SETTINGS_PUSH_NOTIFICATION,
                    checked ? Analytics.ActionType.SECTION_TURN_ON : Analytics.ActionType.SECTION_TURN_OFF,
                    segment.getDisplayName()
            );
            Analytics.INSTANCE.send(event, null);

            if (broker.updateTag(pref.getKey(), checked)) {
                String verb = (checked ? "added" : "removed");

                Logger.i("Tag (%s) is %s", pref.getKey(), verb);
            }
            return true;
        });
        return preference;
    }

    /**
     * Describes one XML row by its key resource: an optional click action plus optional title and
     * summary producers. A producer receives a setter instead of returning text, so it can call
     * the setter later from an asynchronous result.
     */
    private static class PreferenceProvider {

        @FunctionalInterface
        private interface TextSetterCallback {
            void setText(String text);
        }

        @FunctionalInterface
        private interface Callback {
            void function(TextSetterCallback callback);
        }

        /**
         * String resource id of the row key, resolved with getString both for the lookup and for
         * storage.
         */
        private final int preferenceId;
        private final Runnable onClickListener;
        private final Callback title;
        private final Callback summary;

        private PreferenceProvider(int preferenceId, Runnable onClickListener, Callback title, Callback summary) {
            this.preferenceId = preferenceId;
            this.onClickListener = onClickListener;
            this.title = title;
            this.summary = summary;
        }

        /**
         * Summary-only rows, such as font size and version, have no click action.
         */
        private PreferenceProvider(int preferenceId, Callback summary) {
            this(preferenceId, null, null, summary);
        }

        /**
         * Click-only rows keep the title and summary given in the XML.
         */
        private PreferenceProvider(int preferenceId, Runnable onClickListener) {
            this(preferenceId, onClickListener, null, null);
        }

        /**
         * Makes the row visible and installs the handlers that are present. Every row also gets a
         * change listener that stores the new value as a String under the row key and reruns this
         * method, so title and summary are recomputed; for example, picking a font size stores it,
         * and getFontSizeSummary then reads it back.
         */
        private void invalidate(Preference preference) {
            preference.setVisible(true);

            if (onClickListener != null) {
                preference.setOnPreferenceClickListener((Preference p) -> {
                    onClickListener.run();
                    return false;
                });
            }

            if (title != null) {
                title.function(preference::setTitle);
            }

            if (summary != null) {
                summary.function(preference::setSummary);
            }

            preference.setOnPreferenceChangeListener((Preference p, Object newValue) -> {
                Context context = p.getContext();
                Storage.set(context, context.getString(preferenceId), (String)newValue);
                invalidate(p);
                return true;
            });
        }

        private int getPreferenceId() {
            return this.preferenceId;
        }
    }

    /**
     * Finds the row whose key is the provider's resource string and applies the provider to it.
     */
    private void invalidate(PreferenceManager manager, PreferenceProvider provider) {
        Preference preference = manager.findPreference(getString(provider.getPreferenceId()));
        provider.invalidate(preference);
    }

    /**
     * The summary shows the build version name and code through the build_version_format string.
     */
    private void getVersion(PreferenceProvider.TextSetterCallback callback) {
        callback.setText(getString(R.string.build_version_format, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
    }

    /**
     * Logs the tap, then asks for logout confirmation when the user is logged in, or starts the
     * login flow otherwise. Nothing happens when the fragment has no context.
     */
    private void onLogin() {
        final Context context = getContext();
        if (context != null) {
            Analytics.INSTANCE.sendSettingsMenuEvent(Analytics.ActionValue.LOGIN_REGISTER, null);
            if (authentication.isLoggedIn(getContext())) {
                AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.app_name)
                    .setMessage(getString(R.string.logout_confirmation))
                    .setCancelable(true)
                    .setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> dialogInterface.dismiss())
                    .setPositiveButton(android.R.string.yes, (dialogInterface, which) -> logout()).create();

                dialog.show();
            } else if (navigation != null) {
                navigation.login(this);
            }
        }
    }

    /**
     * The title is the logout text when logged in, and the login-or-register text otherwise,
     * including when there is no context.
     */
    private void getLoginTitle(PreferenceProvider.TextSetterCallback callback) {
        Assert.notNull(authentication);
        Context context = getContext();
        if (context != null && authentication != null && authentication.isLoggedIn(context)) {
            callback.setText(getString(R.string.logout));
        } else {
            callback.setText(getString(R.string.login_or_register));
        }
    }

    /**
     * The summary stays null for logged-out users and for users with article access. Otherwise it
     * checks e-newspaper access and shows the non-subscriber text only when both checks fail. The
     * activity is captured before the async calls so results are posted to its UI thread; if it is
     * null, no text is set.
     */
    private void getLoginSummary(PreferenceProvider.TextSetterCallback callback) {
        Assert.notNull(authentication);
        if (getContext() != null && authentication != null && authentication.isLoggedIn(getContext())) {
            final Activity activity = getActivity();
            authentication.hasArticleAccessAsync((Boolean hasArticle) -> {
               if (!hasArticle) {
                   authentication.hasENewspaperAccessAsync((Boolean hasENewspaper) -> {
                       if (activity != null) {
                           activity.runOnUiThread(() -> {
                               if (!hasENewspaper) {
                                   callback.setText(getString(R.string.non_subscriber));
                               } else {
                                   callback.setText(null);
                               }
                           });
                       }
                       return Unit.INSTANCE;
                   });
               } else if (activity != null) {
                   activity.runOnUiThread(() -> {
                       callback.setText(null);
                   });
               }
               return Unit.INSTANCE;
            });
        } else {
            callback.setText(null);
        }
    }

    /**
     * Ends the session in the auth flow and in Facebook, deletes session cookies for the consumer
     * API base endpoint and its domain, and clears all web storage. It then reruns invalidate() so
     * the login row and summaries show the logged-out state.
     */
    private void logout() {
        Context context = getContext();

        if (context != null) {
            authentication.logout(context);
            FacebookSessionManager.Companion.logout();

            View view = getView();
            Configuration configuration = configurationService.getConfiguration();
            ConsumerApi consumerApi = configuration.getConsumerApi();
            if (consumerApi != null) {
                String url = consumerApi.getBaseEndpoint();
                CookieManager cookieManager = CookieManager.getInstance();
                // A missing endpoint becomes an empty string before the domain lookup.
                url = (url != null ? url : "");
                String cookieDomain = Utils.INSTANCE
                        .getDomain(context, url);
                CookieUtils.Companion.deleteSessionCookies(cookieManager, url, cookieDomain);
            }
            
            WebStorage.getInstance().deleteAllData();


            if (view != null) {
                Snackbar.make(view, getString(R.string.you_are_logged_out), Snackbar.LENGTH_LONG).show();
            }
            invalidate();
        }
    }

    /**
     * Opens the paywall only for users without article access; for subscribers the tap does
     * nothing.
     */
    private void onSubscribe() {
        Assert.notNull(authentication);
        authentication.hasArticleAccessAsync((Boolean hasArticleAccess) -> {
            if (!hasArticleAccess) {
                Navigation.showPaywall(this, true, Paywall.Source.Preferences, true);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * The title is the subscription-type text when the user has article access, and the plain
     * subscribe text otherwise.
     */
    private void getSubscribeTitle(PreferenceProvider.TextSetterCallback callback) {
        Assert.notNull(authentication);

        if (authentication != null) {
            authentication.hasArticleAccessAsync((Boolean hasArticle) -> {
                if (hasArticle) {
                    callback.setText(getString(R.string.subscribe_type));
                } else {
                    callback.setText(getString(R.string.subscribe));
                }
                return Unit.INSTANCE;
            });
        } else {
            callback.setText(getString(R.string.subscribe));
        }
    }

    /**
     * Shows the stored font size name, falling back to the second entry of font_size_names as
     * onCreatePreferences does. Without a context it logs an error and shows an empty summary.
     */
    private void getFontSizeSummary(PreferenceProvider.TextSetterCallback callback) {
        Context context = getContext();
        if (context == null) {
            Logger.e("Invalid context");
            callback.setText("");
            return;
        }
        String[] sizes = getResources().getStringArray(R.array.font_size_names);
        String size = Storage.get(context, getString(R.string.font_size_preference_key), sizes[1]);
        callback.setText(size);
    }

    /**
     * The summary reads unlimited with article access, e-newspaper-only when only that access
     * exists, and empty otherwise. Results are posted to the activity captured before the async
     * calls, and nothing is set if it is null.
     */
    private void getSubscribeSummary(PreferenceProvider.TextSetterCallback callback) {
        if (authentication == null) {
            Assert.fail("Authentication is null. Return empty string.");
            callback.setText("");
            return;
        }
        final Activity activity = getActivity();

        authentication.hasArticleAccessAsync((Boolean hasArticle) -> {
           if (hasArticle) {
               if (activity != null) {
                   activity.runOnUiThread(() -> {
                       callback.setText(getString(R.string.unlimited));
                   });
               }
           }
           else {
               // Without article access, check for an e-newspaper only subscription.
               authentication.hasENewspaperAccessAsync((Boolean hasENewspaper) -> {
                   if (activity != null) {
                       activity.runOnUiThread(() -> {
                           if (hasENewspaper) {
                               callback.setText(getString(R.string.enewspaper_only));
                           } else {
                               callback.setText("");
                           }
                       });
                   }
                   return Unit.INSTANCE;
               });
           }
           return Unit.INSTANCE;
       });
    }

    /**
     * Static page rows open their configured URL in AccountCenter; a null URL makes the tap do
     * nothing.
     */
    private void onMemberCenter() {
        if (pages != null) {
            String url = pages.getManageAccount();
            if (url != null) {
                add(AccountCenter.create(getString(R.string.member_center), url));
            }
        }
    }

    /**
     * Privacy, terms and FAQ taps also send a settings analytics event, but only when a URL
     * exists.
     */
    private void onPrivacy() {
        if (pages != null) {
            String url = pages.getPrivacyPolicy();
            if (url != null) {
                add(AccountCenter.create(getString(R.string.privacy_policy), url));
                Analytics.INSTANCE.sendSettingsMenuEvent(Analytics.ActionValue.PRIVACY_POLICY, null);
            }
        }
    }

    private void onTerms() {
        if (pages != null) {
            String url = pages.getTermsOfService();
            if (url != null) {
                add(AccountCenter.create(getString(R.string.terms_of_service), url));
                Analytics.INSTANCE.sendSettingsMenuEvent(Analytics.ActionValue.TERMS_AND_CONDITIONS, null);
            }
        }
    }

    private void onFAQ() {
        if (pages != null) {
            String url = pages.getFaq();
            if (url != null) {
                add(AccountCenter.create(getString(R.string.faq), url));
                Analytics.INSTANCE.sendSettingsMenuEvent(Analytics.ActionValue.FAQ, null);
            }
        }
    }

    /**
     * Every screen change goes through the hosting NewsActivity; when the fragment is detached,
     * the request is dropped.
     */
    private void add(Fragment fragment) {
        NewsActivity activity = (NewsActivity)getActivity();
        if(activity != null) {
            activity.add(fragment);
        }
    }

    /**
     * TextUtils.isEmpty covers both null and empty, so a missing support URL makes the tap do
     * nothing.
     */
    private void contactUs() {
        if (!TextUtils.isEmpty(contactSupportUrl)) {
            add(AccountCenter.create(getString(R.string.contact_us), contactSupportUrl));
        }
    }

    /**
     * The CCPA analytics event is sent before the data request page opens, and only when its URL
     * exists.
     */
    private void onRequestDeleteData() {
        if(pages != null) {
            String url = pages.getDataSubjectRequest();
            if (url != null) {
                Analytics.INSTANCE.sendCCPAEvent(Analytics.ActionValue.DSAR_LINK, null);
                add(AccountCenter.create(getString(R.string.data_request), url));
            }
        }
    }

    /**
     * Like the data request row, this row is wired only when CCPA is on, and it reports its own
     * CCPA event before opening the page.
     */
    private void onNoticeOfCollection() {
        if (pages != null) {
            String url = pages.getNoticeOfCollection();
            if (url != null) {
                Analytics.INSTANCE.sendCCPAEvent(Analytics.ActionValue.NOCLINK, null);
                add(AccountCenter.create(getString(R.string.notice_of_collection), url));
            }
        }
    }
}
