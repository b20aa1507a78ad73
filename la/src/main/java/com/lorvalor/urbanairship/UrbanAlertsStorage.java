/*
 * Persists notification alerts as a set of JSON strings under one SharedPreferences key, beside an
 * alerts-enabled flag. Each write reads the stored set into a fresh copy, changes it and stores a
 * new set with apply. Alerts are matched by notifId for delete and update, and reads skip entries
 * that fail to parse. Date parsing falls back to the current time on bad input.
 */
package com.lorvalor.urbanairship;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.evrerel.flagship.content.notifications.NotificationData;
import com.evrerel.flagship.features.notification.AlertDataStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class UrbanAlertsStorage implements AlertDataStore {

  private static final String LOG_TAG = UrbanAlertsStorage.class.getName();
  private final Context context;
  private final Gson gson;
  private final SimpleDateFormat dateFormat;

  public UrbanAlertsStorage(Context appContext, SimpleDateFormat dateFormat) {
    // Builds its own formatter from the given pattern with the default locale instead of keeping
    // the caller's instance.
    this.dateFormat = new SimpleDateFormat(dateFormat.toPattern(), Locale.getDefault());
    context = appContext.getApplicationContext();
    final GsonBuilder builder = new GsonBuilder();
    // Null fields are written as JSON null, which blankNulls then turns into empty strings.
    builder.serializeNulls();
    gson = builder.create();
  }

  private SharedPreferences getPrefs() {
    return context.getSharedPreferences("URBAN_PREFS", Context.MODE_PRIVATE);
  }

  private Set<String> getTopicsSet() {
    final Set<String> defaultSet = new HashSet<>();
    final Set<String> set = getPrefs().getStringSet("KEY_NOTIFICATIONS", defaultSet);
    // Copied because the set returned by getStringSet must not be modified.
    return new HashSet<String>(set);
  }

  private NotificationData parseData(String json) {
    try {
      return gson.fromJson(json, NotificationData.class);
    } catch(Throwable ignored) {
      return null;
    }
  }

  /**
   * Every null value in the JSON becomes an empty string.
   */
  private String serialize(final NotificationData alert) {
    return gson.toJson(blankNulls(gson.toJsonTree(alert)));
  }

  /**
   * Recurses into objects and arrays, replacing nested nulls in place; e.g. {"a":null,"b":[null]}
   * becomes {"a":"","b":[""]}.
   */
  private static JsonElement blankNulls(JsonElement element) {
    if (element.isJsonNull()) {
      return new JsonPrimitive("");
    }
    if (element.isJsonObject()) {
      for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
        entry.setValue(blankNulls(entry.getValue()));
      }
    } else if (element.isJsonArray()) {
      final JsonArray array = element.getAsJsonArray();
      for (int i = 0; i < array.size(); i++) {
        array.set(i, blankNulls(array.get(i)));
      }
    }
    return element;
  }

  private void storeTopics(Set<String> jsons) {
    // A new set is stored so SharedPreferences sees a different instance from the one it handed
    // out.
    final HashSet<String> copy = new HashSet<>(jsons);
    getPrefs().edit().putStringSet("KEY_NOTIFICATIONS", copy).apply();
  }

  @Override
  public final void addData(NotificationData alertData) {
    final Set<String> set = getTopicsSet();
    final String json = serialize(alertData);
    // Set semantics drop only byte-identical JSON; two alerts with one notifId but different
    // fields are both kept.
    set.add(json);
    storeTopics(set);
  }

  @Override
  public final void clearAll() {
    storeTopics(Collections.<String>emptySet());
  }

  @Override
  public final void deleteData(NotificationData notificationData) {
    List<NotificationData> allItems = getAll();
    // Only the first alert with a matching notifId is removed.
    int foundIndex = -1;
    for (int i = 0; i < allItems.size(); i++) {
      if (allItems.get(i).notifId.equals(notificationData.notifId)) {
        foundIndex = i;
        break;
      }
    }
    if (foundIndex >= 0) {
      allItems.remove(foundIndex);
    }
    // The set is rebuilt from parsed items, so stored entries that failed to parse are dropped by
    // this write.
    final Set<String> jsons = new HashSet<>(allItems.size());
    for (NotificationData item : allItems) {
      jsons.add(serialize(item));
    }
    storeTopics(jsons);
  }

  @Override
  public final List<NotificationData> getAll() {
    final List<NotificationData> list = new ArrayList<>();
    for (String json : getTopicsSet()) {
      NotificationData data = parseData(json);
      if (data != null) {
        list.add(data);
      }
    }
    return list;
  }

  @Override
  public final boolean isAlertEnabled() {
    // Defaults to false when never set.
    return getPrefs().getBoolean("KEY_ALERTS_ENABLED", false);
  }

  @Override
  public final void setAlertEnabled(boolean status) {
    getPrefs().edit().putBoolean("KEY_ALERTS_ENABLED", status).apply();
  }

  @Override
  public final Date strToDate(String dateStr) {
    try {
      return dateFormat.parse(dateStr);
    } catch (ParseException ignored) {
      Log.w(LOG_TAG, Log.getStackTraceString(ignored));
      // Unparseable text is logged and replaced by the current time.
      return new Date();
    }
  }

  @Override
  public final void updateData(Map<String, NotificationData> newsalert) {
    final Set<String> jsons = new HashSet<>();
    final Set<String> keys = newsalert.keySet();
    final List<NotificationData> all = getAll();

    // loop all alerts that we currently have.
    // if we have new data in the map update to newer data. otherwise,
    // leave as it is.
    for (NotificationData alert : all) {
      final String notifId = alert.notifId;
      // Map ids with no stored alert are ignored, so this only replaces existing alerts and never
      // adds new ones.
      if (keys.contains(notifId)) {
        // we did get new data, lets update to local.
        jsons.add(serialize(newsalert.get(notifId)));
      } else {
        // copy the old json as it is.
        jsons.add(serialize(alert));
      }
    }
    // As in deleteData, entries that failed to parse are not carried over.
    storeTopics(jsons);
  }

}
