/*
 * Robolectric tests of DeviceUtils and ReachabilityUtil against a plain Application. The
 * reachability test swaps the active network on the shadowed ConnectivityManager through
 * setNetwork before each group of queries, so each query sees the network set just before it.
 */
package com.evrerel.android.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 8: device and reachability utilities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUtilsTest {

    /**
     * Sets the network that ConnectivityManager reports as active, through its Robolectric shadow;
     * null means there is no active network.
     */
    private static void setNetwork(Context context, NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    @Test
    public void theDeviceIdIsMadeOnceAndKept() {
        Context context = RuntimeEnvironment.getApplication();
        String id = DeviceUtils.getUniqueDeviceId(context);
        assertEquals(36, id.length());
        // A second call has to return the identical string, which shows the id is kept rather than
        // made anew.
        assertEquals(id, DeviceUtils.getUniqueDeviceId(context));
    }

    /**
     * Runs with the xlarge resource qualifier, so the device reports an extra-large screen.
     */
    @Test
    @Config(qualifiers = "xlarge")
    public void anExtraLargeScreenIsATablet() {
        assertTrue(DeviceUtils.isTablet(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void reachabilityFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        // Arguments are detailed state, network type, subtype 0, available true and state
        // CONNECTED; only the type changes between the first two cases.
        setNetwork(context, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ReachabilityUtil.isConnectedOrConnecting(context));
        assertTrue(ReachabilityUtil.isOnWiFi(context));

        // A connected mobile network counts as connected but not as WiFi.
        setNetwork(context, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ReachabilityUtil.isConnectedOrConnecting(context));
        assertFalse(ReachabilityUtil.isOnWiFi(context));

        // With no active network, both checks return false rather than failing.
        setNetwork(context, null);
        assertFalse(ReachabilityUtil.isConnectedOrConnecting(context));
        assertFalse(ReachabilityUtil.isOnWiFi(context));
    }
}
