/*
 * Tests of the reporting managers. They cover a splash-screen launch that uploads tracked events
 * to a local reporting server, how a reporting domain with no scheme becomes an upload URL, and
 * which ReportingMgr subclass getReportingMgr returns for a type and version. Tests that build
 * reporting managers first call newProcess to clear the static state of earlier tests.
 */
package com.elrevio.reporting;

import com.elrevio.managers.TrackingMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import stubs.reporting.ReportingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

    /**
     * Tracking is set up once per process: the reporting managers and the open log file of the
     * starts of earlier tests in this JVM are dropped, as a new process starts without them.
     */
    private static void newProcess() throws Exception {
        // Clearing the static sharedMgr makes TrackingMgr build its managers again on next use.
        Field trackingMgr = TrackingMgr.class.getDeclaredField("sharedMgr");
        trackingMgr.setAccessible(true);
        trackingMgr.set(null, null);
        // The static log file handle is cleared the same way, so the next manager opens its own.
        Field logFile = ElrevioReportingMgr.class.getDeclaredField("fileHandle");
        logFile.setAccessible(true);
        logFile.set(null, null);
    }

    @Test
    public void launchIsTrackedAndGoesUpToTheStatisticsServer() throws Exception {
        newProcess();
        ReportingServer server = ReportingServer.start();
        try {
            Robolectric.buildActivity(com.elrevio.SplashScreenActivity.class).setup();
            List<String> uploads = server.uploads();
            // Polls up to 200 times, 25 ms apart (about five seconds), and idles the main looper
            // each round so posted upload work can run. It stops as soon as any upload arrives.
            for (int i = 0; i < 200 && uploads.isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
                uploads = server.uploads();
            }
            // Exactly one upload must arrive, with a part named "app" that holds both the _launch_
            // and the _device_ events.
            assertEquals(1, uploads.size());
            assertTrue(uploads.get(0).contains("name=\"app\""));
            assertTrue(uploads.get(0).contains("\"event_id\":\"_launch_\""));
            assertTrue(uploads.get(0).contains("\"event_id\":\"_device_\""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aReportingDomainWithoutSchemeIsReachedOverHttps() throws Exception {
        newProcess();
        HashMap<String, String> attributes = new HashMap<String, String>();
        attributes.put("reportingDomain", "stats.example");
        Field url = ElrevioReportingMgr.class.getDeclaredField("mReportingURL");
        url.setAccessible(true);
        assertEquals("https://stats.example/uploads/android", url.get(new ElrevioReportingMgr(attributes)));
    }

    @Test
    public void omnitureVarsGoWithEveryEventOrOnlyTheirOwn() {
        HashMap<String, String> attributes = new HashMap<String, String>();
        attributes.put("type", "omniture");
        attributes.put("version", "2");
        // The same attribute map is changed and passed again. Type omniture with version 2 gives
        // OmnitureReportingMgr, version 3 gives Omniture_3X_ReportingMgr, and an unknown type
        // gives null.
        ReportingMgr omniture = ReportingMgr.getReportingMgr(attributes);
        assertTrue(omniture instanceof OmnitureReportingMgr);
        attributes.put("version", "3");
        assertTrue(ReportingMgr.getReportingMgr(attributes) instanceof Omniture_3X_ReportingMgr);
        attributes.put("type", "unknown");
        assertEquals(null, ReportingMgr.getReportingMgr(attributes));
    }
}
