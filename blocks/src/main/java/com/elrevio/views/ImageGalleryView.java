/*
 * Gallery with an auto-scroll flag that any touch or trackball event clears, optional fixed-speed
 * flinging, and a helper that shifts the gallery sideways with a negative margin. The flag is only
 * stored and read here, so whatever drives the scrolling has to check isAutoScrollEnabled.
 */
package com.elrevio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.elrevio.AppResource;

/**
 * ImageGalleryView enables the auto-scroll of the gallery. It stops the auto scroll upon any touch event
 */
public class ImageGalleryView extends Gallery {

	private boolean mAutoScrollEnabled;
	/**
	 * Fixed fling speed, 1.7 times the screen width from AppResource; a 480 px width gives 816.
	 */
	private float modifiedVelocityX;
	/**
	 * While false, which is the starting value, onFling replaces the user's velocity with the
	 * fixed speed.
	 */
	private boolean mFlingAllow;
	/**
	 * Spacing and item width are kept from the first alignToSide call that passes positive values;
	 * later values are ignored while these stay positive.
	 */
	private int mSpacing;
	private int mItemWidth;

	public ImageGalleryView(Context context) {
		super(context);
		modifiedVelocityX = (float) (AppResource.getInstance().getWidth() * 1.7);
		setSpacing(0);
	}

	public ImageGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		modifiedVelocityX = (float) (AppResource.getInstance().getWidth() * 1.7);
		setSpacing(0);

	}

	public void setFlingAllow(boolean flingAllow) {
		mFlingAllow = flingAllow;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mAutoScrollEnabled = false;
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		mAutoScrollEnabled = false;
		return super.onTrackballEvent(event);
	}

	public boolean isAutoScrollEnabled() {
		return mAutoScrollEnabled;
	}

	public void setIsAutoScrollEnabled(boolean isEnabled) {
		mAutoScrollEnabled = isEnabled;

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean handled = true;
		if (mFlingAllow) {
			handled = super.onFling(e1, e2, velocityX, velocityY);
		} else {
			float mod;
			if (velocityX < 0) {
				mod = -modifiedVelocityX;
			} else {
				mod = modifiedVelocityX;
			}
			// At position 1 or at count minus 2 the speed drops to 1 in the fling's direction, so
			// a fling there carries almost no speed.
			if (getSelectedItemPosition() == 1
					|| ((getAdapter() != null) && getSelectedItemPosition() == getAdapter()
							.getCount() - 2)) {
				if (velocityX < 0)
					mod = -1;
				else
					mod = 1;
			}
			super.onFling(e1, e2, mod, velocityY);
		}
		// In the fixed-speed branch the result of super.onFling is ignored and true is returned.
		return handled;
	}

	public void alignGalleryToRight(int itemWidth, int spacing) {
		alignToSide(itemWidth, spacing, false);
	}

	public void alignGalleryToLeft(int itemWidth, int spacing) {
		alignToSide(itemWidth, spacing, true);
	}

	private void alignToSide(int itemWidth, int spacing, boolean leftSide) {
		// shifts the gallery with a negative margin so items line up with the chosen side
		if (itemWidth > 0 || mItemWidth > 0) {
			if (mItemWidth <= 0) {
				mItemWidth = itemWidth;			
			}
			if (mSpacing <= 0) {
				mSpacing = spacing;
			}
			int galleryWidth = AppResource.getInstance().getWidth();
			int offset;
			// With a 480 px screen and spacing 10, items of 300 px give 480 - 300 - 20 = 160, so
			// the chosen side's margin is -160; items of 600 px give 240 - 300 - 10 = -70, a
			// margin of 70.
			if (galleryWidth <= mItemWidth) {
				offset = (galleryWidth / 2) - (mItemWidth / 2) - mSpacing;
			} else {
				offset = galleryWidth - mItemWidth - (2 * mSpacing);
			}
			MarginLayoutParams mlp = (MarginLayoutParams)getLayoutParams();
			int leftMargin = (leftSide ? -offset:0);
			int rightMargin = (leftSide ? 0:-offset);
			// Margins are reset only when the left or right margin changes. This needs MarginLayoutParams
			// already set, or the cast fails.
			if (mlp.leftMargin != leftMargin || mlp.rightMargin != rightMargin) {
				mlp.setMargins(leftMargin, mlp.topMargin, rightMargin, mlp.bottomMargin);
			}
		}
	}
}
