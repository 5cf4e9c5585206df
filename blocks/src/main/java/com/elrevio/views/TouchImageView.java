package com.elrevio.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image that can be pinched to zoom (up to 5 times) and dragged while zoomed, within the photo's edges.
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
				// The factor is clamped through the zoom, so the matrix scales only as far as the
				// clamp allows. For example, mZoom 4 with factor 1.5 gives zoom 5 and factor 1.25.
				float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * factor));
				factor = zoom / mZoom;
				mZoom = zoom;
				if (zoom == 1f) {
					// back to 1x the photo is fitted again, not left where the zoom put it
					resetZoom();
					return true;
				}
				startZooming();
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInView();
				setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	private void startZooming() {
		// The first zoom starts from the matrix that the base scale type produced, so the photo
		// grows from where it was fitted.
		if (getScaleType() != ScaleType.MATRIX || mBaseScaleType == null) {
			mBaseScaleType = getScaleType();
			mMatrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
	}

	private RectF getPhotoRect() {
		// Needs a drawable; both callers check for one first.
		RectF rect = new RectF(getDrawable().getBounds());
		mMatrix.mapRect(rect);
		return rect;
	}

	/**
	 * Moves the zoomed photo back over the view: centred along a side where it is smaller than
	 * the view, and with no gap at the edges where it is larger.
	 */
	private void keepInView() {
		if (getDrawable() != null) {
			RectF rect = getPhotoRect();
			mMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
		}
	}

	/**
	 * Along a side where the photo is smaller than the view it is centred: with size 100 and a
	 * photo from 10 to 60 the offset is 15. Where it is larger, gaps close: with a photo from 20
	 * to 220 the offset is -20.
	 */
	private static float offset(float start, float end, float size) {
		if (end - start < size) {
			return (size - start - end) / 2;
		}
		return start > 0 ? -start : (end < size ? size - end : 0);
	}

	/**
	 * While zoomed, the photo scrolls until its edge meets the view's; the pager asks this before
	 * it takes a drag, so from the edge on a swipe turns the page.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (mZoom <= 1f || getDrawable() == null) {
			return false;
		}
		RectF rect = getPhotoRect();
		// One pixel of slack, so rounding at the edge does not keep claiming a scroll.
		return direction < 0 ? rect.left < -1f : rect.right > getWidth() + 1f;
	}

	public void resetZoom() {
		mZoom = 1f;
		if (mBaseScaleType != null) {
			setScaleType(mBaseScaleType);
			mBaseScaleType = null;
		}
		mMatrix.reset();
		// The new layout lets the base scale type fit the photo again.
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
		case MotionEvent.ACTION_POINTER_UP:
			// the finger that stays becomes index 0 for the next moves
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(remaining);
			mLastY = event.getY(remaining);
			break;
		case MotionEvent.ACTION_MOVE:
			// No drag while pinching; the last point is still updated below, so the drag does not
			// jump when the pinch ends.
			if (mZoom > 1f && !mScaleDetector.isInProgress()) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				keepInView();
				setImageMatrix(mMatrix);
			}
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		default:
			break;
		}
		if (mZoom > 1f || mScaleDetector.isInProgress()) {
			// Only a pinch keeps the pager out; a drag while zoomed is left to canScrollHorizontally.
			if (mScaleDetector.isInProgress() && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		} else {
			super.onTouchEvent(event);
		}
		// The event is always consumed, so the view gets the rest of the gesture.
		return true;
	}
}
