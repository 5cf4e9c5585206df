/*
 * Builds and refreshes the view for a pattern block. A pattern block lays several child blocks out
 * at fixed offsets and repeats that arrangement over the records of a data source. With no data
 * source string the pattern is drawn once in a static layout. With paging enabled each group of
 * records becomes a ViewPager page; otherwise each group becomes a row of a vertical ListView or a
 * horizontal list. getViewLayout must run first to create the views that refreshView later fills.
 * The adapters share mResults, mItemsPerPattern, mStartRecord and the skip counts, move the
 * results cursor while each child view is built, and record each child controller by position; the
 * append callbacks then update the adapters and the pagination footer.
 */
package com.es.customlayouts.pattern.v420;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.datasource.DataSourceState;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.other.listener.OnKeyValueChangeListener;
import com.elrevio.thirdparty.ai.AIManager;
import com.elrevio.util.AppImage;
import com.elrevio.util.Util;
import com.elrevio.views.AnimatedImageView;
import com.elrevio.views.ESPullToRefreshView;
import com.elrevio.views.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller for a pattern block; it owns whichever root layout getViewLayout chose and holds the
 * results, cursor arithmetic and child controllers that the inner adapters share.
 */
@SuppressLint("UseSparseArrays")
public class PatternController extends BlockViewController {

    /**
     * Log tag, used when the top block reports no sub-controllers.
     */
    protected static final String TAG = PatternController.class.getSimpleName();

    /**
     * Set only in paging mode.
     */
    protected ViewPager mViewPager;
    /**
     * Centering wrapper, created only when the block is centered.
     */
    protected RelativeLayout mLayout;
    /**
     * Set only when the block has no data source string; refreshView takes the static path
     * whenever it is non-null.
     */
    protected RelativeLayout mLayoutStatic;

    /**
     * Maps a position to the child controller built there. The pager keys it by record index and
     * deletes keys in destroyItem. The list adapter adds the skip count to the record index, and
     * list mode never removes entries.
     */
    private SparseArray<BlockViewController> mPositionToBlockViewController;
    /**
     * List layouts only: maps each setting's index to whether that setting ignores the data
     * source; such settings take no record of their own.
     */
    private SparseArray<Boolean> mSkipMap;
    /**
     * Number of settings that ignore the data source, so each row consumes mItemsPerPattern minus
     * this many records.
     */
    private int mNumSkip;
    /**
     * Set when a fetch for more records starts and cleared by both append callbacks; fetchMoreData
     * starts no new fetch while it is set.
     */
    private boolean mFetchingMoreData;
    /**
     * Lets refreshView tell whether an adapter has been installed, so later refreshes notify the
     * existing adapter instead of replacing it.
     */
    private boolean mInitializedAdapter;

    protected ListView mListLayout;

    protected HorizontalListView mHorizontalList;
    
    /**
     * Latest query results; the adapters count rows from it and move its cursor while building
     * each child.
     */
    protected QueryResults mResults;
    protected boolean mSwipingLeft;
    /**
     * Footer under the vertical list, shown while more records load or as a tap-to-retry prompt
     * after a failed fetch; initializePaginationLoader creates it lazily.
     */
    protected RelativeLayout mPaginationItemActivityIndicatorView;
	/**
	 * True while the scroll position may trigger fetches; cleared after a failed fetch.
	 */
	protected boolean mDisplayPaginationLoading = false;

	protected QueryMgr mQueryMgr;
	/**
	 * Number of settings in the pattern, which is the number of cells in one row or page. Field
	 * initializers run after the superclass constructor, so getBlock here reads the block passed
	 * to it.
	 */
	protected int mItemsPerPattern = getBlock().getSettings().size();
	/**
	 * First record the pattern shows; every record index in this class is offset by it.
	 */
	protected int mStartRecord = getBlock().getDataSourceStartRecord();
	
    /**
     * Controller of the optional block shown as the ListView header above the rows.
     */
    private BlockViewController mTopBlockController;

    /**
     * 1 when a header view was added to the ListView, else 0; getCursorRow adds it so that cursor
     * rows skip the header.
     */
    protected int mHeaderSubtractValue;
    /**
     * True during a refresh called with blankDataOnScroll and while the list is scrolling; reset
     * to false afterwards.
     */
    protected boolean mBlankDataOnScroll;
    
    public PatternController(Block block) {
        super(block);
    }

    /**
     * The cast assumes the block given to the constructor is a PatternBlock.
     */
    @Override
    public PatternBlock getBlock() {
        return (PatternBlock) block;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * Same settings count as mItemsPerPattern; used by the pager loops over one page's cells.
     */
    protected int mSettingSize = getBlock().getSettings().size();
    
    /**
     * Chooses and builds the root view: a static layout when the block has no data source string,
     * a ViewPager when paging is enabled, and otherwise a vertical ListView or a horizontal list.
     * Every root except the pull-to-refresh view goes through centerIfNeeded. Before building, it
     * registers this controller for callbacks and, when the block tracks the data source position,
     * scrolls to the cursor row whenever that data source's cursor changes.
     */
    @TargetApi(9)
    @Override
    public View getViewLayout(final AppViewControllerActivity context) {
        if (getBlock().doesTrackDataSourcePosition()){
            context.addDSCursorChangedListener(getBlock().getDataSource(), new OnKeyValueChangeListener(){
                @Override
                public void valueChanged(int newValue, int range) {
                    scrollToCursorItem();
                }
            });
        }
        context.addCallbackController(this);
        View layoutView;
        if (TextUtils.isEmpty(getBlock().getDataSourceString())) {
            mPositionToBlockViewController = new SparseArray<BlockViewController>();
            mLayoutStatic = getStaticLayout();
            layoutView = centerIfNeeded(mLayoutStatic);
        } else {
            if (getBlock().isPagingEnabled()) {
                mViewPager = new ViewPager(mContext);

                mPositionToBlockViewController = new SparseArray<BlockViewController>();
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // Two pages are kept on each side of the current one, so neighbouring pages are
                // not rebuilt on every swipe; their controllers stay in
                // mPositionToBlockViewController until destroyItem.
                mViewPager.setOffscreenPageLimit(2);
                mViewPager.setLayoutParams(lp);
                layoutView = centerIfNeeded(mViewPager);
            } else {
                mPositionToBlockViewController = new SparseArray<BlockViewController>();

                // Settings are numbered in list order. Example: three settings where the second
                // ignores the data source give {0:false, 1:true, 2:false} and mNumSkip 1, so each
                // row uses two records.
                mSkipMap = new SparseArray<Boolean>();
                int index = 0;
                mNumSkip = 0;
                for(Setting s : getBlock().getSettings()){
                    mSkipMap.put(index, ((PatternSetting)s).doesIgnoresDataSource());
                    if (mSkipMap.get(index)){
                        mNumSkip++;
                    }
                    index++;
                }
                if (getBlock().isVerticalLayout()) {
                    // ListView subclass that adds up the movement since the last ACTION_DOWN and
                    // stops intercepting once horizontal travel outweighs vertical travel.
                    mListLayout = new ListView(context) {
                        float lastX;
                        float lastY;
                        float xDistance;
                        float yDistance;
                        @Override
                        public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
                            switch (ev.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // The distances restart at each touch-down, so only the
                                    // current gesture counts. Example: moves of (5,2) then (6,1)
                                    // give xDistance 11 against yDistance 3, so the child keeps
                                    // the gesture.
                                    xDistance = yDistance = 0f;
                                    lastX = ev.getX();
                                    lastY = ev.getY();
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    final float curX = ev.getX();
                                    final float curY = ev.getY();
                                    xDistance += Math.abs(curX - lastX);
                                    yDistance += Math.abs(curY - lastY);
                                    lastX = curX;
                                    lastY = curY;

                                    // Let mostly horizontal gestures pass through to the children
                                    if (xDistance > yDistance) {
                                        return false;
                                    }
                            }

                            return super.onInterceptTouchEvent(ev);
                        }
                    };

                    // setOverscrollFooter exists from API level 9; catching Error as well as
                    // Exception lets layout creation continue if the call is unavailable or
                    // throws.
                    try {
                        mListLayout.setOverscrollFooter(null);
                    } catch (Exception|Error e) {
                    }

                    // Must come after mListLayout is assigned, because setOnScrollListener picks
                    // the list by orientation.
                    setOnScrollListener();
                    mListLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    mListLayout.setDividerHeight(0);
                    // The optional top block is added as a non-selectable header with the block's
                    // configured height. Its controller is kept in the view tag and in
                    // mTopBlockController, for refreshes and sub-controller lookups.
                    String topBlock = getBlock().getFirstBlockID();
                    if (topBlock != null) {
                        Block block = AppResource.getInstance().getBlockWithID(topBlock);

                        if (block != null) {
                            BlockViewController controller = BlockViewController.getControllerWithBlock(block);
                            if (controller != null) {
                                mTopBlockController = controller;
                                controller.setEventListener(mEventListener);
                                controller.setDataSourceState(mDataSourceState);
                                View topView = controller.getView(mContext);
                                topView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, getBlock().getFirstBlockExtent()));
                                topView.setTag(controller);
                                mListLayout.addHeaderView(topView, null, false);
                                // Shifts every cursor row down by one to account for the header.
                                mHeaderSubtractValue = 1;
                            }
                        }
                    }

                    setListViewHintColor(mListLayout);
                    FrameLayout frameLayout = new FrameLayout(context);
                    // A non-empty pull-down image wraps the list in the pull-to-refresh view,
                    // which then becomes the root without going through centerIfNeeded.
                    if (!getBlock().getPullDowntoRefreshImage().equals("")) {
                        ESPullToRefreshView pullToRefreshView = new ESPullToRefreshView(context, mListLayout, getBlock(), this);
                        pullToRefreshView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        layoutView = pullToRefreshView;
                    } else {
                        if (AIManager.isIris2Device()) {
                            mListLayout.setSelector(R.drawable.pattern_transparent_selector);
                        }
                        layoutView = centerIfNeeded(mListLayout);
                    }
                } else {
                    mHorizontalList = new HorizontalListView(context, null);
                    // The horizontal list gets a click listener only when the block handles "tap".
                    // A tap moves the results cursor to the tapped position before the event runs,
                    // so handlers see that record.
                    if (getBlock().handlesEvent("tap")) {
                        mHorizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (mResults != null){
                                    mResults.setCursorIndex(position);
                                }
                                getBlock().handleEvent(mContext, "tap", view, getBlock().isDisableDoubleTap());
                            }
                        });
                    }
                    setOnScrollListener();
                    layoutView = centerIfNeeded(mHorizontalList);
                }
            }
        }
        return layoutView;
    }

    /**
     * When the superclass reports that all query results are present, hides the busy view and
     * refreshes half a second later, posting on whichever root view exists. It returns false in
     * every branch.
     */
    @Override
    public boolean hasAllQueryResultsGetView() {
        if (!getBlock().isPagingEnabled()) {
            if (getBlock().isVerticalLayout()) {
                if (super.hasAllQueryResultsGetView()) {
                    View view = mLayoutStatic != null ? mLayoutStatic : mListLayout;
                    view.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            showBusyView(false);
                            refreshView();
                        }
                    }, 500);						
                }
            } else {
                if (super.hasAllQueryResultsGetView()) {
                    View view = mLayoutStatic != null ? mLayoutStatic : mHorizontalList;
                    view.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            showBusyView(false);
                            refreshView();
                        }
                    }, 500);						
                }
            }
        } else {
            if (super.hasAllQueryResultsGetView()) {
                View view = mLayoutStatic != null ? mLayoutStatic : mViewPager;

                view.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showBusyView(false);
                        refreshView();
                    }
                }, 500);
            }
        }
        return false;
    }

    /**
     * For a centered block, wraps the layout in a RelativeLayout and centers it there. A vertical
     * pattern gets the settings' total width and full height; a horizontal one gets full width and
     * the settings' total height. The block background goes on whichever view is returned, so
     * callers must use the returned view as the root.
     */
    private View centerIfNeeded(View layout) {
        View finalLayout;
        if (getBlock().isCentered()) {
            int width;
            if (getBlock().isVerticalLayout()) {
                width = getPatternLayoutWidth();
            } else {
                width = LayoutParams.MATCH_PARENT;
            }
            int height = getBlock().isVerticalLayout() ? LayoutParams.MATCH_PARENT : getPatternLayoutHeight();
            mLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(width, height);
            lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mLayout.addView(layout, lParams);
            finalLayout = mLayout;
        } else {
            finalLayout = layout;
        }
        setLayoutBackground(mContext, finalLayout, block);
        return finalLayout;
    }

    /**
     * Builds one copy of the pattern with no data source. Each setting's block view is placed at
     * its own offsets and size from the top-left, with its controller in the view tag for
     * refreshStaticLayout. A setting whose block or controller cannot be found adds nothing; a
     * controller that returns no view gets an empty placeholder.
     */
    private RelativeLayout getStaticLayout() {
        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        BlockViewController controller;
        Block block;
        for (Setting setting : getBlock().getSettings()) {
            final PatternSetting pls = (PatternSetting) setting;
            block = AppResource.getInstance().getBlockWithID(pls.getBlock());
            if (block != null) {

                controller = BlockViewController.getControllerWithBlock(block);
                if (controller != null) {
                    controller.setEventListener(mEventListener);
                    controller.setDataSourceState(mDataSourceState);
                    View view = controller.getView(mContext);
                    if (view != null) {
                        view.setTag(controller);
                    } else {
                        view = new View(mContext);
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pls.getWidth(), pls.getHeight());
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.leftMargin = pls.getLeftOffset();
                    params.topMargin = pls.getTopOffset();
                    layout.addView(view, params);
                }
            }
        }
        return layout;
    }

    /**
     * Refreshes each child controller found in the static layout's view tags, first giving its
     * listener the child index as its position. Placeholders have no tag and are skipped. Requires
     * mLayoutStatic to be set.
     */
    private void refreshStaticLayout() {
        BlockViewController controller;
        int count = mLayoutStatic.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mLayoutStatic.getChildAt(i);
            if (view != null) {
                controller = (BlockViewController) view.getTag();
                if (controller != null) {
                    EventListener listener = controller.getEventListener();
                    if (listener != null) {
                        listener.setCurrentPosition(i);
                    }
                    controller.refresh();
                }
            }
        }
    }

    /**
     * Width spanned by the settings, from the leftmost left edge to the rightmost right edge,
     * rounded up to an even number. Example: settings at left 10 width 100 and left 120 width 51
     * give 171 − 10 = 161, returned as 162. The starting minimum of 10000 assumes offsets below
     * that.
     */
    private int getPatternLayoutWidth() {
        int maxWidth = 0;
        int minWidth = 10000;
        for (Setting i : getBlock().getSettings()) {
            PatternSetting tmpSettings = (PatternSetting) i;
            int leftEdge = tmpSettings.getLeftOffset();
            int width = tmpSettings.getWidth();
            int rightEdge = leftEdge + width;
            if (maxWidth < rightEdge) {
                maxWidth = rightEdge;
            }
            if (minWidth > leftEdge) {
                minWidth = leftEdge;
            }
        }
        maxWidth -= minWidth;
        if (maxWidth % 2 == 1) {
            maxWidth++;
        }
        return maxWidth;
    }

    /**
     * Height counterpart of getPatternLayoutWidth, from the topmost top edge to the lowest bottom
     * edge, also rounded up to an even number. Example: tops 0 and 80 with heights 80 and 45 give
     * 125, returned as 126.
     */
    private int getPatternLayoutHeight() {
        int maxHeight = 0;
        int minHeight = 10000;
        for (Setting i : getBlock().getSettings()) {
            PatternSetting tmpSettings = (PatternSetting) i;
            int topEdge = tmpSettings.getTopOffset();
            int height = tmpSettings.getHeight();
            int bottomEdge = topEdge + height;
            if (maxHeight < bottomEdge) {
                maxHeight = bottomEdge;
            }
            if (minHeight > topEdge) {
                minHeight = topEdge;
            }
        }
        maxHeight -= minHeight;
        if (maxHeight % 2 == 1) {
            maxHeight++;
        }
        return maxHeight;
    }

    /**
     * Sets the cache colour hint. A non-zero row background colour wins. Otherwise the fill colour
     * is used, but only when the block has neither a background image nor an alpha fill. Any other
     * case gets 0, which is transparent, so the list paints no opaque colour over a see-through
     * background while scrolling.
     */
    protected void setListViewHintColor(ListView listView){
        if(((block.getBackgroundImage() == null && !block.hasAlphaFillColor()) || block.getRowBackgroundColor() != 0) ){
            if (block.getRowBackgroundColor() != 0){
                listView.setCacheColorHint(block.getRowBackgroundColor());
            }else{
                listView.setCacheColorHint(block.getFillColor());
            }
        }else{
            listView.setCacheColorHint(0);
        }

    }

    /**
     * Refreshes with the blank-on-scroll flag set; refreshView() refreshes without it.
     */
    @Override
    public void blankDataOnScroll() {
        refreshView(true);
    }

    @Override
    public void refreshView() {
        refreshView(false);
    }

    /**
     * Binds the data source state for the whole refresh and unbinds it in finally, so every early
     * return still unbinds. Without paging it returns early when any root is GONE, refreshes the
     * static layout if one exists, and otherwise pulls results from the query manager, installs
     * PatternListAdapter once results are non-empty, then notifies that adapter on later calls.
     * With paging it creates PatternPagerAdapter on the first call and notifies it afterwards.
     */
    public void refreshView(boolean blankDataOnScroll){
        if( mDataSourceState != null){
            mDataSourceState.bind();
        }
        try {
        if (mTopBlockController != null) {
            mTopBlockController.refresh();
        }
        if (!getBlock().isPagingEnabled()) {
            boolean isVerticalLayout = getBlock().isVerticalLayout();

            // Nothing is refreshed while the wrapper, the static layout or the active list is
            // hidden.
            if ((mLayout != null && mLayout.getVisibility() == View.GONE) ||
                    (mLayoutStatic != null && mLayoutStatic.getVisibility() == View.GONE) ||
                    (isVerticalLayout ? mListLayout : mHorizontalList ) != null &&
                            (isVerticalLayout ? mListLayout : mHorizontalList).getVisibility() == View.GONE) {
                return;
            }
            if (mLayoutStatic != null) {
                // The flag holds the caller's value only while the static children refresh.
                mBlankDataOnScroll = blankDataOnScroll;
                refreshStaticLayout();
                mBlankDataOnScroll = false;
                return;
            }
            // The query manager is looked up by data source path on each refresh; a missing one
            // ends the refresh.
            mQueryMgr = AppResource.getQueryMgrWithDataSourcePath(getBlock().getDataSource());
            if(mQueryMgr == null){
                return;
            }

            // The footer is created on the first refresh that finds more results pending.
            if(mPaginationItemActivityIndicatorView == null && mQueryMgr.hasMoreResults()){
                initializePaginationLoader();
            }

            QueryResults results = getQueryResultsForQueryMgr(mQueryMgr);
            // Null results leave the previous mResults in place.
            if(results != null){
                mResults = results;
            }

            // Until the first non-empty results arrive, no adapter is set, so the list has no
            // rows.
            if (!mInitializedAdapter && (results == null || results.getCount() == 0)) {
                return;
            }
            AdapterView<ListAdapter> list = isVerticalLayout ? mListLayout : mHorizontalList;

            if (!mInitializedAdapter) {
                mInitializedAdapter = true;
                list.setAdapter(new PatternListAdapter());
            }
            else{
                // Later refreshes notify the existing adapter with refreshContent true.
                refreshListDataset(blankDataOnScroll, true);
            }
            if(mQueryMgr.hasMoreResults()) {
                final AdapterView<ListAdapter> listView = list;

                // The 100 ms delay lets the list lay out the new rows before its child count is
                // compared with its item count.
                list.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Only request more data when every row is already shown on screen
                        if(listView.getCount() == listView.getChildCount()){
                            if (mPaginationItemActivityIndicatorView != null) {
                                setPaginationLoading();
                            }
                            mFetchingMoreData = true;
                            mQueryMgr.fetchMoreResults();
                        }
                    }
                }, 100);                
            }
        } else { // isPagingEnabled
            mQueryMgr = AppResource.getQueryMgrWithDataSourcePath(getBlock().getDataSource());
            if(mQueryMgr == null){
                return;
            }

            // Unlike the list path, results replace mResults here only when they are non-empty.
            if(mQueryMgr != null){
                QueryResults results = mQueryMgr.getCurrentQueryResults();
                if(results != null && results.getCount() > 0){
                    mResults = results;
                }
            }
            // The new adapter is also registered as the page change listener, which pauses,
            // resumes and moves the cursor per page.
            if(mInitializedAdapter && mViewPager.getAdapter() != null){
                mViewPager.getAdapter().notifyDataSetChanged();
            }
            else{
                mInitializedAdapter = true;
                PatternPagerAdapter patternAdapter = new PatternPagerAdapter();
                mViewPager.setAdapter(patternAdapter);
                mViewPager.setOnPageChangeListener(patternAdapter);
            }
        }

        // Runs after the adapters are updated, so the row or page counts include the new data.
        if ( getBlock().doesTrackDataSourcePosition()){
            scrollToCursorItem();
        }
        } finally {
            if( mDataSourceState != null){
                mDataSourceState.unbind();
            }
        }
    }
    
    /**
     * In the list, once rows are laid out, selects a row so that the cursor row lands about
     * mid-screen. Example: first 4 and last 10 give halfpoint 3, so cursor row 12 selects row 10.
     * Before layout (last 0 or less) it selects the cursor row itself. In the pager it moves to
     * the page holding the cursor. Example: start 2, four cells per page and cursor 11 give page
     * (11 − 2) / 4 = 2.
     */
    protected void scrollToCursorItem(){
        if (mListLayout != null){
            double last = mListLayout.getLastVisiblePosition();
            if ( last > 0){
                double first = mListLayout.getFirstVisiblePosition();
                int cursor = getCursorRow();
                int halfpoint = (int) Math.ceil( (last- first)/2);
                int newPosition = cursor - halfpoint +1;
                mListLayout.setSelection(newPosition);
            } else if (mResults != null ){
                mListLayout.setSelection(getCursorRow());
            }
        }
        
        else if (mViewPager != null && mResults != null){
            mViewPager.setCurrentItem(mItemsPerPattern > 0 ? (mResults.getCursorIndex() - mStartRecord) / mItemsPerPattern : mResults.getCursorIndex());
        }
    }

    /**
     * Finds the row holding the cursor record, counting only the records a row consumes and adding
     * the header offset. Example: four settings with one skipped give 3 per row, so start 1,
     * cursor 10 and a header give (10 − 1) / 3 + 1 = 4. When every setting is skipped it returns
     * the header offset.
     */
    private int getCursorRow() {
        int perRow = mItemsPerPattern - mNumSkip;
        if (perRow <= 0) {
            return mHeaderSubtractValue;
        }
        return ((mResults.getCursorIndex() - mStartRecord) / perRow) + mHeaderSubtractValue;
    }

    /**
     * Only for a vertical list with a data source. Inflates the footer, applies the block's
     * more-items image and empty-result font, and makes the footer a retry control: a tap fetches
     * more when the query manager has more records, and hides the footer otherwise. It also sets a
     * text view with the block's empty-result text as the list's empty view. Setting
     * mDisplayPaginationLoading turns on scroll-triggered fetching.
     */
    protected void initializePaginationLoader(){
        if(getBlock().isVerticalLayout() && !TextUtils.isEmpty(getBlock().getDataSourceString())){
            mPaginationItemActivityIndicatorView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.pagination_loading, null);
            mPaginationItemActivityIndicatorView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Adding a footer makes the ListView wrap its adapter in HeaderViewListAdapter, which
            // refreshListDataset unwraps.
            mListLayout.addFooterView(mPaginationItemActivityIndicatorView);

            String moreLoader = getBlock().getMoreItemImage();

            if ( moreLoader != null){
                AnimatedImageView view = ((AnimatedImageView)mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_img));
                AppImage.setCropGravity(view, moreLoader, getBlock().getMoreItemImageCrop(), getBlock().getMoreItemImageGravity());
            } 

            FontSpec fontSpec = getBlock().getEmptyResultFontSpec();
            TextView text = (TextView)mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_msg);
            if ( fontSpec != null){
                text.setTextSize(fontSpec.getPointSize());
                text.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
                // A colour of 0 means unset and becomes -1, which as an ARGB int is opaque white.
                text.setTextColor( fontSpec.getColor() == 0 ? -1 : fontSpec.getColor() );
            }
            mDisplayPaginationLoading = true;
            mPaginationItemActivityIndicatorView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if (mQueryMgr != null && mQueryMgr.hasMoreResults()){
                        mPaginationItemActivityIndicatorView.setVisibility(View.VISIBLE);
                        setPaginationLoading();
                        mFetchingMoreData = true;
                        mQueryMgr.fetchMoreResults();
                    } else {
                        mPaginationItemActivityIndicatorView.setVisibility(View.GONE);
                    }
                }

            });

            // Set empty text
            TextView tv = new TextView(mContext);
            setLayoutBackground(mContext, tv, block);
            tv.setText(Util.blankIfNull(getBlock().getEmptyResultText()));
            if ( fontSpec != null){
            	tv.setTextSize(fontSpec.getPointSize());
            	tv.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
            	tv.setTextColor( fontSpec.getColor() != 0 ? fontSpec.getColor() : -1);
            } else {
                // Without a font spec the empty text falls back to the default list block style.
                tv.setTextAppearance(mContext, R.style.Theme_ListBlockDefault);
            }
            mListLayout.setEmptyView(tv);
        }
    }
    /**
     * Image loads pause during flings only (pauseOnScroll false, pauseOnFling true). Each scroll
     * state change sets mBlankDataOnScroll and clears it again on idle. When the last item is
     * visible and the footer is active, it starts a fetch, or hides the footer if no records
     * remain.
     */
    protected void setOnScrollListener(){
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true) {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                mBlankDataOnScroll = true;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mBlankDataOnScroll = false;
                }                
                if(mDisplayPaginationLoading && listView.getCount()-1 == listView.getLastVisiblePosition())
                {
                    if(mQueryMgr.hasMoreResults())
                    {
                        setPaginationLoading();
                        mQueryMgr.fetchMoreResults();
                    }
                    else{
                        mPaginationItemActivityIndicatorView.setVisibility(View.GONE);
                    }
                }
                super.onScrollStateChanged(listView, scrollState);
            }
        };

        if(getBlock().isVerticalLayout()){
            mListLayout.setOnScrollListener(listener);
        }else{
            mHorizontalList.setOnScrollListener(listener);
        }
    }

    /**
     * Called at the end of each getView. Starts one fetch when the last item is visible, the
     * footer is active and no fetch is in progress; for example, a list of 20 items fetches when
     * position 19 is drawn. With no records left the footer is hidden.
     */
    protected void fetchMoreData(){

        int count;
        if(mListLayout != null){
            count = mListLayout.getCount();
        }
        else{
            count = mHorizontalList.getCount();
        }
        int lastVisiblePosition;
        if(mListLayout != null){
            lastVisiblePosition = mListLayout.getLastVisiblePosition();
        }
        else{
            lastVisiblePosition = mHorizontalList.getLastVisiblePosition();
        }

        if(!mFetchingMoreData && mDisplayPaginationLoading && count-1 == lastVisiblePosition)
        {
            if(mQueryMgr != null && mQueryMgr.hasMoreResults())
            {
                mFetchingMoreData = true;
                setPaginationLoading();
                mQueryMgr.fetchMoreResults();
            }
            else{
                mPaginationItemActivityIndicatorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Notifies the current adapter that its data changed, unwrapping the HeaderViewListAdapter
     * that ListView adds for header and footer views. mBlankDataOnScroll holds the given flag only
     * during the notification. refreshContent matters only for PatternPagerAdapter, where false
     * skips refreshing every tracked controller.
     */
    protected void refreshListDataset(boolean blankDataOnScroll, boolean refreshContent){
        if (!getBlock().isPagingEnabled()){
            if (getBlock().isVerticalLayout()) {
                ListAdapter adapter = mListLayout.getAdapter();
                final BaseAdapter baseAdapter;
                if (adapter instanceof HeaderViewListAdapter){
                    baseAdapter = ((BaseAdapter) ((HeaderViewListAdapter) mListLayout.getAdapter()).getWrappedAdapter());
                } else {
                    baseAdapter = (BaseAdapter) mListLayout.getAdapter();
                }
                mBlankDataOnScroll = blankDataOnScroll;
                if(baseAdapter != null){
                    baseAdapter.notifyDataSetChanged();
                }
                mBlankDataOnScroll = false;
            }
            else{
                ListAdapter adapter = mHorizontalList.getAdapter();
                ListAdapter baseAdapter = adapter instanceof HeaderViewListAdapter ? 
                        ((BaseAdapter) ((HeaderViewListAdapter) mHorizontalList.getAdapter()).getWrappedAdapter())
                        : (BaseAdapter) mHorizontalList.getAdapter();
                mBlankDataOnScroll = blankDataOnScroll;
                if(baseAdapter instanceof PatternPagerAdapter){
                    ((PatternPagerAdapter)baseAdapter).notifyDataSetChanged(refreshContent);
                } else if(baseAdapter instanceof BaseAdapter){
                    ((BaseAdapter)baseAdapter).notifyDataSetChanged();
                }
                mBlankDataOnScroll = false;
            }
        }
        else{
            PatternPagerAdapter adapter = (PatternPagerAdapter) mViewPager.getAdapter();
            if(adapter != null){
                mBlankDataOnScroll = blankDataOnScroll;
                adapter.notifyDataSetChanged(refreshContent);
                mBlankDataOnScroll = false;
            }
        }
    }

    /**
     * Clears mFetchingMoreData at once on the calling thread. The results swap and the view
     * updates run on the UI thread. The refresh passes refreshContent false, so the pager's
     * tracked controllers are not each refreshed. The footer is shown again if more records
     * remain.
     */
    @Override
    public void didFinishAppendWithResults(final QueryMgr queryMgr, final QueryResults queryResults )
    {
        mFetchingMoreData = false;

        // Run on the UI thread
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mResults = queryResults;
                refreshListDataset(false, false);
                if ( mPaginationItemActivityIndicatorView != null){
                    if(queryMgr.hasMoreResults())
                    {
                        mPaginationItemActivityIndicatorView.setVisibility(View.VISIBLE);
                    }
                    else{
                        mPaginationItemActivityIndicatorView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Clears the fetch flag and, when a footer exists, turns it into a tap-to-retry prompt on the
     * UI thread.
     */
    @Override
    public void didFailAppendWithError( final QueryMgr queryMgr, String errorMsg)
    {
        mFetchingMoreData = false;
        if ( mPaginationItemActivityIndicatorView != null){
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                setPostPaginationRetrieval();
            }});
        }
    }
    /**
     * Hides the spinner, shows the tap message and stops scroll-triggered fetches, leaving the
     * footer's click listener as the way to retry.
     */
    private void setPostPaginationRetrieval(){
        if ( mPaginationItemActivityIndicatorView != null){
            mDisplayPaginationLoading = false;
            ((ImageView)mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_img)).setVisibility(View.GONE);
            ((TextView)mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_msg)).setText(R.string.paginationTapMsg);
        }
    }
    /**
     * Shows the footer and its image, starts the image if it is a frame animation, and shows the
     * loading message. Requires the footer to exist.
     */
    private void setPaginationLoading(){
        mPaginationItemActivityIndicatorView.setVisibility(View.VISIBLE);
        ImageView img = ((ImageView)mPaginationItemActivityIndicatorView
                .findViewById(R.id.splash_loading_img));
        img.setVisibility(View.VISIBLE);
        Drawable drawable = img.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable frameAnimation = (AnimationDrawable) drawable;
            frameAnimation.start();
        }

        ((TextView)mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_msg)).setText(R.string.paginationLoading);
    }

    /**
     * Returns this controller first, then the top block's sub-controllers, then those of the child
     * controller stored at the cursor index, or that child alone if it reports none. A missing
     * sub-controller list for the top block is only logged.
     */
    @Override
    public ArrayList<BlockViewController> getSubBlockControllers(){
        ArrayList<BlockViewController> controllers = new ArrayList<BlockViewController>();
        controllers.add(this);
        if (mTopBlockController != null) {
            ArrayList<BlockViewController> subControllers = mTopBlockController.getSubBlockControllers();
            if (subControllers != null){
                controllers.addAll(subControllers);
            }
            else {
                if (LogMgr.isLoggable(Log.INFO)){
                    LogMgr.warn(TAG, String.format("Can't find child blocks for Pattern Top Block: [%s]", mTopBlockController.getBlock().getBlockID() ) );
                }
            }
        }
        if(mResults != null){
            BlockViewController controller = mPositionToBlockViewController.get(mResults.getCursorIndex());
            if (controller != null) {
                List<BlockViewController> list = controller.getSubBlockControllers();
                if ( list != null){
                    controllers.addAll( list );
                }
                else {
                    controllers.add( controller );
                }
            }
        }
        return controllers;
    }

    /**
     * Records the controller built for a position, replacing any earlier one at that key.
     */
    protected void setControllerPosition(int position, BlockViewController controller) {
        mPositionToBlockViewController.put(position, controller);
    }

    /**
     * Row adapter for the list layouts. Each row is a RelativeLayout holding one view per setting,
     * and row n uses the records from mStartRecord + n × (mItemsPerPattern − mNumSkip) onward.
     */
    protected class PatternListAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // With no results, or no settings, a single row is shown.
            if (mResults == null || mItemsPerPattern <= 0) {
                return 1;
            }
            int itemsPerPattern = (mItemsPerPattern - mNumSkip);
            int tmpCount = mResults.getCount() - mStartRecord;
            // Rows round up, so a partial last group still gets a row. Example: ten records from
            // start 0 at three records per row give 10 / 3 = 3, plus 1 for the remainder, so 4
            // rows.
            int totalCount =  (tmpCount / itemsPerPattern) + ((tmpCount % itemsPerPattern > 0) ? 1 : 0);

            return totalCount;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        /**
         * No row is enabled, so the ListView does not treat rows as selectable or clickable items.
         */
        @Override
        public boolean isEnabled(final int position){
            return false;
        }

        /**
         * Without a data source string the block's own listener is shared. With results, the child
         * gets a listener set to its record; when triggered, that listener moves the results
         * cursor to the listener's pos and notifies the data source's cursor listeners. With a
         * data source but no results, the child's listener is left as it was.
         */
        private void setEventListener(BlockViewController controller, final int position){
            if (TextUtils.isEmpty(getBlock().getDataSourceString())){
                controller.setEventListener(mEventListener);    
            } else {
                if (mResults != null) {                
                    final EventListener listener = new EventListener() {
                        @Override
                        public void eventTriggered() {
                            mResults.setCursorIndex(pos);
                            mContext.notifyDSCursorChanged(getBlock().getDataSource(), pos);
                        }
                    };
                    controller.setEventListener(listener);
                    listener.setCurrentPosition(position);
                }
            }            
        } 

        /**
         * Builds a new row when convertView is null and otherwise rebinds the recycled row's
         * children. In both cases the results cursor is moved to each cell's record before the
         * child binds and restored to its previous value afterwards, so callers see the cursor
         * unchanged. It ends by calling fetchMoreData.
         */
        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, final View convertView, ViewGroup parent) {
            View rowView = convertView;
            BlockViewController controller;
            int prevCursorPosition = -1;
	    
            if(mResults != null)
                prevCursorPosition = mResults.getCursorIndex();
           
            if (convertView == null) {
                RelativeLayout layout = new RelativeLayout(mContext);
                layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                // i counts records consumed from mStartRecord and rises only for data cells, while
                // skipCount counts skipped settings, so i − mStartRecord + skipCount is always the
                // current setting's index.
                int total = 0;
                int i = mStartRecord;
                int skipCount = 0;
                for (Setting setting : getBlock().getSettings()) {
                    final PatternSetting pls = (PatternSetting) setting;
                    Block block = AppResource.getInstance().getBlockWithID(pls.getBlock());
                    // Example: three records per row, start 0, row 2 gives the data cells records
                    // 6, 7 and 8. A skipped cell shares the record of the next data cell, but
                    // skipCount gives it a different controller key.
                    int cursorIndexPos = ((position * (mItemsPerPattern - mNumSkip)) + i);                    
                    int controllerPos = cursorIndexPos + skipCount;
                    total = cursorIndexPos;
                    int settingIndex = i - mStartRecord + skipCount;
                    // With no results every cell counts as skipped, so the cursor is not touched.
                    if(mResults == null || (mSkipMap != null && mSkipMap.get(settingIndex) != null && mSkipMap.get(settingIndex))){
                        skipCount++;
                    } else {
                        mResults.setCursorIndex(cursorIndexPos);
                        i++;
                    }
                    if (block != null) {

                        controller = BlockViewController.getControllerWithBlock(block);
                        if (controller != null) {
                            setControllerPosition(controllerPos, controller);
                            setEventListener(controller,cursorIndexPos);

                            if(mDataSourceState != null)
                                controller.setDataSourceState(mDataSourceState);

                            View view = controller.getView(mContext);
                            if (view != null) {
                                view.setTag(controller);
                            } else {
                                view = new View(mContext);
                            }
			    
                            // Restored as soon as the child has built its view, before the next
                            // cell sets its own record.
                            if(prevCursorPosition > -1 && mResults != null)
                                mResults.setCursorIndex(prevCursorPosition);
                            
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pls.getWidth(), pls.getHeight());
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            params.leftMargin = pls.getLeftOffset();
                            params.topMargin = pls.getTopOffset();
                            layout.addView(view, params);
                        }
                    }
                }
                if (mResults != null) {
                    // Hide the cells that lie past the end of the results
                    int startHiddenIndex = total + 1 - mResults.getCount();
                    // Example: ten records at three per row put row 3's last record at total = 11,
                    // so 11 + 1 − 10 = 2, and the children at mItemsPerPattern − 2 and
                    // mItemsPerPattern − 1 are hidden.
                    while (startHiddenIndex > 0) {
                        View view = layout.getChildAt(mItemsPerPattern - startHiddenIndex);
                        view.setVisibility(View.GONE);
                        startHiddenIndex--;
                    }
                }
                rowView = layout;                
            } else {

                // Recycled row: child i is treated as setting i and uses the same record numbering
                // as a new row; cells past the last record are hidden instead of bound.
                RelativeLayout layout = (RelativeLayout)convertView;
                int count = layout.getChildCount();
                int total = 0;
                if(mResults != null)
                    total = mResults.getCount();

                int skipCount = 0;
                int cursorUpdateCount = mStartRecord;
                for (int i = 0; i < count; i++) {                    
                    int cursorIndexPos = ((position * (mItemsPerPattern - mNumSkip)) + cursorUpdateCount);
                    int controllerPos = cursorIndexPos + skipCount;
                    // Example: with ten records, row 3 starting at record 9 keeps record 9 visible
                    // and sets the cells for records 10 and 11 to GONE.
                    int visibility = ((mResults != null && total <= cursorIndexPos) ? View.GONE : View.VISIBLE);

                    if(mResults == null || (mSkipMap != null && mSkipMap.get(i) != null && mSkipMap.get(i))){
                        skipCount++;
                    } else {
                        cursorUpdateCount++;
                        mResults.setCursorIndex(cursorIndexPos);                        
                    }
                    View view = layout.getChildAt(i);
                    if (view != null) {
                        view.setVisibility(visibility);
                        if ( visibility == View.VISIBLE){
                            controller = (BlockViewController) view.getTag();
			    
                            setControllerPosition(controllerPos, controller);
                            if (controller != null) {
                                EventListener listener = controller.getEventListener();
                                if (listener != null) {
                                    // A child already showing this record is not refreshed again
                                    // unless the block disables that optimisation, so rebinding
                                    // happens only when the record changed.
                                    if (getBlock().disableRefreshOptimization() || listener.getCurrentIntPosition() != cursorIndexPos){
                                        listener.setCurrentPosition(cursorIndexPos);
                                        controller.refresh();
                                    }
                                }
                                else{
                                    // A child without a listener gets one here and is then
                                    // refreshed.
                                    setEventListener(controller, cursorIndexPos);
                                    controller.refresh();
                                }
                            }
                        }
                    }
                    // Only data cells moved the cursor, so only they restore it.
                    if(prevCursorPosition > -1 && mResults != null) {
                        if(mSkipMap == null || mSkipMap.get(i) == null || !mSkipMap.get(i)) {
                            mResults.setCursorIndex(prevCursorPosition);
                        }
                    }
                }
            }
            fetchMoreData();                

            return rowView;
        }
    }

    /**
     * Page adapter for paging mode. Page n holds the mItemsPerPattern settings bound to the
     * records from mStartRecord + n × mItemsPerPattern onward. It also receives page changes,
     * which it uses to pause and resume controllers and to move the cursor.
     */
    protected class PatternPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener
    {
        /**
         * Stays -1 until the first page is selected.
         */
        private int mPreviousPosition = -1;

        @Override
        public int getCount()
        {
            // No pages without results; one page per record when there are no settings.
            if (mResults == null) {
                return 0;
            }
            if (mItemsPerPattern <= 0) {
                return mResults.getCount();
            }
            // Example: ten records, start 2 and four per page leave 8 records, so 2 pages with no
            // remainder; nine records leave 7, so 1 page plus 1 for the remainder, still 2 pages.
            int tmpCount = Math.max(0, mResults.getCount() - mStartRecord);
            return (tmpCount / mItemsPerPattern) + ((tmpCount % mItemsPerPattern > 0) ? 1 : 0);
        }

        /**
         * A plain notify also refreshes the content of every tracked controller.
         */
        @Override
        public void notifyDataSetChanged(){
            notifyDataSetChanged(true);
        }
        /**
         * With refreshContent, every controller tracked by position redraws before the pager is
         * told its data changed.
         */
        public void notifyDataSetChanged(boolean refreshContent){
            if (refreshContent && mPositionToBlockViewController != null){
                BlockViewController blockViewController;
                int count = mPositionToBlockViewController.size();
                for (int i = 0; i < count; i++) {
                    blockViewController =  mPositionToBlockViewController.valueAt(i);
                    if (blockViewController != null) {
                        blockViewController.refreshView();
                    }
                }
            }
            super.notifyDataSetChanged();            
        }
        /**
         * Builds a page with one view per setting, each bound to its own record. The controller
         * gets a DataSourceState whose cursor points at that record, and the shared cursor is
         * moved there only while the child builds its view. The controller is stored under its
         * record before the null check, and the page goes through centerIfNeeded.
         */
        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(final View collection, int position)
        {
            Block block;
            BlockViewController controller;

            RelativeLayout layout = new RelativeLayout(mContext);
            layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            int i = getBlock().getDataSourceStartRecord();
            for (Setting setting : getBlock().getSettings()) {
                // Computed before the null-block skip, so record numbering, and the keys
                // destroyItem removes, stay aligned with setting order. Example: four settings,
                // start 2, page 1 use records 6, 7, 8 and 9.
                final int currentPos = ((position * mItemsPerPattern) + i++);
                final PatternSetting pls = (PatternSetting) setting;
                block = AppResource.getInstance().getBlockWithID(pls.getBlock());
                if (block == null) {
                    continue;
                }
                controller = BlockViewController.getControllerWithBlock(block);
                mPositionToBlockViewController.put(currentPos, controller);
                if (controller != null) {                
                    if( mResults != null ){
                        if( getBlock().isPagingEnabled() ){
                            DataSourceState state = new DataSourceState();
                            state.addCursorIndex(currentPos, mQueryMgr);
                            controller.setDataSourceState(state);
                        }
                        EventListener listener = new EventListener() {
                            @Override
                            public void eventTriggered() {
                                mResults.setCursorIndex(pos);
                                mContext.notifyDSCursorChanged(getBlock().getDataSource(), pos);
                            }
                        };
                        listener.setCurrentPosition(currentPos);
                        controller.setEventListener(listener);
                    }
                    int curCursor = mResults.getCursorIndex();
                    mResults.setCursorIndex(currentPos);
                    View view = controller.getView(mContext);
                    mResults.setCursorIndex(curCursor);
                    if (view != null) {
                        view.setTag(controller);
                    } else {
                        view = new View(mContext);
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pls.getWidth(), pls.getHeight());
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.leftMargin = pls.getLeftOffset();
                    params.topMargin = pls.getTopOffset();
                    layout.addView(view, params);
                }
            }
            View pageView = centerIfNeeded(layout);

            // Pages before the current item go to the front of the pager's children, the rest to
            // the end.
            if(position < ((ViewPager) collection).getCurrentItem()){
                ((ViewPager) collection).addView(pageView, 0);
            }
            else{
                ((ViewPager) collection).addView(pageView, ((ViewPager)collection).getChildCount());
            }                
            return pageView;
        }

        /**
         * For each of the page's records, pauses and destroys the stored controller's
         * sub-controllers and drops its key, then removes the page view; the keys match those
         * instantiateItem used.
         */
        @Override
        public void destroyItem(View container, final int position, Object view)
        {
            for (int i = 0; i < mSettingSize; i++) {
                final int currentPos = ((mItemsPerPattern * position) + mStartRecord + i);
                BlockViewController controller = mPositionToBlockViewController.get(currentPos);
                if(controller != null){
                    List<BlockViewController> controllers = controller.getSubBlockControllers();
                    if(controllers != null) {                        
                        for (BlockViewController control : controllers) {
                            control.onPause();
                            control.onDestroy();
                        }
                    }
                }
                mPositionToBlockViewController.delete(currentPos);
            }
            ((ViewPager) container).removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == ((View) object);
        }

        /**
         * No adapter state is saved.
         */
        @Override
        public Parcelable saveState()
        {
            return null;
        }

        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        /**
         * Pauses or resumes the sub-controllers of one page's cells, found by the same record
         * keys.
         */
        private void setPageControllersPaused(int page, boolean paused){
            for (int i = 0; i < mSettingSize; i++) {
                // The map is keyed by record index, as in instantiateItem.
                BlockViewController controller = mPositionToBlockViewController.get((mItemsPerPattern * page) + mStartRecord + i);
                if(controller != null){
                    List<BlockViewController> controllers = controller.getSubBlockControllers();
                    if(controllers != null) {
                        for (BlockViewController control : controllers) {
                            if (paused)
                                control.onPause();
                            else
                                control.onResume();
                        }
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position){
            // After the first selection, the sub-controllers of the page that was left are
            // paused; the selected page's are resumed.
            if(mPreviousPosition > -1){
                setPageControllersPaused(mPreviousPosition, true);
            }
            setPageControllersPaused(position, false);
            mPreviousPosition = position;
            // The cursor moves to the page's first record, the start record plus the records of
            // the earlier pages, and listeners on the data source are told of the new cursor.
            int record = (position * mItemsPerPattern) + mStartRecord;
            mResults.setCursorIndex(record);
            mContext.notifyDSCursorChanged(getBlock().getDataSource(), record);
            // A page change also fires the block's "pageChange" event, with the ViewPager as the
            // view, when the block handles that event.
            if (getBlock().handlesEvent("pageChange") ){
                getBlock().handleEvent(mContext, "pageChange", mViewPager, getBlock().isDisableDoubleTap());
            }
        }
    }
}
