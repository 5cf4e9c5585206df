/*
 * Opens the video view 2440 and drives its FWVideoView through Robolectric's ShadowVideoView. Once
 * the content reports prepared, an advertisement must cover a hidden player. After
 * AdManager.AD_SECONDS of main-looper time, the player must be shown and started.
 */
package com.mideno.freewheel.block;

import android.view.View;

import com.elrevio.AppViewControllerActivity;
import com.mideno.ExtensionsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EFreeWheelTest {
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
    public void prerollPlaysThroughTheAdServiceAndThenTheContent() throws Exception {
        AppViewControllerActivity video = host.open("2440");
        FWVideoView player = ExtensionsHost.find(video.getWindow().getDecorView(), FWVideoView.class).get(0);
        ShadowVideoView shadow = shadowOf(player);
        // The player already holds the content URL before any ad has run.
        assertEquals("http://localhost:8931/files/harbour.mp4", shadow.getVideoURIString());

        // The media player has the content ready: the block asks for its ads first.
        shadow.getOnPreparedListener().onPrepared(null);
        ExtensionsHost.settle(video, 3);
        View screen = video.getWindow().getDecorView();
        assertTrue(ExtensionsHost.texts(screen).contains("Advertisement"));
        assertFalse(player.isShown());

        // Moves the main-looper clock on by the ad's length so its timer ends. settle then lays
        // the screen out again so that isShown and the texts reflect the change.
        ShadowLooper.idleMainLooper(tv.freewheel.ad.AdManager.AD_SECONDS, TimeUnit.SECONDS);
        ExtensionsHost.settle(video, 3);
        assertFalse(ExtensionsHost.texts(screen).contains("Advertisement"));
        assertTrue(player.isShown());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}
