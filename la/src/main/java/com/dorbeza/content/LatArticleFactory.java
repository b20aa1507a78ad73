/*
 * Supplies article URLs, network requests and model mapping for article content. getArticleUrl
 * starts from the configured article endpoint and switches to the sandbox URL when that resource
 * is non-empty and the sandbox preference is on. It then adds either a slug or a url query
 * parameter. createVolleyRequest turns off caching for "slug/" ids, and mapArticle passes native
 * content to ArticleMapper with a pass-through URL resolver and the configured video ad tag URL.
 */
package com.dorbeza.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.cyvarix.next.la.R;
import com.dorbeza.LatApp;
import com.dorbeza.config.AppConfig;
import com.selrator.IMainApp;
import com.selrator.content.ArticleRequest;
import com.urbanairship.util.UAStringUtil;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.evrerel.flagship.json.NativeContent;
import com.evrerel.flagship.json.mapper.ArticleMapper;
import com.evrerel.flagship.json.mapper.UrlResolver;
import com.evrerel.flagship.json.mapper.UserArticleStatusMapper;
import com.evrerel.sdk.WapoArticleFactory;
import com.android.volley.RequestQueue;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;

public final class LatArticleFactory extends WapoArticleFactory {
  private final Context context;

  public LatArticleFactory(Context context, RequestQueue volleyRequestQueue) {
    super(context, volleyRequestQueue);
    this.context = context;
  }

  @Override public final String getArticleUrl(String articleUrlOrId) {
    context.getApplicationContext();
    String articleUrl = LatApp.getConfigManager_2().getAppConfig().articles.articleUrl;
    String sandboxUrl = context.getString(R.string.sandbox_content);
    // The sandbox preference is read only when the sandbox resource is non-empty, and it defaults
    // to false.
    if (!UAStringUtil.isEmpty(sandboxUrl)) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
      String prefKey = context.getResources().getString(R.string.pref_key_use_sandbox_content);
      if (prefs.getBoolean(prefKey, false)) {
        articleUrl = sandboxUrl;
      }
    }
    Uri.Builder articleUrlBuilder = Uri.parse(articleUrl).buildUpon();
    // For example, "slug/my-story" becomes slug=my-story; any other value, such as a full article
    // URL, goes into the url parameter, which Uri.Builder encodes.
    if (articleUrlOrId.startsWith("slug/")) {
      articleUrlBuilder.appendQueryParameter("slug", getSlugId(articleUrlOrId));
    } else {
      articleUrlBuilder.appendQueryParameter("url", articleUrlOrId);
    }
    return articleUrlBuilder.build().toString();
  }

  /**
   * Returns the second "/" segment: "slug/a/b" gives "a". For "slug/", split drops the trailing
   * empty string, so parts[1] throws and the catch returns "".
   */
  private static String getSlugId(String slugUrl) {
    final String[] parts;
    try {
      parts = slugUrl.split("/");
      return parts[1];
    } catch (Throwable th) {
      return "";
    }
  }

  @Override public final ArticleRequest createVolleyRequest(final Subscriber<? super NativeContent> subscriber,
      AtomicBoolean isSubscribed, String urlOrId, boolean useGraphQl) {
    // Slug ids are treated as coming from a notification, so their request is not cached and the
    // article is fetched fresh.
    final boolean isComingFromNotification = urlOrId.startsWith("slug/");
    ArticleRequest request = super.createVolleyRequest(subscriber, isSubscribed, urlOrId, useGraphQl);
    if (isComingFromNotification) {
      request.setShouldCache(false);
    }
    return request;
  }

  @Override public final UserArticleStatus mapArticleStatus(String postUrl, ArticleModel article) {
    return UserArticleStatusMapper.getUserArticleStatus(postUrl, article);
  }

  @Override public final ArticleModel mapArticle(NativeContent contentItem) {
    IMainApp mainApp = ((IMainApp) context.getApplicationContext());
    AppConfig config = (AppConfig) mainApp.getConfigManager().getAppConfig();
    return ArticleMapper.getArticle(contentItem, new SimpleUrlResolver(), config.videoAdTagUrl);
  }

  /**
   * Returns every URL unchanged, so mapped articles keep their URLs exactly as received.
   */
  final class SimpleUrlResolver implements UrlResolver {
    @Override public final String resolveUrl(String url) {
      return url;
    }
  }
}
