package com.es.customblocks.vr.videoim360.v100;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.im360.player.IPlayerDelegate;

/**
 * Plays the block's 360 video in the IM360 view: the media is loaded once the native player has
 * been created on the render thread, and the player follows the activity's pause, resume and
 * destroy. Player events go to Amplitude unless the block disables it.
 */
public class VideoIM360Controller extends BlockViewController implements IPlayerDelegate {

    private static final String TAG = VideoIM360Controller.class.getSimpleName();
    private VideoViewWrapper mVideoViewWrapper;
    private boolean mPlayerInitialized;

    public VideoIM360Controller(Block block) {
        super(block);
    }

    @Override
    public VideoIM360Block getBlock() {
        return (VideoIM360Block) super.getBlock();
    }

    @Override
    protected View getViewLayout(AppViewControllerActivity context) {
        // Registers with the activity so that the onPause, onResume and onDestroy overrides below
        // are called.
        context.addCallbackController(this);
        // The tracker is set up before any player event can fire. track() checks the same flag, so
        // nothing is sent when setup was skipped.
        if (!getBlock().isAmplitudeDisabled()) {
            AmplitudeTracker.init(context, getBlock().getIM360AppTokenId());
        }
        mVideoViewWrapper = new VideoViewWrapper();
        mVideoViewWrapper.setPlayerDelegate(this);

        View videoView = mVideoViewWrapper.getView();
        // Keeps the screen on while this view is shown, and only if the block asks for it.
        videoView.setKeepScreenOn(getBlock().getSuppressDeviceSleep());
        FrameLayout layout = new FrameLayout(context);
        layout.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setLayoutBackground(context, layout, getBlock());
        return layout;
    }

    /**
     * A refresh may change the source; it is loaded now when the player exists, else on its
     * creation.
     */
    @Override
    public void refreshView() {
        if (mPlayerInitialized) {
            loadMedia();
        }
    }

    private void loadMedia() {
        String url = getBlock().getVideoUrl();
        LogMgr.info(TAG, "Loading 360 video: " + url);
        mVideoViewWrapper.loadMedia(url);
        track(AmplitudeTracker.Event.Content.playerLoaded);
    }

    private void track(String event) {
        if (!getBlock().isAmplitudeDisabled()) {
            AmplitudeTracker.trackEvent(event, getBlock().getJSOFormattedForAmplitudeReporting());
        }
    }

    /**
     * Called on the render thread once the native player exists.
     */
    @Override
    public void onPlayerInitialized() {
        OnPlayerCallbackCounter.getInstance().incrementInitializedCount();
        // Set before loading, so that from now on a refreshView reloads the source at once.
        mPlayerInitialized = true;
        loadMedia();
        track(AmplitudeTracker.Event.Content.playerStarted);
    }

    @Override
    public void onPlayerDestroy() {
        OnPlayerCallbackCounter.getInstance().incrementDestroyedCount();
        // Until the next onPlayerInitialized, refreshView leaves the source alone; the new player
        // loads it on creation.
        mPlayerInitialized = false;
        track(AmplitudeTracker.Event.Content.playerExited);
    }

    @Override
    public void onPlayerRender() {
    }

    @Override
    public void onPause() {
        // Null before getViewLayout and after onDestroy.
        if (mVideoViewWrapper != null) {
            mVideoViewWrapper.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mVideoViewWrapper != null) {
            mVideoViewWrapper.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoViewWrapper != null) {
            mVideoViewWrapper.destroy();
            mVideoViewWrapper.setIM360MemberToNull();
            mVideoViewWrapper = null;
        }
    }
}
