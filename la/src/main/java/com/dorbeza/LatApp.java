/*
 * Sets up the app when its process starts. After the SDK's own initialization, it puts the app's
 * own configuration, content, screen, ad, paywall, search, push, alert and measurement
 * implementations into the SDK's static slots. It then starts the SDK and runs the migration from
 * the earlier app. Later steps read what earlier ones stored, so the order of assignments in
 * onCreate matters.
 */
package com.dorbeza;


import com.android.volley.RequestQueue;
import com.dorbeza.activities.LatArticlesActivity;
import com.dorbeza.activities.LatGalleryActivity;
import com.dorbeza.activities.SettingsActivity;
import com.dorbeza.ads.AdInfoImpl;
import com.dorbeza.content.LatArticleFactory;
import com.dorbeza.content.LatConfigManager;
import com.dorbeza.content.LatContentManager;
import com.dorbeza.content.LatMenuFactory;
import com.dorbeza.content.LatPageFactory;
import com.dorbeza.content.LatSyncer;
import com.dorbeza.mainapp.PaywallManagerImpl;
import com.dorbeza.migration.FavoritesMigrator;
import com.dorbeza.migration.MigrationAlertSettings;
import com.dorbeza.migration.UserMigrator;
import com.dorbeza.notifications.LatAlertsManager;
import com.dorbeza.notifications.LatNotificationBuilderProvider;
import com.dorbeza.notifications.LatNotificationFactory;
import com.dorbeza.paywall.network.LATAPIManager;
import com.dorbeza.search.LatSearchManager;
import com.dorbeza.specialsection.ThirdPartyContentManager;
import com.dorbeza.tracking.TrackingDataProviderImpl;
import com.google.gson.Gson;
import com.lorvalor.urbanairship.UrbanAlertsStorage;
import com.lorvalor.urbanairship.UrbanNotificationService;
import com.main.paywall.PaywallHelper;
import com.meldelio.tracking.MeldelioMeasurement;
import com.selrator.notifications.AlertsManager;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;
import com.evrerel.analyticssdk.WapoAnalyticsSDK;
import com.evrerel.sdk.WapoApplication;
import com.evrerel.sdk.WapoSDK;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The LA app: wires its own configuration, content, screens, alerts, paywall, search and analytics
 * into the SDK, then starts it.
 */
public class LatApp extends WapoApplication {
  /**
   * Passed to UserMigrator when the migration file is deleted.
   */
  private static final String TAG = "LatApp";

  /** The app's configuration manager, under the type it has. */
  public static LatConfigManager getConfigManager_2() {
    // The cast fails with a ClassCastException if the SDK's configuration manager is not a
    // LatConfigManager.
    return (LatConfigManager) WapoSDK.ConfigMgr.getConfigManager();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    WapoSDK.initialize(this);

    // Configuration: bundled first, then refreshed from the server.
    WapoSDK.ConfigMgr.sConfigManager = new LatConfigManager(this);

    RequestQueue requestQueue = WapoSDK.getRequestQueue();
    WapoSDK.FactoryInjector.sPageFactory = new LatPageFactory(this, requestQueue);
    WapoSDK.FactoryInjector.sArticleFactory = new LatArticleFactory(this, requestQueue);
    WapoSDK.FactoryInjector.sMenuFactory = new LatMenuFactory(this);
    // The content manager gets the factories back through the SDK getters, so the three factory
    // assignments above must come first.
    WapoSDK.mContentManager = new LatContentManager(this, WapoSDK.getCacheManager(),
        WapoSDK.FactoryInjector.getPageFactory(), WapoSDK.FactoryInjector.getArticleFactory(),
        WapoSDK.FactoryInjector.getMenuFactory(), WapoSDK.getContentManagerEnvironment(),
        WapoSDK.getImageLoader(), WapoSDK.getSyncSettings());

    WapoSDK.ActivityInjector.injectArticlesActivity(LatArticlesActivity.class);
    WapoSDK.ActivityInjector.injectGalleryActivity(LatGalleryActivity.class);
    WapoSDK.ActivityInjector.injectSettingsActivity(SettingsActivity.class);
    WapoSDK.AdView.sAdInfo = new AdInfoImpl();
    WapoSDK.SectionSyncer.injectSyncer(new LatSyncer());
    WapoSDK.PaywallManager.sPaywallManager = new PaywallManagerImpl();
    WapoSDK.SearchManager.sSearchManager = new LatSearchManager();
    WapoSDK.ApiMgr.sApiManager = new LATAPIManager(this);
    // PaywallHelper is given the API manager read back from the SDK slot, so that slot must be
    // filled on the line above first.
    PaywallHelper.init(this, WapoSDK.ApiMgr.sApiManager);

    // Push: the alert store, the notification factory and the alert topics.
    Autopilot.automaticTakeOff(this);
    LatNotificationBuilderProvider notificationBuilderProvider = new LatNotificationBuilderProvider(this);
    WapoSDK.Notifications.injectProvider(notificationBuilderProvider);
    UrbanNotificationService notificationService = new UrbanNotificationService();
    // One date format, in US locale with a numeric zone offset, is shared by the service and its
    // alert store, so both read and write timestamps the same way.
    notificationService.simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    notificationService.alertDataStore = new UrbanAlertsStorage(this, notificationService.simpleDateFormat);
    notificationService.notificationBuilderProvider = notificationBuilderProvider;
    notificationService.notificationFactory = new LatNotificationFactory(this);
    UrbanNotificationService.instance = notificationService;
    // UAirship.shared() needs the Airship take-off started by Autopilot.automaticTakeOff above, so
    // that call must stay before this one.
    UAirship.shared().getPushManager().setNotificationFactory(notificationService.notificationFactory);
    // The alerts manager works on the same alert store as the notification service, so alerts the
    // service saves are the ones the manager sees.
    LatAlertsManager alertsManager = new LatAlertsManager(this, notificationService.alertDataStore);
    WapoSDK.Alerts.sAlertsManager = alertsManager;
    AlertsManager.setDefaultInstance(alertsManager);
    // Default topics are subscribed only after the manager is registered both in the SDK and as
    // AlertsManager's default instance.
    alertsManager.subscribeToDefaults();

    // Measurement runs in debug mode exactly when the installed app is marked debuggable.
    WapoAnalyticsSDK.Analytics.sMeasurement = MeldelioMeasurement.initialize(this,
        (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0,
        MeldelioMeasurement.MELDELIO, new TrackingDataProviderImpl(this));

    // The SDK starts only after every slot above is filled, and migration runs after the start.
    WapoSDK.start();
    migrate();
  }

  /** Brings over the saved articles and alert topics of the earlier app, once. */
  private void migrate() {
    FavoritesMigrator.importFavorites(this);
    File alertSettings = new File(getFilesDir(), "alert_settings.json");
    // The earlier app's alert settings are read only while the file exists, and the file is
    // deleted afterwards whether or not the user had opted in, so its topics are subscribed at
    // most once.
    if (alertSettings.exists()) {
      MigrationAlertSettings settings = new Gson().fromJson(
          ThirdPartyContentManager.loadJSONFromFiles(this, alertSettings), MigrationAlertSettings.class);
      // A file that parses to null, or a user who had not opted in, subscribes to no topics.
      if (settings != null && settings.isUserOptedIn) {
        UserMigrator.subscribeToTopics(settings.Segments);
      }
      UserMigrator.deleteMigrationFile(alertSettings, TAG);
    }
  }
}
