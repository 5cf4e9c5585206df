/*
 * Tests the download_expansion_pack script in view 2560 of ExtensionsHost. The script reports
 * through dictionary keys named in its action: a status, a total size and a progress. waitForEnd
 * polls the status, pumping the main looper, while it is missing or "downloading". One test taps
 * the view's button and then reads a pack file through its content path; the other runs the script
 * directly for a pack the server does not serve.
 */
package com.es.core.expansionpacks.scripts;

import android.net.Uri;
import android.widget.TextView;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.DictMgr;
import com.elrevio.models.other.scripts.Script;
import com.es.core.expansionpacks.ExpansionPackWrapper;
import com.mideno.ExtensionsHost;

import stubs.feed.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpansionPackScriptTest {
    /**
     * A new host is made for each test and closed after it.
     */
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
     * Gives up after 400 rounds of 25 ms, about 10 s, and returns the status as it stands, which
     * may be null or "downloading".
     */
    private static String waitForEnd(String statusKey) throws InterruptedException {
        for (int i = 0; i < 400 && (DictMgr.getInstance().getDictValueForKey(statusKey) == null
                || DictMgr.getInstance().getDictValueForKey(statusKey).equals("downloading")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return DictMgr.getInstance().getDictValueForKey(statusKey);
    }

    @Test
    public void theButtonDownloadsThePackWhoseFilesAreThenReadThroughTheirContentPath() throws Exception {
        // A status that an earlier download in this process left is gone, as in a new process.
        DictMgr.getInstance().removeDictValueForKey("packStatus");
        AppViewControllerActivity cms = host.open("2560");
        // Clicks every TextView with exactly this text; the view is expected to have one.
        for (TextView text : ExtensionsHost.find(cms.getWindow().getDecorView(), TextView.class)) {
            if (text.getText().toString().equals("Download the expansion pack")) {
                text.performClick();
            }
        }
        assertEquals("done", waitForEnd("packStatus"));
        int size;
        // The expected size is read from the same zip resource, so the progress text is checked
        // against its real byte count.
        try (InputStream pack = FeedServer.class.getResourceAsStream("/stubs/feed/packs/concert+2016.zip")) {
            size = pack.readAllBytes().length;
        }
        // Settles the view first so that the shown status line reflects the finished download.
        ExtensionsHost.settle(cms, 5);
        String shown = ExtensionsHost.texts(cms.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("Pack: done (" + size + " of " + size + " bytes)"));

        assertTrue(ExpansionPackWrapper.getInstance().containsFile("local_data_setlist.html"));
        // The content path is a URI opened through the activity's ContentResolver, not a plain
        // file path.
        Uri page = Uri.parse(ExpansionPackWrapper.getInstance().getExpansionPackContentPath("local_data_setlist.html"));
        try (InputStream in = cms.getContentResolver().openInputStream(page)) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>Concert 2016</h1>"));
        }
    }

    @Test
    public void aPackTheServerAnswers404ForLeavesAFailedStatus() throws Exception {
        AppViewControllerActivity cms = host.open("2560");
        HashMap<String, String> action = new HashMap<>();
        action.put("action", "download_expansion_pack");
        // Its own status, size and progress keys keep this download's outcome apart from
        // packStatus.
        action.put("filterValue", "concert 1999");
        action.put("expansionPackStatusKey", "missingPackStatus");
        action.put("expansionPackTotalSizeKey", "missingPackSize");
        action.put("expansionPackProgressKey", "missingPackProgress");
        Script.getScriptWithDict(action).exec(cms, null);
        assertEquals("failed", waitForEnd("missingPackStatus"));
        // A failed download leaves its progress key at "0".
        assertEquals("0", DictMgr.getInstance().getDictValueForKey("missingPackProgress"));
    }
}
