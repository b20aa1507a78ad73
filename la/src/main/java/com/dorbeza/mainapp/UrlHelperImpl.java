/*
 * Gives URL helpers that keep article URLs as they are and read the search URL from the app config
 * each time.
 */
package com.dorbeza.mainapp;

import android.content.Context;

import com.dorbeza.config.AppConfig;
import com.selrator.IMainApp;
import com.selrator.UrlHelper;

public final class UrlHelperImpl implements UrlHelper {

    private final IMainApp app;

    public UrlHelperImpl(final Context context) {
        // Needs the Application class to implement IMainApp, or this cast throws.
        app = (IMainApp) context.getApplicationContext();
    }

    @Override
    public final String getNormalizeArticleUrl(String url) {
        return url;
    }

    @Override
    public final String getSearchUrl() {
        return ((AppConfig) app.getConfigManager().getAppConfig()).searchUrl;
    }
}
