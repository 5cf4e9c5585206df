package com.elrevio;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Test
    public void clipPlaysFullScreenAndThePlayerClosesWhenItEnds() throws Exception {
        AppViewControllerActivity media = MediaViews.open("720");
        MediaViews.tap(media, "Play the clip full screen");
        Intent intent = shadowOf(media).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoView video = BlocksStart.find(player.getWindow().getDecorView(), VideoView.class).get(0);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("android.resource://com.elrevio/raw/clip", shadow.getVideoURIString());

        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        shadow.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void videoBlockStartsOnceTheClipIsPreparedAndItsButtonPauses() throws Exception {
        AppViewControllerActivity media = MediaViews.open("720");
        VideoView video = MediaViews.first(media, VideoView.class);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("android.resource://com.elrevio/raw/clip", shadow.getVideoURIString());

        shadow.getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        ShadowLooper.idleMainLooper();
        assertTrue(video.isPlaying());

        ImageButton pause = (ImageButton) ((android.view.View) video.getParent()).findViewById(R.id.pause);
        pause.performClick();
        assertFalse(video.isPlaying());
    }
}
