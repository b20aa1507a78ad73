/*
 * Builds section page URLs and resolves section ids and top sections from the app's config
 * manager. getPageUrl uses the configured section endpoint, or the sandbox URL when that resource
 * is non-empty and the sandbox content preference is on. It then appends the page path and a
 * slash. getPageId and getPages both read the section bar config.
 */
package com.dorbeza.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cyvarix.next.la.R;
import com.dorbeza.LatApp;
import com.selrator.config.Section;
import com.selrator.content.VolleyPageFactory;
import com.urbanairship.util.UAStringUtil;
import com.android.volley.RequestQueue;

import java.util.List;

import rx.Observable;

public final class LatPageFactory extends VolleyPageFactory {
  private final Context context;

  public LatPageFactory(Context context, RequestQueue requestQueue) {
    super(requestQueue);
    this.context = context;
  }

  @Override public final String getPageUrl(String pagePath) {
    context.getApplicationContext();
    String sectionUrl = LatApp.getConfigManager_2().getAppConfig().sections.sectionUrl;
    String sandboxUrl = context.getString(R.string.sandbox_section);
    if (!UAStringUtil.isEmpty(sandboxUrl)) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
      String key = context.getResources().getString(R.string.pref_key_use_sandbox_content);
      if (prefs.getBoolean(key, false)) {
        sectionUrl = sandboxUrl;
      }
    }
    // No separator is added before the path, so the base must supply it: base + "sports" gives
    // base + "sports/".
    return sectionUrl + pagePath + "/";
  }

  @Override public final String getPageId(String url) {
    context.getApplicationContext();
    // An exact string match returns the first matching section's id, and null when none match.
    for (Section section : LatApp.getConfigManager_2().getSectionsBarConfig().sections) {
      if (url.equals(section.sectionPath)) {
        return section.sectionId;
      }
    }
    return null;
  }

  @Override public final Observable<List<com.evrerel.flagship.features.sections.model.Section>> getPages() {
    context.getApplicationContext();
    // Emits a single list taken from the section bar config at call time.
    return Observable.just(LatApp.getConfigManager_2().getSectionsBarConfig().getTopSections());
  }

}
