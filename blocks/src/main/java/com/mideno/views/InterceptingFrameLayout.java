/*
 * A FrameLayout that lets a GestureDetector or an OnTouchListener, given at construction, watch
 * every touch event headed for its children without changing which view receives them.
 */
package com.mideno.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class InterceptingFrameLayout extends FrameLayout {

	private OnTouchListener mListener;
	private GestureDetector mDetector;
	
	
	public InterceptingFrameLayout (Context context, OnTouchListener listener) {
		super(context);
		mListener = listener;
	}
	
	public InterceptingFrameLayout (Context context, GestureDetector detector) {
		super(context);
		mDetector = detector;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// pass the events to the gesture detector or the touch listener
		if (mDetector != null) {
			mDetector.onTouchEvent(ev);
		} else if (mListener != null) {
			// The listener's return value is ignored, so it can observe events but never consume
			// them.
			mListener.onTouch(this, ev);
		}
		
		// or pass it along
		return super.onInterceptTouchEvent(ev);
	}
}
