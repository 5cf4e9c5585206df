/*
 * Plays an audio block's source through a MediaPlayer inside an inflated media-control layout,
 * with optional timed data and two-way time sync through app keys. getViewLayout builds the
 * controls, loads the timed items and creates the player. refreshView then resolves the source
 * (OBB expansion file, expansion pack, raw resource or a redirected remote URL) and prepares it,
 * and the prepared listener starts playback and the progress loop. One Handler drives both the
 * once-per-second progress refresh and repeated fast-forward or rewind steps, while setProgress
 * pushes the position to the bar, the time labels, timed dictionary values and the synced keys.
 * Play state lives in mPaused, mStarted and mStopped plus mCurrentPos, which lets a released
 * player resume at its saved position; lifecycle callbacks pause, stop, release or hand off the
 * player depending on playInBackground and whether the block is a layer.
 */
package com.elrevio.controllers.blocks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.commonsware.cwac.task.AsyncTaskEx;
import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.datasource.local.LocalDataSource;
import com.elrevio.managers.AudioServiceManager;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.HttpManager;
import com.elrevio.managers.LogMgr;
import com.elrevio.managers.ObbMgr;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.models.blocks.AudioBlock;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.settings.MediaFilterSetting;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.other.TimedMediaItem;
import com.elrevio.other.TimedMediaItemList;
import com.elrevio.other.VideoTimeTracker;
import com.elrevio.other.listener.OnKeyValueChangeListener;
import com.elrevio.services.ZipFileContentProvider;
import com.elrevio.util.Util;
import com.elrevio.util.VideoPojo;
import com.es.core.expansionpacks.ExpansionPackWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AudioPlayer_4_03Controller extends AudioPlayerController {

    protected static String CLASS_TAG = AudioPlayer_4_03Controller.class.getSimpleName();
    /**
     * Folder prefix for audio bundled as raw resources; getLocalPath appends the file name without
     * its extension, since raw resources are addressed by name alone.
     */
    private static final String LOCAL_AUDIO_PATH = AppResource.getAndroidResourcePath() + "/raw/";

    /**
     * Handler message codes for one repeated rewind or fast-forward step; arg1 carries the step
     * size in milliseconds.
     */
    private static final int REWIND_SYNC = 3;
    private static final int FF_SYNC = 4;

    protected ViewGroup mControlLayout;
    private boolean mDragging;

    /**
     * When set, this layer is removed from the activity once the audio is prepared.
     */
    private String mLoadingLayerId;
    private boolean mAutoPlay;
    /**
     * Set the first time showControls reveals the layout, so the showControl event fires once; the
     * non-synced progress loop keeps running only while it is true.
     */
    private boolean mIsShowingControl;

    protected static final int DEFAULT_SYNC_TIME = 100; // delay in ms between fast-forward/rewind steps

    /**
     * Handler code for the progress refresh that repeats on each whole second of playback.
     */
    private static final int SHOW_PROGRESS = 2;

    /**
     * Timed items from initTimedItems; null when the block has no timed data source, which turns
     * off timed events in setProgress.
     */
    protected TimedMediaItemList list;

    /**
     * Play-state flags: mPaused after a user or lifecycle pause, mStarted once prepared playback
     * is really running, mStopped after completion, error, stop or release; resumeMedia rebuilds
     * playback when mStopped is set.
     */
    private boolean mPaused;
    private boolean mStarted;
    private boolean mStopped;
    /**
     * Enables the repeating REWIND_SYNC and FF_SYNC handler steps started from the play-speed key.
     */
    protected boolean mIsFfRwSync;
    /**
     * Set right before setProgress publishes the current time, so the time-key listener skips that
     * one echo instead of seeking back to the rounded-down second.
     */
    protected boolean mIgnoreTimeUpdate;
    /**
     * Set by logError; the next doPauseResume clears it and goes through onResume instead of
     * toggling the player.
     */
    private boolean mHadAudioError;
    private boolean mIsLayer;
    /**
     * Marks a pause done by onPause, so onResume restarts only playback the lifecycle paused and
     * never a user pause.
     */
    protected boolean mIsPausedFromOnPause;
    private TextView mEndTime;
    private TextView mCurrentTime;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    private ProgressBar mProgress;
    private MediaPlayer mMediaPlayer;
    /**
     * True from view creation or a remote request until onPrepared; while true the handler and the
     * buttons do nothing.
     */
    protected boolean mIsPreparingAudio;
    private String mUrl;

    protected boolean mIsGlobalTimeSync;

    public static final int KEY_PAUSE = 119;
    public static final int KEY_PLAY = 207;
    public static final int KEY_PREVIOUSSONG = 165;
    public static final int KEY_NEXTSONG = 163;
    /**
     * Last known position in ms, kept across release so onPrepared can seek back to it; 0 means
     * start from the beginning.
     */
    protected int mCurrentPos;

    protected boolean mIsMediaDone;
    /**
     * Pending redirect lookup; a new playAudio cancels it so only the latest URL reaches the
     * player.
     */
    protected RetrieveUrlTask mCurrentRetrieveUrlTask;


    /**
     * Counts time actually played; it is started and paused with playback and reported as seconds
     * viewed in the end, error and cancel logs.
     */
    private VideoTimeTracker mTimeTracker;


    public AudioPlayer_4_03Controller(Block block) {
        super(block);
        mTimeTracker = new VideoTimeTracker();
    }

    @Override
    public AudioBlock getBlock() {
        return (AudioBlock) block;
    }

    @Override
    public View getViewLayout(final AppViewControllerActivity context) {

        // Audio counts as preparing until onPrepared, so buttons and handler ignore input while
        // the player has no source yet.
        mIsPreparingAudio = true;

        context.addCallbackController(this);

        context.setAudioController(this);

        mIsGlobalTimeSync = getBlock().isGlobalTimeSync();

        // With global time sync the player both listens to and publishes app keys:
        // app/audioCurrentTime in seconds and app/audioPlaySpeed as a speed multiplier.
        if (mIsGlobalTimeSync) {

            context.addKeyChangedListener("app/audioCurrentTime", new OnKeyValueChangeListener() {

                @Override
                public void valueChanged(int newValue, int oldValue) {
                    // Integer updates are widened and handled by the float overload.
                    valueChanged((float) newValue, oldValue);
                }

                @Override
                public void valueChanged(float newValue, int oldValue) {

                    if (mMediaPlayer != null) {
                        // Skips the value that setProgress itself just published; seeking to it
                        // would snap playback back to the whole second.
                        if (mIgnoreTimeUpdate) {
                            mIgnoreTimeUpdate = false;
                        } else {

                            // Seconds become milliseconds clamped to the track: e.g. 12.5 becomes
                            // 12500, -1 becomes 0, and 9999 in a 200000 ms track becomes 200000.
                            newValue = newValue * 1000;

                            if (newValue < 0) {
                                newValue = 0;
                            } else if (newValue > mMediaPlayer.getDuration()) {
                                newValue = mMediaPlayer.getDuration();
                            }

                            mMediaPlayer.seekTo((int) newValue);
                            setProgress();
                        }
                    }


                }
            });

            context.addKeyChangedListener("app/audioPlaySpeed", new OnKeyValueChangeListener() {
                @Override
                public void valueChanged(int newValue, int oldValue) {

                    valueChanged((float) newValue, oldValue);
                }

                @Override
                public void valueChanged(float newValue, int oldValue) {

                    // Any running progress or step loop is cleared before the mode changes, so at
                    // most one loop runs.
                    removeAllMessage();

                    // The cast truncates, so 0.5 counts as 0: speed 0 pauses, 1 plays normally,
                    // and any other value starts a step of |speed| × 100 ms every
                    // DEFAULT_SYNC_TIME, e.g. 2 fast-forwards 200 ms per step and -3 rewinds 300
                    // ms per step.
                    switch ((int) newValue) {
                        case 0: {
                            pauseMedia();
                            break;
                        }
                        case 1: {
                            resumeMedia();
                            break;
                        }
                        default: {
                            mIsFfRwSync = true;

                            boolean isRewind = false;
                            if (newValue < 0) {
                                isRewind = true;
                                newValue = Math.abs(newValue);
                            }

                            newValue = newValue * 100;

                            if (isRewind) {
                                dispatchMsg(REWIND_SYNC, (int) newValue);
                            } else {
                                dispatchMsg(FF_SYNC, (int) newValue);
                            }

                            break;
                        }
                    }

                }

                // dispatchMessage runs handleMessage at once on the calling thread; the handler
                // then posts delayed copies of the message to keep stepping.
                private void dispatchMsg(int msgType, int millisecond) {
                    Message msg = new Message();
                    msg.what = msgType;
                    msg.arg1 = millisecond;
                    mHandler.dispatchMessage(msg);
                }
            });
        }

        LayoutInflater inflator =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the caller attaches the returned layout.
        mControlLayout = (ViewGroup) inflator.inflate(R.layout.media_controller, null);

        // Timed items and control views are set up before playback begins, so setProgress finds
        // the list, progress bar and time labels when prepared playback starts.
        initTimedItems();

        initControllerView();



        // Creates the player and its listeners but sets no source; playback begins when
        // refreshView calls playAudio.
        createAudioView();

        mStarted = false;

        if (((AudioBlock) block).showControlsNone()) {
            mAutoPlay = true;
        }
        setLayoutBackground(context, mControlLayout, block);

        return mControlLayout;
    }


    @Override
    protected void removeAllMessage() {
        // Pause and stop call this so that no pending loop touches a paused or released player.
        mHandler.removeMessages(REWIND_SYNC);
        mHandler.removeMessages(FF_SYNC);
        mHandler.removeMessages(SHOW_PROGRESS);
    }

    @Override
    public void refreshViewHard() {
        // Releases the current player and forgets the saved position, so refreshView starts the
        // source from the beginning.
        stopAudio();
        mCurrentPos = 0;
        refreshView();

    }

    @Override
    public void refreshView() {
        refreshView(false);
    }

    /**
     * Starts playback when no prepared player is running, then resumes a paused one; isResume
     * keeps a restart from being logged as a new audio start.
     */
    private void refreshView(boolean isResume) {

        mIsMediaDone = false;

        mUrl = ((AudioBlock) block).getSource();

        // With prepareAsync or the redirect task the player is usually not playing yet right after
        // playAudio, so the flags are normally set by onPrepared rather than here.
        if (!mStarted || mMediaPlayer == null) {
            playAudio(mUrl);
            if (!isResume) {
                TrackingMgr.getInstance().logAudioStart(mUrl, getBlock().getReportingValue());
            }

            if (mMediaPlayer.isPlaying()) {
                mStopped = false;
                mPaused = false;
            }
        }
        // A paused but not stopped player is toggled back to playing through doPauseResume.
        if (mPaused && !mStopped) {
            doPauseResume();
        }

        if (mMediaPlayer.isPlaying()) {
            mCurrentPos = mMediaPlayer.getCurrentPosition();
        }



    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses only foreground, non-layer playback that is actually running, and records that
        // the lifecycle did it.
        if (!getBlock().playInBackground() && !mIsLayer && mStarted
                && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            doPauseResume();
            mIsPausedFromOnPause = true;
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // Foreground, non-layer audio is fully released on stop; stopAudio saves the position
        // first.
        if (!getBlock().playInBackground() && !mIsLayer) {
            mStopped = true;
            stopAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Background audio is handed to AudioServiceManager instead of being released, so it
        // outlives this controller.
        if (getBlock().playInBackground()) {
            AudioServiceManager.getInstance().addExistingMediaPlayer(mMediaPlayer);
        } else {
            mPaused = false;
            mStarted = false;
            stopAudio();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes only what onPause paused; if onStop released the player in between, a new one is
        // created and the flags reset so refreshView prepares the source again and onPrepared
        // seeks to the saved position.
        if (!getBlock().playInBackground() && mControlLayout != null && mIsPausedFromOnPause) {

            if (mPaused) {
                mIsPausedFromOnPause = false;
                if (mMediaPlayer == null) {
                    createAudioView();
                    mStarted = false;
                    mPaused = false;
                }
                refreshView(true);
            }

        }

    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    @Override
    public void stopAudio() {
        // Does nothing for background audio, leaving that player running.
        if (!getBlock().playInBackground() && mMediaPlayer != null) {

            if (mMediaPlayer.isPlaying()) {
                // The position is saved before release so a later prepare can seek back to it.
                mCurrentPos = mMediaPlayer.getCurrentPosition();
                mTimeTracker.pause();
            }
            removeAllMessage();
            mStopped = true;
            // stop, reset and release run in that order, then the field is cleared so every other
            // method sees no player.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void stopLayer() {
        // Also clears mStarted so the next refreshView prepares the source again.
        mStopped = true;
        mStarted = false;
        stopAudio();
    }


    @Override
    protected boolean logError(MediaPlayer mediaPlayer) {

        // Makes the next doPauseResume take the error path instead of toggling the player.
        mHadAudioError = true;

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }

        mTimeTracker.pause();
        // Error alert
        AlertDialog errorDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.media_error_title)
                .setMessage("There was an issue playing back the audio.")
                .setNegativeButton(
                        R.string.alert_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                // The OK button marks the media done, logs the error with seconds
                                // played, then fires playbackFailure and done; only the done
                                // result decides whether the ad hoc log line is written.
                                dialog.dismiss();

                                mIsMediaDone = true;

                                TrackingMgr.getInstance().logAudioError(mUrl, getBlock().getReportingValue(),
                                        mTimeTracker.getSecondsViewed());

                                boolean hasHandledEvent = block.handleEvent(mContext, "playbackFailure", null);

                                if (block != null) {
                                    hasHandledEvent = block.handleEvent(mContext, "done", null);
                                }

                                if (!hasHandledEvent && AppResource.getInstance().isAdHocBuild()) {
                                    LogMgr.info(CLASS_TAG, "Audio ended but no Event occured.");
                                }

                            }
                        }).setCancelable(false).create();

        // The dialog is not cancelable, so its OK button is the only way past the error.
        mContext.showDialog(1234567, errorDialog);

        // Returning true tells MediaPlayer the error was handled, so the completion listener is
        // not called after it.
        return true;
    }

    @Override
    protected void createAudioView() {

        // Reuses an existing player; only a new one gets the music stream type.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        // The listeners act on the mMediaPlayer field and controller state, and are attached again
        // on every call, so a player created after a release gets them too.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                // An error leaves the player reset and marks playback stopped, so a later resume
                // rebuilds it through refreshView.
                mStarted = false;
                mStopped = true;

                mMediaPlayer.reset();

                return logError(mediaPlayer);
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                // Completion marks the media done and stopped, logs the end, then calls
                // doPauseResume, which takes the pause path while mPaused is false to show the
                // play button and clear handler messages, before the player is reset.
                mIsMediaDone = true;

                mStarted = false;
                mStopped = true;

                TrackingMgr.getInstance().logAudioEnd(mUrl, getBlock().getReportingValue(),
                        mTimeTracker.getSecondsViewed());

                doPauseResume();

                mMediaPlayer.reset();

                // Handle event
                block.handleEvent(mContext, "playbackSuccess", null);

                if (block != null) {
                    block.handleEvent(mContext, "done", null);
                }

                // The saved position returns to 0 so the next play starts at the beginning.
                mCurrentPos = 0;

            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // Starts only when not user-paused, or after a stop; a player prepared while
                // paused stays idle until resumed.
                if (!mPaused || mStopped) {

                    int duration = mp.getDuration();

                    if ((getBlock()).isGlobalTimeSync()) {
                        // Duration is published in whole seconds, e.g. 185400 ms as 185.
                        mContext.notifyKeyChanged("app/audioDuration", duration / 1000);
                    }

                    // A saved position past this track's length is clamped so seekTo stays in
                    // range.
                    if (mCurrentPos > mp.getDuration()) {
                        mCurrentPos = mp.getDuration();
                    }
                    if (mCurrentPos > duration) {
                        mCurrentPos = duration;
                    }
                    // Once the viewer has prepped the audio it is ready to play
                    // we remove the loading indicator
                    if (mLoadingLayerId != null) {
                        mContext.removeLayer(mLoadingLayerId);
                    }

                    // Playback starts before the seek to the saved position; a position of 0 needs
                    // no seek.
                    mp.start();
                    mTimeTracker.start();

                    if (mCurrentPos > 0) {
                        mp.seekTo(mCurrentPos);
                    }

                    mIsPreparingAudio = false;

                    showControls();

                    // The state flags change only if the player really reports playing.
                    if (mMediaPlayer.isPlaying()) {
                        mPaused = false;
                        mStarted = true;
                        mStopped = false;
                    }

                    // Handle play event
                    block.handleEvent(mContext, "play", null);
                }
            }
        });
        // Buffering progress is wired only when the progress bar can be shown; percent 0–100 is
        // scaled to the bar's 0–1000 range, e.g. 45 becomes 450.
        if ((!getBlock().showControlsNone()) && (!getBlock().showControlsPlayOnly())) {
            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (mProgress != null) {
                        mProgress.setSecondaryProgress(percent * 10);
                    }
                }
            });
        }
    }

    @Override
    public boolean handleBackHit() {
        boolean hasHandledEvent = false;
        // Cancel tracking and events happen only while the audio has not finished.
        if (!mIsMediaDone) {
            // Here we only track if the content is still playing. If
            // already completed we skip this.
            TrackingMgr.getInstance().logAudioCancelled(((AudioBlock) block).getSource(),
                    ((AudioBlock) block).getReportingValue(), mTimeTracker.getSecondsViewed());

            // handle cancel event
            hasHandledEvent = block.handleEvent(mContext, "playbackCancel", null);

            if (mContext != null && !mContext.isFinishing() && block.handleEvent(mContext, "done", null)) {
                hasHandledEvent = true;
            }
        }
        // The activity finishes when the media had finished or no event took over the back action;
        // the return value tells the caller whether back was consumed.
        if (mIsMediaDone || !hasHandledEvent) {
            AppResource.getInstance().setCurrentActivity(null);
            mContext.finish();
        }
        return mIsMediaDone ? true : hasHandledEvent;
    }

    /**
     * Turns a local path into a raw resource URI by dropping the extension; paths starting with
     * local_data_ also get their first slash turned into an underscore, e.g.
     * local_data_x/intro.mp3 becomes LOCAL_AUDIO_PATH + local_data_x_intro. The path needs a dot,
     * since substring with end index -1 throws.
     */
    private String getLocalPath(String path) {

        if (path.startsWith("local_data_")) {
            path = path.replaceFirst("/", "_");
        }

        return LOCAL_AUDIO_PATH + path.substring(0, path.lastIndexOf("."));
    }

    /**
     * Resolves the block's source and starts preparation; the prepared listener then starts
     * playback.
     */
    private void playAudio(String path) {

        if (mMediaPlayer == null) {
            createAudioView();
        }

        // The unresolved path is kept for the raw resource lookup, because the branches below
        // rewrite path itself.
        String localpath = path;

        // A local copy of the field, which createAudioView above has filled if it was null.
        MediaPlayer mMediaPlayer = this.mMediaPlayer;
        try {
            if (mMediaPlayer != null) {
                // Local files are looked up in order: the OBB expansion file, then the expansion
                // pack, then raw resources.
                if (!TextUtils.isEmpty(path) && Util.isLocalFileURL(path)) {

                    // 1. Check if it's in the obb
                    if (AppResource.getInstance().getApp().usesExpansionFile()
                            && ObbMgr.getInstance().contains(path)) {
                        path = String.format(ZipFileContentProvider.ZIP_FILE_CONTENT_PROVIDER, path);
                    } else if (ExpansionPackWrapper.getInstance().containsFile(path)) {
                        // 2. Check if it's in the expansion pack
                        path = ExpansionPackWrapper.getInstance().getExpansionPackContentPath(path);
                    }

                    // 3. Else it must be stored in the res/raw folder
                    else {
                        path = getLocalPath(localpath);
                    }

                    try {
                        // Local sources prepare asynchronously; onPrepared starts playback.
                        mMediaPlayer.setDataSource(mContext, Uri.parse(path));
                        mMediaPlayer.prepareAsync();
                    } catch (IllegalStateException e) {
                        LogMgr.warn(CLASS_TAG, "Mediaplayer in an illegal state.");
                    }

                    LogMgr.info(CLASS_TAG, String.format("Audio Local Url requested %s", path));
                } else {

                    // Remote sources may be turned into a token URL before the redirect lookup,
                    // when the block asks for it.
                    if (getBlock().usesAkamai()) {
                        path = Util.getAkamaiTokenUrl(mContext, path);
                    }

                    LogMgr.info(CLASS_TAG, "Audio Url Original: " + path);

                    // A non-empty URL is resolved off the main thread by RetrieveUrlTask; a
                    // running lookup is cancelled first so its result cannot set a second data
                    // source.
                    if (!TextUtils.isEmpty(path)) {
                        mIsPreparingAudio = true;
                        if (mCurrentRetrieveUrlTask != null) {
                            mCurrentRetrieveUrlTask.cancel(true);
                        }

                        mCurrentRetrieveUrlTask = new RetrieveUrlTask();
                        mCurrentRetrieveUrlTask.execute(path);

                    } else {
                        // An empty path goes straight to the player and is prepared synchronously;
                        // any IOException from it lands in the catch below.
                        mMediaPlayer.setDataSource(path);
                        mMediaPlayer.prepare();
                    }
                }
            }
        } catch (IOException e) {
            // An IOException ends in logError with no player, which shows the error dialog.
            LogMgr.error(CLASS_TAG, String.format("Audio Path: %s", path), e);
            logError(null);
        }
    }

    @Override
    protected int setProgress() {

        int position = 0;

        if (mMediaPlayer == null || mDragging) {
            ;
        } else {
            position = mMediaPlayer.getCurrentPosition();
            int duration = mMediaPlayer.getDuration();
            if (mProgress != null) {
                // The bar runs from 0 to 1000: e.g. 30000 ms of 120000 ms gives 250. The sum is
                // done in long because 1000 × position overflows int beyond 2147483 ms, about 35
                // minutes.
                if (duration > 0 && mCurrentPos < duration) {

                    // use long to avoid overflow
                    long pos = 1000L * position / duration;

                    // Values of 1000 or more are skipped here; a full bar is set only in the else
                    // branch, when the duration is unknown or the saved position has reached the
                    // end.
                    if (pos < 1000) {
                        mProgress.setProgress((int) pos);
                    }
                } else {
                    mProgress.setProgress(1000);
                }
            }

            if (mEndTime != null) {
                mEndTime.setText(stringForTime(duration));
            }
            if (mCurrentTime != null) {
                // Shows the saved position instead when it lies beyond the reported duration.
                if (mCurrentPos > duration) {
                    mCurrentTime.setText(stringForTime(mCurrentPos));
                } else {
                    mCurrentTime.setText(stringForTime(position));
                }
            }

            // From here the position is in whole seconds, e.g. 65400 ms becomes 65.
            position = position / 1000;
            // Timed items are checked only when not at the end; a changed item copies its
            // variables into the dictionary and fires the timed event.
            if (list != null && mCurrentPos != duration) {
                TimedMediaItem tempItem = list.checkItemChangeForTime(position, mPaused);
                if (tempItem != null) {
                    Set<String> varSet = tempItem.getVarValueMap().keySet();
                    Iterator<String> varIter = varSet.iterator();
                    while (varIter.hasNext()) {
                        String key = varIter.next();
                        DictMgr.getInstance().setDictValue(key, tempItem.getVarValueMap().get(key));
                    }
                    block.handleEvent(mContext, "timed", null);
                }
            }

            if (mIsGlobalTimeSync && !mStopped) {
                // Flags the next audioCurrentTime notification as this controller's own so the key
                // listener does not seek on it.
                mIgnoreTimeUpdate = true;

                mContext.notifyKeyChanged("app/audioCurrentTime", position);
                mContext.notifyKeyChanged("mediaTimedPosition", position);
            }
        }
        return position;

    }

    @Override
    public void initTimedItems() {

        AudioBlock block = (AudioBlock) this.block;

        // check for data
        DataSourcePath ds = block.getTimedDataSource();
        if (ds != null) {

            DataSourcePath inPointPath = block.getTimedInPt();

            // Builds SELECT "in", "col1", ... FROM table; the columns follow the settings' order,
            // which the cursor reading below relies on.
            StringBuilder sql = new StringBuilder("SELECT ").append("\"").append(inPointPath.getColumn()).append("\"");

            List<Setting> settings = block.getSettings();

            for (Setting settingOld : settings) {
                MediaFilterSetting setting = (MediaFilterSetting) settingOld;
                sql.append(", \"").append(setting.getColumnName()).append("\"");
            }

            sql.append(" FROM ").append(ds.getTable());

            String mediaFilterCol = block.getFilterCol();
            String mediaFilterValue = block.getFilterValue();

            if ((!TextUtils.isEmpty(mediaFilterCol)) && !(TextUtils.isEmpty(mediaFilterValue))) {
                // Filter values have single quotes doubled so they stay inside the SQL string
                // literal; the second filter applies only together with the first.
                sql.append(" WHERE ").append(mediaFilterCol).append(" = '").append(mediaFilterValue.replace("'", "''")).append("'");

                mediaFilterCol = block.getFilterCol2();
                mediaFilterValue = block.getFilterValue2();

                if ((!TextUtils.isEmpty(mediaFilterCol)) && !(TextUtils.isEmpty(mediaFilterValue))) {
                    sql.append(" AND ").append(mediaFilterCol).append(" = '").append(mediaFilterValue.replace("'", "''")).append("'");
                }
            }

            // The column name is in double quotes, as in the SELECT, so the rows are sorted by
            // their in-point.
            sql.append(" ORDER BY \"").append(inPointPath.getColumn()).append("\"");

            // The timed data source must be a LocalDataSource; the cast throws otherwise.
            LocalDataSource dataSource = (LocalDataSource) AppResource.getDataSourceWithDataSourcePath(ds);

            list = new TimedMediaItemList();

            Cursor cursor = dataSource.getDatabase().executeQuery(sql.toString());
            if (cursor != null) {
                TimedMediaItem item = null;
                List<Integer> timePointOutList = new ArrayList<Integer>();
                boolean first = true;
                int triggetPt = 0;
                // Column 0 is the in-point; the rest map, in setting order, to each setting's
                // variable name.
                while (cursor.moveToNext()) {
                    item = new TimedMediaItem();
                    int count = 0;
                    triggetPt = cursor.getInt(count++);
                    for (Setting settingOld : settings) {
                        MediaFilterSetting setting = (MediaFilterSetting) settingOld;
                        String varName = setting.getColumnValueVariable();
                        item.addVarValue(varName, cursor.getString(count++));
                    }

                    item.setTriggerPtIn(triggetPt);

                    list.add(item);
                    // Every row after the first contributes its in-point as the previous row's
                    // out-point.
                    if (first) {
                        first = false;
                    } else {
                        timePointOutList.add(triggetPt);
                    }

                }
                cursor.close();

                // Out-points are assigned in order, e.g. in-points 0, 10, 25 give out-points 10,
                // 25 and -1; -1 marks the last item as open-ended, and a single row gets -1 alone.
                int i = 0;
                for (TimedMediaItem itemTemp : list) {
                    if ((i + 1) == list.size()) {
                        itemTemp.setTriggetPtOut(-1);
                    } else {
                        itemTemp.setTriggetPtOut(timePointOutList.get(i++));
                    }
                }

            }

        }

    }

    @Override
    protected void initControllerView() {

        // With no controls the whole layout is hidden and nothing below is wired.
        if (getBlock().showControlsNone()) {
            mControlLayout.setVisibility(View.GONE);
        } else {
            boolean showVolume = getBlock().showControlsVolume();
            boolean showPlayOnly = getBlock().showControlsPlayOnly();
            ImageButton mPauseButton = (ImageButton) mControlLayout.findViewById(R.id.pause);
            // Volume mode hides pause; otherwise pause gets focus and the toggle listener.
            if (showVolume) {
                mPauseButton.setVisibility(View.GONE);
            } else if (mPauseButton != null) {
                mPauseButton.requestFocus();
                mPauseButton.setOnClickListener(mPauseListener);
            }

            // A custom play image adds a separate play button with the same toggle listener, and
            // the pause button gets the standard pause icon; showPauseOrPlayButton then switches
            // between the two by visibility.
            if (((AudioBlock) block).getPlayImgResId() > 0) {
                ImageButton play = (ImageButton) mControlLayout.findViewById(R.id.play);
                if (play != null) {
                    play.setOnClickListener(mPauseListener);
                    play.setBackgroundResource(((AudioBlock) block).getPlayImgResId());
                }


                if (mPauseButton != null) {
                    mPauseButton.setImageResource(android.R.drawable.ic_media_pause);
                }

            }


            ImageButton mFfwdButton = (ImageButton) mControlLayout.findViewById(R.id.ffwd);
            // Fast-forward and rewind are hidden in volume and play-only modes.
            if (showVolume || showPlayOnly) {
                mFfwdButton.setVisibility(View.GONE);
            } else if (mFfwdButton != null) {
                mFfwdButton.setOnClickListener(mFfwdListener);
            }

            ImageButton mRewButton = (ImageButton) mControlLayout.findViewById(R.id.rew);
            if (mRewButton != null) {
                if (showVolume || showPlayOnly) {
                    mRewButton.setVisibility(View.GONE);
                } else if (mRewButton != null) {
                    mRewButton.setOnClickListener(mRewListener);
                }

            }


            mProgress = (ProgressBar) mControlLayout.findViewById(R.id.mediacontroller_progressbar);
            if (mProgress != null) {
                // Enable the seek bar
                mProgress.setVisibility(View.VISIBLE);

                // A max of 1000 matches the per-mille scale used by setProgress and the buffering
                // listener.
                mProgress.setMax(1000);

                AudioBlock audioBlock = (AudioBlock) block;

                final int backgroundColor = audioBlock.getProgressBGColor();
                final int progressColor = audioBlock.getProgressColor();

                // Custom colors apply only when a progress color is set: the audioplayer_progress
                // layer list is installed, and its background GradientDrawable and the
                // GradientDrawable inside the progress ScaleDrawable are recolored; the casts rely
                // on those layer types.
                if (progressColor != 0) {
                    mProgress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.audioplayer_progress));

                    GradientDrawable gd = (GradientDrawable) ((LayerDrawable) mProgress.getProgressDrawable()).findDrawableByLayerId(android.R.id.background);
                    gd.setColor(backgroundColor);

                    ScaleDrawable sd = (ScaleDrawable) ((LayerDrawable) mProgress.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
                    GradientDrawable progressGradient = (GradientDrawable) sd.getDrawable();
                    progressGradient.setColor(progressColor);

                }

            }

            mEndTime = (TextView) mControlLayout.findViewById(R.id.time);
            mCurrentTime = (TextView) mControlLayout.findViewById(R.id.time_current);
            mFormatBuilder = new StringBuilder();
            // One reused builder and formatter serve stringForTime.
            mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

            boolean isReducedControls =
                    ((AudioBlock) block).showControlsPlayPauseOnly();

            boolean isPlayOnly =
                    ((AudioBlock) block).showControlsPlayOnly();

            // Reduced and play-only modes hide the seek buttons; play-only also hides the bar and
            // the time row.
            if (isReducedControls || isPlayOnly) {
                View view = mControlLayout.findViewById(R.id.ffwd);
                view.setVisibility(View.GONE);

                view = mControlLayout.findViewById(R.id.rew);
                view.setVisibility(View.GONE);
            }

            if (isPlayOnly) {
                View view = mControlLayout.findViewById(R.id.mediacontroller_progressbar);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                view = mControlLayout.findViewById(R.id.media_time_bar);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }

            final int fillColor = block.getFillColor();
            // A fill color of 0 makes the controller background transparent.
            if (fillColor == 0) {
                View mediaView = mControlLayout.findViewById(R.id.media_controller);
                if (mediaView != null) {
                    mediaView.setBackgroundColor(Color.TRANSPARENT);
                }
            }

        }

    }

    private void showControls() {

        // With global sync the progress loop starts even when controls are hidden, since it also
        // publishes the current time; otherwise it starts only with visible controls.
        if (mIsGlobalTimeSync) {
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }

        if (!getBlock().showControlsNone()) {
            updatePausePlay();

            // The layout is shown and showControl fired only on the first call.
            if (!mIsShowingControl) {
                if (mControlLayout != null) {
                    mControlLayout.setVisibility(View.VISIBLE);
                    block.handleEvent(mContext, "showControl", null);
                }

                mIsShowingControl = true;
            }
            if (!mIsGlobalTimeSync) {
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
            }
        }

    }

    /**
     * Refreshes the progress, then shows the pause control when showPause is true and the play
     * control otherwise.
     */
    private void showPauseOrPlayButton(boolean showPause) {
        setProgress();
        if (mControlLayout != null) {

            ImageButton pauseButton = (ImageButton) mControlLayout.findViewById(R.id.pause);
            if (pauseButton != null) {
                int pauseVis = View.GONE, playVis = View.VISIBLE;
                int drawable = showPause ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play;
                if (showPause) {
                    pauseVis = View.VISIBLE;
                    playVis = View.GONE;
                    drawable = android.R.drawable.ic_media_pause;
                }

                // With a custom play image two buttons swap visibility; otherwise the single pause
                // button swaps its icon.
                int id = ((AudioBlock) block).getPlayImgResId();

                if (id > 0) {
                    pauseButton.setVisibility(pauseVis);
                    pauseButton = (ImageButton) mControlLayout.findViewById(R.id.play);
                    if (pauseButton != null) {
                        pauseButton.setVisibility(playVis);
                    }

                } else {
                    pauseButton.setImageResource(drawable);
                }
            }
        }
    }

    /**
     * Needs a player; it is reached from onPrepared through showControls, where the player exists.
     */
    private void updatePausePlay() {

        setProgress();
        if (mControlLayout == null) {
            ;
        } else {
            if (mMediaPlayer.isPlaying()) {
                showPauseOrPlayButton(true);
            } else {
                showPauseOrPlayButton(false);
            }
        }
    }

    /**
     * Button taps are ignored while audio is preparing.
     */
    private View.OnClickListener mPauseListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!mIsPreparingAudio) {
                doPauseResume();
            }
        }
    };

    private View.OnClickListener mRewListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!mIsPreparingAudio) {
                rewindAudio();
            }
        }
    };

    private View.OnClickListener mFfwdListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!mIsPreparingAudio) {
                fastForwardAudio();
            }
        }
    };

    @Override
    protected void rewindAudio() {
        rewindAudio(0);
    }

    /**
     * Rewinds by msToRewind, or 5000 ms when 0, clamped at 0, e.g. from 3000 ms a default rewind
     * lands at 0. Nothing happens before prepared playback has started, or when the position is at
     * 0 or at or past the end.
     */
    @Override
    public void rewindAudio(int msToRewind) {
        if (mMediaPlayer == null || !mStarted) {
            ;
        } else {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mCurrentPos = mMediaPlayer.getCurrentPosition();
            }


            if (mCurrentPos < mMediaPlayer.getDuration() && mCurrentPos > 0) {
                if (mMediaPlayer != null) {
                    mCurrentPos = mMediaPlayer.getCurrentPosition();
                    if (msToRewind == 0) {
                        msToRewind = 5000;
                    }
                    mCurrentPos = mCurrentPos - msToRewind;
                    if (mCurrentPos < 0) {
                        mCurrentPos = 0;
                    }
                    mMediaPlayer.seekTo(mCurrentPos);
                    setProgress();
                }
            }
        }
    }


    @Override
    protected void fastForwardAudio() {
        fastForwardAudio(0);
    }

    @Override
    public void fastForwardAudio(int msToFF) {
        if (mMediaPlayer == null || mStarted == false || mCurrentPos >= mMediaPlayer.getDuration()) {
            ;
        } else {
            if (mMediaPlayer != null) {
                mCurrentPos = mMediaPlayer.getCurrentPosition();
                if (mCurrentPos < mMediaPlayer.getDuration()) {
                    if (msToFF == 0) {
                        msToFF = 15000;
                    }
                    mCurrentPos = mCurrentPos + msToFF;
                    if (mCurrentPos > mMediaPlayer.getDuration()) {
                        mCurrentPos = mMediaPlayer.getDuration();
                    }
                    mMediaPlayer.seekTo(mCurrentPos);

                    setProgress();
                }
            }

        }
    }

    @Override
    public void pauseMedia() {

        if (mMediaPlayer == null) ;
        else {
            if (!mIsPreparingAudio) {
                mMediaPlayer.pause();
                mTimeTracker.pause();
                removeAllMessage();
                mCurrentPos = mMediaPlayer.getCurrentPosition();
                mPaused = true;

                showPauseOrPlayButton(false);
            }
        }


    }

    @Override
    public void resumeMedia() {

        // A stopped player is rebuilt through refreshView(true), which prepares the source again
        // without logging a new start.
        if (mStopped) {
            refreshView(true);
        } else {

            if (mMediaPlayer == null) ;
            else {
                // At the very end the position resets and playback restarts from the top;
                // otherwise it resumes, restarts the tracker and the progress loop.
                if (mCurrentPos == mMediaPlayer.getDuration()) {
                    mCurrentPos = 0;
                    mMediaPlayer.start();
                    mStarted = true;
                    if (mMediaPlayer.isPlaying()) {
                        mStopped = false;
                        mPaused = false;
                    }
                } else {
                    mMediaPlayer.start();
                    mTimeTracker.start();
                    mHandler.sendEmptyMessage(SHOW_PROGRESS);
                    mPaused = false;
                }

                showPauseOrPlayButton(true);
            }
        }
    }

    @Override
    public void doPauseResume() {
        // handle 'fake' error here so we continue if an error pops up
        if (mHadAudioError) {
            // The state is forced to paused and handed to onResume, which rebuilds and restarts
            // only when onPause had paused the audio.
            mHadAudioError = false;
            mPaused = true;
            onResume();

        } else if (mMediaPlayer == null) ;
        else {
            // Otherwise the call toggles on mPaused.
            if (!mPaused) {
                pauseMedia();
            } else {
                resumeMedia();
            }
        }
    }

    /**
     * Formats ms as mm:ss, or h:mm:ss from one hour: e.g. 65000 gives 01:05 and 3725000 gives
     * 1:02:05. The shared builder is cleared first because the Formatter appends to it.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Bound to the thread that creates the controller; every message is dropped while there is no
     * player or audio is preparing, which also ends any loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (mMediaPlayer == null || mIsPreparingAudio) {
                ;
            } else {
                int pos;
                switch (msg.what) {

                    case SHOW_PROGRESS:
                        setProgress();
                        pos = mMediaPlayer.getCurrentPosition();
                        // The next refresh lands on the next whole second of playback, e.g. at
                        // 2300 ms it waits 700 ms. Without global sync the loop stops while
                        // dragging, with hidden controls or when not playing; with sync it keeps
                        // running.
                        if (!mIsGlobalTimeSync) {
                            if (mDragging || !mIsShowingControl || !mMediaPlayer.isPlaying()) {
                                ;
                            } else {
                                // The handled message is not posted again; a copy is.
                                msg = Message.obtain(msg);
                                sendMessageDelayed(msg, 1000 - (pos % 1000));
                            }
                        } else {
                            msg = Message.obtain(msg);
                            sendMessageDelayed(msg, 1000 - (pos % 1000));
                        }
                        break;
                    case REWIND_SYNC:
                        // Each step repeats every DEFAULT_SYNC_TIME ms until removeAllMessage
                        // clears it.
                        if (mIsFfRwSync) {
                            rewindAudio(msg.arg1);
                            msg = Message.obtain(msg);
                            sendMessageDelayed(msg, DEFAULT_SYNC_TIME);
                        }
                        break;
                    case FF_SYNC:
                        if (mIsFfRwSync) {
                            fastForwardAudio(msg.arg1);
                            msg = Message.obtain(msg);
                            sendMessageDelayed(msg, DEFAULT_SYNC_TIME);
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void setIsLayer(boolean b) {
        // Layers keep playing through onPause and onStop.
        mIsLayer = b;
    }

    @Override
    public boolean isStopped() {
        return mStopped;
    }

    @Override
    public boolean isStarted() {
        return mStarted;
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    /**
     * Resolves a remote URL's redirect in the background and hands the final URL to the player
     * when done.
     */
    class RetrieveUrlTask extends AsyncTaskEx<String, Void, VideoPojo> {
        @Override
        protected VideoPojo doInBackground(String... params) {

            String url = params[0];

            VideoPojo videoPojo = HttpManager.getRedirect(mContext, url);

            return videoPojo;
        }

        @Override
        public void onPostExecute(VideoPojo videoPojo) {

            // Cancelled tasks and finishing activities never touch the player, so a replaced
            // request cannot set a second data source.
            if (!isCancelled()) {
                String url = videoPojo.getUrl();

                if (mMediaPlayer != null && mContext != null && !mContext.isFinishing()) {
                    try {
                        if (!isCancelled()) {

                            if (!TextUtils.isEmpty(url)) {
                                mMediaPlayer.setDataSource(mContext, Uri.parse(url));
                            } else {
                                mMediaPlayer.setDataSource(url);
                            }
                            // Preparation runs asynchronously; onPrepared starts playback.
                            mMediaPlayer.prepareAsync();

                            LogMgr.info(CLASS_TAG, String.format("Audio Url requested %s", url));

                        }

                    } catch (IOException e) {
                        LogMgr.error(CLASS_TAG, String.format("Audio Path: %s", url), e);
                    }
                }
            }
        }
    }
}
