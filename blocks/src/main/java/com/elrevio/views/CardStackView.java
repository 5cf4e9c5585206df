/*
 * Shows a sideways window of adapter cards at fixed steps of mCardOffset, all driven by one scroll
 * position, mScrollX. Drags, flings and setSelection all clamp that position through scrollToX,
 * which then requests a layout. onLayout works out the first and last visible positions from
 * mScrollX, rebinds children only when that window changes, and places each card. Children it
 * removes go into mRecycled and are handed back to the adapter as convertView. After each layout
 * the window goes to publish, which notifies the host activity only when the index or count has
 * changed.
 */
package com.elrevio.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.elrevio.AppViewControllerActivity;

import java.util.LinkedList;

/**
 * Cards side by side, each card cardOffset further right than the one before it and drawn over
 * it, scrolled sideways. The first card shown and the number of cards shown are published as
 * "cardStackIndex" and "cardStackNumDisplayed" for a timeline to follow.
 */
public class CardStackView extends AdapterView<Adapter> {
	/**
	 * Horizontal step between the left edges of neighbouring cards, and also the scroll distance
	 * that advances the window by one card.
	 */
	private final int mCardOffset;
	private final int mCardWidth;
	private final int mCardHeight;
	private final int mShadowRadius;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private final LinkedList<View> mRecycled = new LinkedList<View>();
	private Adapter mAdapter;
	private int mScrollX;
	private int mFirstPosition;
	/**
	 * -1 matches no index or count a layout can produce, so the first layout always publishes.
	 */
	private int mPublishedIndex = -1;
	private int mPublishedCount = -1;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			recycleAll();
			// With mFirstPosition at -1 the next layout always sees a changed window and rebinds
			// every card with the new data.
			mFirstPosition = -1;
			// The count may have shrunk: with offset 40, ten cards allow a scroll of 360, but
			// after shrinking to four cards the limit is 120.
			mScrollX = Math.max(0, Math.min(mScrollX, maxScrollX()));
			requestLayout();
		}
	};

	private final Runnable mFling = new Runnable() {
		public void run() {
			// The runnable posts itself again on each animation frame until the Scroller finishes,
			// and scrollToX clamps every step.
			if (mScroller.computeScrollOffset()) {
				scrollToX(mScroller.getCurrX());
				postOnAnimation(this);
			}
		}
	};

	public CardStackView(Context context, AttributeSet attrs, int cardOffset, int cardWidth, int cardHeight, int shadowRadius) {
		super(context, attrs);
		// Kept at 1 or more because onLayout divides mScrollX by it.
		mCardOffset = Math.max(1, cardOffset);
		mCardWidth = cardWidth;
		mCardHeight = cardHeight;
		mShadowRadius = shadowRadius;
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling; returning true lets the detector go on to deliver scroll
				// and fling callbacks for this gesture.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is positive when the finger moves left, which advances toward later
				// cards.
				scrollToX(mScrollX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because a finger moving right should lower the scroll;
				// the fling is bounded to 0..maxScrollX.
				mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, maxScrollX(), 0, 0);
				postOnAnimation(mFling);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// the card on top is the last one under the touch
				for (int i = getChildCount() - 1; i >= 0; i--) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight() && e.getY() >= child.getTop()
							&& e.getY() < child.getBottom()) {
						// Children are added in position order, so child i shows adapter position
						// mFirstPosition + i.
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	private int cardWidth() {
		// A width of 0 or less means the card fills the view, minus room for the shadow.
		return mCardWidth > 0 ? mCardWidth : getWidth() - mShadowRadius;
	}

	private int cardHeight() {
		return mCardHeight > 0 ? Math.min(mCardHeight, getHeight()) : getHeight();
	}

	private int maxScrollX() {
		// Scrolling this far puts the last card's left edge at x = 0; for example, 5 cards at
		// offset 40 give 160. With no cards the result is -40, which is raised to 0.
		return Math.max(0, (getCount() - 1) * mCardOffset);
	}

	private void scrollToX(int x) {
		mScrollX = Math.max(0, Math.min(x, maxScrollX()));
		requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		mGesture.onTouchEvent(ev);
		// The detector also sees events that children would get, so it has the down before a move
		// is taken over.
		return ev.getAction() == MotionEvent.ACTION_MOVE;
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mScrollX = 0;
		recycleAll();
		mFirstPosition = -1;
		requestLayout();
	}

	private void recycleAll() {
		for (int i = 0; i < getChildCount(); i++) {
			mRecycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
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
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	@Override
	public void setSelection(int position) {
		// Puts the left edge of card position at x = 0 on the next layout, clamped like a drag.
		scrollToX(position * mCardOffset);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Nothing is bound before the view has a width, because the visible range depends on it.
		if (mAdapter == null || getWidth() == 0) {
			return;
		}
		int count = getCount();
		int width = cardWidth();
		int height = cardHeight();
		// For example, offset 40 and scroll 100 give first = 2, whose left edge sits at -20. The
		// cap at count - 1 keeps first at 0 when the adapter is empty.
		int first = Math.min(mScrollX / mCardOffset, Math.max(0, count - 1));
		int last = first;
		// Adds each following card whose left edge still starts inside the view: with width 200
		// and scroll 100, cards 3 to 7 start at 20, 60, 100, 140 and 180, and card 8 at 220 stops
		// the loop, so 6 cards show.
		while (last + 1 < count && (last + 1) * mCardOffset - mScrollX < getWidth()) {
			last++;
		}
		int shown = count == 0 ? 0 : last - first + 1;
		// cards are bound again only when other rows come into view or the data changed
		if (first != mFirstPosition || shown != getChildCount()) {
			recycleAll();
			mFirstPosition = first;
			for (int position = first; position < first + shown; position++) {
				// poll returns null once the pool is empty, so the adapter then creates a new
				// view.
				View card = mAdapter.getView(position, mRecycled.poll(), this);
				// Each card is appended, and later children draw over earlier ones, which gives
				// the stacking.
				addViewInLayout(card, -1, new LayoutParams(width, height), true);
			}
		}
		for (int i = 0; i < getChildCount(); i++) {
			View card = getChildAt(i);
			card.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			int cardLeft = (first + i) * mCardOffset - mScrollX;
			// Cards shorter than the view are centred vertically.
			int cardTop = (getHeight() - height) / 2;
			card.layout(cardLeft, cardTop, cardLeft + width, cardTop + height);
		}
		publish(first, shown);
	}

	private void publish(int index, int shown) {
		// Publishing happens only when the context is that activity.
		if (getContext() instanceof AppViewControllerActivity && (index != mPublishedIndex || shown != mPublishedCount)) {
			mPublishedIndex = index;
			mPublishedCount = shown;
			((AppViewControllerActivity) getContext()).notifyKeyChanged("cardStackNumDisplayed", shown);
			((AppViewControllerActivity) getContext()).notifyKeyChanged("cardStackIndex", index);
		}
	}
}
