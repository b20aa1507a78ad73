/*
 * Follows a push launch through two activities. The start-up activity forwards the push extras to
 * OnboardingDetectorActivity and finishes. The detector, built from that forwarded intent, then
 * starts the main activity and finishes. Each hop is read from the next started activity that
 * Robolectric's shadow records.
 */
package com.cyvarix.next.la;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorbeza.LaTestSupport;
import com.ixrovex.universalnews.onboarding.OnboardingDetectorActivity;
import com.news.stubs.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LAUniversalNewsStartUpActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    @Test
    public void handsThePushExtrasThroughTheOnboardingDetectorToTheAppsLauncher() {
        // These are the extras a push launch carries; the content and section ids come in under
        // other keys than the ones forwarded, and count is an int.
        Intent launch = new Intent()
                .putExtra("com.xtify.sdk.NOTIFICATION_TITLE", "Quake")
                .putExtra("articleContentId", "c-42")
                .putExtra("homeSectionId", "s-7")
                .putExtra("count", 3);

        ActivityController<LAUniversalNewsStartUpActivity> controller =
                Robolectric.buildActivity(LAUniversalNewsStartUpActivity.class, launch).create();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(OnboardingDetectorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Quake", next.getStringExtra("com.xtify.sdk.NOTIFICATION_TITLE"));
        // The forwarded intent renames articleContentId to ContentId and homeSectionId to
        // SectionId, and the int count comes through as an empty string.
        assertEquals("c-42", next.getStringExtra("ContentId"));
        assertEquals("s-7", next.getStringExtra("SectionId"));
        assertEquals("", next.getStringExtra("count"));
        assertTrue(controller.get().isFinishing());

        // Building the detector from the forwarded intent chains the two hops, so the ContentId
        // checked last is the one set at launch.
        OnboardingDetectorActivity detector =
                Robolectric.buildActivity(OnboardingDetectorActivity.class, next).create().get();
        Intent launcher = shadowOf(detector).getNextStartedActivity();
        assertEquals("com.dorbeza.activities.MainActivity", launcher.getComponent().getClassName());
        assertEquals("c-42", launcher.getStringExtra("ContentId"));
        assertTrue(detector.isFinishing());
    }
}
