// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms:play-services-ads), which no
// registry here serves. It records initialization and the web views registered with it; it serves no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class MobileAds {
    private static boolean sInitialized;
    private static final Set<WebView> sWebViews = Collections.newSetFromMap(new WeakHashMap<>());

    private MobileAds() {}

    public static synchronized void initialize(Context context) {
        sInitialized = true;
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }

    public static synchronized void registerWebView(WebView webView) {
        if (webView != null) sWebViews.add(webView);
    }
}
