/*
 * Keeps child views for a run of consecutive adapter positions, described by mFirstPosition,
 * mFirstLeft (the first child's left edge in content coordinates) and mScrollX. Scrolls, flings
 * and data changes all end in requestLayout, and onLayout adds, drops and places children around
 * the scroll position. Views are recycled by adapter view type through mViewTypes. The right
 * scroll limit stays at Integer.MAX_VALUE until the last row has been laid out. Scroll-state
 * changes and the visible range go to an optional AbsListView.OnScrollListener, with null passed
 * as the list view.
 */
package com.elrevio.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A list that lays its rows out side by side and scrolls horizontally, recycling the views that
 * leave the screen.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private int mFirstPosition;
	private int mFirstLeft;
	private int mScrollX;
	/**
	 * Stays at Integer.MAX_VALUE, so scrolling is unbounded on the right, until a layout includes
	 * the last row.
	 */
	private int mMaxScrollX = Integer.MAX_VALUE;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private final LinkedList<View> mRecycled = new LinkedList<View>();
	/**
	 * Weak keys let entries for views that are no longer referenced be collected, without the map
	 * having to be cleared.
	 */
	private final Map<View, Integer> mViewTypes = new WeakHashMap<View, Integer>();
	private AbsListView.OnScrollListener mOnScrollListener;
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private boolean mDataChanged;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Unlike onInvalidated, this keeps the scroll position; the next layout rebuilds its
			// children around it.
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				getParent().requestDisallowInterceptTouchEvent(true);
				setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
				scrollToX(mScrollX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
				// Before the end of the list is known, this upper bound is still
				// Integer.MAX_VALUE.
				mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
				postOnAnimation(mFlingRunnable);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Only x is tested because rows fill the whole height.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	private final Runnable mFlingRunnable = new Runnable() {
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollToX(mScroller.getCurrX());
				postOnAnimation(this);
			} else {
				// A fling returns to the idle state only once the Scroller has finished.
				setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			}
		}
	};

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	private void setScrollState(int state) {
		if (state != mScrollState) {
			mScrollState = state;
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(null, state);
			}
		}
	}

	private void scrollToX(int x) {
		mScrollX = Math.max(0, Math.min(x, mMaxScrollX));
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = mGesture.onTouchEvent(ev);
		// A drag that ends without a fling goes back to idle on finger up; a fling keeps the FLING
		// state until mFlingRunnable sees it end.
		if (ev.getAction() == MotionEvent.ACTION_UP && mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		return handled || super.dispatchTouchEvent(ev);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reset();
		requestLayout();
	}

	private void reset() {
		mFirstPosition = 0;
		mFirstLeft = 0;
		mScrollX = 0;
		mMaxScrollX = Integer.MAX_VALUE;
		removeAllViewsInLayout();
		mRecycled.clear();
	}

	@Override
	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	@Override
	public int getFirstVisiblePosition() {
		return mFirstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		return mFirstPosition + getChildCount() - 1;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private View obtainView(int position) {
		int type = mAdapter.getItemViewType(position);
		View view = mAdapter.getView(position, pollRecycled(type), this);
		mViewTypes.put(view, type);
		LayoutParams params = view.getLayoutParams();
		if (params == null) {
			// Views without params get wrap-content width and full height.
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(view, -1, params, true);
		int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
		// A positive params width is used exactly; otherwise the view may be up to the list's
		// width wide.
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
		view.measure(widthSpec, heightSpec);
		return view;
	}

	private View pollRecycled(int type) {
		// A negative view type is never matched against the pool, so a view with such a type is
		// always built fresh.
		if (type < 0) {
			return null;
		}
		for (Iterator<View> it = mRecycled.iterator(); it.hasNext();) {
			View view = it.next();
			Integer recycledType = mViewTypes.get(view);
			if (recycledType != null && recycledType == type) {
				it.remove();
				return view;
			}
		}
		return null;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mDataChanged) {
			mDataChanged = false;
			// reset clears the children and the pool, and the saved scroll puts the list back at
			// the same offset, refilled from position 0.
			int scrollX = mScrollX;
			reset();
			mScrollX = scrollX;
		}
		int count = mAdapter.getCount();
		int width = getWidth();
		// rows before the first shown: step back while the first row starts right of the scroll
		while (mFirstPosition > 0 && mFirstLeft > mScrollX) {
			mFirstPosition--;
			View view = obtainView(mFirstPosition);
			// obtainView appends its view at the end, so the view is moved to index 0.
			removeViewInLayout(view);
			addViewInLayout(view, 0, view.getLayoutParams(), true);
			mFirstLeft -= view.getMeasuredWidth();
		}
		// drop rows that left on the left
		while (getChildCount() > 0 && mFirstLeft + getChildAt(0).getMeasuredWidth() <= mScrollX) {
			View first = getChildAt(0);
			mFirstLeft += first.getMeasuredWidth();
			removeViewInLayout(first);
			mRecycled.add(first);
			mFirstPosition++;
		}
		// fill to the right
		int x = mFirstLeft;
		// x becomes the right edge of the last child in content coordinates.
		for (int i = 0; i < getChildCount(); i++) {
			x += getChildAt(i).getMeasuredWidth();
		}
		while (x - mScrollX < width && mFirstPosition + getChildCount() < count) {
			View view = obtainView(mFirstPosition + getChildCount());
			x += view.getMeasuredWidth();
		}
		// drop rows that left on the right
		while (getChildCount() > 1 && x - getChildAt(getChildCount() - 1).getMeasuredWidth() - mScrollX >= width) {
			View last = getChildAt(getChildCount() - 1);
			x -= last.getMeasuredWidth();
			removeViewInLayout(last);
			mRecycled.add(last);
		}
		// Once the last adapter row is present, x is the right edge of all content; content ending
		// at 900 in a view 400 wide gives a limit of 500.
		if (mFirstPosition + getChildCount() >= count) {
			mMaxScrollX = Math.max(0, x - width);
			if (mScrollX > mMaxScrollX) {
				mScrollX = mMaxScrollX;
			}
		}
		// Children are placed edge to edge from the first child's left edge, shifted by the
		// scroll.
		int childLeft = mFirstLeft - mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
			childLeft += child.getMeasuredWidth();
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(null, mFirstPosition, getChildCount(), count);
		}
	}
}
