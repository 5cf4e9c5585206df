/*
 * Shows a chart for a chart block. getViewLayout stores the context and creates the full-size
 * RelativeLayout that holds the chart. Each refreshView replaces the chart with a new ChartView
 * and loads the block's overline, underline, comparison, marker and dialog bitmaps into it. It
 * then fills the chart from the current query results of the block's feed, or shows a notice when
 * the feed has no rows.
 */
package com.elrevio.controllers.blocks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.ChartBlock;
import com.elrevio.views.ChartView;

public class ChartBlockController extends BlockViewController {

	private RelativeLayout mLayout;
	private QueryResults mQueryResults;
	private ChartView mChartView;
	private QueryMgr mQueryMgr;
	private boolean debug = false;

	public ChartBlockController(Block block) {
		super(block);
	}

	public ChartBlock getBlock() {
		return (ChartBlock) super.getBlock();
	}

	@Override
	public void refreshView() {

		// Clearing all pre. generated view for certain scenario.
		if (mLayout.getChildCount() > 0)
			mLayout.removeAllViews();
		mChartView = new ChartView(mContext, this.getBlock());

		// Gather the required resources for this block

		mChartView.addBitmap(getBlock().getOverLineImage(),
				ChartView.backgroundImg);
		mChartView.addBitmap(getBlock().getUnderLineImage(),
				ChartView.underlineImg);

		// comparison chart support
		mChartView.addBitmap(getBlock().getCompareOverLineImage(),
				ChartView.selectedBack);
		mChartView.addBitmap(getBlock().getCompareUnderLineImage(),
				ChartView.selectedImg);

		mChartView.addBitmap(getBlock().getMarkerHeadImagePath(),
				ChartView.markerHead);
		mChartView.addBitmap(getBlock().getDialogBackground(),
				ChartView.dialog);
		mChartView.addBitmap(getBlock().getMakerBackgroundPath(),
				ChartView.markerTopper);

		mChartView.clearData();

		// The chart reads its data from the query manager registered for the block's feed. When no
		// manager is found, the chart is still added, but it has no stock and no results set.
		mQueryMgr = AppResource
				.getQueryMgrWithDataSourcePath(getBlock().getFeed());
		if (mQueryMgr != null) {
			mQueryResults = mQueryMgr.getCurrentQueryResults();

			mChartView.setStock(getBlock().getStock(), getBlock()
					.getDescription());
			// When the feed has zero rows, a notice is shown and the empty results are not passed
			// to the chart.
			if (mQueryResults.getCount() <= 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
						.setMessage(
								"Data is momentarily unavailable. Please check back soon.")
						.setPositiveButton("OK", null);

				final AlertDialog dialog = builder.create();

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
					}

				});

				dialog.show();
			} else
				mChartView.setQueryResults(mQueryResults);
		}

		// A value of -1 in both directions is MATCH_PARENT, so the chart fills the whole layout.
		mLayout.addView(mChartView, new AbsListView.LayoutParams(-1, -1));

	}

	@Override
	protected View getViewLayout(AppViewControllerActivity context) {

		// refreshView uses mContext and mLayout with no null check, so this method must run before
		// any refresh.
		mContext = context;
		mLayout = new RelativeLayout(mContext);
		mLayout.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
		return mLayout;

	}
}
