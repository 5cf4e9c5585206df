/*
 * List view that can wrap itself in a swipe-to-refresh layout. enableSwipeRefresh builds that
 * layout around this list and returns it for the caller to place in the hierarchy, and
 * setRefreshing then drives its spinner. The inner layout decides from the list's own scroll
 * position whether a pull may start a refresh.
 */
package com.mideno.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.ListView;

import com.elrevio.managers.LogMgr;

public class ListViewE extends ListView {

    private CustomSwipeRefreshLayout refreshLayout;

    public ListViewE(Context context) {
        super(context);
    }

    public ListViewE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewE(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does nothing until enableSwipeRefresh has created the layout.
     */
    public void setRefreshing(boolean enabled){
        if (refreshLayout != null){
            refreshLayout.setRefreshing(enabled);
        }
    }

    public SwipeRefreshLayout enableSwipeRefresh(SwipeRefreshLayout.OnRefreshListener listener){

        // Each call builds a new layout, and adding this list as its child requires that the list
        // has no parent yet.
        refreshLayout = new CustomSwipeRefreshLayout(getContext());

        refreshLayout.addView(this);
        refreshLayout.setTargetView(this);

        refreshLayout.setOnRefreshListener(listener);

        refreshLayout.setColorSchemeColors(Color.CYAN, Color.MAGENTA, Color.BLUE, Color.LTGRAY);

        return refreshLayout;
    }

    class CustomSwipeRefreshLayout extends SwipeRefreshLayout{

        @Override
        public void onDetachedFromWindow() {
            try {
                super.onDetachedFromWindow();
            }catch (Exception e){
                LogMgr.info("CustomSwipeRefreshLayout", "We have detached from window incorrectly, this is not fatal but should be looked at.");
            }
        }

        private ListView mTargetView;

        public CustomSwipeRefreshLayout(Context context) {
            super(context);
        }

        public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setTargetView(ListView targetView) {
            mTargetView = targetView;
        }

        /**
         * Reports the list as able to scroll up, which blocks the refresh gesture, when it has
         * children and either the first visible row is past position 0 or the first child's top is
         * above the edge. For example, position 0 with top -12 returns true, and position 0 with
         * top 0 returns false.
         */
        @Override
        public boolean canChildScrollUp() {
            if (mTargetView != null) {
                return mTargetView.getChildCount() > 0
                        && (mTargetView.getFirstVisiblePosition() > 0 || mTargetView.getChildAt(0).getTop() < 0);
            } else {
                return super.canChildScrollUp();
            }
        }
    }
}
