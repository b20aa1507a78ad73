/*
 * Builds article request URLs from the configured article endpoint. It turns parsed content into
 * ArticleModel and per-user status objects through the shared mappers, while the base factory
 * handles the Volley requests.
 */
package com.evrerel.sdk;

import android.content.Context;
import android.net.Uri;

import com.selrator.content.VolleyArticleFactory;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.evrerel.flagship.json.NativeContent;
import com.evrerel.flagship.json.mapper.ArticleMapper;
import com.evrerel.flagship.json.mapper.UserArticleStatusMapper;
import com.android.volley.RequestQueue;

public class WapoArticleFactory extends VolleyArticleFactory {

  protected final Context context;
  protected WapoConfig config;

  public WapoArticleFactory(Context context, RequestQueue queue) {
    super(queue);
    this.context = context;
  }

  private static String getSlugId(String sectionFront) {
    try {
      // Returns the second slash-separated segment, so slug/abc gives abc. slug/ splits to a
      // single element, so the caught exception yields an empty string.
      return sectionFront.split("/")[1];
    } catch (Throwable e) {
      return "";
    }
  }

  @Override
  public String getArticleUrl(String contentID) {
    Uri.Builder uri = Uri.parse(config.articles.articleUrl).buildUpon();
    // Slug IDs are sent as a slug query parameter holding only the part after slug/, and any other
    // ID is passed whole as the url parameter.
    if (contentID.startsWith("slug/")) uri.appendQueryParameter("slug", getSlugId(contentID));
    else uri.appendQueryParameter("url", contentID);
    return uri.build().toString();
  }

  @Override public ArticleModel mapArticle(NativeContent nativeContent) {
    return ArticleMapper.getArticle(nativeContent, WapoSDK.ImageUrlResolver.getUrlResolver());
  }

  @Override
  public UserArticleStatus mapArticleStatus(String userId, ArticleModel article) {
    return UserArticleStatusMapper.getUserArticleStatus(userId, article);
  }
}
