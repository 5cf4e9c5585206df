/*
 * Keeps the whole text in mFullText and, at layout, shows a copy shortened to mMaxLines lines plus
 * an ellipsis. Text set from outside updates mFullText and marks it stale. The view's own setText
 * is wrapped in mProgrammaticChange so that the shortened copy never replaces the whole text.
 */
package com.elrevio.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that ends text running past its maximum number of lines with an ellipsis, which
 * TextView itself does only for one line.
 */
public class EllipsizingTextView extends TextView {
	private static final String ELLIPSIS = "\u2026";
	private CharSequence mFullText;
	private int mMaxLines;
	private boolean mMaxLinesSet;
	private boolean mProgrammaticChange;
	private boolean mStale;

	public EllipsizingTextView(Context context) {
		super(context);
		// The fields have no initializers, so values stored by overridden setters while the
		// superclass constructor ran are kept; these lines only fill in defaults where nothing was
		// set.
		if (mFullText == null) mFullText = "";
		if (!mMaxLinesSet) mMaxLines = Integer.MAX_VALUE;
	}

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (mFullText == null) mFullText = "";
		if (!mMaxLinesSet) mMaxLines = Integer.MAX_VALUE;
	}

	public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (mFullText == null) mFullText = "";
		if (!mMaxLinesSet) mMaxLines = Integer.MAX_VALUE;
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		mMaxLines = maxLines;
		mMaxLinesSet = true;
		mStale = true;
	}

	@Override
	public void setSingleLine(boolean singleLine) {
		super.setSingleLine(singleLine);
		mMaxLines = singleLine ? 1 : Integer.MAX_VALUE;
		mMaxLinesSet = true;
		mStale = true;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		if (!mProgrammaticChange) {
			mFullText = text;
			mStale = true;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mStale || changed) {
			ellipsize();
		}
	}

	private void ellipsize() {
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (width <= 0) {
			return;
		}
		mStale = false;
		CharSequence text = mFullText;
		// Shortening happens only when there is a line limit and the whole text wraps to more
		// lines than that limit.
		if (mMaxLines != Integer.MAX_VALUE && createLayout(text, width).getLineCount() > mMaxLines) {
			Layout layout = createLayout(text, width);
			// This is the character offset just past the last allowed line, so the cut starts from
			// text that already fits.
			int end = layout.getLineEnd(mMaxLines - 1);
			String shown = text.subSequence(0, end).toString().trim();
			// Drops one character at a time until the text plus the ellipsis fits the limit; an
			// empty string ends the loop and leaves the ellipsis alone.
			while (shown.length() > 0 && createLayout(shown + ELLIPSIS, width).getLineCount() > mMaxLines) {
				shown = shown.substring(0, shown.length() - 1).trim();
			}
			text = shown + ELLIPSIS;
		}
		// Comparing plain strings skips a setText, and the layout it would trigger, when the shown
		// text is already right.
		if (!text.toString().equals(getText().toString())) {
			mProgrammaticChange = true;
			try {
				setText(text);
			} finally {
				mProgrammaticChange = false;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private Layout createLayout(CharSequence text, int width) {
		// Wraps with the view's own paint and line spacing, so the line counts match what the
		// TextView will draw.
		return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(),
				getLineSpacingExtra(), false);
	}
}
