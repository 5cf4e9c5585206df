/*
 * An ImageButton that, besides the stock fit-center and center-crop modes, can pin its image to a
 * side or corner by compass letters. setCropGravity picks the scale type and, for matrix mode,
 * stores a gravity; setFrame then turns that gravity into a translation each time the frame
 * changes. The gravity is read only while the scale type is MATRIX.
 */
package com.elrevio.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ImageButton2 extends ImageButton {
	private int mGravity;

	public ImageButton2(Context context) {
		super(context);
	}

	public ImageButton2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageButton2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * "scale" and "fill" are matched ignoring case; any other value, including null, selects
	 * matrix mode. In the gravity, n beats s and e beats w; a null gravity means center, e.g. "ne"
	 * gives TOP with RIGHT.
	 */
	public void setCropGravity(String imageCrop, String imageGravity) {
		if ("scale".equalsIgnoreCase(imageCrop))
			setScaleType(ImageView.ScaleType.FIT_CENTER);
		else if ("fill".equalsIgnoreCase(imageCrop))
			setScaleType(ImageView.ScaleType.CENTER_CROP);
		else {
			setScaleType(ImageView.ScaleType.MATRIX);
			int gravity = 0;
			if (imageGravity == null)
				gravity = Gravity.CENTER;
			else {
				if (imageGravity.contains("n"))
					gravity |= Gravity.TOP;
				else if (imageGravity.contains("s"))
					gravity |= Gravity.BOTTOM;
				else
					gravity |= Gravity.CENTER_VERTICAL;
				if (imageGravity.contains("e"))
					gravity |= Gravity.RIGHT;
				else if (imageGravity.contains("w"))
					gravity |= Gravity.LEFT;
				else
					gravity |= Gravity.CENTER_HORIZONTAL;
			}
			mGravity = gravity;
		}
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		if (!changed)
			return false;
		if (getScaleType() == ImageView.ScaleType.MATRIX) {
			Drawable d = getDrawable();
			if (d == null)
				return changed;
			Matrix m = getImageMatrix();
			// The size is taken from the frame's edges, so it holds for any left and top.
			int viewWidth = r - l;
			int viewHeight = b - t;
			int dWidth = d.getIntrinsicWidth();
			int dHeight = d.getIntrinsicHeight();

			int xTranslate, yTranslate;
			// Each case pairs one vertical with one horizontal flag; Gravity.CENTER is
			// CENTER_VERTICAL with CENTER_HORIZONTAL, so the null case lands on the centering
			// branch. E.g. a view 100 wide with a 40-wide drawable on the right gives xTranslate
			// 60.
			switch (mGravity) {
			case Gravity.LEFT | Gravity.CENTER_VERTICAL:
				xTranslate = 0;
				yTranslate = (viewHeight - dHeight) / 2;
				break;
			case Gravity.RIGHT | Gravity.CENTER_VERTICAL:
				xTranslate = viewWidth - dWidth;
				yTranslate = (viewHeight - dHeight) / 2;
				break;

			case Gravity.LEFT | Gravity.TOP:
				xTranslate = 0;
				yTranslate = 0;
				break;
			case Gravity.RIGHT | Gravity.TOP:
				xTranslate = viewWidth - dWidth;
				yTranslate = 0;
				break;
			case Gravity.CENTER_HORIZONTAL | Gravity.TOP:
				xTranslate = (viewWidth - dWidth) / 2;
				yTranslate = 0;
				break;

			case Gravity.LEFT | Gravity.BOTTOM:
				xTranslate = 0;
				yTranslate = viewHeight - dHeight;
				break;
			case Gravity.RIGHT  | Gravity.BOTTOM:
				xTranslate = viewWidth - dWidth;
				yTranslate = viewHeight - dHeight;
				break;
			case Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM:
				xTranslate = (viewWidth - dWidth) / 2;
				yTranslate = viewHeight - dHeight;
				break;
				
			case Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL:
				xTranslate = (viewWidth - dWidth) / 2;
				yTranslate = (viewHeight - dHeight) / 2;
				break;
			// Covers a gravity left at 0, which pins the image to the top left.
			default:
				xTranslate = 0;
				yTranslate = 0;
				break;
			}
			m.setTranslate(xTranslate, yTranslate);
			setImageMatrix(m);
			// Re-runs the frame update so the new image matrix takes effect for this frame.
			changed = super.setFrame(l, t, r, b);
		}
		return changed;
	}
}
