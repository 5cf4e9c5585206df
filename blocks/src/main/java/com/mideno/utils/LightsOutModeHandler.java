/*
 * Picks the lights-out strategy for the running SDK level. It turns the strategy's click, touch
 * and visibility decisions into changes posted on the main looper. Each new request cancels the
 * previous one, so at most one delayed change is pending. The OnLightsOutListener is told of each
 * change just before it reaches the views.
 */
package com.mideno.utils;

import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.elrevio.AppViewControllerActivity;

public class LightsOutModeHandler {

	/**
	 * In milliseconds, as passed to postDelayed.
	 */
	public static final long DEFAULT_HIDE_DELAY = 3000;
	private LightsOutModeInterface impl;

    public LightsOutModeHandler(AppViewControllerActivity context, View rootView, OnLightsOutListener lightsOutListener) {
    	mLightsOutListener = lightsOutListener;
    	// Bound to the main looper so that scheduled view changes run on the UI thread.
    	mImmersiveHandler = new Handler(context.getMainLooper());
    	if (Build.VERSION.SDK_INT >= Constants.KITKAT) {
    		impl = new LightsOutKitKat(rootView);
    	} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		impl = new LightsOutHoneyComb(rootView);
    	} else {
    		impl = new LightsOutDummy(rootView);
    	}
    }

    /**
     * Applies the change at once on the calling thread. It does not cancel a pending delayed
     * change, which can still run afterwards.
     */
    public void goLightsOut(boolean lightsOn) {
		if (mLightsOutListener != null) {
			if (lightsOn) {
				mLightsOutListener.lightsOn();
			} else {
				mLightsOutListener.lightsOff();
			}
		}
    	impl.goLightsOut(lightsOn);
    }

	protected OnLightsOutListener mLightsOutListener;

    /**
     * A delay of 0 still posts, so the change runs on a later main-loop pass rather than inline.
     * For example, a visibility change schedules a hide in 3000 ms, and a click before then
     * replaces it with an immediate change.
     */
    public void goLightsOut(boolean lightsOn, long delay){
        synchronized (this){
            if(mImmersiveRunnable != null) {
                mImmersiveHandler.removeCallbacks(mImmersiveRunnable);
            }
            mImmersiveRunnable = new ImmersiveRunnable(lightsOn);
            mImmersiveHandler.postDelayed(mImmersiveRunnable, delay);
        }
    }

    public void onVisibilityChange(int visibility) {
    	LightsOutModeInterface.LightsOutParameters params = impl.handleVisibilityChange(visibility);
    	if (params != null) {
    		goLightsOut(params.lightsOn, params.withDelay ? DEFAULT_HIDE_DELAY : 0);
    	}
    }

    public void onClick() {
    	LightsOutModeInterface.LightsOutParameters params = impl.handleClick();
    	if (params != null) {
    		goLightsOut(params.lightsOn, params.withDelay ? DEFAULT_HIDE_DELAY : 0);
    	}
    }


    public boolean onTouchEvent(View v, MotionEvent event) {
    	LightsOutModeInterface.LightsOutParameters params = impl.handleTouchEvent(v, event);
    	if (params != null) {
    		goLightsOut(params.lightsOn, params.withDelay ? DEFAULT_HIDE_DELAY : 0);
    	}
    	// Returns false so the touch is not reported as consumed.
    	return false;
    }
    private Handler mImmersiveHandler;
    private Runnable mImmersiveRunnable;


    private class ImmersiveRunnable implements Runnable {
        public boolean mLightsOn;

        public ImmersiveRunnable(boolean ligthsOn) {
            mLightsOn = ligthsOn;
        }

        @Override
        public void run() {
    		if (mLightsOutListener != null) {
    			if (mLightsOn) {
    				mLightsOutListener.lightsOn();
    			} else {
    				mLightsOutListener.lightsOff();
    			}
    		}
            impl.goLightsOut(mLightsOn);
        }
    }
}
