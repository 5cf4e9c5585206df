/*
 * Extends VideoView so that each start, pause and completion is reported to two places: to the
 * FreeWheel ad context as a video state, and to the MediaListener as a content event. The mStarted
 * flag, shared by all three, tells the first start of a video apart from later resumes.
 * setVideoURI and completion clear it, and start sets it. Either listener may be null, in which
 * case it is skipped.
 */
package com.mideno.freewheel.block;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.Map;

import tv.freewheel.ad.interfaces.IAdContext;

/**
 * The FreeWheel block's content player: a VideoView that tells its MediaListener when the content
 * starts, pauses, resumes and completes, and tells the FreeWheel ad context the content's state.
 */
public class FWVideoView extends VideoView {
    private MediaListener mMediaListener;
    private IAdContext mFWContext;
    /**
     * True from the first start of the current video until it completes or a new video is set.
     */
    private boolean mStarted;

    public FWVideoView(Context context) {
        super(context);
    }

    public FWVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaListener(MediaListener listener) {
        mMediaListener = listener;
    }

    public void setFWContext(IAdContext context) {
        mFWContext = context;
    }

    /**
     * The first start after a new video is set is the content's start; later starts are resumes.
     */
    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        mStarted = false;
        super.setVideoURI(uri, headers);
    }

    @Override
    public void start() {
        super.start();
        if (mFWContext != null) {
            // The ad context gets PLAYING on every start, whether it is the first or a resume.
            mFWContext.setVideoState(mFWContext.getConstants().VIDEO_STATE_PLAYING());
        }
        if (mMediaListener != null) {
            // For example, start, pause, start gives onStart, onPause, onResume. After completion
            // the next start gives onStart again.
            if (mStarted) {
                mMediaListener.onResume();
            } else {
                mMediaListener.onStart();
            }
        }
        mStarted = true;
    }

    @Override
    public void pause() {
        super.pause();
        if (mFWContext != null) {
            mFWContext.setVideoState(mFWContext.getConstants().VIDEO_STATE_PAUSED());
        }
        // A pause before the first start reaches the ad context but not the listener.
        if (mMediaListener != null && mStarted) {
            mMediaListener.onPause();
        }
    }

    @Override
    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
        // The caller's listener is wrapped so that the ad context and MediaListener are notified
        // before it runs. A null listener still gets this handling.
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mFWContext != null) {
                    mFWContext.setVideoState(mFWContext.getConstants().VIDEO_STATE_COMPLETED());
                }
                if (mMediaListener != null) {
                    mMediaListener.onCompletion();
                }
                // The flag is cleared before the caller's listener runs, so a restart from inside
                // that listener counts as a new start.
                mStarted = false;
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
    }
}
