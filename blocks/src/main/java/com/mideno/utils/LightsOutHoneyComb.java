/*
 * Lights-out behaviour for devices below KitKat, driven by LightsOutModeHandler. Hiding combines
 * system UI flags with the window's FLAG_FULLSCREEN, and restoring clears both. A click toggles
 * the state based on the current visibility bits. When the system clears those bits, a delayed
 * re-hide is requested. Raw touches feed a gesture detector that restores the bars when a swipe
 * starts at a screen edge.
 */
package com.mideno.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class LightsOutHoneyComb extends LightsOutModeInterface {
	/**
	 * This initialiser runs after the superclass constructor has stored the root view, which is
	 * why getRootView() works here.
	 */
	private GestureDetector mGestureDetector =  new GestureDetector(getRootView().getContext(),new GestureDetector.OnGestureListener() {  
		  
		boolean tracking = false;
		   @Override  
		   public boolean onDown(MotionEvent event) {  
		       // Tracking starts on a press inside the top strip, one status-bar height tall.
		       // Without an on-screen nav bar, the bottom strip of the same height counts too. Any
		       // other press returns false.
		       if (event.getAxisValue(MotionEvent.AXIS_Y) < getStatusBarHeight()) {
		           tracking  = true;
		       } else {
		    	   if (!getNavBarUtils().hasNavBar()) {
		    		   if (event.getAxisValue(MotionEvent.AXIS_Y) > (getRootView().getMeasuredHeight()-getStatusBarHeight()) ) {
		    			   tracking  = true;
		    		   } else {
		    			   return false;
		    		   }
		    	   } else {
		    		   return false;
		    	   }
		       }
			   return true;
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
				// Only the first scroll after a tracked press acts, because tracking is then
				// cleared. It calls this class's goLightsOut directly, so no OnLightsOutListener
				// callback fires for this change.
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
    private static final int LIGHTS_OFF_FLAG = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE; //1285;
    private static final int LIGHTS_ON_FLAG = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; //1280;

	public LightsOutHoneyComb(View rootView) {
		super(rootView);
	}

	@SuppressLint("InlinedApi") 
	public void goLightsOut(boolean lightsOn) {
		// A lightsOn value of false means hide, so the off flags and FLAG_FULLSCREEN are set
		// together.
		if (!lightsOn) {
			getRootView().setSystemUiVisibility(LIGHTS_OFF_FLAG);				
		} else {
			getRootView().setSystemUiVisibility(LIGHTS_ON_FLAG);				
		}
		setFullscreen(!lightsOn);
	}

	private void setFullscreen(boolean on) {
		// The root view's context must be an Activity, or this cast throws. The attributes are
		// written back with setAttributes so that the window applies the change.
		Window win = ((Activity)getRootView().getContext()).getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    if (on) {
	        winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
	    } else {
	        winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
	    }
	    win.setAttributes(winParams);
	}

	@Override
	public LightsOutParameters handleClick() {
		// If the lights are currently on, this click turns them off; otherwise it brings them
		// back. Neither case uses a delay.
		if ((getRootView().getSystemUiVisibility() & 0x5) == 0) { // neither fullscreen nor low profile set
			LightsOutParameters params = new LightsOutParameters();
			params.lightsOn = false;
			params.withDelay = false;
			return params;
		} else {
			LightsOutParameters params = new LightsOutParameters();
			params.lightsOn = true;
			params.withDelay = false;
			return params;
		}
	}

	@Override
	public LightsOutParameters handleVisibilityChange(int visibility) {
		// Once both bits are cleared, a hide is scheduled after the handler's default delay.
		// Otherwise null leaves the state alone.
		if ((visibility & 0x5) == 0) { // neither fullscreen nor low profile set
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
		// Always returns null, because any change comes from the gesture callbacks.
		mGestureDetector.onTouchEvent(event);
		return null;
	}
}
