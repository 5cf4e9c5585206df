/*
 * A ViewPager whose swiping can be switched off: while lockTouchEvent(true) holds, it neither
 * intercepts nor handles touches and leaves them to its pages.
 */
package com.mideno.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class GalleryListViewPager extends ViewPager {
	
	private boolean isLocked = false;
	
	public GalleryListViewPager(Context context) {
		super(context);
		// Keeps one page on each side of the current page alive.
		setOffscreenPageLimit(1);
	}
	
	public void lockTouchEvent(boolean locked) {
		isLocked = locked;	
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isLocked) {
			return false;
		}
		else {
			return super.onTouchEvent(ev);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isLocked) {
			return false;
		}
		else {
			return super.onInterceptTouchEvent(ev);
		}
	}

}
