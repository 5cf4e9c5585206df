/*
 * Lights-out behaviour for KitKat and later, driven by LightsOutModeHandler. Hiding sets immersive
 * flags that remove both the status bar and the navigation bar. The layout flags stay set in both
 * states, so the content keeps its full-screen layout. Clicks and visibility changes decide by the
 * fullscreen bit alone. On devices without an on-screen nav bar, a swipe from the bottom edge
 * restores the bars.
 */
package com.mideno.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class LightsOutKitKat extends LightsOutModeInterface {
	private GestureDetector mGestureDetector =  new GestureDetector(getRootView().getContext(),new GestureDetector.OnGestureListener() {  
		  
		boolean tracking = false;
		   @Override  
		   public boolean onDown(MotionEvent event) {  
	    	   // Only the bottom strip, one status-bar height tall, is tracked, and only when no
	    	   // on-screen nav bar is reported.
	    	   if (!getNavBarUtils().hasNavBar() && event.getAxisValue(MotionEvent.AXIS_Y) > getRootView().getMeasuredHeight()-getStatusBarHeight()) {
	    		   tracking  = true;
	    		   return true;
	    	   }
	    	   return false;
		   }  
		   @Override    
		   public void onShowPress(MotionEvent event) {  
		   }  
		   @Override    
		   public boolean onSingleTapUp(MotionEvent event) {   
			   return false;  
		   }  
		   @Override    
		   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {  
			   boolean ret;
				// As in LightsOutHoneyComb, each tracked gesture restores the bars once, applied
				// straight to the views without notifying the listener.
				if (tracking) {
					goLightsOut(true);
					tracking = false;
					ret = true;
				} else {
					ret = false;
				}
				return ret;
		   }  
		   @Override   
		   public void onLongPress(MotionEvent event) {  
		   }  
		   @Override    
		   public boolean onFling(MotionEvent e1, MotionEvent e2,  
		       float velocityX, float velocityY) {  
		       return false;  
		   }  
	  });  
    private static final int LIGHTS_OFF_FLAG = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE; //3846;
    private static final int LIGHTS_ON_FLAG = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; //1792;

	public LightsOutKitKat(View rootView) {
		super(rootView);
	}

	@SuppressLint("InlinedApi") 
	public void goLightsOut(boolean lightsOn) {
		// Unlike the Honeycomb variant, this leaves the window's FLAG_FULLSCREEN untouched.
		if (lightsOn) {
			getRootView().setSystemUiVisibility(LIGHTS_ON_FLAG);
		} else {
			getRootView().setSystemUiVisibility(LIGHTS_OFF_FLAG);
		}
	}

	@Override
	public LightsOutParameters handleClick() {
		LightsOutParameters ret = new LightsOutParameters();
		ret.withDelay  = false;
		
		// 0x4 is Constants.SYSTEM_UI_FLAG_FULLSCREEN. When it is clear the lights are on, so the
		// click turns them off at once.
		if ((getRootView().getSystemUiVisibility() & 0x4) == 0) {
			ret.lightsOn = false;
		} else {
			ret.lightsOn = true;
		}
		
		return ret;
	}

	@Override
	public LightsOutParameters handleVisibilityChange(int visibility) {
		// A cleared fullscreen bit schedules a delayed hide; null leaves the current state.
		if ((visibility & 0x4) == 0) {
			LightsOutParameters params = new LightsOutParameters();
			params.lightsOn = false;
			params.withDelay = true;
			return params;
		} else {
			return null;
		}
	}

	@Override
	public LightsOutParameters handleTouchEvent(View v, MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		return null;
	}
}
