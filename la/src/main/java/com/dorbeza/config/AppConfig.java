package com.dorbeza.config;

import com.evrerel.flagship.content.notifications.SubscriptionTopicModel;
import com.evrerel.sdk.WapoConfig;

import java.util.List;

/**
 * App config extended with A9 ad settings, menu, feature and scoreboard URLs, and push topics.
 */
public final class AppConfig extends WapoConfig {
  public String hostedSiteServiceMenuUrl;
  public AdsA9Config adsA9;
  public String whatsNewFeatureUrl;
  public String scoreboardBaseUrl;
  public List<SubscriptionTopicModel> pushTopics;
}
