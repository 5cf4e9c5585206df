/*
 * Turns touches on a view into changes of a shared ZoomState and then calls notifyObservers so
 * watchers redraw. ACTION_DOWN records where a drag starts and detects double taps, a second
 * pointer starts a pinch, and ACTION_MOVE either scales the zoom or pans by the drag. Returning
 * true claims the whole gesture for this listener.
 */
package com.elrevio.controllers.other;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drives a ZoomState by touch: one finger pans, two fingers pinch to zoom between 1 and the
 * maximum, a double tap goes back to the whole image.
 */
public class SimpleZoomListener implements View.OnTouchListener {
	private static final long DOUBLE_TAP_TIMEOUT = 300;
	private ZoomState mState;
	private float mZoomMax = 5f;
	private float mX;
	private float mY;
	private float mPinchDistance;
	private long mLastTapTime;

	public void setZoomState(ZoomState state) {
		mState = state;
	}

	public void setZoomMax(float zoomMax) {
		mZoomMax = zoomMax;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// A zero width or height would make the pan step below divide by zero.
		if (mState == null || v.getWidth() == 0 || v.getHeight() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mX = event.getX();
			mY = event.getY();
			long now = event.getEventTime();
			// Event times are in milliseconds, so two downs less than 300 apart count as a double
			// tap.
			if (now - mLastTapTime < DOUBLE_TAP_TIMEOUT) {
				mState.setZoom(1f);
				mState.setPanX(0.5f);
				mState.setPanY(0.5f);
				mState.notifyObservers();
			}
			mLastTapTime = now;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mPinchDistance = distance(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1 && mPinchDistance > 0) {
				float distance = distance(event);
				// The zoom scales by the change in finger spread and is clamped to 1..mZoomMax: at
				// zoom 2, fingers moving from 100 to 150 apart give 3.
				float zoom = mState.getZoom() * distance / mPinchDistance;
				mState.setZoom(Math.max(1f, Math.min(mZoomMax, zoom)));
				mPinchDistance = distance;
			} else {
				float dx = (event.getX() - mX) / v.getWidth();
				float dy = (event.getY() - mY) / v.getHeight();
				// The drag is taken as a fraction of the view and divided by the zoom so the image
				// follows the finger: dragging half the width to the right at zoom 2 lowers panX
				// by 0.25.
				mState.setPanX(mState.getPanX() - dx / mState.getZoom());
				mState.setPanY(mState.getPanY() - dy / mState.getZoom());
			}
			mX = event.getX();
			mY = event.getY();
			mState.notifyObservers();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Zero stops pinch scaling, so a finger still down pans instead.
			mPinchDistance = 0;
			break;
		default:
			break;
		}
		return true;
	}

	private static float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
