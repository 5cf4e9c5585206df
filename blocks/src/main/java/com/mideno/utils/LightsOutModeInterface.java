/*
 * Base for the SDK-specific lights-out strategies. It holds the root view, a nav-bar detector and
 * a cached status-bar height. Each subclass returns LightsOutParameters to request a change, or
 * null for no change.
 */
package com.mideno.utils;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public abstract class LightsOutModeInterface {

	private final View mRootView;
	private int mStatusBarHeight;
	private final NavBarUtils mNavBarUtils;

	/**
	 * withDelay chooses LightsOutModeHandler.DEFAULT_HIDE_DELAY instead of 0, and lightsOn is the
	 * target state.
	 */
	public class LightsOutParameters {
    	boolean withDelay;
    	boolean lightsOn;
	};
	

	
	public LightsOutModeInterface(View rootView) {
		mRootView = rootView;
		mNavBarUtils = new NavBarUtils(rootView.getContext());
	}


	protected View getRootView() {
		return mRootView;
	}

	protected NavBarUtils getNavBarUtils() {
		return mNavBarUtils;
	}

	public int getStatusBarHeight() {
        // A value of 0 means not yet computed. If the platform dimension is missing or 0, 25 dp is
        // used instead, which is 50 px at density 2.0.
        if (mStatusBarHeight == 0) {
            int result = 0;
            int resourceId = mRootView.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = mRootView.getContext().getResources().getDimensionPixelSize(resourceId);
            }
            if (result == 0) {
            	result = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, mRootView.getContext().getResources().getDisplayMetrics());
            }
            mStatusBarHeight = result;
        }
        return mStatusBarHeight;
    }

	public abstract void goLightsOut(boolean lightsOn);

	public abstract LightsOutParameters handleClick();

	public abstract LightsOutParameters handleVisibilityChange(int visibility);

	public abstract LightsOutParameters handleTouchEvent(View v, MotionEvent event);

}
