/*
 * Tracks running sync jobs and exposes whether any are active as an observable. onJobStart and
 * onJobFinish forward to the parent. For tags starting with "SYNC" they also adjust a shared
 * atomic counter and push "counter > 0" into a BehaviorSubject that starts at false. When the
 * counter returns to zero while the device is connected or connecting, the current time is saved
 * as LAST_DOWNLOADED_TIME in the sync preferences file.
 */
package com.dorbeza.content;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selrator.cache.CacheManager;
import com.selrator.content.ArticleFactory;
import com.selrator.content.ContentManagerEnvironment;
import com.selrator.content.MenuFactory;
import com.selrator.content.PageFactory;
import com.selrator.sync.SyncSettings;
import com.evrerel.android.commons.util.ReachabilityUtil;
import com.evrerel.sdk.WapoContentManager;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public final class LatContentManager extends WapoContentManager {
  /**
   * A BehaviorSubject replays its latest value to each new subscriber, so late observers still see
   * the current state.
   */
  private final BehaviorSubject<Boolean> trackingFilterRunningStatus =
      BehaviorSubject.create(Boolean.FALSE);
  private final AtomicInteger trackingFilterCounter = new AtomicInteger(0);

  /**
   * The prefix check is case-sensitive: "SYNC_x" is counted, while "sync_x", empty and null tags
   * are not.
   */
  private static boolean isTagCountable(String tag) {
    return !TextUtils.isEmpty(tag) && tag.startsWith("SYNC");
  }

  private final Context context;
  private final SyncSettings syncSettings;

  public LatContentManager(Context context, CacheManager cacheManager, PageFactory pageFactory,
      ArticleFactory articleFactory, MenuFactory menuFactory, ContentManagerEnvironment contentEnvironment,
      AnimatedImageLoader imageLoader, SyncSettings syncSettings) {
    super(context, cacheManager, pageFactory, articleFactory, menuFactory, contentEnvironment,
        imageLoader, syncSettings);
    this.context = context;
    this.syncSettings = syncSettings;
  }

  @Override public final Observable<Boolean> getTrackingFilterRunningStatus() {
    // Repeated values are collapsed: two starts emit true, true, but subscribers see a single
    // true.
    return trackingFilterRunningStatus.asObservable().distinctUntilChanged();
  }

  @Override public final void onJobFinish(String tag) {
    super.onJobFinish(tag);
    if (isTagCountable(tag)) {
      // For example, the counter going from 2 to 1 emits true and from 1 to 0 emits false; a
      // finish without a matching start goes below zero, which emits false but skips the
      // timestamp.
      boolean active = trackingFilterCounter.decrementAndGet() > 0;
      trackingFilterRunningStatus.onNext(active);
      if (trackingFilterCounter.get() == 0) {
        Log.d("LatContentManager", "All tasks are completed.");
        // The download time is recorded only when the device has a connection.
        if (ReachabilityUtil.isConnectedOrConnecting(context)) {
          // remember when the last complete download finished
          context.getSharedPreferences(syncSettings.prefFileName, Context.MODE_PRIVATE).edit()
              .putLong("LAST_DOWNLOADED_TIME", System.currentTimeMillis())
              .apply();
        }
      }
    }
  }

  @Override public final void onJobStart(String tag) {
    super.onJobStart(tag);
    if (isTagCountable(tag)) {
      // Logged only for the first job of a batch, when the counter is still zero.
      if (trackingFilterCounter.get() == 0) {
        Log.d("LatContentManager", "Tasks are being pushed.");
      }
      boolean active = trackingFilterCounter.incrementAndGet() > 0;
      trackingFilterRunningStatus.onNext(active);
    }
  }
}
