/*
 * Main activity of the app. It adds analytics, in-app message handling and an alerts prompt to the
 * base main activity. Banner messages are only listened for between onResume and onPause. The
 * scroll tracking listener only reports after the activity has paused at least once. Tab
 * selections count toward a one-time alert settings dialog, and the fact that it was shown is kept
 * in shared preferences.
 */
package com.dorbeza.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cyvarix.next.la.R;
import com.comscore.Analytics;
import com.meldelio.Meldelio;
import com.dorbeza.LatApp;
import com.dorbeza.config.AppConfig;
import com.dorbeza.notifications.LatNotificationFactory;
import com.dorbeza.whatsnew.WhatsNewHelper;
import com.selrator.BaseMainActivity;
import com.selrator.IMainApp;
import com.selrator.config.DefaultConfigManager;
import com.selrator.config.Section;
import com.selrator.notifications.AlertSettingsFragment;
import com.selrator.notifications.AlertsManager;
import com.urbanairship.UAirship;
import com.urbanairship.iam.InAppMessage;
import com.urbanairship.iam.InAppMessageListener;
import com.urbanairship.iam.ResolutionInfo;
import com.urbanairship.iam.banner.BannerDisplayContent;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.adsinf.util.UIUtil;
import com.evrerel.analyticssdk.WapoAnalyticsSDK;
import com.evrerel.flagship.features.pagebuilder.scoreboards.misc.ScoreboardActivity;
import com.evrerel.flagship.features.sections.SectionsFragment;
import com.evrerel.flagship.features.sections.model.LinkType;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.tracking.SectionsScrollOnTrackEventListener;

import java.util.ArrayList;
import java.util.Collection;

import rx.observables.BlockingObservable;

public class MainActivity extends BaseMainActivity implements ScoreboardActivity {
    private WhatsNewHelper whatsNewHelper;
    /**
     * Starts false and is set true in onPause, so no section-front view is tracked before the
     * activity has first gone to the background.
     */
    boolean isSectionShown;
    private SectionsScrollOnTrackEventListener sectionsScrollOnTrackEventListener = new SectionsScrollOnTrackEventListener() {
        public final void trackSectionEvent(String sectionName, String sectionUrl, String position) {
            if (isSectionShown) {
                // This cast chain requires the application to implement IMainApp, with a
                // DefaultConfigManager holding an AppConfig; any other type throws
                // ClassCastException.
                AppConfig appConfig = (AppConfig) ((DefaultConfigManager) ((IMainApp) getApplicationContext()).getConfigManager()).getAppConfig();
                String adUnitId = "";
                AdsConfig ads = appConfig.ads;
                if (ads != null && ads.adUnitId != null) {
                    adUnitId = ads.adUnitId;
                }
                // A non-empty position is appended to the ad unit, so "abc" with position "3"
                // becomes "abc3"; an empty position leaves it unchanged.
                if (adUnitId != null && !TextUtils.isEmpty(position)) {
                    adUnitId = adUnitId + position;
                }
                if (WapoAnalyticsSDK.Analytics.isEnabled()) {
                    WapoAnalyticsSDK.Analytics.getAnalytics().trackSectionFrontView(sectionName, "back-to-front", adUnitId, sectionUrl);
                }
            }
        }
    };
    /**
     * Counts tab selections made while alerts are off and the dialog has not yet been shown; it
     * lives only as long as this activity instance.
     */
    private int countBeforeAlertDialog;
    private InAppMessageListener listener = new InAppMessageListener() {
        @Override
        public final void onMessageFinished(InAppMessage message, ResolutionInfo resolutionInfo) {
            ResolutionInfo clickedInfo = ResolutionInfo.messageClicked(0);
            // Only a click resolution continues, judged by comparing types with a sample click
            // resolution; dismissals and other outcomes return here.
            if (!resolutionInfo.type.equals(clickedInfo.type)) {
                return;
            }
            if (message.getDisplayContent() instanceof BannerDisplayContent) {
                // The banner's actions are resolved to a deep link and a type, and only a
                // non-empty link is opened.
                LatNotificationFactory.NotificationDataWrapper notificationData = LatNotificationFactory.getUrl(((BannerDisplayContent) message.getDisplayContent()).actions);
                if (!TextUtils.isEmpty(notificationData.deeplinkedUrl)) {
                    openNotification(notificationData.deeplinkedUrl, notificationData.type);
                }
            }
        }
    };

    public final SectionsScrollOnTrackEventListener getSectionsScrollOnTrackEventListener() {
        return sectionsScrollOnTrackEventListener;
    }

    public final boolean hasAlertTopics() {
        return true;
    }

    /** The sports service that the scoreboard cards of the section fronts poll. */
    @Override
    public String getScoreboardBaseUrl() {
        return LatApp.getConfigManager_2().getAppConfig().scoreboardBaseUrl;
    }

    @Override
    public boolean isPhone() {
        return UIUtil.isPhone(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The Meldelio SDK is bootstrapped before super.onCreate, so it is ready before the base
        // activity sets up.
        Meldelio.bootstrap(this, "MELDELIO_ACCOUNT_ID", getString(R.string.meldelio_App_ID), true);
        super.onCreate(savedInstanceState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // whatsNewHelper is assigned in onResume, so this relies on onResume having already run.
        whatsNewHelper.checkShowPopup();
    }

    public void onPause() {
        super.onPause();
        Analytics.notifyExitForeground();
        isSectionShown = true;
        // Removing the listener here, and adding it in onResume, limits banner-click handling to
        // while the activity is in the foreground.
        UAirship.shared().inAppMessageManager.removeListener(listener);
        whatsNewHelper.dismiss();
    }

    public void onResume() {
        super.onResume();
        Analytics.notifyEnterForeground();
        UAirship.shared().inAppMessageManager.addListener(listener);
        // A fresh helper is built on every resume, replacing the one dismissed in onPause.
        whatsNewHelper = new WhatsNewHelper(this);
        whatsNewHelper.checkShowPopup();
    }

    public final void onTabSelected(TabLayout.Tab tab) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(content.getId());
        if (fragment instanceof SectionsFragment) {
            SectionsFragment sectionsFragment = (SectionsFragment) fragment;
            // Blocks until the sections observable emits its first value.
            Collection sections = (Collection) BlockingObservable.from(sectionsFragment.getSections()).first();
            int sectionIndex = -1;
            if (sections != null) {
                // The tab text is looked up in the emitted sections; -1, from a missing text or a
                // null collection, skips the page tap.
                sectionIndex = new ArrayList(sections).indexOf(tab.getText());
            }
            if (sectionIndex >= 0) {
                sectionsFragment.onPageTapped(sectionIndex);
            }
        }
        getApplicationContext();
        boolean isAlertsEnabled = AlertsManager.getInstance().isAlertsEnabled();
        // Counting happens only while alerts are disabled and the stored flag is unset. On the
        // third such selection the dialog is shown and the flag is saved, so later selections
        // never count again.
        if (!getSharedPreferences("GlobalAppSettings", Context.MODE_PRIVATE).getBoolean("PREF_ALERT_DIALOG_SHOWN", false) && !isAlertsEnabled) {
            countBeforeAlertDialog++;
            if (countBeforeAlertDialog == 3) {
                AlertSettingsFragment alertSettingsFragment = new AlertSettingsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("param_screenType", 1);
                alertSettingsFragment.setArguments(bundle);
                alertSettingsFragment.show(getSupportFragmentManager(), "alerts-app-dialog");
                getSharedPreferences("GlobalAppSettings", Context.MODE_PRIVATE).edit().putBoolean("PREF_ALERT_DIALOG_SHOWN", true).apply();
            }
        }
    }

    public final void openArticle(String url, LinkType urlType, String title, LinkType titleType, PageBuilderAPIResponse pageBuilderAPIResponse, String section, String type, String color) {
        super.openArticle(url, urlType, title, titleType, pageBuilderAPIResponse, section, type, color);
    }

    public final void openNativeCustomSection(Section section) {
        // Only a section whose path is the native custom scheme string plus the fixed suffix opens
        // the restaurants screen; any other section does nothing here.
        if (section.sectionPath.equals(getString(com.evrerel.sdk.R.string.native_custom_sections_scheme) + "Jane-doe")) {
            // The upper-cased title travels in "title_param", which RestaurantsActivity reads for
            // its toolbar.
            startActivity(new Intent(this, RestaurantsActivity.class).putExtra("title_param", getString(R.string.mc_title_jg_feature).toUpperCase()));
        }
    }

    public final void openSection(String section, String sectionUrl) {
        super.openSection(section, sectionUrl);
        // The menu click is tracked after the base class has opened the section, and only when the
        // analytics SDK is enabled.
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackMenuItemClick(sectionUrl);
        }
    }

    public final void setInitialTab() {
        super.setInitialTab();
    }

    public final void updateSubsections(Collection<String> subsections) {
        super.updateSubsections(subsections);
    }
}
