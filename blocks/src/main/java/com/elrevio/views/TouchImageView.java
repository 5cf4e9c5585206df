package com.elrevio.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image that can be pinched to zoom (up to 5 times) and dragged while zoomed.
 */
public class TouchImageView extends ImageView2 {
	private static final float MAX_ZOOM = 5f;
	private final ScaleGestureDetector mScaleDetector;
	private final Matrix mMatrix = new Matrix();
	private ScaleType mBaseScaleType;
	private float mZoom = 1f;
	private float mLastX;
	private float mLastY;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * factor));
				factor = zoom / mZoom;
				mZoom = zoom;
				startZooming();
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	private void startZooming() {
		if (getScaleType() != ScaleType.MATRIX || mBaseScaleType == null) {
			mBaseScaleType = getScaleType();
			mMatrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
	}

	public void resetZoom() {
		mZoom = 1f;
		if (mBaseScaleType != null) {
			setScaleType(mBaseScaleType);
			mBaseScaleType = null;
		}
		mMatrix.reset();
		requestLayout();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mZoom > 1f && !mScaleDetector.isInProgress()) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				setImageMatrix(mMatrix);
			}
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		default:
			break;
		}
		if (mZoom > 1f || mScaleDetector.isInProgress()) {
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		} else {
			super.onTouchEvent(event);
		}
		return true;
	}
}
