/*
 * A BitmapDrawable that places its bitmap using a crop mode and a compass-letter gravity string.
 * With crop "scale" or "fill", the first draw computes aspect-preserving bounds from the view's
 * measured size and then drops the view. "scale" fits the image inside the view and "fill" covers
 * it; otherwise BitmapDrawable gravity is used.
 */
package com.elrevio.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;

public class ScalingBackgroundBitmapDrawable  extends BitmapDrawable {
	private View view;
	private int left;
	private int top;
	private int right;
	private int bottom;
	private boolean mIsBoundsSet;
	private boolean isScale;
	private boolean mCanRecycleImage;

	public ScalingBackgroundBitmapDrawable(View v, String mapName, String mapCrop, String mapGravity) {
		// A bitmap loaded by path is always marked recyclable.
		this(v, AppImage.getImageWithPath(mapName), mapCrop, mapGravity, true);
	}
	
	public ScalingBackgroundBitmapDrawable(View v, Bitmap map, String mapCrop, String mapGravity, boolean canRecycleImage) {
		super(v.getResources(), map);
		view = v;
		setCropGravity(mapCrop, mapGravity);
		mCanRecycleImage = canRecycleImage;
	}
	
	//WARNING: After the bitmap is recycled, drawing this drawable again will crash
	public void recycleBitmap() {
		// The callback is cleared even when canRecycleImage is false and the bitmap is kept.
		setCallback(null);
		if (mCanRecycleImage) {
			Bitmap bitmap = getBitmap();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// Draw on the canvas
		if (isScale || getGravity() == Gravity.FILL) {
			// scale
			if (!mIsBoundsSet) {
				int w = getIntrinsicWidth();
				int h = getIntrinsicHeight();

				int view_w = view.getMeasuredWidth();
				int view_h = view.getMeasuredHeight();

				float intrinsic_aspect_ratio = ((float) w) / h;
				float canvas_aspect_ratio = ((float) view_w) / view_h;

				// "scale" sizes a relatively wider image to the view width, and fill flips the
				// test. For a 200x100 image in a 100x100 view, "scale" gives 100x50 at bounds
				// (0,25,100,75), and fill gives bounds (-50,0,150,100).
				boolean isWidthWider = isScale ? intrinsic_aspect_ratio > canvas_aspect_ratio : intrinsic_aspect_ratio < canvas_aspect_ratio;
				float scale = isWidthWider ? ((float) view_w) / w : ((float) view_h) / h;
				int scaled_width = (int) (w * scale);
				int scaled_height = (int) (h * scale);

				int padding_width = view_w - scaled_width;
				int padding_height = view_h - scaled_height;

				if (isWidthWider) {
					padding_height /= 2;
					padding_width = 0;
				} else {
					padding_height = 0;
					padding_width /= 2;
				}

				this.left = view_w - scaled_width - padding_width;
				this.top = view_h - scaled_height - padding_height;
				this.right = view_w - padding_width;
				this.bottom = view_h - padding_height; 

				mIsBoundsSet = true;
				setBounds(left, top, right, bottom);
				// mIsBoundsSet skips this block on later draws, so the view is no longer read.
				view = null;
			}
		}

		super.draw(canvas);
	}

	@Override
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
		invalidateSelf();
	}
	
	private void setCropGravity(String imageCrop, String imageGravity) {
		int gravity = 0;
		
		if("scale".equalsIgnoreCase(imageCrop)) {
			isScale = true;	// do more calculation later
		} else if("fill".equalsIgnoreCase(imageCrop)) {
			gravity = Gravity.FILL;
		} else if(imageGravity != null) {
			int v = Gravity.CENTER_VERTICAL;
			int h = Gravity.LEFT;
			
			// "n" beats "s" and "e" beats "w"; with neither letter that axis is centered.
			if(imageGravity.contains("n")) {
				v = Gravity.TOP;
			} else if(imageGravity.contains("s")) {
				v = Gravity.BOTTOM;
			}
			
			if(imageGravity.contains("e")) {
				h = Gravity.RIGHT;
			} else if(!imageGravity.contains("w")) {
				h = Gravity.CENTER_HORIZONTAL;
			}
			
			gravity = h | v;
			view = null;
		}
		
		// Gravity stays 0 for "scale" or a null gravity string, leaving the default gravity.
		if(gravity != 0) {
			setGravity(gravity);
		}
	}
}
