/*
 * No-op strategy chosen below Honeycomb. Every handler returns null, so LightsOutModeHandler never
 * schedules a change, and goLightsOut leaves the views untouched.
 */
package com.mideno.utils;

import android.view.MotionEvent;
import android.view.View;

public class LightsOutDummy extends LightsOutModeInterface{

	public LightsOutDummy(View rootView) {
		super(rootView);
	}

	@Override
	public LightsOutParameters handleClick() {
		return null;
	}

	@Override
	public LightsOutParameters handleVisibilityChange(int visibility) {
		return null;
	}

	@Override
	public void goLightsOut(boolean lightsOn) {
	}

	@Override
	public LightsOutParameters handleTouchEvent(View v, MotionEvent event) {
		return null;
	}

}
