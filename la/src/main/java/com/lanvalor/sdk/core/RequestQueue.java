package com.lanvalor.sdk.core;

import android.content.Intent;

import com.lanvalor.sdk.YMSdk;

/**
 * Hands the SDK's service requests to their services, which handle them one at a time in arrival order.
 */
public class RequestQueue {

    private static final RequestQueue INSTANCE = new RequestQueue();

    public static RequestQueue instance() {
        return INSTANCE;
    }

    public void add(Intent request) {
        YMSdk.getContext().startService(request);
    }
}
