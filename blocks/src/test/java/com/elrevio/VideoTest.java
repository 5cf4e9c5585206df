/*
 * Checks the media view's video blocks, reached through MediaViews.open, in three ways: a clip
 * played full screen in VideoPlayerActivity, a VideoView played and paused in place, and a YouTube
 * video handed to another app. Playback is driven by calling the prepared and completion listeners
 * that the shadow VideoView captured. The two YouTube tests differ only in whether the package
 * manager resolves the YouTube player intent before the view opens; that decides between an
 * activity started for result and an apology text.
 */
package com.elrevio;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ImageButton;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Test
    public void clipPlaysFullScreenAndThePlayerClosesWhenItEnds() throws Exception {
        AppViewControllerActivity media = MediaViews.open("720");
        MediaViews.tap(media, "Play the clip full screen");
        // The tap records the intent rather than starting anything, so the test builds the player
        // from that same intent and the player sees exactly what the media view put in it.
        Intent intent = shadowOf(media).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoView video = BlocksStart.find(player.getWindow().getDecorView(), VideoView.class).get(0);
        ShadowVideoView shadow = shadowOf(video);
        // The clip is a raw resource of the app package, addressed by an android.resource URI.
        assertEquals("android.resource://com.elrevio/raw/clip", shadow.getVideoURIString());

        // onPrepared gets null here, so this path must start playback without touching its
        // MediaPlayer argument; the shadow records the start as START.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // Completion of the clip is expected to finish the player activity.
        shadow.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void videoBlockStartsOnceTheClipIsPreparedAndItsButtonPauses() throws Exception {
        AppViewControllerActivity media = MediaViews.open("720");
        VideoView video = MediaViews.first(media, VideoView.class);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("android.resource://com.elrevio/raw/clip", shadow.getVideoURIString());

        // Unlike the full-screen test, a real MediaPlayer is passed; idling the main looper runs
        // any start the listener posted before isPlaying is checked.
        shadow.getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        ShadowLooper.idleMainLooper();
        assertTrue(video.isPlaying());

        // The pause button is looked up in the VideoView's parent, so it sits beside the video in
        // the block's layout.
        ImageButton pause = (ImageButton) ((android.view.View) video.getParent()).findViewById(R.id.pause);
        pause.performClick();
        assertFalse(video.isPlaying());
    }

    @Test
    public void youTubeVideoGoesToTheYouTubeAppWhenOneIsInstalled() throws Exception {
        // The resolver entry is registered for the exact intent the YouTube library builds, so the
        // app finds a matching activity.
        Intent youTube = YouTubeStandalonePlayer.createVideoIntent(RuntimeEnvironment.getApplication(), null, "aqz-KE-bpKQ", 0, true, false);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.google.android.youtube";
        app.activityInfo.name = "Player";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(youTube, app);

        AppViewControllerActivity media = MediaViews.open("720");
        ShadowActivity.IntentForResult play;
        // Other activities may be started for result first, so the loop skips them until request
        // code 60035; if none has it, play becomes null and the loop throws.
        do {
            play = shadowOf(media).getNextStartedActivityForResult();
        } while (play.requestCode != 60035);
        assertEquals(60035, play.requestCode);
        // The video id travels in the vnd.youtube data URI.
        assertEquals("vnd.youtube:aqz-KE-bpKQ", play.intent.getDataString());
    }

    @Test
    public void youTubeVideoWithoutTheYouTubeAppSaysItCannotPlay() throws Exception {
        // No resolver entry is registered in this test, so the view shows its apology text
        // instead.
        AppViewControllerActivity media = MediaViews.open("720");
        assertTrue(BlocksStart.texts(media.getWindow().getDecorView())
                .contains("We are sorry it appears your device isn't capable of playing back YouTube Videos at this time"));
        // Drains every activity started for result and checks that none used the YouTube request
        // code.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(media).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(60035, started.requestCode);
        }
    }
}
