/*
 * Declares the navigation entry points screens call: opening an article among a list of article
 * URLs, web content externally or in-app, a notification alert, and settings.
 */
package com.selrator;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public interface MainNavigation
{
    void openArticle(Activity activity, String itemUrl, List<String> itemUrls, String adSectionFrontKey);

    void openWeb(Context context, String deepLink);

    void openWebView(Context context, String url, String title, String adSectionFrontKey);

    void openNotification(Activity activity, String headlineText, String alertId);

    void openSettings(Activity activity);
}
