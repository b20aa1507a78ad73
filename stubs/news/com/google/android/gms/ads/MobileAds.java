// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms:play-services-ads), which no
// registry here serves. There is no ad network here: initializing it and registering a web view for
// in-web ads do nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.webkit.WebView;

public class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context) {
    }

    public static void registerWebView(WebView webView) {
    }
}
