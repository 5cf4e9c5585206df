/*
 * Robolectric tests of VR viewer blocks, opened through an ExtensionsHost created before each test
 * and closed after it. The Cardboard test settles the activity until the video widget plays, then
 * pauses and resumes the host's lifecycle and checks that playback follows. The 360-video tests
 * make the GL render thread's calls by hand and check ShadowLog for the messages of loading and
 * resuming.
 */
package com.es.customblocks.vr;

import android.util.Log;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.DictMgr;
import com.google.vr.sdk.widgets.video.VrVideoView;
import com.im360.player.IM360View;
import com.mideno.ExtensionsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VrViewersTest {
    private ExtensionsHost host;

    @Before
    public void setUp() throws Exception {
        host = new ExtensionsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void cardboardViewerLoadsTheBlocksVideoAndFollowsTheActivity() throws Exception {
        AppViewControllerActivity vr = host.open("2540");
        VrVideoView video = ExtensionsHost.find(vr.getWindow().getDecorView(), VrVideoView.class).get(0);
        // The controller loads the block's source on a background task; the widget reports the load.
        for (int i = 0; i < 100 && !video.isPlaying(); i++) {
            ExtensionsHost.settle(vr, 1);
        }
        // The widget's text puts the label, the source URL and the play state on separate lines.
        assertEquals("VR video (mono)\nhttp://localhost:8931/files/harbour-360.mp4\nplaying", video.getText().toString());

        host.lifecycle().pause();
        assertFalse(video.isPlaying());
        host.lifecycle().resume();
        assertTrue(video.isPlaying());
    }

    @Test
    public void video360LoadsTheBlocksSourceOnceTheRenderThreadHasMadeThePlayer() throws Exception {
        // The CMS script keeps the featured video here.
        DictMgr.getInstance().setDictValue("cmsFeaturedVideo", "http://localhost:8095/files/featured-360.mp4");
        // The dict value is set before the view opens, so the block's source is read from it.
        AppViewControllerActivity video = host.open("2550");
        IM360View view = ExtensionsHost.find(video.getWindow().getDecorView(), IM360View.class).get(0);
        // The 360 view keeps the screen on while it is shown.
        assertTrue(view.getKeepScreenOn());

        // No GL surface comes under Robolectric, so the test makes the render thread's first calls:
        // the first frame creates the native player, which hands the controller its initialisation.
        ShadowLog.clear();
        view.onSurfaceCreated(null, null);
        view.onDrawFrame(null);
        // An INFO log that names the URL stored under cmsFeaturedVideo shows the player loaded
        // that source.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.INFO
                && log.msg.contains("Loading 360 video: http://localhost:8095/files/featured-360.mp4")));
    }

    @Test
    public void video360ResumeReturnsOnceTheRenderThreadHasResumedThePlayer() throws Exception {
        host.open("2550");
        host.lifecycle().pause();
        // Clearing the log right before resume means the doResume message can only come from this
        // resume.
        ShadowLog.clear();
        host.lifecycle().resume();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("IM360VIEW doResume")));
    }
}
