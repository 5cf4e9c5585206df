/*
 * Redraws whenever its ZoomState notifies it. onDraw turns the state's pan point and zoom into a
 * source rectangle in the bitmap and a destination rectangle in the view, then trims both where
 * the source would leave the bitmap. Nothing is drawn until there is a usable bitmap, a state and
 * a non-zero size.
 */
package com.elrevio.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.elrevio.controllers.other.ZoomState;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws a bitmap panned and zoomed as its ZoomState says, fitted to the view at zoom 1.
 */
public class ImageZoomView extends View implements Observer {
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect mRectSrc = new Rect();
	private final Rect mRectDst = new Rect();
	private Bitmap mBitmap;
	private ZoomState mState;

	public ImageZoomView(Context context) {
		super(context);
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	public void setZoomState(ZoomState state) {
		if (mState != null) {
			// Detaches from the previous state so that its changes no longer redraw this view.
			mState.deleteObserver(this);
		}
		mState = state;
		mState.addObserver(this);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null || mBitmap.isRecycled() || mState == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		int bitmapWidth = mBitmap.getWidth();
		int bitmapHeight = mBitmap.getHeight();
		// Bitmap aspect ratio divided by view aspect ratio; for example, a 2:1 bitmap in a square
		// view gives 2. The state uses it to work out the zoom along each axis.
		float aspectQuotient = ((float) bitmapWidth / bitmapHeight) / ((float) viewWidth / viewHeight);
		// Turns the state's zoom into view pixels per bitmap pixel.
		float zoomX = mState.getZoomX(aspectQuotient) * viewWidth / bitmapWidth;
		float zoomY = mState.getZoomY(aspectQuotient) * viewHeight / bitmapHeight;

		// The source is centred on the pan point, with half the visible extent on each side; pan
		// 0.5 on a 1000-pixel bitmap with a 500-pixel view at zoomX 1 gives left 250 and right
		// 750.
		mRectSrc.left = (int) (mState.getPanX() * bitmapWidth - viewWidth / (zoomX * 2));
		mRectSrc.top = (int) (mState.getPanY() * bitmapHeight - viewHeight / (zoomY * 2));
		mRectSrc.right = (int) (mRectSrc.left + viewWidth / zoomX);
		mRectSrc.bottom = (int) (mRectSrc.top + viewHeight / zoomY);
		mRectDst.set(getPaddingLeft(), getPaddingTop(), viewWidth - getPaddingRight(), viewHeight - getPaddingBottom());

		// keep the source inside the bitmap, shrinking the destination to match
		if (mRectSrc.left < 0) {
			// The destination is trimmed by the clipped amount times the zoom, so the drawn scale
			// stays the same.
			mRectDst.left += -mRectSrc.left * zoomX;
			mRectSrc.left = 0;
		}
		if (mRectSrc.right > bitmapWidth) {
			mRectDst.right -= (mRectSrc.right - bitmapWidth) * zoomX;
			mRectSrc.right = bitmapWidth;
		}
		if (mRectSrc.top < 0) {
			mRectDst.top += -mRectSrc.top * zoomY;
			mRectSrc.top = 0;
		}
		if (mRectSrc.bottom > bitmapHeight) {
			mRectDst.bottom -= (mRectSrc.bottom - bitmapHeight) * zoomY;
			mRectSrc.bottom = bitmapHeight;
		}
		canvas.drawBitmap(mBitmap, mRectSrc, mRectDst, mPaint);
	}

	public void update(Observable observable, Object data) {
		invalidate();
	}
}
