/*
 * Runs the asset download service twice, once for an image the stub server serves and once for a
 * path it does not. Each request must yield exactly one broadcast of the matching outcome carrying
 * its URL, and the served image must be put in the bitmap cache under its full URL.
 */
package com.lanvalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorbeza.LaTestSupport;
import com.lanvalor.sdk.core.BitmapCache;
import com.news.stubs.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssetDownloadServiceTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    @Test
    public void cachesADownloadedImageAndAnnouncesEachOutcome() {
        // The value returned by StubServer.start() is used as the base address; the query is part
        // of the address and so of the cache key checked below.
        String image = StubServer.start() + "/images/wrapper.png?w=32&h=16";
        String missing = StubServer.start() + "/assets/none.png";
        List<Intent> successes = SdkServer.listen("com.lanvalor.sdk.action.ASSET_DOWNLOAD_SUCCESS");
        List<Intent> failures = SdkServer.listen("com.lanvalor.sdk.action.ASSET_DOWNLOAD_FAILURE");

        SdkServer.handle(AssetDownloadService.class, new Intent()
                .putExtra("com.lanvalor.sdk.extra.ASSET_URL", image).putExtra("com.lanvalor.sdk.extra.ASSET_TYPE", 1));
        SdkServer.handle(AssetDownloadService.class, new Intent()
                .putExtra("com.lanvalor.sdk.extra.ASSET_URL", missing).putExtra("com.lanvalor.sdk.extra.ASSET_TYPE", 1));

        assertEquals(1, successes.size());
        assertEquals(image, successes.get(0).getStringExtra("com.lanvalor.sdk.extra.ASSET_URL"));
        assertTrue(BitmapCache.instance().contains(image));
        assertEquals(1, failures.size());
        assertEquals(missing, failures.get(0).getStringExtra("com.lanvalor.sdk.extra.ASSET_URL"));
    }
}
