package com.lanvalor.sdk;

import android.content.Context;
import android.provider.Settings;

/**
 * What the placement servers are told about the device.
 */
public class DeviceInfo {

    private static DeviceInfo instance;

    private final String deviceId;

    private DeviceInfo(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Needs an initialized SDK. */
    public static synchronized DeviceInfo instance() {
        if (instance == null) {
            instance = new DeviceInfo(YMSdk.getContext());
        }
        return instance;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
