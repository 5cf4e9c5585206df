/*
 * Robolectric tests of the CMS scripts. Two tests open a screen through ExtensionsHost, click its
 * Load from the CMS text and poll the process-wide DictMgr until the fetched values appear. They
 * then check what the view shows, or the analytics event that a second screen logs. Other tests
 * run a script with a refused token and check that nothing is written, and test the parsing of
 * comma-separated key lists. Keys are removed before loading so that stale values from earlier
 * tests can't satisfy the waits.
 */
package com.mideno.plugin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.DictMgr;
import com.elrevio.models.other.scripts.Script;
import com.mideno.ExtensionsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CmsScriptsTest {
    private ExtensionsHost host;

    @Before
    public void setUp() throws Exception {
        host = new ExtensionsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Polls up to 200 times, each time running the main looper's pending tasks and sleeping 25 ms,
     * so it waits about five seconds at most; it returns the value as soon as it is set, or null
     * if it never is.
     */
    private static String waitForDict(String key) throws InterruptedException {
        for (int i = 0; i < 200 && DictMgr.getInstance().getDictValueForKey(key) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return DictMgr.getInstance().getDictValueForKey(key);
    }

    @Test
    public void cmsScriptsCopyTheApplicationsAssetsAndTheStreamsCamerasIntoTheDictionaryAndTheViewShowsThem() throws Exception {
        // Values that an earlier fetch in this process left are gone, as in a new process.
        DictMgr.getInstance().removeDictValueForKey("cmsWelcome");
        DictMgr.getInstance().removeDictValueForKey("concert_NAMEOFSTREAM_");
        AppViewControllerActivity cms = host.open("2560");
        // Every TextView with exactly this text is clicked, and the waits below rely on that click
        // to start the load.
        for (TextView text : ExtensionsHost.find(cms.getWindow().getDecorView(), TextView.class)) {
            if (text.getText().toString().equals("Load from the CMS")) {
                text.performClick();
            }
        }
        assertEquals("Welcome to the 360 channel", waitForDict("cmsWelcome"));
        assertEquals("http://localhost:8095/files/featured-360.mp4", waitForDict("cmsFeaturedVideo"));
        assertEquals("Main Stage", waitForDict("concert_NAMEOFSTREAM_"));
        // These keys are read without waiting, as the test expects them to be set along with the
        // stream name awaited above.
        assertEquals("http://localhost:8095/streams/main-stage/front.m3u8", DictMgr.getInstance().getDictValueForKey("concert_CAM0_"));
        assertEquals("2", DictMgr.getInstance().getDictValueForKey("concert_EXTRA_CAMERAS"));
        assertEquals("Photo Pit", DictMgr.getInstance().getDictValueForKey("concert_NAMEOFCAM1_"));
        assertEquals("cam-crowd", DictMgr.getInstance().getDictValueForKey("concert_IDOFCAM2_"));
        ExtensionsHost.settle(cms, 5);
        String shown = ExtensionsHost.texts(cms.getWindow().getDecorView()).toString();
        // The checks run on the joined texts of the whole window, which also serve as the failure
        // message.
        assertTrue(shown, shown.contains("CMS: Welcome to the 360 channel\n"));
        assertTrue(shown, shown.contains("Stream: Main Stage (2 more cameras)\nCamera 1: Photo Pit"));
    }

    @Test
    public void opening360ViewAfterTheCmsLoadHandsItsMediaEventToTheAmplitudeItInitialised() throws Exception {
        // Offline, Amplitude keeps its events in its database and sends none.
        Amplitude.getInstance().setOffline(true);
        // Only events timestamped from here on count, so rows that earlier tests left in the
        // database are ignored.
        long start = System.currentTimeMillis();
        // Removing the key makes the wait below end only once this load has written it.
        DictMgr.getInstance().removeDictValueForKey("cmsFeaturedVideo");
        AppViewControllerActivity cms = host.open("2560");
        for (TextView text : ExtensionsHost.find(cms.getWindow().getDecorView(), TextView.class)) {
            if (text.getText().toString().equals("Load from the CMS")) {
                text.performClick();
            }
        }
        waitForDict("cmsFeaturedVideo");
        // The 360 view is opened after this moment, so its event must not be older.
        long opened = System.currentTimeMillis();
        host.open("2550");

        // The client is process-wide: its database is that of the context it was first initialised with,
        // which may be an earlier test's.
        Field client = AmplitudeClient.class.getDeclaredField("dbHelper");
        client.setAccessible(true);
        SQLiteOpenHelper helper = (SQLiteOpenHelper) client.get(Amplitude.getInstance());
        String database;
        synchronized (helper) {
            database = helper.getReadableDatabase().getPath();
        }
        JSONObject event = null;
        // Polls up to 200 times at 25 ms, reopening the database read-only each time to see rows
        // written since, and stops once a matching event is found.
        for (int i = 0; i < 200 && event == null; i++) {
            Thread.sleep(25);
            SQLiteDatabase db = SQLiteDatabase.openDatabase(database, null, SQLiteDatabase.OPEN_READONLY);
            try (Cursor cursor = db.rawQuery("SELECT event FROM events", null)) {
                while (cursor.moveToNext()) {
                    JSONObject logged = new JSONObject(cursor.getString(0));
                    if (logged.getString("event_type").equals("Content-playerLoaded") && logged.getLong("timestamp") >= start) {
                        // Once, from the 360 view: the CMS view's load logs none.
                        assertTrue(logged.toString(), logged.getLong("timestamp") >= opened && event == null);
                        event = logged;
                    }
                }
            } finally {
                db.close();
            }
        }
        assertNotNull("no event from the 360 view", event);
        JSONObject properties = event.getJSONObject("event_properties");
        assertEquals("concert-2016", properties.getString("media_id"));
        assertEquals("main-stage", properties.getString("camera_id"));
        assertEquals("a1b2c3", properties.getString("amplitudeAnalyticsHash"));
        assertEquals("Android", properties.getString("app"));
    }

    @Test
    public void aRefusedTokenLeavesTheDictionaryAsItWas() throws Exception {
        AppViewControllerActivity cms = host.open("2560");
        HashMap<String, String> action = new HashMap<>();
        action.put("action", "video_im360_get_application_data_from_cms_action");
        action.put("tokenId", "cms-token");
        action.put("tokenSecret", "wrong");
        action.put("appId", "im360-demo");
        action.put("stringOfKVPs", "welcomeText, refusedWelcome");
        Script.getScriptWithDict(action).exec(cms, null);
        // There is no value to poll for, so the looper is run for a fixed 40 rounds of 25 ms,
        // about one second, before checking.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertNull(DictMgr.getInstance().getDictValueForKey("refusedWelcome"));
    }

    @Test
    public void keyValueListsPairTheirItemsAndAnOddCountGivesNoMap() {
        HashMap<String, String> expected = new HashMap<>();
        expected.put("welcomeText", "cmsWelcome");
        expected.put("featuredVideo", "cmsFeaturedVideo");
        // Items are trimmed and taken in pairs, the first as key: the four items give welcomeText
        // mapped to cmsWelcome and featuredVideo mapped to cmsFeaturedVideo.
        assertEquals(expected, VideoIM360Utilities.convertStringOfKvpsToMapOfKvps(" welcomeText, cmsWelcome ,featuredVideo,cmsFeaturedVideo "));
        // Three items leave one unpaired, so null is returned instead of a partial map.
        assertNull(VideoIM360Utilities.convertStringOfKvpsToMapOfKvps("welcomeText, cmsWelcome, featuredVideo"));
    }
}
