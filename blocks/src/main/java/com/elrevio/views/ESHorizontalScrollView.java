/*
 * Shows or hides caller-supplied left and right indicator images as this horizontal scroll view's
 * content moves. The caller sets both image views and passes the content width to setTotalWidth;
 * onScrollChanged then compares the scroll offset against that stored width.
 */
package com.elrevio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.elrevio.AppResource;

/**
 * This class is to support a left and right indicators to provide visual cue
 * to the users when there is additional content out of bounds.
 */
public class ESHorizontalScrollView extends HorizontalScrollView {

    /**
     * Content width in pixels, which onScrollChanged can raise to the viewport's right edge but
     * never lowers.
     */
    private int mTotalViewWidth;
    private ImageView mLeftImageView;
    private ImageView mRightImageView;

    public ESHorizontalScrollView(Context context) {
        super(context);
    }

    public ESHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ESHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLeftImageView(ImageView imageView) {
        mLeftImageView = imageView;
    }

    public void setRightImageView(ImageView imageView) {
        mRightImageView = imageView;
    }

    public void setTotalWidth(int totalWidth) {
        mTotalViewWidth = totalWidth;

        // Only shows the right indicator, and only when the content is wider than the screen width
        // from AppResource; nothing is hidden here.
        if (totalWidth > AppResource.getInstance().getWidth() && mRightImageView != null)
            mRightImageView.setVisibility(VISIBLE);

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Indicators change only when both views are set, so the inner null checks always pass.
        if (mLeftImageView != null && mRightImageView != null) {
            int x = getScrollX();

            if (x == 0) {
                if (mLeftImageView != null) {
                    mLeftImageView.setVisibility(INVISIBLE);
                }
            } else if (mRightImageView != null && x + getWidth() >= mTotalViewWidth - mRightImageView.getWidth()) {
                // Reached near the content end: with total 1000, viewport 400 and a 40-wide image,
                // this hides from x=560 onward.
                mRightImageView.setVisibility(INVISIBLE);

                //handle when content fits in one view
                int viewBoundaryX = x + getWidth();
                if (mTotalViewWidth < viewBoundaryX)
                    mTotalViewWidth = viewBoundaryX;
            } else {
                // Anywhere between the ends, both indicators show again.
                if (mLeftImageView != null) {
                    mLeftImageView.setVisibility(VISIBLE);
                }
                if (mRightImageView != null) {
                    mRightImageView.setVisibility(VISIBLE);
                }
            }

        }
    }

}
