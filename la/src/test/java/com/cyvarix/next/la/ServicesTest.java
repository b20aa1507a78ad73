/*
 * Checks that the package manager resolves the wearable data layer's bind action, limited to this
 * package, to Services.LAListenerService. It also checks that the created service returns a binder
 * for that same intent.
 */
package com.cyvarix.next.la;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dorbeza.LaTestSupport;
import com.news.stubs.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    @Test
    public void theWearDataLayerBindsToTheListenerService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.google.android.gms.wearable.BIND_LISTENER").setPackage(app.getPackageName());

        // With no matching manifest entry, this returns null and the next line fails on
        // serviceInfo.
        ResolveInfo resolved = app.getPackageManager().resolveService(bind, 0);
        assertEquals(Services.LAListenerService.class.getName(), resolved.serviceInfo.name);
        assertNotNull(Robolectric.buildService(Services.LAListenerService.class, bind).create().get().onBind(bind));
    }
}
