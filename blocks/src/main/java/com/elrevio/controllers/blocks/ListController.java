/*
 * Drives a list block: it builds a ListView, fills it through an ESListAdapter with rows from a
 * QueryMgr found by the block's feed path, and adds paging, tap handling, image loading and
 * optional top and bottom item controllers. refreshResults supplies mQueryMgr and mQueryResults,
 * and getListAdapter and getListView then build the adapter, the pagination footer and the
 * listeners. The scroll listener or a footer tap calls fetchMoreResults, and the append callbacks
 * then update the adapter on the UI thread. mIsFetchingResults keeps scroll paging to one fetch at
 * a time, and mUpdateImages is the flag pushed to the adapter's setUpdateImages. The list may wrap
 * the adapter in a HeaderViewListAdapter, so each access unwraps it before casting to
 * ESListAdapter.
 */
package com.elrevio.controllers.blocks;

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
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.datasource.remote.RemoteQueryMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.ListBlock;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.AppImage;
import com.elrevio.views.ESImageView;
import com.elrevio.views.ESListAdapter;
import com.markupartist.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * <p>
 * This controller is for a block that displays data as a list.
 * </p>
 * @see AbstractListController
 * @see ListBlock
 * 
 */
public class ListController extends AbstractListController
{
	protected ListBlock mBlock;
	/**
	 * Assigned only by refreshResults from the feed path and may be null. Adapter building,
	 * scrolling, taps and refreshContent call it without a null check, so a successful lookup must
	 * come first.
	 */
	private QueryMgr mQueryMgr;
	protected QueryResults mQueryResults;
	protected BlockViewController mTopItemController;
	protected BlockViewController mBottomItemController;
	protected boolean mPullDownToRefreshEnabled;
	protected RelativeLayout mPaginationItemActivityIndicatorView;
	/**
	 * Set true when the pagination footer is first inflated. setPostPaginationRetrieval clears it
	 * after a failed append, which stops scroll-triggered paging and leaves a tap on the footer as
	 * the only way to fetch again.
	 */
	protected boolean mDisplayPaginationLoading;
	protected ImageView mMoreItemImageView;
	protected boolean mDisplayTopItemController;
	/**
	 * Set true on pause, adapter build, refresh and successful append. The next scroll state
	 * change clears it and passes false to the adapter once.
	 */
	protected boolean mUpdateImages;
	/**
	 * Set just before a scroll-triggered fetchMoreResults and cleared by both append callbacks, so
	 * a second scroll cannot start another fetch while one is pending. The footer's click path
	 * does not set it.
	 */
	protected boolean mIsFetchingResults;

	public ListController(Block block)
	{
		super(block);
		// Throws ClassCastException if the block is not a ListBlock; the narrowed field gives
		// access to the list-specific getters used throughout.
		mBlock = (ListBlock) block;
	}

	@Override
	public void onPause()
	{
		if(mListView != null)
		{
			mUpdateImages = true;
			ListAdapter adapter = mListView.getAdapter();
            if (adapter != null) {
            	if (adapter instanceof HeaderViewListAdapter)
    				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                ((ESListAdapter) adapter).setUpdateImages(mUpdateImages);
            }
		}
	}
	
    @Override
    public void onResume() {
        // With pull-to-refresh, position 0 is the refresh header, so a selection of 1 is moved
        // back to the first row after the header views.
        if (mPullDownToRefreshEnabled && mListView != null &&
                mListView.getSelectedItemPosition() ==1)
            mListView.setSelectionAfterHeaderView();
    }

    @Override
    public View getViewLayout(AppViewControllerActivity context)
    {
    	View view = super.getViewLayout(context);
    	// Blocks that have a top or bottom item get an extra refresh as soon as the layout exists.
    	if(mBlock.getTopItemBlockId() != null || mBlock.getBottomItemBlockId() != null)
    		refreshView(true);
		return view;
    }
    
    @Override
    protected ImageView getMoreItemImageView() 
    {
    	String image = mBlock.getMoreItemImage();
    	// The local shadows the field. With no more-item image the method returns null and leaves
    	// any earlier field value in place.
    	ImageView mMoreItemImageView = null;
		if (image != null) {
			this.mMoreItemImageView = new ImageView(mContext);
			this.mMoreItemImageView.setVisibility(View.GONE);
			this.mMoreItemImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			AppImage.setCropGravity(this.mMoreItemImageView, image, mBlock.getMoreItemImageCrop(), mBlock.getMoreItemImageGravity());
			mMoreItemImageView = this.mMoreItemImageView;
		}
		return mMoreItemImageView;
    }

    @Override
    protected void setMoreItemImageVisibility(int visibility)
    {
    	if (mMoreItemImageView != null)
    	{
    		mMoreItemImageView.setVisibility(visibility);
    	}
    }

	@Override
	public void didFinishAppendWithResults(final QueryMgr queryMgr, final QueryResults queryResults) 
	{
		mIsFetchingResults = false;
		// Callbacks from any other query manager are ignored, though the fetch flag above is still
		// cleared. The adapter is refreshed from the controller's own mQueryResults, not from the
		// queryResults argument.
		if (queryMgr.equals(mQueryMgr))
		{
			mContext.runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					mUpdateImages = true;
					ESListAdapter adap;
			        if (mListView.getAdapter() instanceof HeaderViewListAdapter)
			                adap = (ESListAdapter)((HeaderViewListAdapter) mListView.getAdapter()).getWrappedAdapter();
			        else
			        	adap = (ESListAdapter)mListView.getAdapter();
					adap.refresh(mQueryResults);
					adap.setUpdateImages(mUpdateImages);
					// The footer stays attached only while the query manager reports more results;
					// otherwise null is passed.
					if (queryMgr.hasMoreResults())
						adap.setPaginationLoadingView(mPaginationItemActivityIndicatorView);
					else
						adap.setPaginationLoadingView(null);
					adap.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void didFailAppendWithError(QueryMgr queryMgr, String error) 
	{
		mIsFetchingResults = false;
		mContext.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				// A failed append replaces the spinner with the tap-to-retry message and disables
				// further scroll paging.
				setPostPaginationRetrieval();
			}
		});
	}
	
	protected void refreshContent()
	{
		((RemoteQueryMgr)this.mQueryMgr).setDirty();
		this.refresh();
		// The "refreshRequested" event fires only after refresh has been called, with the list
		// view as its source.
		block.handleEvent(this.mContext, "refreshRequested", mListView);
	}
	
	@Override
	public void refreshView()
	{
		super.refreshView();
		if(mListView instanceof PullToRefreshListView)
		{
			PullToRefreshListView list = (PullToRefreshListView)mListView;
	        list.resetHeader();
	        list.requestFocusFromTouch();
	        // Position 1 skips the refresh header at position 0, so the list rests on the first
	        // real row.
	        list.setSelection(1);
	        Calendar date = Calendar.getInstance();

	        String hour, minutes, timeType;
	        // Calendar.HOUR is on a 12-hour scale from 0 to 11, so 9:05 PM becomes "09", "05" and
	        // "PM", giving "09:05PM", and noon shows as "00" with "PM".
	        if(date.get(Calendar.HOUR)<10)
	        	hour = String.format("0%d", date.get(Calendar.HOUR));
	        else 
	            hour = String.valueOf(date.get(Calendar.HOUR));
	        if(date.get(Calendar.MINUTE)<10)
	            minutes = String.format("0%d", date.get(Calendar.MINUTE));
	        else
	        	minutes  = String.valueOf(date.get(Calendar.MINUTE));
	        if (date.get(Calendar.AM_PM) == Calendar.AM)
	            timeType = "AM";
	        else
	            timeType = "PM";
	        // Calendar.MONTH is zero-based
	        list.setLastUpdated(String.format("Last Updated: %d/%d/%d %s:%s%s", date.get(Calendar.MONTH) + 1,
	                date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.YEAR), hour, minutes, timeType));
		}	
	}
	
	@Override
	protected ListView getListView()  
	{
		ListView lv;
		// A reload image selects the pull-to-refresh list. mPullDownToRefreshEnabled then also
		// shifts tapped positions by one in onItemClick.
		if (mBlock.getReloadImage() != null) {
            mPullDownToRefreshEnabled = true;
            lv = new PullToRefreshListView(mContext);
            this.setListViewHintColor(lv);
            ((PullToRefreshListView)lv).setRefreshFontColor(mBlock.getReloadTextColor());
            ((PullToRefreshListView)lv).setRefreshImage(mBlock.getReloadImage());

            ((PullToRefreshListView)lv).setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
            {
                public void onRefresh() 
                {
                    refreshContent();
                }
            });
        }
		else
			lv = super.getListView();
		// The click handler, divider and scroll listener below are attached to both list variants.
		lv.setOnItemClickListener(this.onItemClickededListener);
		lv.setDivider(new ColorDrawable(this.mBlock.getRowSeparatorColor()));
		lv.setDividerHeight(1);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() 
		{
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				if(mUpdateImages)
				{
					mUpdateImages = false;	
					ESListAdapter adap;
			        ListAdapter adapter;
			        adapter = view.getAdapter();
			        if (adapter instanceof HeaderViewListAdapter)
			                adap = (ESListAdapter)((HeaderViewListAdapter) adapter).getWrappedAdapter();
			        else 
			        	adap = (ESListAdapter) adapter;
			        adap.setUpdateImages(mUpdateImages);
				}
				
				// Load the next page once the last row becomes visible
				if (!mIsFetchingResults && mDisplayPaginationLoading && (view.getCount() - 1) == view.getLastVisiblePosition()) 
				{
			        ESListAdapter adap;
					if (mQueryMgr.hasMoreResults()) 
					{
						mIsFetchingResults = true;
						setPaginationLoading();
						mQueryMgr.fetchMoreResults();
					}
					else 
					{
				        // No more results remain, so the footer is detached instead of fetching.
				        ListAdapter adapter;
				        adapter = view.getAdapter();
				        if (adapter instanceof HeaderViewListAdapter)
				                adap = (ESListAdapter)((HeaderViewListAdapter) adapter).getWrappedAdapter();
				        else
				        	adap = (ESListAdapter) adapter;
				        adap.setPaginationLoadingView(null);
					}
				}
				// On idle, image downloads are requested again for visible rows only. Child index
				// i is the row at firstVisible + i, so the loop runs lastVisible - firstVisible +
				// 1 times.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) 
				{
					int firstVisible = view.getFirstVisiblePosition();
					int lastVisible = view.getLastVisiblePosition();
					
					ESListAdapter adapter;
					ListAdapter adap = view.getAdapter();
			        if (adap instanceof HeaderViewListAdapter)
			                adapter = (ESListAdapter)((HeaderViewListAdapter) adap).getWrappedAdapter();
			        else
			        	adapter = (ESListAdapter)adap;
					
					for (int i = 0; i <= (lastVisible - firstVisible); i++) 
					{
						View v = view.getChildAt(i);
						
						// An exact class match skips header, footer and item views, and also any
						// subclass of ListCell.
						if (v.getClass().equals(ESListAdapter.ListCell.class)) 
						{
							ESListAdapter.ListCell listCell = ((ESListAdapter.ListCell)v);
							ESImageView iv = listCell.getLeftImage();
							
							if (iv != null && listCell.getLeftImageUrl() != null) 
							{
								// An image that is not yet cached has its level reset to 0 before
								// the download is requested.
								if (!AppResource.getInstance().getCache().containsKey(listCell.getLeftImageUrl()))
									iv.setLevel(0);
								
								adapter.setImageDownload(iv, listCell.getLeftImageUrl(), "scale",
										null);
							}
							
							iv = listCell.getRightImage();
							if (iv != null && listCell.getRightImageUrl() != null) 
							{
								if (!AppResource.getInstance().getCache().containsKey(listCell.getRightImageUrl()))
									iv.setLevel(0);
								
								adapter.setImageDownload(iv, listCell.getRightImageUrl(), "scale",
										null);
							}
						}
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		return lv;
	}

	@Override
	public void onDestroy() 
	{
		if(mListView != null)
		{
			ESListAdapter adapter;
			ListAdapter adap = mListView.getAdapter();
			if(adap != null)
			{
		        if (adap instanceof HeaderViewListAdapter)
		                adapter = (ESListAdapter)((HeaderViewListAdapter) adap).getWrappedAdapter();
		        else
		        	adapter = (ESListAdapter)adap;
				adapter.close();
			}
		}
	}
	
	/**
	 * 
	 * @see com.elrevio.controllers.blocks.AbstractListController#getSubBlockControllers()
	 */
	@Override
	public ArrayList<BlockViewController> getSubBlockControllers()
	{
		// When either item controller exists, only those controllers are returned, top first, and
		// the superclass list is not used.
		if(this.mTopItemController == null && this.mBottomItemController == null)
			return super.getSubBlockControllers();
		else
		{
			ArrayList<BlockViewController> controllers = new ArrayList<BlockViewController>();
			if(this.mTopItemController != null)
				controllers.add(this.mTopItemController);
			if(this.mBottomItemController != null)
				controllers.add(this.mBottomItemController);
			return controllers;
		}
	}
	
    private AdapterView.OnItemClickListener onItemClickededListener = new AdapterView.OnItemClickListener()
    {
		public void onItemClick(AdapterView parent, View v, int position, long id)
		{
			// Header rows are not part of the query results
			int pos = position;
			if(mPullDownToRefreshEnabled)
				pos--;
			if(mDisplayTopItemController)
				pos--;
			ListAdapter listAdapter = mListView.getAdapter();
			if (listAdapter instanceof HeaderViewListAdapter)
				listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
			ESListAdapter adapter = (ESListAdapter)listAdapter;
			// A nonzero visited colour is stored in the query manager for that result and painted
			// at once, and the view's tag keeps the unadjusted position.
			if(mBlock.getRowVisitedBackgroundColor() != 0)
			{
				mQueryMgr.setVisitedColor(pos, mBlock.getRowVisitedBackgroundColor());
				v.setBackgroundColor(mBlock.getRowVisitedBackgroundColor());
				v.setTag(position);
			}
			// The cursor is moved to the tapped result before the "tap" event fires, so its
			// handlers see that row.
			mQueryResults.setCursorIndex(pos);
	        mBlock.handleEvent(mContext, "tap", v);
		}
    };
    
    protected ESListAdapter getESListAdapter() 
    {
        // The adapter is told whether the block handles "tap" events.
        return new ESListAdapter(mContext, mBlock, mQueryResults,mBlock.handlesEvent("tap"));
    }

	@Override
	protected ListAdapter getListAdapter() 
	{
		mUpdateImages = true;
		ESListAdapter adapter = getESListAdapter();
		adapter.setQueryMg(mQueryMgr);
		// The footer is inflated only on the first adapter build that finds more results. Later
		// builds skip this block and reuse the existing view through refreshAdapter.
		if(mQueryMgr.hasMoreResults() && mPaginationItemActivityIndicatorView == null)
		{
			mPaginationItemActivityIndicatorView = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.pagination_loading, null);
			adapter.setPaginationLoadingView(mPaginationItemActivityIndicatorView);
			FontSpec fontSpec = this.getEmptyResultFontSpec();
			TextView text = (TextView)mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_msg);
			if ( fontSpec != null) 
			{
				text.setTextSize(fontSpec.getPointSize());
				text.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
				// A font colour of 0 falls back to white on the footer text.
				text.setTextColor(fontSpec.getColor()==0 ? Color.WHITE:fontSpec.getColor());
			}
			mDisplayPaginationLoading = true;
			mPaginationItemActivityIndicatorView.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// A footer tap fetches the next page even when mDisplayPaginationLoading is
					// false, which makes it the retry path after a failure.
					if (mQueryMgr.hasMoreResults())
					{
						setPaginationLoading();
						mQueryMgr.fetchMoreResults();
					}
					else 
					{
				        ESListAdapter adapter;
				        ListAdapter adap = mListView.getAdapter();
				        if (adap instanceof HeaderViewListAdapter)
				                adapter = (ESListAdapter)((HeaderViewListAdapter) adap).getWrappedAdapter();
				        else
				        	adapter = (ESListAdapter)adap;
						adapter.setPaginationLoadingView(null);
					}
				}
			});
		}
		return adapter;
	}

	@Override
	protected void refreshAdapter(ListAdapter adapter) 
	{
		ESListAdapter adap;
		mUpdateImages = true;
        if (adapter instanceof HeaderViewListAdapter)
                adap = (ESListAdapter)((HeaderViewListAdapter) adapter).getWrappedAdapter();
        else
        	adap = (ESListAdapter)adapter;
		adap.setQueryMg(mQueryMgr);
		adap.refresh(mQueryResults);
		// If the footer was never inflated, the field is null, so both branches pass null.
		if(this.mQueryMgr.hasMoreResults())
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

	@Override
	protected boolean isEmptyList() 
	{
		// Zero rows still count as non-empty when a top or bottom item controller is present.
		return (mQueryResults == null) || (((mQueryResults.getCount() == 0) && (mTopItemController == null) && (mBottomItemController == null)));
	}

	@Override
	protected void refreshResults() 
	{
		// If no manager is found for the feed, mQueryResults keeps its previous value.
		mQueryMgr = AppResource.getQueryMgrWithDataSourcePath(mBlock.getFeed());
		if (mQueryMgr != null)
		{
			mQueryResults = mQueryMgr.getCurrentQueryResults();
		}		
	}

	@Override
	protected void setTopBottomItemControllers()
	{
		ListAdapter adapter = null;
		BlockViewController itemController;
		
		// Without a list view there is no adapter to hand controllers to, so nothing is created.
		if(mListView == null)
		{
			return;
		}
	
		// The first non-null top controller is kept. Later calls reuse it and drop the newly
		// created one, and a null creation hides the top item and passes null to the adapter.
		if (mBlock.topItemBlockExists()) {
			itemController = this.createTopItemController();
			if(this.mTopItemController == null && itemController != null)
			{
				mTopItemController = itemController;
				mDisplayTopItemController = true;
			}
			else if(itemController != null)
			{
				itemController = mTopItemController;
				mDisplayTopItemController = true;
			}
			else
				mDisplayTopItemController = false;
			adapter = mListView.getAdapter();
			if (adapter != null) 
			{
				if (adapter instanceof HeaderViewListAdapter)					
					adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				((ESListAdapter) adapter).setTopItemController(itemController);
			}
		}

		if (mBlock.bottomItemBlockExists()) 
		{
			itemController = this.createBottomItemController();
			// The first result is stored even when it is null. Later calls refresh and reuse the
			// stored bottom controller instead of the new one.
			if(this.mBottomItemController == null)
				mBottomItemController = itemController;						
			else if(itemController != null)
			{
				itemController = mBottomItemController;
				itemController.refresh();
			}			
			// The unwrapped adapter from the top-item step is reused when that step ran.
			if (adapter == null)
			{
				adapter = mListView.getAdapter();
			}
			if (adapter != null) 
			{
				if (adapter instanceof HeaderViewListAdapter)					
					adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();				
				((ESListAdapter) adapter).setBottomItemController(itemController);
			}
		}
	}

	private BlockViewController createTopItemController()
	{
		return this.createItemController(mBlock.getTopItemBlockId());
	}
	
	private BlockViewController createBottomItemController()
	{
		return this.createItemController(mBlock.getBottomItemBlockId());
	}
	
	private BlockViewController createItemController(String blockId)
	{
		BlockViewController controller;
		Block itemBlock;
		
		// A null or empty block id yields no controller instead of a lookup.
		if(TextUtils.isEmpty(blockId)) {
			controller = null;
		}
		else
		{
			itemBlock = AppResource.getInstance().getBlockWithID(blockId);
			controller = BlockViewController.getControllerWithBlock(itemBlock);
		}
		return controller;
	}

	private void setPostPaginationRetrieval() 
	{
		// Without a footer, nothing changes, and mDisplayPaginationLoading stays as it was.
		if (mPaginationItemActivityIndicatorView!= null)
		{
			mDisplayPaginationLoading = false;
			((ImageView) mPaginationItemActivityIndicatorView
					.findViewById(R.id.splash_loading_img)).setVisibility(View.GONE);
			((TextView) mPaginationItemActivityIndicatorView
					.findViewById(R.id.splash_loading_msg))
					.setText(R.string.paginationTapMsg);
		}
	}

	private void setPaginationLoading() 
	{
		// The footer must already be inflated, and its image's drawable must be an
		// AnimationDrawable, or this throws.
		mPaginationItemActivityIndicatorView.setVisibility(View.VISIBLE);
		ImageView img = (ImageView) 
			mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_img);
		img.setVisibility(View.VISIBLE);
		AnimationDrawable frameAnimation = (AnimationDrawable) img.getDrawable();
		frameAnimation.start();
		((TextView) mPaginationItemActivityIndicatorView.
				findViewById(R.id.splash_loading_msg))
				.setText(R.string.paginationLoading);
	}
}

/* eof */
