package com.elrevio.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

/**
 * ImageView2 is a extension of ImageView class to support the gravity
 */
public class ImageView2 extends ImageView {
	private int mGravity;

	/**
	 * Instantiates a new image view2.
	 * 
	 * @param context
	 *            the context
	 */
	public ImageView2(Context context) {
		super(context);
	}

	/**
	 * Instantiates a new image view2.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyle
	 *            the def style
	 */
	public ImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Instantiates a new image view2.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public ImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Method to set the crop image and gravity for the image that needs to be displayed. 
	 *
	 * @param version app version
	 * @param imageCrop the image crop
	 * @param imageGravity the image gravity
	 */
	public void setCropGravity(int version, String imageCrop, String imageGravity) {
		// "scale" and "fill" ignore gravity. Other crops place the image by gravity in setFrame
		// through a translate-only matrix.
		if ("scale".equalsIgnoreCase(imageCrop)) {
			setScaleType(ScaleType.FIT_CENTER);
		} else if ("fill".equalsIgnoreCase(imageCrop)) {
			setScaleType(ScaleType.CENTER_CROP);
		} else {
			// Version 410 keeps the current scale type when gravity is null and leaves mGravity
			// unchanged.
			if (version == 410) {
				int gravity = Gravity.CENTER_HORIZONTAL;
				if (imageGravity != null) {
					setScaleType(ScaleType.MATRIX);
					// Letters are matched anywhere in the string: "n" wins over "s" and "e" over
					// "w". CENTER_HORIZONTAL is ORed in first, so a "w" or "e" value still carries
					// that bit too.
					if (imageGravity.contains("n")) {
						gravity |= Gravity.TOP;
					} else if (imageGravity.contains("s")) {
						gravity |= Gravity.BOTTOM;
					} else {
						gravity |= Gravity.CENTER_VERTICAL;
					}
					if (imageGravity.contains("e")) {
						gravity |= Gravity.RIGHT;
					} else if (imageGravity.contains("w")) {
						gravity |= Gravity.LEFT;
					} else {
						gravity |= Gravity.CENTER_HORIZONTAL;
					}
					mGravity = gravity;
				}
			} else {
				setScaleType(ScaleType.MATRIX);
				int gravity = Gravity.CENTER_HORIZONTAL;
				if (imageGravity != null) {
					if (imageGravity.contains("n")) {
						// Only here the value is replaced rather than ORed, so the west and east
						// letters combine with TOP alone.
						gravity = Gravity.TOP;
					} else if (imageGravity.contains("s")) {
						gravity |= Gravity.BOTTOM;
					} else {
						gravity |= Gravity.CENTER_VERTICAL;
					}
					if (imageGravity.contains("e")) {
						gravity |= Gravity.RIGHT;
					} else if (imageGravity.contains("w")) {
						gravity |= Gravity.LEFT;
					} else {
						gravity |= Gravity.CENTER_HORIZONTAL;
					}
				} else {
					gravity |= Gravity.CENTER_VERTICAL;
				}
				mGravity = gravity;
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.ImageView#setFrame(int, int, int, int)
	 */
	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		if (super.setFrame(l, t, r, b) == false) {
			return false;
		}
		boolean result = true;
		if (getScaleType() == ScaleType.MATRIX) {
			Drawable drawable = getDrawable();
			if (drawable != null) {
				Matrix matrix = getImageMatrix();
				int dWidth = drawable.getIntrinsicWidth();
				int dHeight = drawable.getIntrinsicHeight();
				int dx = 0;
				int dy = 0;

				// Only the nine exact combinations move the image. Any other mGravity value leaves
				// it at 0,0. Offsets are computed from the frame width and height.
				switch (mGravity) {
				case Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL:
					dx = ((r - l) - dWidth) / 2;
					dy = ((b - t) - dHeight) / 2;
					break;
				case Gravity.CENTER_HORIZONTAL | Gravity.TOP:
					dx = ((r - l) - dWidth) / 2;
					dy = 0;
					break;
				case Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM:
					dx = ((r - l) - dWidth) / 2;
					dy = (b - t) - dHeight;
					break;
				case Gravity.LEFT | Gravity.CENTER_VERTICAL:
					dx = 0;
					dy = ((b - t) - dHeight) / 2;
					break;
				case Gravity.LEFT | Gravity.TOP:
					dx = 0;
					dy = 0;
					break;
				case Gravity.LEFT | Gravity.BOTTOM:
					dx = 0;
					dy = (b - t) - dHeight;
					break;
				case Gravity.RIGHT | Gravity.CENTER_VERTICAL:
					dx = (r - l) - dWidth;
					dy = ((b - t) - dHeight) / 2;
					break;
				case Gravity.RIGHT | Gravity.TOP:
					dx = (r - l) - dWidth;
					dy = 0;
					break;
				case Gravity.RIGHT | Gravity.BOTTOM:
					dx = (r - l) - dWidth;
					dy = (b - t) - dHeight;
					break;
				}

				matrix.setTranslate(dx, dy);
				setImageMatrix(matrix);
				// Runs again so the new image matrix is applied with the frame.
				result = super.setFrame(l, t, r, b);
			}
		}

		return result;
	}
}
