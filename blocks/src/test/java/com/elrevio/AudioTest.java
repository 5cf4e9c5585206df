/*
 * Checks the three audio paths of view 720 under Robolectric: a background track played by
 * AppAudioService with its notification, audio player blocks and the classic player that each own
 * a MediaPlayer, and short sounds played by AudioPlayService. Services are built by hand with
 * Robolectric, and their binders are registered with the shadow application so that a bind from
 * the app reaches that very instance. The main looper is idled after a tap so that work posted to
 * the main thread runs before state is read. MediaPlayers are collected through
 * ShadowMediaPlayer's create listener, so a test picks out the player its own action made by its
 * position in creation order. The last test clears the AudioServiceManager singleton by reflection
 * to call it as a new process would.
 */
package com.elrevio;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageButton;

import com.elrevio.managers.AudioMgr;
import com.elrevio.managers.AudioServiceManager;
import com.elrevio.services.AppAudioService;
import com.elrevio.services.AudioPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioTest {

    /**
     * Looked up on each call, so every assertion reads the shadow manager's current set of posted
     * notifications.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The platform's side of binding: the service that the bind intent reaches, and its binder. */
    private static ServiceController<AppAudioService> bindableService() {
        // Only create is run, and onBind is called directly with an intent carrying AudioMgr's
        // messenger under KEY_MESSENGER, so the service receives that messenger before any bind
        // from the app.
        ServiceController<AppAudioService> service = Robolectric.buildService(AppAudioService.class).create();
        IBinder binder = service.get().onBind(new Intent().putExtra(AudioMgr.KEY_MESSENGER, AudioMgr.getMessenger()));
        // With this registration, a bindService for the AppAudioService component delivers this
        // binder to the caller's connection.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AppAudioService.class), binder);
        // The controller is returned so the test can call onStartCommand and destroy on the same
        // service instance it bound.
        return service;
    }

    @Test
    public void backgroundTrackPlaysInTheServiceWithItsNotificationAndPauses() throws Exception {
        AppViewControllerActivity media = MediaViews.open("720");
        MediaViews.snapshot(media, "media");
        // Bound before the first tap, so the play request reaches this service instance.
        ServiceController<AppAudioService> service = bindableService();

        MediaViews.tap(media, "Play the track in the background");
        // Runs what the tap posted to the main looper before the static playing flag is read.
        ShadowLooper.idleMainLooper();
        assertTrue(AppAudioService.isPlayingAudio());
        Notification notification = shadowOf(notifications()).getNotification(AppAudioService.NOTIFICATION_ID);
        assertEquals("Blocks", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A tone", notification.extras.getString(Notification.EXTRA_TEXT));
        // actions[1] is the play and pause toggle: its title names what a tap would do, so a
        // playing track offers Pause and, after pausing, Play.
        assertEquals("Pause", notification.actions[1].title);
        // The saved intent of the content intent shows where tapping the notification body leads,
        // which is the splash screen.
        Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), reopen.getComponent().getClassName());

        // the notification's own pause button reaches the service, which then offers "Play"
        service.get().onStartCommand(shadowOf(notification.actions[1].actionIntent).getSavedIntent(), 0, 1);
        assertFalse(AppAudioService.isPlayingAudio());
        // Read again under the same id to see the notification the service posted after the pause.
        notification = shadowOf(notifications()).getNotification(AppAudioService.NOTIFICATION_ID);
        assertEquals("Play", notification.actions[1].title);

        // Playing and then pausing from the view: this pause, unlike the notification's button,
        // also removes the notification, so nothing is left under NOTIFICATION_ID.
        MediaViews.tap(media, "Play the track in the background");
        ShadowLooper.idleMainLooper();
        assertTrue(AppAudioService.isPlayingAudio());
        MediaViews.tap(media, "Pause the background track");
        ShadowLooper.idleMainLooper();
        assertFalse(AppAudioService.isPlayingAudio());
        assertNull(shadowOf(notifications()).getNotification(AppAudioService.NOTIFICATION_ID));
        service.destroy();
    }

    @Test
    public void audioPlayerBlocksPlayTheTrackAndTheirPauseButtonPausesIt() throws Exception {
        // Every MediaPlayer created from here on is appended in creation order, so an index tells
        // which action made it.
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        AppViewControllerActivity media = MediaViews.open("720");
        // The first player created while view 720 opens is the block's track, and it is expected
        // to be playing with no tap.
        MediaPlayer track = players.get(0);
        assertTrue(track.isPlaying());
        ((View) BlocksStart.find(media.getWindow().getDecorView(), ImageButton.class).stream()
                .filter(b -> b.getId() == R.id.pause).findFirst().get()).performClick();
        // The click above went to the first ImageButton in the window whose id is pause, and that
        // must stop the block's track.
        assertFalse(track.isPlaying());

        MediaViews.tap(media, "Open the classic audio player");
        // next waits for the activity that the tap started and show builds it, so the classic
        // player runs in its own activity.
        AppViewControllerActivity classic = BlocksStart.show(BlocksStart.next(media));
        // The classic player's MediaPlayer is the newest created, hence the last index rather than
        // a fixed one.
        MediaPlayer classicTrack = players.get(players.size() - 1);
        assertTrue(classicTrack.isPlaying());
        // Within its own activity the pause button is found directly by id.
        classic.findViewById(R.id.pause).performClick();
        assertFalse(classicTrack.isPlaying());
    }

    @Test
    public void soundPlaysInTheSoundServiceUntilAllSoundsStop() throws Exception {
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        AppViewControllerActivity media = MediaViews.open("720");
        // Built like bindableService, but the binder comes from onBind with no intent and no
        // messenger is passed.
        ServiceController<AudioPlayService> service = Robolectric.buildService(AudioPlayService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioPlayService.class), service.get().onBind(null));
        // Players made while the view opened are counted first, so the sound's player is the first
        // one created after this point.
        int before = players.size();

        MediaViews.tap(media, "Play a sound");
        ShadowLooper.idleMainLooper();
        MediaPlayer sound = players.get(before);
        assertTrue(sound.isPlaying());
        MediaViews.tap(media, "Stop all sounds");
        assertFalse(sound.isPlaying());
    }

    @Test
    public void pausingOrStoppingASoundBeforeAnySoundPlayedDoesNothing() throws Exception {
        // a new process: no sound has been started yet
        Field instance = AudioServiceManager.class.getDeclaredField("mInstance");
        // set(null, null) writes the static mInstance field, so the next getInstance call finds no
        // manager from earlier tests.
        instance.setAccessible(true);
        instance.set(null, null);
        // The app is started again after the reset, so the calls below run with a view up and no
        // sound started.
        BlocksStart.firstView();

        // The test has no assertion: it passes as long as pausing and stopping a file that never
        // played throw nothing.
        AudioServiceManager.getInstance().pauseAudioService("beep.mp3");
        AudioServiceManager.getInstance().stopAudioService("beep.mp3");
    }
}
