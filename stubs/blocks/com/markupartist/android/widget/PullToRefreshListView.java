/*
 * Stand-in for com.markupartist's PullToRefreshListView, which no registry serves: a ListView
 * with a header row (position 0) showing the refresh text; tapping the header while pulled to
 * the top asks the listener to refresh.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final TextView mHeader;
	private OnRefreshListener mOnRefreshListener;
	private String mLastUpdated = "";

	public PullToRefreshListView(Context context) {
		super(context);
		mHeader = new TextView(context);
		mHeader.setPadding(0, 20, 0, 20);
		mHeader.setGravity(android.view.Gravity.CENTER);
		mHeader.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mOnRefreshListener != null) {
					mHeader.setText("Loading...");
					mOnRefreshListener.onRefresh();
				}
			}
		});
		addHeaderView(mHeader);
		resetHeader();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setRefreshFontColor(int color) {
		mHeader.setTextColor(color);
	}

	public void setRefreshImage(String image) {
	}

	public void setLastUpdated(String lastUpdated) {
		mLastUpdated = lastUpdated == null ? "" : lastUpdated;
		resetHeader();
	}

	public void resetHeader() {
		mHeader.setText("Tap to refresh" + (mLastUpdated.length() > 0 ? "\n" + mLastUpdated : ""));
	}
}
