/*
 * Shows the rows of a data source's current query results as a grid of thumbnails inside a frame,
 * and keeps the grid's selection in step with a shared cursor for that data source. getViewLayout
 * must run first, because it stores the activity and builds the frame that refreshView later adds
 * the grid to. refreshView builds the grid and its adapter on the first non-empty results and
 * reuses that adapter on later calls, while didFinishAppendWithResults moves refreshes for this
 * block's data source onto the UI thread. A tap moves both the local results cursor and the shared
 * cursor before the block's "tap" event is raised.
 */
package com.elrevio.controllers.blocks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.ThumbnailsBlock;
import com.elrevio.other.listener.OnKeyValueChangeListener;
import com.elrevio.views.ThumbnailsAdapter;

public class ThumbnailsController extends BlockViewController {

    AppViewControllerActivity mContext;
    ViewGroup mLayout;
    QueryResults mQueryResults;
    GridView mGridView;
    ThumbnailsBlock mBlock;

    /**
     * The local cursor is moved first, so the tapped row is already current when the shared cursor
     * changes and when the tap event runs.
     */
    private AdapterView.OnItemClickListener onItemClickededListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView parent, View v, int position, long id) {

            // update controller's copy of the cursor
            mQueryResults.setCursorIndex(position);

            // update global cursor
            mContext.notifyDSCursorChanged(mBlock.getDataSource(), position);

            // raise "tap" event
            mBlock.handleEvent(mContext, "tap", v);

        }
    };


    public ThumbnailsController(Block block) {
        super(block);
        mBlock = (ThumbnailsBlock) block;
    }


    @Override
    public View getViewLayout(AppViewControllerActivity context) {

        mContext = context;

        mLayout = new FrameLayout(context);
        mLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setLayoutBackground(context, mLayout, block);

        // The grid selection moves only when it differs from the shared cursor, so a change that
        // began with a tap in this grid does not reselect. Changes that arrive before refreshView
        // has built the grid are ignored.
        context.addDSCursorChangedListener(mBlock.getDataSource(), new OnKeyValueChangeListener() {
            @Override
            public void valueChanged(int newValue, int range) {

                if (mGridView != null) {
                    if (mGridView.getSelectedItemPosition() != newValue) {
                        mGridView.setSelection(newValue);
                    }
                }

            }
        });

        return mLayout;
    }


    @Override
    public void refreshView() {

        QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(mBlock.getDataSource());

        // get query results attached to data source
        QueryResults queryResults = queryMgr.getCurrentQueryResults();
        // Missing or empty results return early and leave any earlier results and grid as they
        // are, so an empty refresh never clears a grid that is already shown.
        if (queryResults == null || queryResults.getCount() == 0) {
            return;
        }
        mQueryResults = queryResults;

        if (!isEmptyList()) {

            if (mGridView == null) {
                mGridView = getGridView();
            }


            ListAdapter adapter = mGridView.getAdapter();
            // A missing adapter marks a freshly built grid, so the grid is added to the frame only
            // here and only once. mLayout must already exist from getViewLayout.
            if (adapter == null) {
                // init adapter on first creation
                mGridView.setAdapter(new ThumbnailsAdapter(mContext, mQueryResults, mBlock));
                mLayout.addView(mGridView);
            }
            else {
                //recycle adapter on subsequent refreshes
                ((ThumbnailsAdapter) adapter).refresh(mQueryResults);
                ((ThumbnailsAdapter) adapter).notifyDataSetChanged();
                // The grid takes focus before its selection is reset to the first row, so every
                // later refresh starts from row 0.
                mGridView.requestFocusFromTouch();
                mGridView.setSelection(0);
            }

        }
    }


    @Override
    public void didFinishAppendWithResults(QueryMgr queryMgr, QueryResults queryResults) {
        // Appends for other data sources are ignored, and the refresh is posted to the UI thread
        // because it changes views.
        if (queryMgr.equals(AppResource.getQueryMgrWithDataSourcePath(mBlock.getDataSource()))) {
            // refresh UI only if new results are attached to data source
            // needs to be UI thread
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }


    private boolean isEmptyList() {
        return (mQueryResults == null || mQueryResults.getCount() == 0);
    }


    private GridView getGridView() {

        // The tap listener is attached here, so every grid built gets tap handling. The column
        // count comes from the images-across setting, and the margin is used for both horizontal
        // and vertical spacing.
        GridView gridView = new GridView(mContext);
        gridView.setOnItemClickListener(onItemClickededListener);
        gridView.setNumColumns(mBlock.getImageAcross());
        gridView.setHorizontalSpacing(mBlock.getMargin());
        gridView.setVerticalSpacing(mBlock.getMargin());

        return gridView;
    }

}
