package com.tornerix.androidsdk.aggregator;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Main point of entry for Krux event aggregator functionality.
 *
 */
public class KruxEventAggregator {
    private static final String TAG = KruxEventAggregator.class.getSimpleName();

    /**
     * Initialize the event aggregator.  Configure a Krux sdk session.
     * 
     * @param appContext application context
     * @param kruxAccountId krux account ID
     * @param kruxSegments user segment info
     * @param sdkEnabled sdk flag
     * @param appUserAgent user agent string
     * @param appReferrer referrer string
     */
    private static synchronized void initializeSdk(final Context appContext, final String kruxAccountId, 
            final KruxSegments kruxSegments, final boolean sdkEnabled, 
            final String appUserAgent, final String appReferrer) {
        // A null context is only logged. KruxManager is left unconfigured and the caller gets no
        // exception.
        if (null == appContext) {
            Log.e(TAG, "Application Context is null. Can't initialize Krux SDK.");
        } else {
            final KruxManager kruxManager = KruxManager.getInstance();
            // The context is set before configure runs. Because the method is synchronized, two
            // calls cannot interleave these steps.
            kruxManager.setContext(appContext);
            kruxManager.configure(kruxAccountId, kruxSegments, sdkEnabled, appUserAgent, appReferrer);
        }
    }
    
    /**
     * Initialize the event aggregator.  Configure a Krux sdk session.
     * @param appContext application context
     * @param kruxAccountId krux account ID
     * @param kruxSegments {@link KruxSegments} user segment information
     * @param debugMode sdk flag
     */
    public static void initialize(final Context appContext, final String kruxAccountId, 
            final KruxSegments kruxSegments, final boolean debugMode) {
        // debugMode is passed as sdkEnabled. This entry point always leaves the user agent and
        // referrer null.
        initializeSdk(appContext, kruxAccountId, kruxSegments, debugMode, null, null);
    }

    /**
     * Record a page view.
     * @param pageIdentifier identifier for the page
     * @param pageIdentityInfo bundle with key=value pairs identifying the page
     * @param pageMetrics bundle with page metrics
     */
    public static void trackPageView(final String pageIdentifier, Bundle pageIdentityInfo, Bundle pageMetrics) {
        // Nothing checks that initialize ran. The event goes straight to the KruxManager
        // singleton.
        final KruxManager kruxManager = KruxManager.getInstance();
        PageViewEvent pageViewEvent = new PageViewEvent(pageIdentifier, pageIdentityInfo, pageMetrics);
        kruxManager.trackEvent(pageViewEvent);
    }
}
