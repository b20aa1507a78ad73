package com.lanvalor.sdk;

import android.content.Context;

/**
 * The SDK's session: the partner's app id and the application context that the SDK's parts use.
 */
public class YMSdk {

    private static Context context;
    private static String appId;

    public static synchronized void initialize(Context context, String appId) {
        YMSdk.context = context.getApplicationContext();
        YMSdk.appId = appId;
    }

    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized Context getContext() {
        return context;
    }
}
