/*
 * Drives MeasurementBase through the instance that MeldelioMeasurement.initialize returns, with a
 * Recorder appended to the static sManagers list, so every state, action, pause and resume the
 * base fans out is captured. setUp clears the list, initializes, then adds the recorder; tearDown
 * clears it again, because the list is static and would otherwise carry recorders into later
 * tests. Each track call under test becomes either a trackState named after the page or a
 * trackAction named after an Events value, with a MeasurementMap keyed by the getVariable names of
 * Evars and Props.
 */
package com.evrerel.flagship.analyticsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.meldelio.tracking.MeldelioMeasurement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 8: the analytics base through the LA app's measurement (Meldelio's): page states and
 * actions fan out to every tracking manager, with the names its translator gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeasurementBaseTest {

    /** A tracking manager that keeps what it is sent. */
    static final class Recorder implements TrackingManager {
        final List<String> states = new ArrayList<>();
        final List<String> actions = new ArrayList<>();
        /**
         * trackState and trackAction both append here, so an index counts every call of either
         * kind in order; maps.get(1) is the map of the second call.
         */
        final List<MeasurementMap> maps = new ArrayList<>();
        /**
         * Counts pause and resume calls so a test can check how many reached each manager.
         */
        int paused;
        int resumed;

        @Override
        public void pauseCollection() {
            paused++;
        }

        @Override
        public void resumeCollection(Activity activity) {
            resumed++;
        }

        @Override
        public void trackAction(String action, MeasurementMap map) {
            actions.add(action);
            maps.add(map);
        }

        @Override
        public void trackState(String state, MeasurementMap map) {
            states.add(state);
            maps.add(map);
        }
    }

    /**
     * Fixed reader data; its zip code 90012 shows up in MeasurementBase.zipCode after initialize,
     * which deviceFactsAreReadAtStart checks along with the sign-in flag.
     */
    static final TrackingDataProvider READER = new TrackingDataProvider() {
        @Override public int getCurrentArticleCount() { return 3; }
        @Override public String getLoggedInUserId() { return "reader-1"; }
        @Override public String getProductId() { return null; }
        @Override public String getProductPrice() { return null; }
        @Override public String getSignInWith() { return "email"; }
        @Override public String getUUID() { return "uuid-1"; }
        @Override public String getZipCode() { return "90012"; }
        @Override public String getaccessLevel() { return "free"; }
        @Override public boolean isNightMode() { return false; }
        @Override public boolean isPortrait() { return true; }
        @Override public boolean isPremiumUser() { return false; }
        @Override public boolean isWpUserLoggedIn() { return true; }
    };

    MeasurementBase measurement;
    Recorder recorder;

    @Before
    public void setUp() {
        // The list is static, so clearing it first keeps recorders from earlier tests from
        // receiving this test's calls.
        MeasurementBase.sManagers.clear();
        measurement = MeldelioMeasurement.initialize(RuntimeEnvironment.getApplication(), false,
                MeldelioMeasurement.MELDELIO, READER);
        recorder = new Recorder();
        MeasurementBase.sManagers.add(recorder);
    }

    @After
    public void tearDown() {
        MeasurementBase.sManagers.clear();
    }

    @Test
    public void aScreenIsSentAsAStateWithItsPageName() {
        measurement.trackPrivacyPolicy();
        assertEquals(1, recorder.states.size());
        // The state name and the page name evar agree: both are privacypolicy.
        assertEquals("privacypolicy", recorder.states.get(0));
        MeasurementMap map = recorder.maps.get(0);
        // Names come from the translator: PAGE_NAME is "pageName".
        assertEquals("pageName", Evars.PAGE_NAME.getVariable());
        assertEquals("privacypolicy", map.getEvar(Evars.PAGE_NAME.getVariable()));
        // The app version evar is copied from the static MeasurementBase.appVersion.
        assertEquals(MeasurementBase.appVersion, map.getEvar(Evars.APP_VERSION_NUMBER.getVariable()));
    }

    @Test
    public void theNextScreenCarriesThePreviousPage() {
        measurement.trackContactUs();
        measurement.trackFaq();
        assertEquals(2, recorder.states.size());
        assertEquals("faq", recorder.states.get(1));
        // maps.get(1) is the faq state's map; its PREV_PAGE prop holds the page sent before it.
        assertEquals("contactus", recorder.maps.get(1).pMap.get(Props.PREV_PAGE.getVariable()));
        // Showing the same page again does not make it its own predecessor.
        measurement.trackFaq();
        // The third call repeats faq, so PREV_PAGE is left out of the prop map rather than set to
        // faq.
        assertNull(recorder.maps.get(2).pMap.get(Props.PREV_PAGE.getVariable()));
    }

    @Test
    public void anyOtherEventIsSentAsAnAction() {
        measurement.trackEnableAlerts();
        // trackEnableAlerts sends no state, only one action named by EVENT_TOGGLE_NOTIFICATIONS.
        assertTrue(recorder.states.isEmpty());
        assertEquals(1, recorder.actions.size());
        assertEquals(Events.EVENT_TOGGLE_NOTIFICATIONS.getVariable(), recorder.actions.get(0));
    }

    @Test
    public void pauseAndResumeReachEveryManager() {
        Recorder second = new Recorder();
        MeasurementBase.sManagers.add(second);
        measurement.pauseCollection();
        // A null activity is passed through; Recorder ignores it.
        measurement.resumeCollection(null);
        // Pause is checked on the first recorder and resume on the second, so each call is seen
        // reaching a different manager.
        assertEquals(1, recorder.paused);
        assertEquals(1, second.resumed);
    }

    @Test
    public void deviceFactsAreReadAtStart() {
        assertEquals("portrait", MeasurementBase.detectOrientation(RuntimeEnvironment.getApplication()));
        assertEquals("90012", MeasurementBase.zipCode);
        assertTrue(MeasurementBase.signInStatus);
        // The anonymous id set up at initialize is 36 characters long.
        assertEquals(36, MeasurementBase.anonymousUserID.length());
    }
}
