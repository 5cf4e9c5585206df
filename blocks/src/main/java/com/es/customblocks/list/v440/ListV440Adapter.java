package com.es.customblocks.list.v440;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.LogMgr;
import com.elrevio.views.ESImageView;
import com.elrevio.views.ImageCacheBaseAdapter;

/**
 * Adapter class that provides the ability for a ListV440 to populate its UI
 * elements with data from multiple sources including (a) headers and footers,
 * (b) the main list nodes, and (c) interstitial blocks inside of the main list
 * nodes.
 */
public class ListV440Adapter extends ImageCacheBaseAdapter {

    private static final String TAG = ListV440Adapter.class.getSimpleName();

    private AppViewControllerActivity mContext;
    protected QueryMgr mQueryMgr;
    protected ListView mListView;

    protected ListBlock mBlock;
    private QueryResults mQueryResults;
    protected QueryResults mQueryResultsTmp;
    protected int mCount;
    protected boolean mIsRowSelectable;
    protected View mMoreItemView;
    private BlockViewController mTopItemController;
    private BlockViewController mBottomItemController;
    private View mPaginationLoadingView;

    /**
     * Whether or not images should be updated when the content is notified of
     * a change.
     */
    protected boolean mUpdateImages;

    /**
     * Number of header/footer item controllers currently set.
     */
    protected int mCountAdd;

    protected int mTypeCount;

    protected SparseArray<ListItemHolder> mArrayOfListItemHolders;

    public void setQueryMg(QueryMgr temp) {
        mQueryMgr = temp;
    }

    public ListV440Adapter(AppViewControllerActivity context, ListBlock block, QueryResults queryResults, boolean isRowSelectable) {
        mContext = context;
        mBlock = block;
        mQueryResults = queryResults;
        if (null != mQueryResults) {
            // The count is taken once here; later changes reach the adapter only through refresh()
            // followed by notifyDataSetChanged().
            mCount = queryResults.getCount();
        } else {
            LogMgr.debug("ListV440Adapter initialized without mQueryResults set", "possible issue");
            mCount = 0;
        }
        mIsRowSelectable = isRowSelectable;
        mUpdateImages = true;

        // Two base types plus one for each optional header, footer and interstitial block.
        mTypeCount = 2;
        if (block.topItemBlockExists()) {
            ++mTypeCount;
        }
        if (block.bottomItemBlockExists()) {
            ++mTypeCount;
        }
        if (block.isInsideItemBlockDefined()) {
            ++mTypeCount;
        }

        performListViewSetup();
    }

    /**
     * Calculate individual list items and keep track of those for
     * getView() callbacks in an SparseArray that vended position is
     * relative to
     * <p/>
     * Complex because list must contain header/footer as well as normal cells;
     * we need to cover all cases where any may exist in any combination
     */
    public void performListViewSetup() {

        // Rebuilt from scratch on each call; keys are the list positions handed to getView, so
        // every key from 0 up to size-1 is filled in order. The header check reads
        // mTopItemController, which is still null when the constructor runs, so a header set later
        // only appears after this method is called again.
        mArrayOfListItemHolders = new SparseArray<ListItemHolder>();

        int eachItemAddedToPagerIdx = 0;

        // Optional header and its 1 entry
        if (null != mTopItemController) {
            ListItemHolder tmpHolder = new ListItemHolder();
            tmpHolder.dbRowId = null;
            tmpHolder.position = eachItemAddedToPagerIdx;
            tmpHolder.type = ListItemHolder.LIST_ITEM_TYPE_HEADER;
            mArrayOfListItemHolders.put(eachItemAddedToPagerIdx, tmpHolder);
            ++eachItemAddedToPagerIdx;
        }

        // Potential interstitials and up to query count
        if (null != mQueryResults) {

            for (int listItemIdx = 0; listItemIdx < mQueryResults.getCount(); ++listItemIdx) {

                ListItemHolder tmpHolder = new ListItemHolder();
                tmpHolder.position = eachItemAddedToPagerIdx;
                tmpHolder.dbRowId = listItemIdx;
                tmpHolder.type = ListItemHolder.LIST_ITEM_TYPE_NORMAL;
                mArrayOfListItemHolders.put(eachItemAddedToPagerIdx, tmpHolder);
                ++eachItemAddedToPagerIdx;

                // Row 0 never gets an interstitial; one is placed right after each row whose index
                // is a multiple of the interval. With interval 3 the order is row0, row1, row2,
                // row3, inter, row4, row5, row6, inter.
                if (listItemIdx > 0 && mBlock.isInsideItemBlockDefined()) {
                    if (listItemIdx % mBlock.getInsideItemBlockInterval() == 0) {
                        ListItemHolder interstitialHolder = new ListItemHolder();
                        interstitialHolder.position = eachItemAddedToPagerIdx;
                        interstitialHolder.dbRowId = null;
                        interstitialHolder.type = ListItemHolder.LIST_ITEM_TYPE_INTERSTITIAL;
                        mArrayOfListItemHolders.put(eachItemAddedToPagerIdx, interstitialHolder);
                        ++eachItemAddedToPagerIdx;

                    }
                }
            }
        } else {
            LogMgr.debug("performListViewSetup() run with mQueryResults still null.", "possible issue");
        }

        // Optional footer and its 1 entry
        if (null != mBottomItemController) {
            ListItemHolder tmpHolder = new ListItemHolder();
            tmpHolder.dbRowId = null;
            tmpHolder.position = eachItemAddedToPagerIdx;
            tmpHolder.type = ListItemHolder.LIST_ITEM_TYPE_FOOTER;
            mArrayOfListItemHolders.put(eachItemAddedToPagerIdx, tmpHolder);
            ++eachItemAddedToPagerIdx;
        }

        // The pagination row that getCount counts comes last
        if (null != mPaginationLoadingView) {
            ListItemHolder tmpHolder = new ListItemHolder();
            tmpHolder.dbRowId = null;
            tmpHolder.position = eachItemAddedToPagerIdx;
            tmpHolder.type = ListItemHolder.LIST_ITEM_TYPE_PAGINATION;
            mArrayOfListItemHolders.put(eachItemAddedToPagerIdx, tmpHolder);
            ++eachItemAddedToPagerIdx;
        }


        if (LogMgr.isLoggable(Log.INFO)) {
            LogMgr.info("mArrayOfListItemHolders.size(): " + mArrayOfListItemHolders.size(), "");

            for (int i = 0; i < mArrayOfListItemHolders.size(); ++i) {
                String typeString = "Type: ";
                switch (mArrayOfListItemHolders.get(i).type) {
                    case ListItemHolder.LIST_ITEM_TYPE_FOOTER:
                        typeString += " footer";
                        break;
                    case ListItemHolder.LIST_ITEM_TYPE_HEADER:
                        typeString += " header";
                        break;
                    case ListItemHolder.LIST_ITEM_TYPE_INTERSTITIAL:
                        typeString += " interstitial";
                        break;
                    case ListItemHolder.LIST_ITEM_TYPE_NORMAL:
                        typeString += " normal item";
                        break;
                    case ListItemHolder.LIST_ITEM_TYPE_PAGINATION:
                        typeString += " pagination";
                        break;
                    default:
                        break;
                }
                LogMgr.info("ArrayofHolders Index: [" + i
                        + ", pos: " + mArrayOfListItemHolders.get(i).position
                        + ", db idx: " + mArrayOfListItemHolders.get(i).dbRowId
                        + " type: " + typeString
                        + "]", "");
            }
        }
    }

    public void setPaginationLoadingView(View paginationLoadingView) {
        mPaginationLoadingView = paginationLoadingView;
        performListViewSetup();
    }

    public void setHasMoreResults(boolean hasMoreResults) {

    }

    /**
     * Only stores the results; they take effect at the next notifyDataSetChanged().
     */
    public void refresh(QueryResults queryResults) {
        mQueryResultsTmp = queryResults;
    }

    /**
     * When a header is already set and another is passed, the existing controller is kept and
     * refreshed; the argument is dropped. Setting or clearing one changes mCountAdd, which is kept
     * from going below zero.
     */
    public void setTopItemController(BlockViewController topItemController) {

        // A header is already set and a new one is given: just refresh the current one
        if (null != mTopItemController && null != topItemController) {
            if (null != mTopItemController) {
                // Header set
                mTopItemController.refresh();
            }

        } else {
            // Normal code where either header is new or one is being removed
            mTopItemController = topItemController;
            performListViewSetup();

            if (null != mTopItemController) {
                mTopItemController.refresh();
            }
            if (null != mTopItemController) {
                ++mCountAdd;
            } else {
                --mCountAdd;
                if (mCountAdd < 0) {
                    mCountAdd = 0;
                }
            }

        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Every row, including headers, footers and interstitials, shares the one selectable flag.
     */
    @Override
    public boolean isEnabled(int position) {
        return mIsRowSelectable;
    }

    /**
     * Same replace-or-refresh rule as the header setter, but a newly set footer is not refreshed
     * here.
     */
    public void setBottomItemController(BlockViewController bottomItemController) {

        // A footer is already set and a new one is given: just refresh the current one
        if (null != mBottomItemController && null != bottomItemController) {
            if (null != mBottomItemController) {
                // Footer set
                mBottomItemController.refresh();
            }

        } else {
            // Normal code where either footer is new or one is being removed
            mBottomItemController = bottomItemController;
            performListViewSetup();

            if (null != mBottomItemController) {
                ++mCountAdd;
            } else {
                --mCountAdd;
                if (mCountAdd < 0) {
                    mCountAdd = 0;
                }
            }
        }
    }

    @Override
    protected AppViewControllerActivity getActivityContext() {
        return mContext;
    }

    @Override
    public int getCount() {

        int iTopItemOffset = 0;
        int iBottomItemOffset = 0;
        int iInterstitialItemOffset = 0;
        int iPaginationLoadingViewOffset = 0;

        if (null != mTopItemController) {
            iTopItemOffset = 1;
        }

        if (null != mBottomItemController) {
            iBottomItemOffset = 1;
        }

        if (true == mBlock.isInsideItemBlockDefined()) {
            // One interstitial follows every interval-th row except the first, so the count is
            // (mCount - 1) / interval; with 10 rows and interval 3, rows 3, 6 and 9 each get one,
            // giving 3. This must match the insertion rule in performListViewSetup or positions
            // and holders drift apart.
            iInterstitialItemOffset = (mCount - 1) / (mBlock.getInsideItemBlockInterval());
        }

        if (null != mPaginationLoadingView) {
            iPaginationLoadingViewOffset = 1;
        }

        return mCount + iTopItemOffset + iBottomItemOffset + iInterstitialItemOffset + iPaginationLoadingViewOffset;
    }

    @Override
    public Object getItem(int position) {

        return mQueryResults.getRowAtIndex(getCurrentDbRowFromListPosition(position));
    }

    @Override
    public long getItemId(int position) {

        return getCurrentDbRowFromListPosition(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // The results handed to refresh() are only swapped in here, so refresh() must come before
        // notifyDataSetChanged(). Calling this without a refresh first leaves mQueryResults null
        // and mCount 0.
        mQueryResults = mQueryResultsTmp;
        mQueryResultsTmp = null;

        // The count and the holder table follow the new results before the list asks for them.
        if (null != mQueryResults) {
            mCount = mQueryResults.getCount();
        } else {
            mCount = 0;
        }
        performListViewSetup();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View inConvertView, ViewGroup parent) {

        int viewType = getItemViewType(position);

        View tmpView      = null;
        ListV440Cell listCell = null;

        LogMgr.debug(TAG, String.format("%d", viewType));

        // Create view
        if (null == inConvertView) {
            if (ListItemHolder.LIST_ITEM_TYPE_HEADER == viewType) {

                tmpView = mTopItemController.getView(mContext);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mBlock.getTopItemBlockHeight());
                tmpView.setLayoutParams(lp);
                return tmpView;
            }


            if (ListItemHolder.LIST_ITEM_TYPE_FOOTER == viewType) {

                tmpView = mBottomItemController.getView(mContext);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mBlock.getBottomItemBlockHeight());
                tmpView.setLayoutParams(lp);
                return tmpView;

            }

            if (ListItemHolder.LIST_ITEM_TYPE_PAGINATION == viewType) {

                tmpView = mPaginationLoadingView;
                return tmpView;

            }

            if (ListItemHolder.LIST_ITEM_TYPE_INTERSTITIAL == viewType) {

                LogMgr.debug(TAG, "Creating interstitial, convertview is null");

                tmpView = BlockViewController.getBlockViewController(mBlock.getInsideItemBlockId()).getView(mContext);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mBlock.getInsideItemBlockHeight());
                tmpView.setLayoutParams(lp);
                return tmpView;
            }

            // Else normal cell
            listCell = new ListV440Cell(mBlock, mQueryResults, this, mContext);
            listCell.setTag(position);

        } else {
            // Reuse view
            if (ListItemHolder.LIST_ITEM_TYPE_HEADER == viewType || ListItemHolder.LIST_ITEM_TYPE_FOOTER == viewType) {

                // Headers and footers are reused as they are
                tmpView = inConvertView;
                return tmpView;
            }

            if (ListItemHolder.LIST_ITEM_TYPE_PAGINATION == viewType) {

                tmpView = mPaginationLoadingView;
                return tmpView;

            }

            if (ListItemHolder.LIST_ITEM_TYPE_INTERSTITIAL == viewType) {
                LogMgr.debug(TAG, "REUSING interstitial, convertview is " + inConvertView.hashCode());
                // Interstitials are not recycled: a fresh view is taken from the inside-item
                // controller even when a convert view is offered.
                tmpView = BlockViewController.getBlockViewController(mBlock.getInsideItemBlockId()).getView(mContext);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mBlock.getInsideItemBlockHeight());
                tmpView.setLayoutParams(lp);
                return tmpView;
            }

            // A convert view of another class means the recycler handed back a view of a different
            // type, so a new cell is built instead of casting.
            if (false == inConvertView instanceof ListV440Cell) {
                listCell = new ListV440Cell(mBlock, mQueryResults, this, mContext);
                listCell.setTag(position);
                LogMgr.debug(TAG, "Creating a new cell should only happen when the type mismatched, check getViewTypeCount because it might be wrong.");
            } else {
                listCell = (ListV440Cell) inConvertView;
            }
        }


        // update the cell with the cursor temporarily moved to its row
        int currentPos = getCurrentDbRowFromListPosition(position);
        if (null != mQueryResults) {
            // The cursor is moved to the row only for the duration of updateDisplay and then put
            // back, so other readers of mQueryResults keep their position.
            int prevPos = mQueryResults.getCursorIndex();

            mQueryResults.setCursorIndex(currentPos);
            listCell.updateDisplay(currentPos);
            mQueryResults.setCursorIndex(prevPos);
        } else {
            listCell.updateDisplay(currentPos);
        }


        // whether or not pagination utility view -- more items etc should be shown
        if (null != mMoreItemView) {
            int lastVisiblePos = (null != mListView) ? mListView.getLastVisiblePosition() : 0;

            // The more-items view is hidden when the list has no last visible position past 0 or
            // when the last visible position equals this cell's row index; otherwise it is shown.
            if (mListView != null && (lastVisiblePos < 1 || lastVisiblePos == currentPos)) {
                mMoreItemView.setVisibility(View.INVISIBLE);
            } else {
                mMoreItemView.setVisibility(View.VISIBLE);
            }
        }

        // Visited rows get their highlight background
        if (0 != mBlock.getRowVisitedBackgroundColor() && null != mQueryMgr) {
            // getVisitedColor is keyed by db row, as the tap stores it. -1 leaves the background
            // unchanged, -2 uses the block's visited color, and any other value is used as the
            // color itself.
            if (-1 != mQueryMgr.getVisitedColor(currentPos)) {
                if (-2 == mQueryMgr.getVisitedColor(currentPos)) {
                    listCell.setBackgroundColor(mBlock.getRowVisitedBackgroundColor());
                } else {
                    listCell.setBackgroundColor(mQueryMgr.getVisitedColor(currentPos));
                }
                listCell.setTag(position);
            }


        }
        return listCell;
    }//END getView()

    public void setUpdateImages(boolean updateImages) {
        mUpdateImages = updateImages;
    }

    /**
     * Maps a list position to its query row via the holder table; header, footer, interstitial and
     * pagination holders carry a null dbRowId, which comes back as Integer.MAX_VALUE rather than a
     * row index.
     */
    public int getCurrentDbRowFromListPosition(int position) {
        Integer ret = mArrayOfListItemHolders.get(position).dbRowId;

        return (null == ret) ? Integer.MAX_VALUE : ret;
    }

    @Override
    public int getViewTypeCount() {
        return ListItemHolder.LIST_ITEM_TYPE_PAGINATION + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return mArrayOfListItemHolders.get(position).type;
    }

    @Override
    protected boolean setImage(ESImageView image, String imageUrl, String crop, String gravity) {
        // If the cache does not set the image, the image loads its own path. This method always
        // reports true to the caller.
        boolean retVal = super.setImage(image, imageUrl, mUpdateImages, crop, gravity);
        if (retVal == false) {
            image.setImagePathAndDisplay(imageUrl, crop, gravity);
        }
        return true;
    }

    /**
     *
     * Holder class used to keep information about not
     * just the data to be shown in each Cell but other
     * books for situations like Headers/Footers
     *
     **/
    public class ListItemHolder {

        public Integer dbRowId;
        public int position;
        public int type;

        protected Object obj;

        @Override
        public String toString() {

            return "list pos: " + position +
                    " DB Row: " + dbRowId +
                    ((LIST_ITEM_TYPE_HEADER == type) ? "Header" : "") +
                    ((LIST_ITEM_TYPE_INTERSTITIAL == type) ? "Interstitial" : "") +
                    ((LIST_ITEM_TYPE_FOOTER == type) ? "Footer" : "") +
                    ((LIST_ITEM_TYPE_PAGINATION == type) ? "Pagination" : "");
        }

        /**
         * These values double as view types returned by getItemViewType.
         */
        public static final int LIST_ITEM_TYPE_HEADER = 0;
        public static final int LIST_ITEM_TYPE_INTERSTITIAL = 1;
        public static final int LIST_ITEM_TYPE_NORMAL = 2;
        public static final int LIST_ITEM_TYPE_FOOTER = 3;
        public static final int LIST_ITEM_TYPE_PAGINATION = 4;
    }
}//END CLASS
