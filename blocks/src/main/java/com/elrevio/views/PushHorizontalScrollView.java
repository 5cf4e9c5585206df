package com.elrevio.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Holds views side by side, sized by a callback once the scroll view is laid out, and scrolled
 * only by code: the master/detail "push" animation slides one view aside to show the other.
 */
public class PushHorizontalScrollView extends HorizontalScrollView {

	public interface SizeCallback {
		void onGlobalLayout();

		/** Puts the width and height of child idx, in a w x h scroll view, into dims. */
		void getViewSize(int idx, int w, int h, int[] dims);

		void scrollToPosition(HorizontalScrollView scrollView, int scrollToViewPos);
	}

	public PushHorizontalScrollView(Context context) {
		super(context);
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		// No scroll bar or fading edges, since the user never scrolls this view.
		setHorizontalScrollBarEnabled(false);
	}

	/**
	 * Adds the children, then at the first layout sizes them and scrolls so that child
	 * scrollToViewIdx shows at the left.
	 */
	public void initViews(final View[] children, final int scrollToViewIdx, final SizeCallback sizeCallback) {
		final LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		for (View child : children) {
			// Children stay hidden until the callback has sized them, so they are not seen at
			// their unsized widths.
			child.setVisibility(View.INVISIBLE);
			row.addView(child);
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int w = getMeasuredWidth();
				int h = getMeasuredHeight();
				// Layout passes before the view has a size are skipped, and the listener stays
				// registered until one has.
				if (w == 0 || h == 0) {
					return;
				}
				// Removed first, so the sizing runs only once.
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				sizeCallback.onGlobalLayout();
				int[] dims = new int[2];
				int scrollToViewPos = 0;
				for (int i = 0; i < children.length; i++) {
					sizeCallback.getViewSize(i, w, h, dims);
					children[i].setLayoutParams(new LinearLayout.LayoutParams(dims[0], dims[1]));
					children[i].setVisibility(View.VISIBLE);
					// The scroll offset is the sum of the widths before the target. For example,
					// widths 80 and 300 with scrollToViewIdx 1 give 80.
					if (i < scrollToViewIdx) {
						scrollToViewPos += dims[0];
					}
				}
				// The new layout params take effect only after the row lays out again.
				row.requestLayout();
				sizeCallback.scrollToPosition(PushHorizontalScrollView.this, scrollToViewPos);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches are never taken, so only code scrolls this view.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
}
