package com.elrevio.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.R;
import com.elrevio.managers.LogMgr;
import com.elrevio.managers.ObbMgr;
import com.elrevio.thirdparty.ai.AIManager;
import com.elrevio.util.Util;
import com.es.core.expansionpacks.ExpansionPackWrapper;

import java.lang.reflect.Field;
import java.util.Hashtable;

/**
 * Bound service that keeps one MediaPlayer per source string in mMediaPlayerMap. The pause flag
 * and position are shared by all sources, not kept per player.
 */
public class AudioPlayService extends Service {

    private boolean mIsPaused;
    private int mCurrentPos;
    private final static String CLASS_TAG = AudioPlayService.class.getSimpleName();
    private static final String LOCAL_AUDIO_PATH = AppResource.getAndroidResourcePath() + "/raw/";
    private Hashtable<String, MediaPlayer> mMediaPlayerMap;
    private AudioServiceBinder mBinder = new AudioServiceBinder();

    public AudioPlayService() {
        mIsPaused = false;
        mCurrentPos = 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The map is created here, not in the constructor, so every public method assumes onCreate
        // has already run. Hashtable rejects null keys, so a null source throws on put or get.
        mMediaPlayerMap = new Hashtable<String, MediaPlayer>();
    }

    @Override
    public void onDestroy() {
        if (null != mMediaPlayerMap) {
            // cycle through active MediaPlayer objects releasing their resources
            for (MediaPlayer mediaPlayer : mMediaPlayerMap.values()) {
                // Players are only released, not removed from the map, because the service
                // instance is going away.
                mediaPlayer.release();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    /**
     * Adds an available audio stream to the service
     *
     * @param source source url to a audio stream
     */
    public void addAudioStream(final String source) {
        // On Iris2 devices a local source may already come back prepared from a raw resource,
        // which is why playback there uses start() without prepareAsync().
        final MediaPlayer mediaPlayer = getMediaPlayer(source);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A finished stream is dropped from the map and the service asks to stop. The
                // player itself is released here.
                mMediaPlayerMap.remove(source);
                mp.release();
                AudioPlayService.this.stopSelf();
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only once asynchronous preparation completes. Calling start()
                // before that would fail on an unprepared player.
                mp.start();
            }
        });
        mMediaPlayerMap.put(source, mediaPlayer);
        // On Iris2 the stream is only registered here, and a later playAudioStream call starts it.
        // Elsewhere it starts at once.
        if (!AIManager.isIris2Device()) {
            boolean wasPaused = mIsPaused;
            mIsPaused = false;
            playAudioStream(source);
            mIsPaused = wasPaused;
        }
    }

    /**
     * Starts an audio stream based on source request
     *
     * @param audioSourceRequested
     */
    public void playAudioStream(String audioSourceRequested) {
        final String source = audioSourceRequested;
        if (mMediaPlayerMap.containsKey(source)) {
            MediaPlayer mediaPlayer = mMediaPlayerMap.get(source);
            // A fresh play only happens when nothing is playing and no pause is pending. Otherwise
            // the branches below resume or restart the stream.
            if (!mediaPlayer.isPlaying() && !mIsPaused) {
                try {
                    if (AIManager.isIris2Device()) {
                        mediaPlayer.start();
                    } else {
                        String url = source;
                        // Checks if audio resource is a local file
                        if (!TextUtils.isEmpty(url) && Util.isLocalFileURL(url)) {
                            // Replaces source path with content provider address for package source sound files
                            if (AppResource.getInstance().getApp().usesExpansionFile() &&
                                    ObbMgr.getInstance().contains(url)) {
                                url = String.format(ZipFileContentProvider.ZIP_FILE_CONTENT_PROVIDER, url);
                                // Replaces source path with the expansion pack content path
                            } else if (ExpansionPackWrapper.getInstance().containsFile(url)) {
                                url = ExpansionPackWrapper.getInstance().getExpansionPackContentPath(url);
                            } else {
                                // Formats local file uri request to expected android raw resource name
                                if (url.startsWith("local_data_")) {
                                    // Only the first slash is replaced. For example
                                    // "local_data_x/a/b.mp3" becomes "local_data_x_a/b.mp3".
                                    url = url.replaceFirst("/", "_");
                                }
                                // The extension is stripped to form the raw resource name, so
                                // "beep.mp3" becomes LOCAL_AUDIO_PATH + "beep". A source with no
                                // dot makes lastIndexOf return -1, which throws and is logged
                                // below.
                                url = LOCAL_AUDIO_PATH + url.substring(0, url.lastIndexOf("."));
                            }
                            LogMgr.debug(CLASS_TAG, "Local Path: " + url);
                            // The player is reset before setDataSource so it can be reused from
                            // any earlier state.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(AppResource.getInstance(), Uri.parse(url));
                            LogMgr.info(CLASS_TAG, String.format("Audio Local Url requested %s", url));
                        } else {
                            LogMgr.info(CLASS_TAG, "Audio Url Original: " + source);
                            // Only spaces are percent-encoded, and no other characters.
                            url = source.replace(" ", "%20");
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(AppResource.getInstance(), Uri.parse(url));
                        }
                        mIsPaused = false;
                        mediaPlayer.prepareAsync();
                    }
                } catch (Exception e) {
                    LogMgr.error(CLASS_TAG, e);
                }
            } else if (mIsPaused && !mediaPlayer.isPlaying() && mCurrentPos == 0) {
                mIsPaused = false;
                mediaPlayer.start();
            } else if (mIsPaused && !mediaPlayer.isPlaying() && mCurrentPos != 0) {
                mIsPaused = false;
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                // A stream that is already playing is restarted from the start. The stop call
                // releases it and removes it from the map, so the recursive call goes through
                // addAudioStream.
                stopAudioStream(source);
                playAudioStream(source);
            }
        } else {
            addAudioStream(source);
        }
    }

    /**
     * Pauses an audio stream based on source request
     *
     * @param audioSourceRequested
     */
    public void pauseAudioStream(String audioSourceRequested) {
        MediaPlayer mediaPlayer = mMediaPlayerMap.get(audioSourceRequested);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // The flag is shared across sources, so pausing one stream blocks a fresh start of any
            // other already added stream until a resume clears it.
            mIsPaused = true;
            mediaPlayer.pause();
        }
    }

    /**
     * Stops an audio stream based on source request
     *
     * @param audioSourceRequested
     */
    public void stopAudioStream(String audioSourceRequested) {
        MediaPlayer mediaPlayer = mMediaPlayerMap.get(audioSourceRequested);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // After release the player cannot be reused, so it must also leave the map.
            mediaPlayer.reset();
            mediaPlayer.release();
            mMediaPlayerMap.remove(audioSourceRequested);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class AudioServiceBinder extends Binder {
        public AudioPlayService getService() {
            return AudioPlayService.this;
        }
    }


    /**
     * Determines if the audio stream associated with the source url is playing
     *
     * @param source The source url to a audio stream
     */
    public boolean isPlaying(String source) {
        boolean isPlaying = false;
        MediaPlayer mediaPlayer = mMediaPlayerMap.get(source);
        if (mediaPlayer != null) {
            isPlaying = mediaPlayer.isPlaying();
        }
        return isPlaying;
    }

    /**
     * Stops all audio streams
     */
    public void stopAllStreams() {
        for (MediaPlayer mediaPlayer : mMediaPlayerMap.values()) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        }
        // The map is cleared after the loop, not during it, which avoids modifying it while
        // iterating.
        mMediaPlayerMap.clear();
    }

    /**
     * pause all audio streams
     */
    public void pauseAllStreams() {
        // pauseAudioStream does not change the map, so iterating the key set here is fine.
        for (String source : mMediaPlayerMap.keySet()) {
            pauseAudioStream(source);
        }
    }

    /**
     * Get Media Player based on device type
     *
     * @param source source url to a audio stream
     * @return MediaPlayer based on Iris2 device vs local data path.
     */
    private MediaPlayer getMediaPlayer(String source) {
        if (AIManager.isIris2Device()) {
            try {
                if (!TextUtils.isEmpty(source) && Util.isLocalFileURL(source)) {
                    if (!AppResource.getInstance().getApp().usesExpansionFile()) {
                        if (source.startsWith("local_data_")) {
                            source = source.replaceFirst("/", "_");
                        }
                        // Looks up the raw resource id by field name through reflection. A missing
                        // name throws and falls back to a new, unprepared MediaPlayer.
                        Field raw = R.raw.class.getDeclaredField(source.substring(0, source.lastIndexOf(".")));
                        int id = raw.getInt(null);
                        return MediaPlayer.create(AppResource.getInstance().getApplicationContext(), id);
                    }
                }
            } catch (Exception e) {
                //ignore the local file and just return a new media player.
                LogMgr.error(CLASS_TAG, e);
            }
        }
        return new MediaPlayer();
    }
}
