/*
 * Drives a list block by binding a list view to the query results of the block's feed through a
 * ListV440Adapter. That adapter may be wrapped in a HeaderViewListAdapter, so each use unwraps it
 * first. Rows are appended page by page: reaching the last row while scrolling, or tapping the
 * pagination footer, calls fetchMoreResults, and the append callbacks then update the adapter and
 * footer on the UI thread. A tap moves the shared query results' cursor to the tapped database row
 * before the block's "tap" event fires. Image loading can pause during scrolling and resume for
 * visible cells once scrolling stops, and optional top and bottom item blocks get their own
 * controllers, which are passed to the adapter.
 */
package com.es.customblocks.list.v440;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.controllers.blocks.AbstractListController;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.AppImage;
import com.elrevio.views.ESImageView;
import com.markupartist.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;

public class ListController extends AbstractListController
{
	protected ListBlock mBlock;
	/**
	 * Flag passed to the adapter's setUpdateImages. It is set true on pause, on append, on adapter
	 * creation and on adapter refresh, and set false on any scroll state change when the block
	 * disallows image loading during scroll.
	 */
	protected boolean mUpdateImages;
    /**
     * Set by refreshResults from the block's feed path; didFinishAppendWithResults ignores
     * callbacks from any other manager.
     */
    private QueryMgr mQueryMgr;
	protected QueryResults mQueryResults;
	protected BlockViewController mTopItemController;
	protected BlockViewController mBottomItemController;
	protected boolean mDisplayTopItemController;
	/**
	 * True once the pagination footer has been created, and cleared after a failed append, which
	 * stops scrolling from fetching automatically and leaves retries to a tap on the footer.
	 */
	protected boolean mDisplayPaginationLoading;
	protected boolean mPullDownToRefreshEnabled;
	protected ImageView mMoreItemImageView;
	protected RelativeLayout mPaginationItemActivityIndicatorView;
	/**
	 * Set when a scroll to the bottom starts a fetch and cleared by either append callback, so
	 * repeated scroll events don't start overlapping fetches.
	 */
	protected boolean mIsFetchingResults;
    
    
    public ListController(Block block) 
    {
		super(block);
        // The cast throws ClassCastException if the block is not a ListBlock.
        mBlock = (ListBlock)block;
	}
    
    
    public void onPause()
    {
    	// Header or footer views make the list wrap the adapter in a HeaderViewListAdapter, so the
    	// real adapter has to be unwrapped before the cast.
    	if (mListView != null)
    	{
    		mUpdateImages = true;
        	ListAdapter tmpAdapter = mListView.getAdapter();
        	if (tmpAdapter != null)
        	{
        		if (tmpAdapter instanceof HeaderViewListAdapter)
        			tmpAdapter = ((HeaderViewListAdapter)tmpAdapter).getWrappedAdapter();
        		((ListV440Adapter)tmpAdapter).setUpdateImages(mUpdateImages);
        	}
    	}
    }
    
    
	public ListBlock getBlock()
	{
		return mBlock;
	}
    
    
    public void onResume()
    {
    	// refreshView selects position 1 to keep the pull-to-refresh header off screen; on resume
    	// the selection is moved back to the first row after the header views.
    	if (mPullDownToRefreshEnabled)
    	if (mListView != null)
    		if (mListView.getSelectedItemPosition() == 1)
    			mListView.setSelectionAfterHeaderView();
    }
    
    
    public View getViewLayout(AppViewControllerActivity context)
    {
    	View view = super.getViewLayout(context);
    	// check top and bottom item blocks for refresh
    	if (mBlock.getTopItemBlockId() != null ||
    		mBlock.getBottomItemBlockId() != null)
    	{
    		refreshView(true);
    	}
    	return view;
    }
    
    protected ImageView getMoreItemImageView()
    {
    	// Returns null when the block has no more-item image; otherwise it builds a new
    	// full-width, initially hidden view each call and keeps it in mMoreItemImageView for
    	// setMoreItemImageVisibility.
    	String moreItemImage = mBlock.getMoreItemImage();
    	if (moreItemImage != null)
    	{
	    	mMoreItemImageView = new android.widget.ImageView(mContext);
	    	mMoreItemImageView.setVisibility(View.GONE);
	    	mMoreItemImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 		   
	    	   															  ViewGroup.LayoutParams.WRAP_CONTENT));
	    	AppImage.setCropGravity(mMoreItemImageView, moreItemImage, mBlock.getMoreItemImageCrop(), mBlock.getMoreItemImageGravity());
	    	return mMoreItemImageView;
    	}
    	return null;
    }

    
    protected void setMoreItemImageVisibility(int visibility)
    {
    	// Does nothing until getMoreItemImageView has built the view.
    	if (mMoreItemImageView != null)
    		mMoreItemImageView.setVisibility(visibility);
    }

    
    public void didFinishAppendWithResults(final QueryMgr queryMgr, final QueryResults queryResults)
    {
    	// Cleared before the manager check, so a callback from any manager unblocks further scroll
    	// fetches.
    	mIsFetchingResults = false;
    	if (queryMgr.equals(mQueryMgr))
    	{
			// Adapter changes and notifyDataSetChanged run on the UI thread, since Android list
			// views must only be changed there.
			mContext.runOnUiThread(new Runnable() {
				public void run() {
		            mUpdateImages = true;
		            ListV440Adapter adap;
		            if (mListView.getAdapter() instanceof HeaderViewListAdapter)
		            {
		            	HeaderViewListAdapter header = (HeaderViewListAdapter) mListView.getAdapter();
		            	adap = (ListV440Adapter)header.getWrappedAdapter();
	                } else
	            		adap = (ListV440Adapter)mListView.getAdapter();
		            // The adapter is refreshed from the controller's current results; the footer
		            // stays only while the manager reports more results, and notifyDataSetChanged
		            // comes last so the list redraws with both changes.
		            adap.refresh(mQueryResults);
		            adap.setUpdateImages(mUpdateImages);
		            
		            if (queryMgr.hasMoreResults())
		                adap.setPaginationLoadingView(mPaginationItemActivityIndicatorView);
		            else
		            	adap.setPaginationLoadingView(null);

		            adap.notifyDataSetChanged();
		        }
			});
    	}
    }
    
    
    public void didFailAppendWithError(final QueryMgr queryMgr, String error)
    {
    	mIsFetchingResults = false;
		// On failure the footer switches to its tap-to-retry state instead of the spinner.
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				setPostPaginationRetrieval();
			}
		});
    }
   
    
    protected void refreshContent()
    {
        // The manager is marked dirty first, then refresh() runs, then the block receives a
        // "refreshRequested" event with the list view.
        mQueryMgr.setDirty();
        refresh();
        block.handleEvent(mContext, "refreshRequested", mListView);
    }
    
    
    public void refreshView()
    {
    	super.refreshView();
    	// Only the pull-to-refresh list has a header to reset and a last-updated label; selecting
    	// position 1 places the first row after the refresh header at the top.
    	if (mListView instanceof PullToRefreshListView)
    	{
	        ((PullToRefreshListView)mListView).resetHeader();
	        ((PullToRefreshListView)mListView).requestFocusFromTouch();
	        ((PullToRefreshListView)mListView).setSelection(1);
	       
	        Calendar date = Calendar.getInstance();
	        // Calendar.HOUR is the 12-hour field (0 to 11) and is zero-padded by hand, so 9:05 PM
	        // gives "09" and "05", and noon gives "00" with "PM".
	        String hourString = (date.get(Calendar.HOUR) < 10)?String.format("0%d",date.get(Calendar.HOUR)):String.valueOf(date.get(Calendar.HOUR));
	        String minuteString = (date.get(Calendar.MINUTE) < 10)?String.format("0%d",date.get(Calendar.MINUTE)):String.valueOf(date.get(Calendar.MINUTE));
	        String amPmString = (date.get(Calendar.AM_PM) == 0)?"AM":"PM";
	        // Calendar.MONTH is zero-based
	        ((PullToRefreshListView)mListView).setLastUpdated(String.format("Last Updated: %d/%d/%d %s:%s%s",date.get(Calendar.MONTH) + 1,
																										  date.get(Calendar.DATE),
																										  date.get(Calendar.YEAR),
																										  hourString,minuteString,amPmString));
    	}
    }
    
    
    protected ListView getListView()
    {
    	ListView listView;
    	// instantiate the list view
        if (mBlock.getReloadImage() != null)    
        {
        	// The block's reload image decides the list type: with one, a pull-to-refresh list
        	// whose refresh gesture calls refreshContent; without one, the superclass's list.
        	mPullDownToRefreshEnabled = true;
            listView = new PullToRefreshListView(mContext);     			// use pull-down-to-refresh list
            setListViewHintColor(listView);
            ((PullToRefreshListView)listView).setRefreshFontColor(mBlock.getReloadTextColor());
            ((PullToRefreshListView)listView).setRefreshImage(mBlock.getReloadImage());

            ((PullToRefreshListView)listView).setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                public void onRefresh() 
                {
                    refreshContent();
                }
            });
        } else
        	listView = super.getListView();				// create the one from the super class
    	
        listView.setOnItemClickListener(onItemClickededListener);
        
        // set the list separator
        listView.setDivider(new ColorDrawable(mBlock.getRowSeparatorColor()));
        // Rows are separated by a 1-pixel line in the block's row separator color.
        listView.setDividerHeight(1);
        
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
        	// Runs on every scroll state change, whether the list is idle, touch-scrolling or
        	// flinging.
        	public void onScrollStateChanged(AbsListView view, int scrollState)
        	{
        		// When the block disallows loading during scroll, image updates are switched off
        		// on each state change, including idle; the idle branch below then starts
        		// downloads for the visible cells directly.
        		if (!mBlock.getLoadImagesDuringScroll())
        		{
        			mUpdateImages = false;
        			ListAdapter adap = view.getAdapter();
        			ListV440Adapter esListAdap;
        			if (adap instanceof HeaderViewListAdapter)
        				esListAdap = (ListV440Adapter) ((HeaderViewListAdapter)adap).getWrappedAdapter();
        			else
        				esListAdap = (ListV440Adapter) adap;
        			esListAdap.setUpdateImages(mUpdateImages);
        		}
        		
				// The count includes header and footer rows, so with 20 rows plus the footer the
				// count is 21 and a fetch starts when position 20 is the last visible.
				if (!mIsFetchingResults)
					if (mDisplayPaginationLoading)
						if (view.getCount() - 1 == view.getLastVisiblePosition())
						{
		                    // With no more results, the footer is removed instead of starting a
		                    // fetch.
		                    if (mQueryMgr.hasMoreResults())
		                    {
		                    	mIsFetchingResults = true;
		                    	// setPaginationLoading relies on the footer existing, which
		                    	// mDisplayPaginationLoading guarantees because it is only set
		                    	// after the footer is inflated.
		                    	setPaginationLoading();
		                        mQueryMgr.fetchMoreResults();
		                    }
		                    else
		                    {
		        				ListAdapter adap = view.getAdapter();
		        				ListV440Adapter esListAdap;
		        				if (adap instanceof HeaderViewListAdapter)
		        					esListAdap = (ListV440Adapter) ((HeaderViewListAdapter)adap).getWrappedAdapter();
		        				else
		        					esListAdap = (ListV440Adapter) adap;
		        				esListAdap.setPaginationLoadingView(null);
		                    }
						}

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					// Reload images that are currently visible (if not already loaded)
					final int start = view.getFirstVisiblePosition();
					final int end = view.getLastVisiblePosition();
					View v;
					ListAdapter adap = view.getAdapter();
					ListV440Adapter esListAdapter;
					if (adap instanceof HeaderViewListAdapter)
						esListAdapter = (ListV440Adapter) ((HeaderViewListAdapter)adap).getWrappedAdapter();
					else
						esListAdapter = (ListV440Adapter) adap;
										 
					// getChildAt indexes visible children from 0, so the bound end-start covers
					// each visible row once; for example, positions 5 to 9 give children 0 to 4.
					for (int i = 0; i <= end-start; i++)
					{
						v= view.getChildAt(i);
	                    // Only ListV440Cell children carry left and right images; other rows, such
	                    // as headers, are skipped.
	                    if (v instanceof ListV440Cell)						
	                    {
	                    	ListV440Cell cell = ((ListV440Cell)v);
	                    	ESImageView image = cell.getLeftImage();
	                    	if (image != null)
	                    		if (cell.getLeftImageUrl() != null)
	                    		{
	                    			// trigger re-render if source not in cache
	                    			if (!AppResource.getInstance().getCache().containsKey(cell.getLeftImageUrl()))
	                    				image.setLevel(0);
	                    			// Setting level 0 resets an image whose URL isn't cached
	                    			// before the download call, while cached URLs go straight to
	                    			// setImageDownload with the "scale" mode.
	                    			esListAdapter.setImageDownload(image, cell.getLeftImageUrl(), "scale", null);
	                    		}
	                    	image = cell.getRightImage();
	                    	if (image != null)
	                    		if (cell.getRightImageUrl() != null)
	                    		{
	                    			// trigger re-render if source not in cache
	                    			if (!AppResource.getInstance().getCache().containsKey(cell.getRightImageUrl()))
	                    				image.setLevel(0);
	                    			esListAdapter.setImageDownload(image, cell.getRightImageUrl(), "scale", null);
	                    		}
	                    }
					}
				}
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
			{
			  
			}
        });

        
        // A touch listener built from the block and context is added on top of the scroll
        // listener.
        listView.setOnTouchListener(new OnGentleScrollListener(mBlock, mContext));
    	return listView;
    	
    }

    private AdapterView.OnItemClickListener onItemClickededListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView parent, View v, int position, long id) {
            ListAdapter listAdap = mListView.getAdapter();
            if (listAdap instanceof HeaderViewListAdapter)
            {
            	// The list's positions count the header rows ahead of the adapter's own rows.
            	listAdap = ((HeaderViewListAdapter)listAdap).getWrappedAdapter();
            	position -= mListView.getHeaderViewsCount();
            }
            ListV440Adapter adap = (ListV440Adapter)listAdap;
            
            // view type 1 is an interstitial row
            if (adap.getItemViewType(position) == 1)
            {
            	LogMgr.error("TAP registered on an INTERSTITIAL.  Producer probably wanted to define an event on the interstitial block.","pos: " + Integer.toString(position) + " returning from ListController");
            	return;
            }
            
            // List positions and database rows differ, because the adapter inserts rows of other
            // view types, such as interstitials; the adapter maps one to the other.
            int tmpDbPosition = adap.getCurrentDbRowFromListPosition(position);
            
            // if defined, change the row color if not transparent
            if (mBlock.getRowVisitedBackgroundColor() != 0)
            {
                mQueryMgr.setVisitedColor(tmpDbPosition, mBlock.getRowVisitedBackgroundColor());
                v.setBackgroundColor(mBlock.getRowVisitedBackgroundColor());
                v.setTag(position);
            }

            // global query has internal index set for the current list
            mQueryResults.setCursorIndex(tmpDbPosition);
            mBlock.handleEvent(mContext, "tap", v);
        }
    };

    
    public void onDestroy()
    {
    	if (mListView != null)
    	{
	        ListAdapter adap = mListView.getAdapter();
	        if (adap != null)
	        {
	            if (adap instanceof HeaderViewListAdapter)
	            	adap = ((HeaderViewListAdapter)adap).getWrappedAdapter();
		        ((ListV440Adapter)adap).close();
	        }
    	}
    }
	
    
    public ArrayList<BlockViewController> getSubBlockControllers()
    {
        // When any item controller exists, the list holds top then bottom, leaving out whichever
        // is null; otherwise the superclass decides.
        if ((mTopItemController != null) || (mBottomItemController != null))
        {
            ArrayList<BlockViewController> tmpArray = new ArrayList<BlockViewController>();
            
            if (mTopItemController != null)
                tmpArray.add(mTopItemController);
            if (mBottomItemController != null)
                tmpArray.add(mBottomItemController);
            
            return tmpArray;
        } else

        	return super.getSubBlockControllers();
    }
    
    
	protected ListV440Adapter getESListAdapter() {
		// The last argument tells the adapter whether the block handles a "tap" event.
		return new ListV440Adapter(mContext, mBlock, mQueryResults, mBlock.handlesEvent("tap"));
	}
    protected ListAdapter getListAdapter() 
    {
    	mUpdateImages = true;
        ListV440Adapter tmpEsListAdapter = getESListAdapter(); 
        
        tmpEsListAdapter.setQueryMg(mQueryMgr);
	        
       

        // The footer is inflated only once, and only if the manager reports more results when the
        // first adapter is built; later adapters don't receive it here.
        if (mQueryMgr.hasMoreResults() && mPaginationItemActivityIndicatorView == null)
        {
            mPaginationItemActivityIndicatorView = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.pagination_loading, null);
            tmpEsListAdapter.setPaginationLoadingView(mPaginationItemActivityIndicatorView);
            FontSpec fontSpec = getEmptyResultFontSpec();
            TextView text = (TextView)mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_msg);
            if (fontSpec != null)
            {
            	text.setTextSize(fontSpec.getPointSize());
            	text.setTypeface(fontSpec.getTypeface(),fontSpec.getStyle());
                // The footer text uses the empty-result font spec, and a color of 0 falls back to
                // white.
                text.setTextColor(fontSpec.getColor() == 0 ? Color.WHITE : fontSpec.getColor());
            }
            
	        mDisplayPaginationLoading = true;
            mPaginationItemActivityIndicatorView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) 
                {
                	// Tapping the footer fetches the next page while more results remain, and
                	// otherwise removes the footer from the adapter.
                	if (mQueryMgr.hasMoreResults())
                    {
                		setPaginationLoading();
                        mQueryMgr.fetchMoreResults();
                    } else
                    {
        				// no more results.  Nothing more to load - remove indicator
        				ListAdapter adap = mListView.getAdapter();
        				ListV440Adapter esListAdap;
        				if (adap instanceof HeaderViewListAdapter)
        					esListAdap = (ListV440Adapter) ((HeaderViewListAdapter)adap).getWrappedAdapter();
        				else
        					esListAdap = (ListV440Adapter) adap;
        				esListAdap.setPaginationLoadingView(null);
                    }
                }
            });
        }
        
        return tmpEsListAdapter;
    }
    
    
    @Override
    protected void refreshAdapter(ListAdapter adapter)
    {
        mUpdateImages = true;
        ListV440Adapter adap;
        if (adapter instanceof HeaderViewListAdapter)
            adap = (ListV440Adapter)((HeaderViewListAdapter)adapter).getWrappedAdapter();
        else
            adap = (ListV440Adapter)adapter;

        // Rebinds the current manager and results, keeps the footer only while more results exist,
        // then notifies the list before passing the image flag.
        adap.setQueryMg(mQueryMgr);
        adap.refresh(mQueryResults);

        if (mQueryMgr.hasMoreResults())
            adap.setPaginationLoadingView(mPaginationItemActivityIndicatorView);
        else
            adap.setPaginationLoadingView(null);

        adap.notifyDataSetChanged();
        adap.setUpdateImages(mUpdateImages);
    }
    
    
    @Override
    protected FontSpec getEmptyResultFontSpec()
    {
    	return mBlock.getEmptyResultFontSpec();
    }
    
    @Override 
    protected String getEmptyResultText()
    {
    	return mBlock.getEmptyResultText();
    }
    
	protected boolean isEmptyList()
	{
	    // Empty means no results at all, or zero rows with neither a top nor a bottom item
	    // controller; zero rows with a top item counts as not empty.
	    return ((mQueryResults == null) ||
	                   ((mQueryResults.getCount() == 0) && (mTopItemController == null) && (mBottomItemController == null)));
	}
    
	protected void refreshResults()
	{
		// refresh the controller's query results
		mQueryMgr = AppResource.getQueryMgrWithDataSourcePath(mBlock.getFeed());
	    if (mQueryMgr != null)
	        mQueryResults = mQueryMgr.getCurrentQueryResults();
	}
	
	protected void setTopBottomItemControllers()
    {
        ListV440Adapter esListAdapter = null;
        // Nothing happens until the list view exists, because the controllers are handed to its
        // adapter.
        if (mListView != null)
        {
            ListAdapter listAdapter = null;
            BlockViewController itemBvc = null;

            // create the top controller if the block exists
            if (mBlock.topItemBlockExists())
            {
                // A new top controller is created on every call, but only the first one is stored;
                // later calls pass the stored controller to the adapter, and a failed creation
                // passes null and turns off the top item display.
                if (((itemBvc = createTopItemController()) != null) && (mTopItemController == null))
                {
                    mTopItemController = itemBvc;
                    itemBvc = mTopItemController;
                    mDisplayTopItemController = true;
                }
                else 
                if (itemBvc != null)
                {
                    itemBvc = mTopItemController;
                    mDisplayTopItemController = true;
                }
                else
                    mDisplayTopItemController = false;

                listAdapter = mListView.getAdapter();
                if (listAdapter != null)
                {
                    if (listAdapter instanceof HeaderViewListAdapter)
                        esListAdapter = (ListV440Adapter)((HeaderViewListAdapter)listAdapter).getWrappedAdapter();
                    else
                        esListAdapter = (ListV440Adapter)listAdapter;

                    esListAdapter.setTopItemController(itemBvc);                            
                }
            }

            // create the bottom controller if the block exists
            if (mBlock.bottomItemBlockExists())
            {
                // The first result is stored even if null; once one is stored, a later successful
                // creation refreshes and passes the stored controller, while a failed creation
                // passes null.
                itemBvc = createBottomItemController();
                if (mBottomItemController == null)
                    mBottomItemController = itemBvc;
                else
                if (itemBvc != null)
                    (itemBvc = mBottomItemController).refresh();

                if (listAdapter == null)
                    listAdapter = mListView.getAdapter();
            
                if (listAdapter != null)
                {
                    if (listAdapter instanceof HeaderViewListAdapter)
                        esListAdapter = (ListV440Adapter)((HeaderViewListAdapter)listAdapter).getWrappedAdapter();
                    else
                        esListAdapter = (ListV440Adapter)listAdapter;

                    esListAdapter.setBottomItemController(itemBvc);                 
                }
            }
            
            // performListViewSetup runs once, after both item controllers have been given to the
            // adapter.
            if (esListAdapter != null)
                esListAdapter.performListViewSetup();
        }
    }
    
    
    private BlockViewController createTopItemController()
    {
        return createItemController(mBlock.getTopItemBlockId());
    }
    
    
    private BlockViewController createBottomItemController()
    {
        return createItemController(mBlock.getBottomItemBlockId());
    }

    
    private BlockViewController createItemController(String blockId)
    {
    	BlockViewController controller = null;
    	// A null or empty id gives a null controller without looking up any block.
    	if (!TextUtils.isEmpty(blockId))
    	{
    		Block block = AppResource.getInstance().getBlockWithID(blockId);
    		controller = BlockViewController.getControllerWithBlock(block);
    	}
    	return controller;
    }
	
    
    private void setPostPaginationRetrieval()
    {
        // Without a footer there is no pagination state to change.
        if (mPaginationItemActivityIndicatorView != null)
        {
            // Clearing this stops scroll-driven fetches; the spinner is hidden and the footer
            // shows the tap message, so a tap on the footer is the way to retry.
            mDisplayPaginationLoading = false;
            ((ImageView)mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_img)).setVisibility(View.GONE);
            ((TextView)mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_msg)).setText(R.string.paginationTapMsg);                                        
        }
    }
    
    private void setPaginationLoading()
    {
        mPaginationItemActivityIndicatorView.setVisibility(View.VISIBLE);
        ImageView loadingIcon = (ImageView)mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_img);
        loadingIcon.setVisibility(View.VISIBLE);
        // The loading image's drawable must be an AnimationDrawable, since the cast and start()
        // rely on it.
        AnimationDrawable frameAnimation = (AnimationDrawable) loadingIcon.getDrawable();
		frameAnimation.start();
        ((TextView)mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_msg)).setText(R.string.paginationLoading);   
    }
}
