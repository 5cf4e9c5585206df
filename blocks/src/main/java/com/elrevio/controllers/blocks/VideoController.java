/*
 * Plays the video of a video block in one of two ways. A YouTube link is handed to the standalone
 * YouTube player activity, and that activity's result becomes block events. Any other URL gets a
 * VideoView-based player with an overlaid control bar that hides itself after a delay. playVideo
 * resolves local or remote URLs (remote ones through a background redirect lookup), and
 * prepareAndStartVideo starts playback once the view reports it is prepared. The completion, error
 * and back-key paths log to TrackingMgr and fire block events such as playbackSuccess,
 * playbackFailure, playbackCancel and done. One Handler drives control fade-out, once-per-second
 * progress refreshes and repeated seek steps. With global time sync on, the player publishes its
 * position and duration as app keys and follows app/videoCurrentTime and app/videoPlaySpeed
 * changes.
 */
package com.elrevio.controllers.blocks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.commonsware.cwac.task.AsyncTaskEx;
import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.HttpManager;
import com.elrevio.managers.LogMgr;
import com.elrevio.managers.ObbMgr;
import com.elrevio.managers.PowerMgr;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.VideoBlock;
import com.elrevio.models.other.App;
import com.elrevio.other.VideoTimeTracker;
import com.elrevio.other.listener.OnKeyValueChangeListener;
import com.elrevio.services.ZipFileContentProvider;
import com.elrevio.thirdparty.ai.AIManager;
import com.elrevio.util.AppImage;
import com.elrevio.util.ConnectionChangeReceiver;
import com.elrevio.util.Util;
import com.elrevio.util.VideoPojo;
import com.elrevio.views.AnimatedImageView;
import com.es.core.expansionpacks.ExpansionPackWrapper;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.keyes.youtube.YouTubeUtility;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class VideoController extends BlockViewController implements YouTubePlayer.OnInitializedListener,
        IMediaControlsLayerController {
    /**
     * Message codes for mHandler: FADE_OUT hides the controls, SHOW_PROGRESS refreshes the
     * progress UI and may reschedule itself, and REWIND_SYNC and FF_SYNC repeat one seek step
     * while mIsFfRwSync is true.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int REWIND_SYNC = 3;
    private static final int FF_SYNC = 4;
    /**
     * Base prefix that getLocalPath puts in front of a local file name, with its extension
     * stripped, to build a raw-resource path.
     */
    protected static String LOCAL_VIDEO_PATH = AppResource.getAndroidResourcePath() + "/raw/";
    protected static String CLASS_TAG = VideoController.class.getSimpleName();
    /**
     * Scan codes that onKeyUp checks only when a key arrives with KEYCODE_UNKNOWN; they are
     * matched against msg.getScanCode(), not against key codes.
     */
    public static final int KEY_NEXTSONG = 0xa3;
    public static final int KEY_PREVIOUSSONG = 0xa5;
    public static final int KEY_PLAY = 207;
    public static final int KEY_PAUSE = 0x77;
    /**
     * Delay in ms between repeated REWIND_SYNC or FF_SYNC steps; the play-speed listener also
     * multiplies the speed by it to get the ms moved per step.
     */
    protected static final int DEFAULT_SYNC_TIME = 200;

    protected static final String CONTENT_TYPE_AUDIO = "audio";
    protected static final String MIME_TYPE_M3U8 = "application/x-mpegURL";
    /**
     * Value compared against VideoView.getDuration(); when it matches, seeking to a saved position
     * is skipped.
     */
    private static final int ERROR_NO_DURATION = -1;

    protected AnimatedImageView mDefaultLoader;
    protected boolean mIsBackPressed;
    protected boolean mIsEmbeddedFullScreen;
    /**
     * While true, REWIND_SYNC and FF_SYNC messages seek and then repost themselves; while false,
     * an arriving message does nothing and the loop ends.
     */
    protected boolean mIsFfRwSync;

    /**
     * Copied from the block in getViewLayout; it turns on publishing of the position and duration
     * keys and makes progress ticks continue even while the controls are hidden.
     */
    protected boolean mIsGlobalTimeSync;
    protected boolean mIsLayer;
    protected VideoView mVideoView;
    protected ViewGroup mControlLayout;
    protected RelativeLayout mRootFrame;
    /**
     * Id of the progress view in the control layout: a plain progress bar when the block hides the
     * scrubber, otherwise a seek bar.
     */
    protected int mProgressId;
    protected boolean mIsM3U8Video;
    protected boolean mIsMediaDone;
    /**
     * Playback position in ms that is restored by seeking in onResume and prepareAndStartVideo; 0
     * means start from the beginning, and refreshView(false) resets it to 0.
     */
    protected int mCurrentVidPos;
    /**
     * Set by setProgress just before it publishes app/videoCurrentTime, so the listener for that
     * key skips one update instead of seeking to the position that was just reported.
     */
    protected boolean mIgnoreTimeUpdate;

    /**
     * Runs on the thread that created the controller; every timed behaviour of the player is a
     * message on this handler, and removeAllMessage cancels all of them except FADE_OUT.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    hideControls();
                    break;
                case SHOW_PROGRESS:
                    // setProgress returns the current position in ms, and the next tick is aimed
                    // at the next whole second: at pos 12345 the delay is 1000 - 345 = 655 ms, so
                    // the on-screen time changes close to second boundaries.
                    int pos = setProgress();
                    // With global time sync the tick always reschedules, because the time keys
                    // must keep updating even when the controls are hidden or playback is paused.
                    if (mIsGlobalTimeSync) {
                        sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000 - (pos % 1000));
                    } else if (!mDragging && mIsShowingControl && mVideoView.isPlaying()) {
                        sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000 - (pos % 1000));
                    }
                    break;
                case REWIND_SYNC:
                    if (mIsFfRwSync) {
                        rewindVideo(msg.arg1);
                        // Posts a copy of the same message, keeping arg1, so the step repeats
                        // every DEFAULT_SYNC_TIME ms until mIsFfRwSync is false or
                        // removeAllMessage clears it.
                        sendMessageDelayed(Message.obtain(msg), DEFAULT_SYNC_TIME);
                    }
                    break;
                case FF_SYNC:
                    if (mIsFfRwSync) {
                        fastForwardVideo(msg.arg1);
                        sendMessageDelayed(Message.obtain(msg), DEFAULT_SYNC_TIME);
                    }
                    break;
            }
        }
    };
    /**
     * Becomes true only in prepareAndStartVideo; until then, single taps on the player do not
     * toggle the controls.
     */
    private boolean mVideoPrepared;
    /**
     * Time in ms after which showControls schedules FADE_OUT to hide the controls.
     */
    protected static int sDefaultTimeout = 4000;
    /**
     * Set by the error listener; the next doPauseResume clears it and reloads the video through
     * onResume instead of toggling play and pause.
     */
    private boolean mHadVideoError;
    /**
     * Null until prepareAndStartVideo first picks a quality from the dictionary or from the
     * connection speed; toggleVideoButton shows a quality button only when it is non-null.
     */
    private Boolean mVideoQualityPreferenceHigh;
    private ProgressBar mProgress;
    private TextView mEndTime;
    private TextView mCurrentTime;
    /**
     * Set by stopVideo and cleared by refreshView and onResume; while true, a prepared video is
     * not started and playback errors show no dialog.
     */
    private boolean mIsLayerStopped;
    /**
     * When true, the controls never auto-hide, hideControls does nothing, and a back press does
     * not stop at hiding the controls.
     */
    private boolean mIsAudioMimeType;
    private ImageButton mPauseButton;
    private ImageButton mFfwdButton;
    private ImageButton mRewButton;
    private boolean mIsShowingControl;
    /**
     * Set by onPause and cleared by onResume; while true, refreshView does not load the video and
     * prepareAndStartVideo does not start it.
     */
    private boolean mIsPaused;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    /**
     * True while the user drags the seek bar, so setProgress stops overwriting the bar and the
     * current time; onStopTrackingTouch clears it.
     */
    private boolean mDragging;
    /**
     * Seek bar listener that seeks live while the user drags; progress runs from 0 to 1000, as set
     * in initControllerView.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        long duration;

        public void onStartTrackingTouch(SeekBar bar) {
            // Passes 3600000 ms, one hour, as the timeout, so the controls stay visible during a
            // drag; onStopTrackingTouch restores the normal timeout.
            showControls(3600000);
            duration = mVideoView.getDuration();
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (fromuser) {
                mDragging = true;
                duration = mVideoView.getDuration();
                // Maps the per-mille progress value to ms: with a duration of 120000 ms, progress
                // 250 gives 120000 * 250 / 1000 = 30000 ms; the multiplication is done in long.
                long newposition = (duration * progress) / 1000L;
                mVideoView.seekTo((int) newposition);
                if (mCurrentTime != null) {
                    mCurrentTime.setText(stringForTime((int) newposition));
                }
            }
        }

        // Ends the drag, refreshes the play/pause button and progress, and restarts the regular
        // fade-out timer.
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            updatePausePlay();
            showControls();
        }
    };
    /**
     * The URL last read by getVideoUrl, used as the key in tracking calls for completion and
     * errors.
     */
    private String mUrl;
    /**
     * Makes the back-press branch of onKeyUp that logs cancellation and stops playback run only
     * once; later back presses reach it no more and return false.
     */
    private boolean handledGoingBackToPrevious;
    /**
     * YouTube video id taken from the block URL, or null when the URL is not a YouTube link; it
     * decides which branch getViewLayout builds.
     */
    private String mYoutube;
    private android.view.View.OnClickListener mPauseListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            doPauseResume();
            showControls();
        }
    };
    private ImageButton mLeftImageButton;
    private ImageButton mRightImageButton;
    /**
     * Id of the app layer shown while the video loads; when it is null, embedded players show
     * mDefaultLoader instead.
     */
    private String mLoadingLayerId;
    /**
     * Started and paused together with playback, so getSecondsViewed gives the time watched
     * reported with end, error and cancel events.
     */
    protected VideoTimeTracker mTimeTracker;
    private android.view.View.OnClickListener mRewListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            rewindVideo();
        }
    };
    private android.view.View.OnClickListener mFfwdListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            fastForwardVideo();
        }
    };
    private android.view.View.OnClickListener mToggleVideoListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            // The unboxing relies on the quality buttons being visible only when the preference is
            // non-null, which toggleVideoButton ensures. The new choice is saved as "1" or "0"
            // under "vidquality" and read back in prepareAndStartVideo the next time.
            mVideoQualityPreferenceHigh = !mVideoQualityPreferenceHigh;
            DictMgr.getInstance().setDictValue("vidquality",
                    mVideoQualityPreferenceHigh ? "1" : "0");
            // toggleVideoButton saves the current position into mCurrentVidPos before the reload,
            // and refreshView(true) keeps that value instead of resetting it to 0.
            toggleVideoButton();
            if (mVideoView != null) {
                refreshView(true);
                hideControls();
                // Seeks to the position saved before the reload, so the switch continues from
                // where the viewer was.
                mVideoView.seekTo(mCurrentVidPos);
            }
        }
    };

    public VideoController(Block block) {
        super(block);
        // The loading layer id is read once here; refreshView shows that layer and
        // prepareAndStartVideo and onResume remove it.
        VideoBlock vidBlock = getBlock();
        mLoadingLayerId = vidBlock.getLoadingLayer();
        mTimeTracker = new VideoTimeTracker();
    }

    @Override
    public VideoBlock getBlock() {
        return (VideoBlock) block;
    }

    @Override
    public boolean isShowingControlsLayer() {
        return mIsShowingControl;
    }

    /**
     * Builds a raw-resource path from a local file path, e.g. "local_data_x/clip.mp4" becomes
     * "local_data_x_clip.mp4" and then LOCAL_VIDEO_PATH + "local_data_x_clip". It expects the path
     * to contain a dot.
     */
    private String getLocalPath(String path) {
        if (path.startsWith("local_data_")) {
            path = path.replaceFirst("/", "_");
        }
        return String.format("%s%s", LOCAL_VIDEO_PATH, path.substring(0, path.lastIndexOf(".")));
    }

    /**
     * Resolves a remote URL off the main thread, then on the main thread sets the final URL on the
     * VideoView and records whether the content is audio or an M3U8 stream.
     */
    class RetrieveUrlTask extends AsyncTaskEx<String, Void, VideoPojo> {

        @Override
        protected VideoPojo doInBackground(String... params) {
            String videoUrl = null;

            videoUrl = params[0];
            // Returns the URL reached after redirects, together with the MIME type reported for
            // it.
            return HttpManager.getRedirect(mContext, videoUrl);

        }

        @Override
        public void onPostExecute(VideoPojo videoPojo) {
            String videoUrl = videoPojo.getUrl();
            String mimeType = videoPojo.getMimeType();
            // A null MIME type leaves both flags as they were before this lookup.
            if (mimeType != null) {
                // Audio content keeps the controls permanently visible; an M3U8 stream hides the
                // quality toggle buttons in toggleVideoButton.
                if (mimeType.toLowerCase().contains(CONTENT_TYPE_AUDIO)) {
                    mIsAudioMimeType = true;
                    mIsM3U8Video = false;
                }
                else if (mimeType.equalsIgnoreCase(MIME_TYPE_M3U8)) {
                    mIsM3U8Video = true;
                    mIsAudioMimeType = false;
                }
                else {
                    mIsM3U8Video = false;
                    mIsAudioMimeType = false;
                }
            }
            // Skips the update when the activity is finishing or the view was never created,
            // because the result arrives after the user may have left.
            if (mVideoView != null && mContext != null && !mContext.isFinishing()) {
                if (!TextUtils.isEmpty(videoUrl) ) {
                    mVideoView.setVideoURI(Uri.parse(videoUrl));
 
                }
                else {
                    // An empty URL is passed to setVideoPath unchanged.
                    mVideoView.setVideoPath(videoUrl);
                }

                LogMgr.info(CLASS_TAG, String.format("Video Url requested %s", videoUrl));
                
            }
        }
    };

    @Override
    public View getViewLayout(AppViewControllerActivity context) {
        // Read here, before any view is built, because the listeners and the progress loop set up
        // below depend on it.
        mIsGlobalTimeSync = getBlock().isGlobalTimeSync();
        context.setVideoController(this);
 
        ViewGroup view = null;
        String videoUrl = ((VideoBlock) block).getVideoUrl();
        // A non-null id sends playback to the standalone YouTube player; all other URLs use the
        // in-app VideoView.
        mYoutube = YouTubeUtility.getYoutubeVideoId(videoUrl);
        if (mYoutube != null) {
            String developerKey = App.getDeveloperKey();
            // Receives the result code of the YouTube player activity: RESULT_OK counts as a
            // success, any other code as a failure. done is fired in both cases, and each event
            // only when the block handles it.
            mContext.addKeyChangedListener("YOUTUBE_PLAYER", new OnKeyValueChangeListener() {
                @Override
                public void valueChanged(int newValue, int range) {
                    if (newValue == Activity.RESULT_OK) {
                        TrackingMgr.getInstance().logVideoEnd(String.format("youtube:%s",mYoutube), getBlock().getReportingValue(), -1);
                        if (getBlock().handlesEvent("playbackSuccess")) {
                            getBlock().handleEvent(mContext, "playbackSuccess", null);
                        }
                        if (getBlock().handlesEvent("done")) {
                            getBlock().handleEvent(mContext, "done", null);
                        }
                    }
                    else {
                        TrackingMgr.getInstance().logVideoError(String.format("youtube:%s",mYoutube), getBlock().getReportingValue(), -1);
                        if (getBlock().handlesEvent("playbackFailure")) {
                            getBlock().handleEvent(mContext, "playbackFailure", null);
                        }
                        if (getBlock().handlesEvent("done")) {
                            getBlock().handleEvent(mContext, "done", null);
                        }
                    }
                }
            });

            // Launch the standalone YouTube player for the video
            Intent intent = YouTubeStandalonePlayer.createVideoIntent(mContext, developerKey,
                    mYoutube, 0, true, false);

            // Intent for the YouTube app's store page, offered as an upgrade when the player
            // intent cannot be resolved.
            Intent upgrade = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.google.android.youtube"));

            // Grey message layout that is returned when the device cannot play YouTube videos.
            RelativeLayout layout = new RelativeLayout(mContext);
            view = layout;
            layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            layout.setBackgroundColor(Color.LTGRAY);
            TextView tv = new TextView(mContext);
            tv.setText("We are sorry it appears your device isn't capable of playing back YouTube Videos at this time");
            tv.setTextColor(Color.BLACK);
            tv.setBackgroundColor(Color.LTGRAY);
            tv.setTextSize(20f);
            tv.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            lp.setMargins(20, 0, 20, 0);
            layout.addView(tv, lp);

            // When the player can be launched, the start is logged and view is replaced by
            // mRootFrame, so the message layout is returned only when launching is not possible.
            if (canResolveIntent(intent)) {
                try {
                    TrackingMgr.getInstance().logVideoStart(String.format("youtube:%s",mYoutube), getBlock().getReportingValue());
                    mContext.startActivityForResult(intent, 60035);
                }
                catch (ActivityNotFoundException notFound) {
                    // When the launch still fails, an error dialog is shown and null is returned;
                    // dismissing the dialog logs the error and fires playbackFailure and then
                    // done.
                    AlertDialog dialog = new AlertDialog.Builder(context, 5)
                            .setTitle(R.string.media_error_title)
                            .setMessage(R.string.media_error_msg)
                            .setNegativeButton(R.string.alert_dialog_ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                            TrackingMgr.getInstance().logVideoError(String.format("youtube:%s",mYoutube), getBlock().getReportingValue(), -1);
                                            boolean isHandled = VideoController.this.block
                                                    .handleEvent(context,
                                                            "playbackFailure", null);
                                            if (VideoController.this.block != null) {
                                                isHandled = VideoController.this.block.handleEvent(
                                                        context, "done", null);
                                            }
                                            // isHandled holds the result of the done event only;
                                            // the log message appears only in ad hoc builds.
                                            if (!isHandled
                                                    && AppResource.getInstance().isAdHocBuild()) {
                                                LogMgr.debug(CLASS_TAG,
                                                        "Video ended but no Event occured.");
                                            }
                                        }
                                    }).setCancelable(false).create();
                    context.showDialog(123456, dialog);
                    return null;
                }
                view = mRootFrame;
            }
            else if (canResolveIntent(upgrade)) {
                AlertDialog dialog = new AlertDialog.Builder(context, 5)
                        .setTitle(R.string.media_error_title)
                        .setMessage("To Enjoy YouTube Video playback please upgrade the YouTube App to the lastest version.  Would you like to do that now?")
                        .setPositiveButton(R.string.alert_dialog_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        try {
                                            mContext.startActivity(upgrade);
                                        }
                                        catch (ActivityNotFoundException notFound) {
                                            TrackingMgr.getInstance().logVideoError(String.format("youtube:%s",mYoutube), getBlock().getReportingValue(), -1);
                                        }
                                    }
                                }).setCancelable(true).create();
                context.showDialog(123456, dialog);

            }
        }
        else if (!TextUtils.isEmpty(videoUrl) && Util.isLocalFileURL(videoUrl) || Util
                .hasInternetConnection()) {

            // Reached when the URL is a local file or the device is online (&& binds tighter than
            // ||); the controller registers for activity callbacks before building the player.
            context.addCallbackController(this);
            // set up gesture detector to handle onSingleTap event
            final GestureDetector gestureDetector = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            // Taps are ignored until the video has been prepared.
                            if (mVideoPrepared) {
                                // When the player is not a layer, a tap first tries to remove all
                                // layers; the controls are toggled only when nothing was removed.
                                if (mIsLayer || !mContext.removeAllLayers()) {
                                    if (mIsShowingControl) {
                                        hideControls();
                                    }
                                    else {
                                        showControls();
                                    }
                                }
                            }
                            return true;
                        }
                    });

            // get content view with video view inside it
            mRootFrame = (RelativeLayout) LayoutInflater.from(context).inflate(
                    getVideoPlayerLayout(), null);
            setLayoutBackground(context, mRootFrame, block);
            // The touch listener consumes every event, so touches on the player do not reach views
            // behind it.
            mRootFrame.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            // get the video view and set up its behavior
            createVideoView();
            // With global time sync, two app keys steer the player: app/videoCurrentTime seeks and
            // app/videoPlaySpeed pauses, resumes or scrubs.
            if (mIsGlobalTimeSync) {
                context.addKeyChangedListener("app/videoCurrentTime",
                        new OnKeyValueChangeListener() {
                            @Override
                            public void valueChanged(float seconds, int keyid) {
                                if (mVideoView != null) {
                                    // Skips exactly one update after setProgress has published the
                                    // position, so the player does not seek to its own reported
                                    // time.
                                    if (mIgnoreTimeUpdate) {
                                        mIgnoreTimeUpdate = false;
                                    }
                                    else {
                                        // Seconds are turned into ms and clamped to the valid
                                        // range, e.g. 12.5 gives 12500 ms, -3 gives 0, and a value
                                        // past the end gives the duration.
                                        float dSeconds = seconds * 1000;
                                        if (dSeconds < 0) {
                                            dSeconds = 0;
                                        }
                                        else if (dSeconds > mVideoView.getDuration()) {
                                            dSeconds = mVideoView.getDuration();
                                        }
                                        mVideoView.seekTo((int) dSeconds);
                                        setProgress();
                                    }
                                }

                            }

                            @Override
                            public void valueChanged(int seconds, int keyid) {
                                valueChanged((float) seconds, keyid);

                            }
                        });
                context.addKeyChangedListener("app/videoPlaySpeed",
                        new OnKeyValueChangeListener() {

                            @Override
                            public void valueChanged(float speed, int keyid) {
                                // The speed is truncated to an int: 0.5 becomes 0 and pauses, 1.5
                                // becomes 1 and resumes, and any other value starts a timed seek
                                // loop.
                                removeAllMessage();
                                switch ((int) speed) {
                                    case 0:
                                        pauseMedia();
                                        break;
                                    case 1:
                                        resumeMedia();
                                        break;
                                    default:
                                        mIsFfRwSync = true;
                                        boolean isRewind=false;
                                        // A negative speed means rewind at the absolute speed.
                                        if(speed<0){
                                            isRewind=true;
                                            speed=Math.abs(speed);
                                        }
                                        // The speed becomes ms moved per step: speed 3 gives 3 *
                                        // 200 = 600 ms forward every 200 ms, three times normal
                                        // speed; speed -2 gives 400 ms back per step.
                                        speed =   speed        * DEFAULT_SYNC_TIME;
                                        if(isRewind){
                                            dispatchMsg(REWIND_SYNC, (int) speed);
                                        }
                                        else {
                                            dispatchMsg(FF_SYNC, (int) speed);
                                        }
                                            
                                        break;
                                }
                            }
                           
                            // dispatchMessage runs handleMessage at once on the calling thread, so
                            // the first step happens immediately and the handler then reposts the
                            // later steps.
                            private void dispatchMsg(int type, int speed) {
                                Message msg = new Message();
                                msg.what = type;
                                msg.arg1 = speed;
                                mHandler.dispatchMessage(msg);
                            }

                            @Override
                            public void valueChanged(int seconds, int keyid) {
                                valueChanged((float) seconds, keyid);
                            }
                           
                        });
            }
            // Embedded players get a black loading image over the video and are wrapped in a
            // FrameLayout; refreshView shows the image and prepareAndStartVideo hides it.
            if (isEmbeddedVideo()) {
                this.mDefaultLoader = new AnimatedImageView(context);
                mDefaultLoader.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                mDefaultLoader.setImageResource(R.drawable.loadingimage);
                mDefaultLoader.setBackgroundColor(Color.BLACK);
                mDefaultLoader.setScaleType(ImageView.ScaleType.CENTER);

                mRootFrame.addView(mDefaultLoader);
                
                FrameLayout frame =new FrameLayout(context);
                frame.addView(mRootFrame);
               view=frame;
                }
            else{
                   view = mRootFrame;
               }
        }
        else {
            // Neither a local file nor a network connection is available: only an error dialog is
            // shown and a null view is returned.
            AlertDialog dialog = new AlertDialog.Builder(context, 5)
                    .setTitle(R.string.media_error_title).setMessage(R.string.media_error_msg)
                    .setNegativeButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Marks the media done, so a later back press does not log it as
                            // cancelled.
                            mIsMediaDone = true;
                            dialog.dismiss();
                            TrackingMgr.getInstance().logVideoError(mUrl, getBlock().getReportingValue(), mTimeTracker.getSecondsViewed());
                            boolean isHandled = VideoController.this.block.handleEvent(context,
                                    "playbackFailure", null);
                            if (VideoController.this.block != null) {
                                isHandled = VideoController.this.block.handleEvent(context,
                                        "done", null);
                            }
                            if (!isHandled && AppResource.getInstance().isAdHocBuild()) {
                                LogMgr.debug(CLASS_TAG, "Video ended but no Event occured.");
                            }
                        }
                    }).setCancelable(false).create();
            context.showDialog(123456, dialog);
        }

        return view;
    }

    /**
     * Layout to inflate for the player; it must contain a VideoView with id mediaplayer_es, which
     * createVideoView looks up.
     */
    protected int getVideoPlayerLayout() {
        return R.layout.mediaplayerlayout;
    }

    /**
     * Cancels the seek loops and the progress ticks; a pending FADE_OUT is kept, so the controls
     * still hide on schedule.
     */
    protected void removeAllMessage() {
        mHandler.removeMessages(REWIND_SYNC);
        mHandler.removeMessages(FF_SYNC);
        mHandler.removeMessages(SHOW_PROGRESS);
    }

    /**
     * If the video is already stopped, this only stops the timers and publishes the current
     * position once.
     */
    protected void pauseMedia() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            doPauseResume();
        }
        else {
            removeAllMessage();
            setProgress();
        }
    }

    /**
     * If the video is already playing, the messages are cleared and a single SHOW_PROGRESS
     * restarts the progress loop, which also ends any running seek loop.
     */
    protected void resumeMedia() {
        if (mVideoView != null && !mVideoView.isPlaying()) {
            doPauseResume();
        }
        else {
            removeAllMessage();
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    }

    /**
     * Reloads and starts the video from the block URL. With ignoreAd false the saved position is
     * reset to 0; with true it is kept, so prepareAndStartVideo seeks back to it.
     */
    public void refreshView(boolean ignoreAd) {
        this.mIsMediaDone = false;
        if (!ignoreAd) {
            this.mCurrentVidPos = 0;
        }
        // Does nothing while the activity is paused; onResume calls this again later.
        if (!mIsPaused) {
            if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE) {
                // The loading indicator is shown only while the VideoView is visible: the block's
                // loading layer if set, otherwise the embedded loader.
                if (this.mLoadingLayerId != null) {
                    mContext.addLayer(mLoadingLayerId);
                }
                else if (isEmbeddedVideo()) {
                    mDefaultLoader.setVisibility(View.VISIBLE);
                }
            }
            this.mIsLayerStopped = false;
            String videoUrl = getVideoUrl();
            this.playVideo(videoUrl);
            TrackingMgr.getInstance().logVideoStart(videoUrl, getBlock().getReportingValue());
        }
    }

    @Override
    public void refreshView() {
        refreshView(false);
    }

    /**
     * Also stores the URL in mUrl, which the tracking calls for completion and errors use.
     */
    private String getVideoUrl() {
        mUrl = getBlock().getVideoUrl();
        return mUrl;
    }

    public void stopVideo() {
        // Set first, so a prepare or error callback that arrives after stopping does not restart
        // playback or show a dialog.
        this.mIsLayerStopped = true;
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
            removeAllMessage();
        }
    }

    @Override
    public void setIsLayer(boolean isLayer) {
        this.mIsLayer = isLayer;
    }

    /**
     * Saves the position in every case so onResume can restore it; the timers are stopped only if
     * the video was playing.
     */
    @Override
    public void onPause() {
        if (AIManager.isAiDevice()) {
            PowerMgr.releaseWakeLock();
        }
        this.mIsPaused = true;
        if (mVideoView != null) {
            this.mCurrentVidPos = mVideoView.getCurrentPosition();
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                mTimeTracker.pause();
                removeAllMessage();
            }
        }
        hideControls();
    }

    @Override
    public void onDestroy() {
        // Stops playback if it is running and cancels the handler loops; a pending FADE_OUT is
        // left alone.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
        removeAllMessage();
    }

    /**
     * Resumes only a player that onPause paused, whose VideoView is visible and not playing.
     */
    @Override
    public void onResume() {
        if (AIManager.isAiDevice()) {
            PowerMgr.acquireWakeLockScreenBright();
        }
        // check to see if video is ready to be played
        if (mVideoView != null && mIsPaused && (mVideoView.getVisibility() == View.VISIBLE)
                && !mVideoView.isPlaying()) {
            this.mIsPaused = false;
            this.mIsLayerStopped = false;
 
            // With a saved position the player seeks back to it, unless it is already there or has
            // no duration. Without one, the video is reloaded from the start through
            // refreshView(true).
            if (this.mCurrentVidPos > 0) {
                if (this.mCurrentVidPos != mVideoView.getCurrentPosition()) {
                    if (mVideoView.getDuration() == ERROR_NO_DURATION) {
                        LogMgr.info("onResume()","Resuming stream--not calling 'seekto' b/c that's irrelevant when you don't have a duration (like during a livestream)");
                    }
                    else {
                        mVideoView.seekTo(this.mCurrentVidPos);
                    }
                }

                 

                // The loading indicators are removed here only if the video is already playing.
                if (mVideoView.isPlaying()) {
                    mContext.removeLayer(mLoadingLayerId);
                    if (isEmbeddedVideo()) {
                        mDefaultLoader.setVisibility(View.GONE);
                    }
                }

            }
            else {
                refreshView(true);
            }
        }
    }

    /**
     * Default for the audio flag that playVideo sets before each load; the redirect lookup can
     * then override it from the reported MIME type.
     */
    protected boolean getIsAudioMimeType() {
        return false;
    }

    /**
     * Finds the VideoView in mRootFrame, so mRootFrame must be inflated first, and attaches the
     * error, completion and prepared listeners that drive the playback life cycle.
     */
    protected void createVideoView() {
        // get the video view and set up its behavior
        this.mVideoView = (VideoView) mRootFrame.findViewById(R.id.mediaplayer_es);
        // When the block enables ADA, its ADA text becomes the view's content description for
        // accessibility services.
        if (getBlock().isADAEnabled()){
            this.mVideoView.setContentDescription(block.getADAText());
        }
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Marks the error so the next play/pause press reloads the video, and stops timing
                // and messages before anything is shown.
                mHadVideoError = true;
                if (mVideoView != null && mVideoView.isPlaying()) {
                    mVideoView.stopPlayback();
                }
                mTimeTracker.pause();
                removeAllMessage();
                // No dialog after stopVideo. Otherwise dismissing the dialog marks the media done,
                // leaves embedded full screen, logs the error with seconds viewed, and fires
                // playbackFailure and then done.
                if (!VideoController.this.mIsLayerStopped) {
                    AlertDialog dialog = new AlertDialog.Builder(mContext, 5)
                            .setTitle(R.string.media_error_title)
                            .setMessage("There was an issue playing back the video.")
                            .setNegativeButton(R.string.alert_dialog_ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                            mIsMediaDone = true;
                                            dialog.dismiss();
                                            revertEmbeddedFullScreen();
                                            TrackingMgr.getInstance().logVideoError(mUrl, getBlock().getReportingValue(), mTimeTracker.getSecondsViewed());
                                            boolean isHandled = VideoController.this.block
                                                    .handleEvent(
                                                            mContext,
                                                            "playbackFailure", null);
                                            if (VideoController.this.block != null) {
                                                isHandled = VideoController.this.block.handleEvent(
                                                        mContext, "done", null);
                                            }
                                            if (!isHandled
                                                    && AppResource.getInstance().isAdHocBuild()) {
                                                LogMgr.info(CLASS_TAG,
                                                        "Video ended but no Event occured.");
                                            }
                                        }
                                    }).setCancelable(false).create();
                    mContext.showDialog(1234567, dialog);
                }

                // Returning true tells MediaPlayer the error was handled, so the completion
                // listener is not called as well.
                return true;
            }
        });

        // On normal completion the media is marked done, the controls are hidden, the end is
        // logged with seconds viewed, embedded full screen is left, and playbackSuccess and then
        // done are fired.
        this.mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mIsMediaDone = true;

                hideControls();
                TrackingMgr.getInstance().logVideoEnd(mUrl, getBlock().getReportingValue(),  mTimeTracker.getSecondsViewed());
                if (VideoController.this.mIsEmbeddedFullScreen) {
                    revertEmbeddedFullScreen();
                }
                VideoController.this.block.handleEvent(mContext, "playbackSuccess", null);
                if (VideoController.this.block != null) {
                    VideoController.this.block.handleEvent(mContext, "done", null);
                }
            }
        });

        // Called when the VideoView has prepared the media set by playVideo or RetrieveUrlTask; a
        // muted block sets the volume to zero before playback starts.
        this.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            	if(getBlock().disableSound()) {
            		mp.setVolume(0, 0);
            	}
                prepareAndStartVideo();
            }
        });
    }

    /**
     * Handles media keys and back presses. It returns true when the event is consumed and false to
     * let the activity handle the key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        boolean consumed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_UNKNOWN:
                // For unknown key codes the hardware scan code decides. Pause and play act only in
                // the matching player state, and the next and previous scan codes act only on
                // ACTION_DOWN; anything else falls through to the back-key check and finally
                // returns false.
                switch (msg.getScanCode()) {
                    case KEY_PAUSE:
                        if (mVideoView.isPlaying()) {
                            doPauseResume();
                            return consumed;
                        }
                        break;
                    case KEY_PLAY:
                        if (!mVideoView.isPlaying()) {
                            doPauseResume();
                            return consumed;
                        }
                        break;
                    case KEY_NEXTSONG:
                        if (msg.getAction() == KeyEvent.ACTION_DOWN) {
                            fastForwardVideo();
                            return consumed;
                        }
                        break;
                    case KEY_PREVIOUSSONG:
                        if (msg.getAction() == KeyEvent.ACTION_DOWN) {
                            rewindVideo();
                            return consumed;
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Stop and pause keys both only pause, and these media keys are consumed even when
            // nothing changes.
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (mVideoView.isPlaying()) {
                    doPauseResume();
                }
                return consumed;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (!mVideoView.isPlaying()) {
                    doPauseResume();
                }
                return consumed;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (msg.getAction() == KeyEvent.ACTION_DOWN) {
                    fastForwardVideo();
                }
                return consumed;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (msg.getAction() == KeyEvent.ACTION_DOWN) {
                    rewindVideo();
                }
                return consumed;
        }
        // On back key up, each press does the first matching step: hide the controls, then close
        // an embedded full screen, then stop and leave the video once.
        if (KeyEvent.KEYCODE_BACK == keyCode && msg.getAction() == KeyEvent.ACTION_UP) {
            // a back press while the controls are showing only hides them
            if (this.mIsShowingControl && !this.mIsAudioMimeType) {
                hideControls();
                return consumed;
            }
            else if (this.mIsEmbeddedFullScreen) {
                if (mContext.removeLastLayer()) {
                    return consumed;
                }
                revertEmbeddedFullScreen();
                return consumed;
            }
            else if (!this.handledGoingBackToPrevious) {
                boolean isHandled = false;
                this.handledGoingBackToPrevious = true;
                // A back press before the media has finished is logged as cancelled and fires
                // playbackCancel and, if the activity is still running, done; either handled event
                // makes isHandled true.
                if (!mIsMediaDone) {
                    TrackingMgr.getInstance().logVideoCancelled(((VideoBlock) block).getVideoUrl(),
                            ((VideoBlock) block).getReportingValue(), mTimeTracker.getSecondsViewed());
                    isHandled = block.handleEvent(mContext, "playbackCancel", null);
                    if (mContext != null && !mContext.isFinishing() && block.handleEvent(mContext, "done", null)) {
                        isHandled = true;
                    }
                }
                // Stops playback and detaches the controller from the activity before the result
                // is returned.
                stopVideo();
                mContext.setVideoController(null);
                // Clears the current activity when the media had finished or no handler took the
                // cancel events.
                if (mIsMediaDone || !isHandled) {
                    AppResource.getInstance().setCurrentActivity(null);
                }
                return isHandled;
            }

        }
        else if (KeyEvent.KEYCODE_BACK == keyCode && msg.getAction() == KeyEvent.ACTION_DOWN) {
            // Back key down is consumed, so only the key up runs the logic above.
            return consumed;
        }
        return false;

    }

    /**
     * Runs when the media is prepared. It starts playback unless the player was stopped or the
     * activity is paused, after restoring the saved position and replacing the loading indicators
     * with the controls.
     */
    protected void prepareAndStartVideo() {
        if (!this.mIsLayerStopped && !mIsPaused) {
            if (this.getBlock().isGlobalTimeSync()) {
                // Publishes the duration in whole seconds for global time sync, e.g. 95500 ms
                // becomes 95.
                mContext.notifyKeyChanged("app/videoDuration",
                        mVideoView.getDuration() / 1000);
            }
            if (this.mCurrentVidPos > 0) {
                if (mVideoView.getDuration() == ERROR_NO_DURATION) {
                    LogMgr.info("prepareAndStartVideo()","Resuming stream--not calling 'seekto' b/c that's irrelevant when you don't have a duration (like during a livestream)");
                }
                else {
                    mVideoView.seekTo(this.mCurrentVidPos);
                }
            }

            if (this.mLoadingLayerId != null) {
                mContext.removeLayer(mLoadingLayerId);
            }
            else if (isEmbeddedVideo()) {
                mDefaultLoader.setVisibility(View.GONE);
            }
            // Creates the control bar on the first start only; later starts reuse it.
            this.createControllerView();
            if (!getBlock().showControlsNone()) {
                //
                // If this is the first time we are playing the
                // video then get the setting from the Dictionary or set it
                // based on the connection speed.
                //
                if (mVideoQualityPreferenceHigh == null
                        && getBlock().shouldDisplayToggleVideoQualityButton()) {

                    // A stored "vidquality" value wins; without one, the quality follows the
                    // connection speed.
                    String quality = DictMgr.getInstance().getDictValueForKey(
                            "vidquality");
                    if (quality != null) {
                        mVideoQualityPreferenceHigh = Util.getBool(quality);
                    }

                    else {

                        if (ConnectionChangeReceiver.isHighSpeedConnection()) {
                            mVideoQualityPreferenceHigh = true;
                        }
                        else {
                            mVideoQualityPreferenceHigh = false;
                        }
                    }
                }
                toggleVideoButton();
            }
            // The flag is set before start so taps can toggle the controls from now on; the time
            // tracker starts with playback so seconds viewed stay in step.
            this.mVideoPrepared = true;
            mVideoView.start();
            mTimeTracker.start();
            // After 50 ms the controls are shown and the block's play event fires; posting to the
            // VideoView runs both on the UI thread after start has returned.
            mVideoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoController.this.showControls();
                    VideoController.this.block.handleEvent(mContext, "play", null);
                }
            }, 50);
        }
    }

    /**
     * Inflates the control layout once, when the block shows controls, and lays it over the video
     * across the whole root frame.
     */
    protected void createControllerView() {
        if (!getBlock().showControlsNone()) {
            if (this.mControlLayout == null) {
                //
                // create the media controller UI and add it to the root layout on
                // top of the video view
                //
                LayoutInflater inflator = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mControlLayout = (ViewGroup) inflator.inflate(getMediaControllerLayoutId(), null);

                mRootFrame.addView(mControlLayout, new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

                //
                // Set up the click listeners for the video quality toggle
                //
                if (getBlock().shouldDisplayToggleVideoQualityButton()) {
                    View toggleView = mControlLayout.findViewById(R.id.video_toggle_lq);
                    if (toggleView != null) {
                        // Both the low- and high-quality buttons share one listener that flips the
                        // preference; only one is visible at a time, set by toggleVideoButton.
                        toggleView.setOnClickListener(mToggleVideoListener);
                        toggleView = mControlLayout.findViewById(R.id.video_toggle_hq);
                        toggleView.setOnClickListener(mToggleVideoListener);
                    }
                }
                initControllerView(mControlLayout);
            }
        }
    }

    /**
     * Layout for the control bar; initControllerView looks up its buttons, progress views and time
     * labels by id.
     */
    protected int getMediaControllerLayoutId() {
        return R.layout.video_controller_layout;
    }

    /**
     * Points the VideoView at the video, which then prepares it. A visible view is required, and
     * any current playback is stopped first.
     */
    private void playVideo(final String path) {
        if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE) {
            if (mVideoView.isPlaying()) {
                mVideoView.stopPlayback();
            }

            this.mIsAudioMimeType = this.getIsAudioMimeType();

            String url = path;
            // Local files are looked up first in the app's expansion file, then in an expansion
            // pack, and finally as a raw resource path built by getLocalPath.
            if (!TextUtils.isEmpty(path) && Util.isLocalFileURL(path)) {
                if (AppResource.getInstance().getApp().usesExpansionFile()
                        && ObbMgr.getInstance().contains(path)) {
                    url = String.format(ZipFileContentProvider.ZIP_FILE_CONTENT_PROVIDER, path);
                }  
                else  if (ExpansionPackWrapper.getInstance().containsFile(path)){
                    url = ExpansionPackWrapper.getInstance().getExpansionPackContentPath(path);
                }
                else {
                    url = getLocalPath(path);
                }
                LogMgr.debug(CLASS_TAG, "Local Path: " + url);

                mVideoView.setVideoURI(Uri.parse(url));
                LogMgr.info(CLASS_TAG, String.format("Video Local Url requested %s", url));

            }
            else {
                // Remote URLs are first rewritten by a Util helper when the block asks for it, and
                // then resolved by RetrieveUrlTask in the background.
                if (getBlock().usesAkamai()) {
                    url = Util.getAkamaiTokenUrl(mContext,url);
                }
                LogMgr.info(CLASS_TAG, "Video Url Original: " + url);

                if (!TextUtils.isEmpty(url)) {
                    new RetrieveUrlTask().execute(url);
                }
                else {
                    // An empty URL skips the lookup and goes straight to setVideoPath, with a
                    // warning logged.
                    mVideoView.setVideoPath(url);
                    LogMgr.warn(CLASS_TAG, String.format("Url Is empty"));
                }
            }
        }
    }

    /**
     * Does nothing while the controls are hidden or the content is audio. With global time sync,
     * progress ticks keep running so the time keys stay current.
     */
    protected void hideControls() {
        if (this.mIsShowingControl && !this.mIsAudioMimeType) {
            if (!mIsGlobalTimeSync) {
                mHandler.removeMessages(SHOW_PROGRESS);
            }
            if (mControlLayout != null) {
                mControlLayout.setVisibility(View.GONE);
                block.handleEvent(mContext, "hideControl", null);
            }
            this.mIsShowingControl = false;
        }
    }

    /**
     * Hook for subclasses; when true, getViewLayout adds the loading image and wraps the player,
     * and the loading paths use mDefaultLoader.
     */
    protected boolean isEmbeddedVideo() {
        return false;
    }

    /**
     * Empty hook for subclasses, called on completion, on error dismissal and on back press in
     * embedded full screen.
     */
    protected void revertEmbeddedFullScreen() {
    }

    private void showControls() {
        showControls(sDefaultTimeout);
    }

    /**
     * Shows the controls and refreshes their state. Each call removes any pending FADE_OUT and
     * schedules a new one, so the timeout restarts from the latest interaction.
     */
    private void showControls(int timeout) {
        // With global time sync a progress tick is sent even when the block shows no controls,
        // because the time keys depend on it.
        if (mIsGlobalTimeSync) {
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
        if (!getBlock().showControlsNone()) {
            updatePausePlay();
            if (!this.mIsShowingControl) {
                if (mControlLayout != null) {
                    mControlLayout.setVisibility(View.VISIBLE);
                    block.handleEvent(mContext, "showControl", null);
                }
                this.mIsShowingControl = true;
            }
            if (!mIsGlobalTimeSync) {
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
            }
            // Audio content never gets a FADE_OUT, so its controls stay on screen.
            if (!this.mIsAudioMimeType) {
                Message msg = mHandler.obtainMessage(FADE_OUT);
                mHandler.removeMessages(FADE_OUT);
                mHandler.sendMessageDelayed(msg, timeout);
            }
        }
    }

    /**
     * Wires the inflated control layout: the block's volume-only and play-only modes hide the side
     * and seek buttons, and custom images, colours and the close button are set up from the block.
     */
    protected void initControllerView(View v) {
        boolean showVolume = getBlock().showControlsVolume();
        boolean showPlayOnly = getBlock().showControlsPlayOnly();
        mLeftImageButton = (ImageButton) v.findViewById(R.id.leftimage);
        if (mLeftImageButton != null) {
            // The left and right buttons show a block-supplied image and fire tapLeft or tapRight;
            // without an image, or in volume or play-only mode, they are hidden.
            if (showVolume || showPlayOnly) {
                mLeftImageButton.setVisibility(View.GONE);
            }
            else if (mLeftImageButton != null) {
                String image = getBlock().getLeftButtonImage();
                if (image != null) {
                    mLeftImageButton.setImageBitmap(AppImage.getImageWithPath(image));
                    mLeftImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getBlock().handleEvent(mContext, "tapLeft", v);
                            hideControls();
                        }
                    });
                }
                else {
                    mLeftImageButton.setVisibility(View.GONE);
                }
            }
        }
        mRightImageButton = (ImageButton) v.findViewById(R.id.rightimage);
        if (mRightImageButton != null) {
            if (showVolume || showPlayOnly) {
                mRightImageButton.setVisibility(View.GONE);
            }
            else if (mRightImageButton != null) {
                String image = getBlock().getRightButtonImage();
                if (image != null) {
                    mRightImageButton.setImageBitmap(AppImage.getImageWithPath(image));
                    mRightImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getBlock().handleEvent(mContext, "tapRight", v);
                            hideControls();
                        }
                    });
                }
                else {
                    mRightImageButton.setVisibility(View.GONE);
                }
            }
        }
        // The pause button receives focus so key navigation starts on it; it is hidden in
        // volume-only mode.
        mPauseButton = (ImageButton) v.findViewById(R.id.pause);
        if (showVolume) {
            mPauseButton.setVisibility(View.GONE);
        }
        else if (mPauseButton != null) {
            mPauseButton.requestFocus();
            mPauseButton.setOnClickListener(mPauseListener);
        }
        // With a custom play image, a separate play button uses the same listener and the pause
        // button gets the standard pause icon; updatePausePlay then swaps the two by visibility.
        if (((VideoBlock) block).getPlayImgResId() > 0) {
            ImageButton view = (ImageButton) v.findViewById(R.id.play);
            if (view != null) {
                view.setOnClickListener(mPauseListener);
                view.setBackgroundResource(((VideoBlock) block).getPlayImgResId());
            }
            if (mPauseButton != null) {
                mPauseButton.setImageResource(android.R.drawable.ic_media_pause);
            }
        }

        mFfwdButton = (ImageButton) v.findViewById(R.id.ffwd);
        if (showVolume || showPlayOnly) {
            mFfwdButton.setVisibility(View.GONE);
        }
        else if (mFfwdButton != null) {
            mFfwdButton.setOnClickListener(mFfwdListener);
        }
        mRewButton = (ImageButton) v.findViewById(R.id.rew);
        if (mRewButton != null) {
            if (showVolume || showPlayOnly) {
                mRewButton.setVisibility(View.GONE);
            }
            else if (mRewButton != null) {
                mRewButton.setOnClickListener(mRewListener);
            }
        }
        // Picks the view id; hideProgressBarScrubber selects a non-draggable progress bar, and
        // only a SeekBar gets the seek listener.
        mProgressId = ((VideoBlock) block).hideProgressBarScrubber() ? R.id.mediacontroller_progressbar
                : R.id.mediacontroller_seekbar;
        mProgress = (ProgressBar) v.findViewById(mProgressId);

        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            if (mProgress instanceof SeekBar) {
                SeekBar seeker = (SeekBar) mProgress;
                seeker.setOnSeekBarChangeListener(mSeekListener);

            }

            // Progress is kept in per-mille, which setProgress and the seek listener both assume.
            mProgress.setMax(1000);

            VideoBlock block = (VideoBlock) this.block;
            int backgroundColor = block.getProgressBGColor();
            int progressColor = block.getProgressColor();
            // A non-zero progress colour replaces the drawable with the audioplayer_progress layer
            // list and recolours it. The casts expect a GradientDrawable background layer and a
            // ScaleDrawable around a GradientDrawable for the progress layer.
            if (progressColor != 0) {

                mProgress.setProgressDrawable(mContext.getResources().getDrawable(
                        R.drawable.audioplayer_progress));

                GradientDrawable gd = (GradientDrawable) ((LayerDrawable) mProgress
                        .getProgressDrawable()).findDrawableByLayerId(android.R.id.background);
                gd.setColor(backgroundColor);

                ScaleDrawable sd = (ScaleDrawable) ((LayerDrawable) mProgress.getProgressDrawable())
                        .findDrawableByLayerId(android.R.id.progress);
                GradientDrawable progressGradient = (GradientDrawable) sd.getDrawable();
                progressGradient.setColor(progressColor);
            }

        }

        mEndTime = (TextView) v.findViewById(R.id.time);
        mCurrentTime = (TextView) v.findViewById(R.id.time_current);
        // One shared builder and Formatter are reused by stringForTime, which empties the builder
        // on each call.
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // The close button sends the activity a back key-up event instead of closing the player
        // directly.
        if (!((VideoBlock) block).hideMaximizeButton() && !mIsAudioMimeType) {
            ImageView xButton = (ImageView) mControlLayout.findViewById(R.id.video_x_button);
            if (xButton != null) {
                xButton.setVisibility(View.VISIBLE);
                xButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                                KeyEvent.KEYCODE_BACK));
                    }
                });
            }
        }
        // The full-screen toggle is hidden for audio content or when the block hides the maximise
        // button.
        if (mIsAudioMimeType || ((VideoBlock) block).hideMaximizeButton()) {
            ToggleButton button = (ToggleButton) mControlLayout
                    .findViewById(R.id.video_toggle_fullscreen);
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Refreshes the progress, then shows the matching play or pause control: with a custom play
     * image the two buttons swap visibility, otherwise the single pause button switches icons.
     */
    private void updatePausePlay() {
        setProgress();
        if (mControlLayout != null) {
            ImageButton button = (ImageButton) mControlLayout.findViewById(R.id.pause);
            if (button != null) {
                int playId = ((VideoBlock) block).getPlayImgResId();
                if (mVideoView.isPlaying()) {
                    if (playId > 0) {
                        button.setVisibility(View.VISIBLE);
                        button = (ImageButton) mControlLayout.findViewById(R.id.play);
                        if (button != null) {
                            button.setVisibility(View.GONE);
                        }
                    }
                    else {
                        button.setImageResource(android.R.drawable.ic_media_pause);
                    }
                }
                else {
                    if (playId > 0) {
                        button.setVisibility(View.GONE);
                        button = (ImageButton) mControlLayout.findViewById(R.id.play);
                        if (button != null) {
                            button.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        button.setImageResource(android.R.drawable.ic_media_play);
                    }

                }
            }
        }
    }

    /**
     * After an error, the next press reloads through onResume with mIsPaused forced true, so the
     * resume checks pass. Otherwise it toggles playback together with the time tracker and the
     * progress loop.
     */
    @Override
    public void doPauseResume() {
        if (mHadVideoError) {
            mHadVideoError = false;
            mIsPaused = true;
            onResume();
        }
        else {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                mTimeTracker.pause();
                removeAllMessage();
            }
            else {
                mVideoView.start();
                mTimeTracker.start();
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
            }
            updatePausePlay();
        }
    }

    /**
     * Updates the progress views and time labels and returns the position in ms; it returns 0
     * without reading the view while dragging or when no view exists.
     */
    protected int setProgress() {
        int position=0;
        if (mVideoView != null && !mDragging) {
            position = mVideoView.getCurrentPosition();
            int duration = mVideoView.getDuration();
            if (mProgress != null) {
                // The bar is updated only when the duration is positive. In long arithmetic,
                // position 30000 of 120000 gives 1000 * 30000 / 120000 = 250, while 1000 * 3000000
                // would overflow an int.
                if (duration > 0) {
                    // use long to avoid overflow
                    long pos = 1000L * position / duration;
                    mProgress.setProgress((int) pos);
                }
                // The buffer percentage is scaled to the 0 to 1000 range, e.g. 40 gives 400.
                int percent = mVideoView.getBufferPercentage();
                mProgress.setSecondaryProgress(percent * 10);
            }

            if (mEndTime != null) {
                mEndTime.setText(stringForTime(duration));
            }
            if (mCurrentTime != null)
                mCurrentTime.setText(stringForTime(position));

            // Publishes whole seconds under both keys, and sets mIgnoreTimeUpdate first so the
            // player's own listener does not seek in response.
            if (mIsGlobalTimeSync) {
                int positionInSec = position / 1000;
                mIgnoreTimeUpdate = true;
                mContext.notifyKeyChanged("app/videoCurrentTime",
                        positionInSec);
                mContext.notifyKeyChanged("mediaTimedPosition",
                        positionInSec);

            }
        }
        return position;
    }

    /**
     * Formats ms as m:ss with hours only when needed: 3725000 ms gives 3725 s, which is 1 h, 2
     * min, 5 s, formatted as "1:02:05"; 65000 ms gives "01:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public void rewindVideo() {
        rewindVideo(0);
    }

    @Override
    public void rewindVideo(int msToRewind) {
        int pos = mVideoView.getCurrentPosition();
        // A step of 0 means the default 5000 ms; the result is clamped at 0, e.g. rewinding from
        // 3000 ms ends at 0.
        pos -= msToRewind == 0 ? 5000 : msToRewind; // milliseconds
        if (pos < 0) {
            pos = 0;
        }
        mVideoView.seekTo(pos);
        setProgress();

        // Showing the controls after each step keeps them visible and restarts their fade-out
        // timer during repeated seeks.
        showControls();
    }

    protected void fastForwardVideo() {
        fastForwardVideo(0);
    }

    @Override
    public void fastForwardVideo(int msToFF) {
        int pos = mVideoView.getCurrentPosition();
        // A step of 0 means the default 15000 ms; the target is not clamped here, so clamping to
        // the duration is left to the VideoView.
        pos += msToFF == 0 ? 15000 : msToFF; // milliseconds
        mVideoView.seekTo(pos);
        setProgress();

        showControls();
    }

    /**
     * Shows exactly one quality button for the current preference, or neither when the preference
     * is unset, the content is an M3U8 stream or the block hides the toggle. It expects
     * mControlLayout to exist.
     */
    protected void toggleVideoButton() {
        int hqVisibility = View.GONE;
        int lqVisibility = View.GONE;
        VideoBlock vidBlock = getBlock();
        if (mVideoQualityPreferenceHigh != null && !mIsM3U8Video) {
            if (vidBlock.shouldDisplayToggleVideoQualityButton()) {
                if (mVideoView != null) {
                    // Saves the position each time the buttons are shown, so a quality switch can
                    // return to it after refreshView reloads the video.
                    mCurrentVidPos = mVideoView.getCurrentPosition();
                }
                if (mVideoQualityPreferenceHigh) {
                    hqVisibility = View.VISIBLE;
                    lqVisibility = View.GONE;
                }
                else {
                    lqVisibility = View.VISIBLE;
                    hqVisibility = View.GONE;
                }
            }
        }
        View toggleView = mControlLayout.findViewById(R.id.video_toggle_hq);
        if (toggleView != null) {
            toggleView.setVisibility(hqVisibility);
            mControlLayout.findViewById(R.id.video_toggle_lq).setVisibility(lqVisibility);
        }
    }

    /**
     * True when at least one installed activity can handle the intent, queried through the package
     * manager of the app's base context.
     */
    private boolean canResolveIntent(Intent intent) {
        List<ResolveInfo> resolveInfo = AppResource.getInstance().getBaseContext()
                .getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfo != null && !resolveInfo.isEmpty();
    }

    /**
     * When the YouTube player fails to initialise, playbackFailure and then done are fired, each
     * only if the block handles it.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if (getBlock().handlesEvent("playbackFailure")) {
            getBlock().handleEvent(mContext, "playbackFailure", null);
        }
        if (getBlock().handlesEvent("done")) {
            getBlock().handleEvent(mContext, "done", null);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // cueVideo loads the video into the player without starting playback.
        player.cueVideo(mYoutube);

    }

}
