/*
 * Lets a row be dragged when the press lands on the grabber strip: intercepting takes the whole
 * gesture, the row's view follows the finger through translationY, and the release reports source
 * and target to the DropListener. Other touches go through a gesture detector, and a horizontal
 * fling allowed by the block's remove mode reports the row under its start point to the
 * RemoveListener. Positions given to both listeners have the header count subtracted.
 */
package com.elrevio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elrevio.models.blocks.FavoritesListLayoutBlock;

/**
 * A list whose rows can be dragged to a new place by their grabber, the right end of the row
 * where the disclosure icon is, and removed by a sideways fling as the block's remove mode says.
 */
public class TouchListView extends ListView {
	/**
	 * These values are compared with the block's remove mode; only none, slideRight and slideLeft
	 * are checked by name, so any other value allows flings in both directions.
	 */
	public static final int none = -1;
	public static final int fling = 0;
	public static final int slide = 1;
	public static final int slideRight = 2;
	public static final int slideLeft = 3;

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	private final FavoritesListLayoutBlock mBlock;
	private final GestureDetector mGestureDetector;
	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	private int mDragFrom = INVALID_POSITION;
	private View mDragView;
	private float mDragStartY;

	public TouchListView(Context context, AttributeSet attrs, int defStyle, FavoritesListLayoutBlock block) {
		super(context, attrs, defStyle);
		mBlock = block;
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Flings that are more vertical than horizontal are left to the list, as are
				// flings with no start event.
				if (e1 == null || mRemoveListener == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				int mode = mBlock.getRemoveMode();
				boolean right = velocityX > 0;
				if (mode == none || (mode == slideRight && !right) || (mode == slideLeft && right)) {
					return false;
				}
				int position = pointToPosition((int) e1.getX(), (int) e1.getY());
				if (position != INVALID_POSITION) {
					// Header views are not counted in the position passed to the listener.
					mRemoveListener.remove(position - getHeaderViewsCount());
					return true;
				}
				return false;
			}
		});
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		mRemoveListener = listener;
	}

	private boolean isOnGrabber(MotionEvent ev) {
		// The strip is the row height wide if that is set, else a sixth of the list: a list 600
		// pixels wide gets a 100-pixel strip at its right edge.
		int grabberWidth = mBlock.getRowHeight() > 0 ? mBlock.getRowHeight() : getWidth() / 6;
		// Dragging needs both a drop listener and a grabber image.
		return mDropListener != null && mBlock.grabberImage().length() > 0 && ev.getX() >= getWidth() - grabberWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && isOnGrabber(ev)) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != AdapterView.INVALID_POSITION) {
				mDragFrom = position;
				// Visible rows map to children by their offset from the first visible position.
				mDragView = getChildAt(position - getFirstVisiblePosition());
				mDragStartY = ev.getY();
				// Returning true sends the rest of the gesture to onTouchEvent.
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragFrom != INVALID_POSITION) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (mDragView != null) {
					mDragView.setTranslationY(ev.getY() - mDragStartY);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDragView != null) {
					mDragView.setTranslationY(0);
				}
				// The target row is looked up at the horizontal centre, with y clamped into the
				// list, so a release past the top or bottom still lands on an edge row.
				int to = pointToPosition(getWidth() / 2, (int) Math.max(0, Math.min(ev.getY(), getHeight() - 1)));
				if (to == INVALID_POSITION) {
					// If no row is found there, the first or last visible row is used, by the
					// direction of the drag.
					to = ev.getY() < mDragStartY ? getFirstVisiblePosition() : getLastVisiblePosition();
				}
				int from = mDragFrom;
				mDragFrom = INVALID_POSITION;
				mDragView = null;
				// A cancelled drag only puts the row back; nothing is dropped.
				if (ev.getAction() == MotionEvent.ACTION_UP && to != from) {
					mDropListener.drop(from - getHeaderViewsCount(), to - getHeaderViewsCount());
				}
				return true;
			default:
				return true;
			}
		}
		if (mGestureDetector.onTouchEvent(ev)) {
			// After a remove fling, the ListView gets a cancel copy so that its own press and
			// scroll tracking ends.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
