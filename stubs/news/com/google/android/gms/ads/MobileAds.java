// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): there is no ad network here, so
// registering a web view for in-web ads only records it.
package com.google.android.gms.ads;

import android.webkit.WebView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class MobileAds {
    private static final Set<WebView> REGISTERED = Collections.newSetFromMap(new WeakHashMap<>());

    private MobileAds() {
    }

    public static void registerWebView(WebView webView) {
        REGISTERED.add(webView);
    }

    public static boolean isRegistered(WebView webView) {
        return REGISTERED.contains(webView);
    }
}
