/*
 * Routes navigation requests to activities. Articles open in the injected articles activity, web
 * links open in WebViewActivity or through Intents.openWeb, and settings open in the injected
 * settings activity. openNotification picks between the web view and article paths, then records
 * the open with analytics. The gallery and click callbacks do nothing.
 */
package com.evrerel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selrator.MainNavigation;
import com.selrator.articles.ArticlesActivity;
import com.selrator.utils.Intents;
import com.selrator.webview.WebViewActivity;
import com.evrerel.analyticssdk.WapoAnalyticsSDK;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.photos.GalleryBaseFragment;

import java.util.ArrayList;
import java.util.List;

public final class WapoMainNavigation implements MainNavigation, GalleryBaseFragment.GalleryFragmentCallbacks {

  public final void onClick(View view) {
  }

  public final void onGalleryLoaded(ArticleModel articleModel) {
  }

  public final void onPhotoChanged(int index, ArticleModel articleModel) {
  }

  @Override public final void openArticle(Activity activity, String url,
      List<String> sfVariants, String contentSource) {
    activity.startActivity(
        ArticlesActivity.createIntent(activity, WapoSDK.ActivityInjector.getArticlesActivityClass(), url,
            sfVariants, contentSource, null));
  }

  public final void openNotification(Activity activity, String alert, String content) {
    // A null or empty alert URL skips both the navigation and the analytics call.
    if (!TextUtils.isEmpty(alert)) {
      Intent intent;
      // A content type of WEB, in any case, opens the alert in the web view, titled with the
      // alerts section name and with no cookie.
      if (content.equalsIgnoreCase("WEB")) {
        openWebView(activity,
            activity.getResources().getString(R.string.section_name_alerts), alert, null);
      } else {
        // The article pager gets a one-element list holding only the alert URL.
        List<String> urls = new ArrayList<>();
        urls.add(alert);
        intent =
            ArticlesActivity.createIntent(activity, WapoSDK.ActivityInjector.getArticlesActivityClass(), alert, urls,
                activity.getResources().getString(R.string.section_name_alerts), null);
        intent.putExtra(ArticlesActivity.PARAM_IS_NOTIFICATION, true);
        // SINGLE_TOP makes Android deliver the intent to an articles activity already at the top
        // of the stack rather than start another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
      }
      if (WapoAnalyticsSDK.Analytics.isEnabled()) {
        WapoAnalyticsSDK.Analytics.getAnalytics().trackOpenNotification("", alert, "", "", "", "");
      }
    }
  }

  public final void openSettings(Activity activity) {
    activity.startActivityForResult(new Intent(activity, WapoSDK.ActivityInjector.getSettingsActivityClass()), 0);
  }

  public final void openWeb(Context context, String url) {
    Intents.openWeb(context, url);
  }

  public final void openWebView(Context context, String title, String url, String cookieName) {
    Intent it = new Intent(context, WebViewActivity.class);
    it.putExtra("title_param", title);
    it.putExtra("web_url_param", url);
    it.putExtra("cookie_param", cookieName);
    context.startActivity(it);
  }
}
