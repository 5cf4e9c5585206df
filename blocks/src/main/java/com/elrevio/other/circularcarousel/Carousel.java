/*
 * Lays out image views around a flattened ellipse and turns it by touch. updateImages creates one
 * ImageView per source and tags each with its index. mAngle holds the rotation, and layoutItems
 * places, scales and fades each child from it. layoutItems also sorts the drawing order from back
 * to front and reports a new front item through fireSelection. Drags change mAngle directly, while
 * flings and snaps drive a Scroller whose x value is the angle times 100. A drag release or the
 * end of a fling calls snap, which scrolls to the nearest item.
 */
package com.elrevio.other.circularcarousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Scroller;

import com.elrevio.util.BitmapUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Images on a circle seen from the front: the selected image is in front, full size, the others
 * smaller and further back. Dragging or flinging turns the circle, which snaps to the nearest
 * image; tapping an image brings it to the front and clicks it.
 */
public class Carousel extends CarouselAdapter<String> {
	/**
	 * Duration in milliseconds of a snap or tap-to-item scroll.
	 */
	private static final int SNAP_DURATION = 300;
	/**
	 * Scale of the item exactly at the back; the front item is at scale 1.
	 */
	private static final float BACK_SCALE = 0.5f;
	private final List<String> mImages = new ArrayList<String>();
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private int mImageHeight;
	private int mGravity = Gravity.CENTER_VERTICAL;
	/**
	 * When false, drags and running animations lay out without firing selection. The final frame
	 * after a snap or tap scroll still notifies.
	 */
	private boolean mCallbackDuringFling = true;
	private boolean mFlinging;
	/** Rotation in degrees; image i is in front at i * 360 / count. */
	private float mAngle;
	/**
	 * Starts at -1, so the first notifying layout always fires a selection.
	 */
	private int mSelected = -1;
	/**
	 * Empty until layoutItems runs; a length that differs from the child count falls back to
	 * natural order.
	 */
	private Integer[] mDrawingOrder = new Integer[0];

	/**
	 * Converts the scroller's x value back to degrees and posts another frame while it runs. When
	 * a fling ends, it snaps; when a snap ends, it lays out once more with notification.
	 */
	private final Runnable mAnimate = new Runnable() {
		public void run() {
			if (mScroller.computeScrollOffset()) {
				mAngle = mScroller.getCurrX() / 100f;
				layoutItems(mCallbackDuringFling);
				postOnAnimation(this);
			} else if (mFlinging) {
				mFlinging = false;
				snap();
			} else {
				layoutItems(true);
			}
		}
	};

	public Carousel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		setChildrenDrawingOrderEnabled(true);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Any new touch stops a running fling or snap.
				mScroller.forceFinished(true);
				mFlinging = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				getParent().requestDisallowInterceptTouchEvent(true);
				// A drag across the full width turns the circle 180 degrees, e.g. 540 px on a 1080
				// px view adds 90. Math.max avoids dividing by a zero width.
				mAngle += distanceX * 180f / Math.max(1, getWidth());
				layoutItems(mCallbackDuringFling);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mFlinging = true;
				// Velocity uses the same 180-degrees-per-width ratio, times 100 for the scroller
				// units. It is negated because a leftward fling has negative velocity but must
				// turn the same way as a leftward drag. The bounds are unlimited.
				mScroller.fling((int) (mAngle * 100), 0, (int) (-velocityX * 18000f / Math.max(1, getWidth())), 0,
						Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
				postOnAnimation(mAnimate);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// the last drawn child under the touch is the one in front
				for (int i = getChildCount() - 1; i >= 0; i--) {
					// Hit testing uses the unscaled layout box, so a shrunken back item still
					// catches taps over its full box. The drawing-order loop lets the front item
					// win overlaps.
					View child = getChildAt(getChildDrawingOrder(getChildCount(), i));
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight() && e.getY() >= child.getTop()
							&& e.getY() < child.getBottom()) {
						int position = (Integer) child.getTag();
						scrollToItem(position);
						performItemClick(child, position);
						return true;
					}
				}
				return false;
			}
		});
	}

	public void setCallbackDuringFling(boolean callbackDuringFling) {
		mCallbackDuringFling = callbackDuringFling;
	}

	public void setGravity(int gravity) {
		mGravity = gravity;
		requestLayout();
	}

	@Override
	public String getItemAtPosition(int position) {
		return mImages.get(position);
	}

	public int getSelectedItemPosition() {
		return mSelected;
	}

	/** Shows these images, imageHeight pixels high (0: a third of the carousel's height). */
	public void updateImages(List<String> images, int imageHeight) {
		mImages.clear();
		mImages.addAll(images);
		mImageHeight = imageHeight;
		removeAllViews();
		for (int i = 0; i < mImages.size(); i++) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setTag(i);
			String uri = BitmapUtil.getImagePathForImageLoader(getContext(), mImages.get(i));
			if (uri != null) {
				ImageLoader.getInstance().displayImage(uri, image);
			}
			addView(image);
		}
		mSelected = -1;
		mAngle = 0;
		requestLayout();
	}

	private float step() {
		// Degrees between items, e.g. 90 for four images. An empty list gives 360 to avoid
		// dividing by zero.
		return mImages.isEmpty() ? 360f : 360f / mImages.size();
	}

	public void scrollToItem(int position) {
		float target = position * step();
		// Shortest signed turn, in [-180, 180). For example, angle 350 and target 0 give (-350 +
		// 540) % 360 - 180 = 10, turning 10 degrees forward rather than 350 back.
		float delta = ((target - mAngle) % 360f + 540f) % 360f - 180f;
		// Scroller works in integers, so degrees are scaled by 100 to keep two decimals.
		mScroller.startScroll((int) (mAngle * 100), 0, (int) (delta * 100), 0, SNAP_DURATION);
		postOnAnimation(mAnimate);
	}

	private void snap() {
		// The rounded index may fall outside 0..count-1 when mAngle is negative or above 360.
		// scrollToItem still reaches the right spot because it turns modulo 360.
		scrollToItem(Math.round(mAngle / step()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = mGesture.onTouchEvent(event);
		// A release after a plain drag snaps here. After a fling, or after a tap that started a
		// scroll, the animation handles the snap.
		if (event.getAction() == MotionEvent.ACTION_UP && !mFlinging && mScroller.isFinished()) {
			snap();
		}
		return handled || super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = itemHeight();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	private int itemHeight() {
		// A zero or negative mImageHeight uses a third of the measured height. The result is
		// clamped between 1 and the carousel's height.
		int height = mImageHeight > 0 ? mImageHeight : getMeasuredHeight() / 3;
		return Math.max(1, Math.min(height, getMeasuredHeight()));
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		return mDrawingOrder.length == childCount ? mDrawingOrder[i] : i;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutItems(true);
	}

	private void layoutItems(boolean notify) {
		int count = getChildCount();
		if (count == 0 || getWidth() == 0) {
			return;
		}
		int size = itemHeight();
		// The horizontal radius keeps side items inside the width. The vertical radius is a
		// quarter of the item size, so front items sit lower than back ones.
		float radiusX = (getWidth() - size) / 2f;
		float radiusY = size / 4f;
		float centerY;
		// Top gravity puts the back item's top edge at 0, and bottom gravity puts the front item's
		// bottom edge at the view's height.
		if ((mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
			centerY = size / 2f + radiusY;
		} else if ((mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
			centerY = getHeight() - size / 2f - radiusY;
		} else {
			centerY = getHeight() / 2f;
		}
		Float[] depth = new Float[count];
		View[] views = new View[count];
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int position = (Integer) child.getTag();
			// An angle of 0 means in front. For example, with four items and mAngle 90, item 1
			// gets scale 1 and alpha 1, while item 3, at 180 degrees, gets scale 0.5 and alpha
			// 0.4.
			double rad = Math.toRadians(position * step() - mAngle);
			float front = (float) (Math.cos(rad) + 1) / 2; // 1 in front, 0 at the back
			float scale = BACK_SCALE + (1 - BACK_SCALE) * front;
			int cx = (int) (getWidth() / 2f + radiusX * Math.sin(rad));
			int cy = (int) (centerY + radiusY * Math.cos(rad));
			// Each child is laid out at full size; scaling then shrinks it around its pivot.
			child.layout(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
			child.setScaleX(scale);
			child.setScaleY(scale);
			child.setAlpha(0.4f + 0.6f * front);
			depth[i] = front;
			views[i] = child;
		}
		// draw from back to front
		Integer[] order = new Integer[count];
		for (int i = 0; i < count; i++) {
			order[i] = i;
		}
		final Float[] sortDepth = depth;
		// Sorting by ascending front value draws the back item first, so nearer items cover it.
		Arrays.sort(order, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				return Float.compare(sortDepth[a], sortDepth[b]);
			}
		});
		mDrawingOrder = order;
		// Normalizes the angle to [0, 360) and rounds to the nearest item. The final modulo wraps
		// a round-up back to 0, e.g. four items at 350 degrees give round(3.89) = 4, then 0.
		int front = Math.round(((mAngle % 360f) + 360f) % 360f / step()) % mImages.size();
		if (front != mSelected && notify) {
			mSelected = front;
			View selected = null;
			for (View v : views) {
				if ((Integer) v.getTag() == front) {
					selected = v;
				}
			}
			fireSelection(selected, front);
		}
		invalidate();
	}
}
