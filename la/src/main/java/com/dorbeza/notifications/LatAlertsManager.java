/*
 * Keeps push alert subscriptions as Urban Airship tags: a topic counts as subscribed when its key
 * is present among the push manager's tags. Single toggles and the first-run default subscription
 * both batch changes in a TagEditor and apply it once. Topic listing reads the configured push
 * topics and marks each one on or off by tag membership. subscribeToDefaults does its work only
 * until a preference records that topics were configured.
 */
package com.dorbeza.notifications;

import android.content.Context;

import com.dorbeza.content.LatConfigManager;
import com.dorbeza.settings.PrefUtils;
import com.urbanairship.UAirship;
import com.urbanairship.push.TagEditor;
import com.evrerel.flagship.content.notifications.SubscriptionTopicModel;
import com.evrerel.flagship.features.notification.AlertDataStore;
import com.evrerel.flagship.features.notification.AlertsSettings;
import com.evrerel.sdk.WapoAlertsManager;
import com.evrerel.sdk.WapoSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import rx.Observable;

/**
 * Alerts manager that uses Urban Airship.
 */
public final class LatAlertsManager extends WapoAlertsManager {

  /**
   * Matched against each push topic's displayName, not its key, and the match is case sensitive,
   * which is why both spellings of top news are listed.
   */
  private static final List<String> autoSubscribeTo =
      Arrays.asList("Breaking News", "Top News", "TOP NEWS");
  private final Context context;

  public LatAlertsManager(Context context, AlertDataStore alertDataSource) {
    super(context, alertDataSource);
    // Only the application context is stored, so the stored reference never points at an activity
    // passed in.
    this.context = context.getApplicationContext();
  }

  @Override
  public void enableAlertsTopic(String topic, boolean on) {
    TagEditor editor = UAirship.shared().getPushManager().editTags();

    processTopic(topic, on, editor);
    editor.apply();
  }

  @Override
  public Observable<List<AlertsSettings.AlertTopicInfo>> getAlertsTopics() {
    LatConfigManager manager = (LatConfigManager) WapoSDK.ConfigMgr.getConfigManager();
    Set<String> tags = UAirship.shared().getPushManager().getTags();
    List<SubscriptionTopicModel> pushTopics = manager.getAppConfig().pushTopics;

    // A missing topic list yields an empty result instead of a failure.
    if (pushTopics == null) {
      pushTopics = Collections.emptyList();
    }

    List<AlertsSettings.AlertTopicInfo> list = new ArrayList<>();

    for (SubscriptionTopicModel item : pushTopics) {
      boolean on = tags.contains(item.topicKey);
      AlertsSettings.AlertTopicInfo alertTopicInfo = new AlertsSettings.AlertTopicInfo(item, on);
      list.add(alertTopicInfo);
    }

    return Observable.just(list);
  }

  public void subscribeToDefaults() {
    // Once the flag is set, later calls leave the user's tags alone, even if the user has since
    // removed the defaults.
    if (PrefUtils.alertTopicsConfigured(context)) {
      return;
    }

    LatConfigManager manager = (LatConfigManager) WapoSDK.ConfigMgr.getConfigManager();
    List<SubscriptionTopicModel> pushTopics = manager.getAppConfig().pushTopics;

    if (pushTopics == null) {
      return;
    }

    TagEditor editor = UAirship.shared().getPushManager().editTags();

    for (SubscriptionTopicModel item : pushTopics) {
      if (autoSubscribeTo.contains(item.displayName)) {
        processTopic(item.topicKey, true, editor);
      }
    }

    // The flag is set only after the edits are applied; a null topic list returns before reaching
    // it, so the defaults are tried again on a later call.
    editor.apply();
    PrefUtils.setAlertTopicsConfigured(context);
  }

  private static void processTopic(String topicKey, boolean on, TagEditor editor) {
    if (on) {
      editor.addTag(topicKey);
    } else {
      editor.removeTag(topicKey);
    }
  }
}
