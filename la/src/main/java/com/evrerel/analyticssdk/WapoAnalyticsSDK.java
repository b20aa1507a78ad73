/*
 * Holds one SDK instance and an Analytics holder, both created in a static initializer when the
 * class loads. Analytics exposes a measurement object that callers check with isEnabled before
 * fetching it, because getAnalytics throws while that object is unset.
 */
package com.evrerel.analyticssdk;

import com.evrerel.flagship.analyticsbase.MeasurementBase;

public final class WapoAnalyticsSDK {
    public static WapoAnalyticsSDK instance;
    public static Analytics sAnalytics;

    static {
        if (instance != null) {
            throw new WapoAnalyticsSdkException("SDK has already been initialized.");
        }
        instance = new WapoAnalyticsSDK();
        sAnalytics = new Analytics();
    }

    public static void checkInitialized() {
        if (instance == null) {
            throw new WapoAnalyticsSdkException("SDK has not been initialized.  Call WapoSDK.initialize()");
        }
    }

    public static final class Analytics {
        public static MeasurementBase sMeasurement;

        public static MeasurementBase getAnalytics() {
            if (sMeasurement == null) {
                throw new WapoAnalyticsSdkException("Illegal call to getAnalytics.  Wrap the call in if (WapoAnalyticsSDK.Analytics.isEnabled()) {}");
            }
            return sMeasurement;
        }

        /**
         * True only after some other code assigns sMeasurement, since nothing in this class sets
         * it.
         */
        public static boolean isEnabled() {
            return (sMeasurement != null);
        }
    }
}
