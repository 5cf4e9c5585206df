/*
 * Builds and drives a scrolling list screen for a block: an optional header block, rows from a
 * query manager's results shown through one of two ad-aware adapters, pull to refresh, paging on
 * scroll, and an optional darkening overlay. getViewLayout must run first, since it builds the
 * list that refreshView, the listeners and the query callbacks all use. refreshView looks up the
 * query manager and installs a fresh adapter over its results. Scrolling to the end calls
 * fetchMoreResults, and the append callbacks then push results into the adapter on the UI thread
 * and clear the loading flag and footer. Drags past a threshold raise swipe events, and taps set
 * the result cursor before raising "tap".
 */
package com.mideno.layouts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AbsListView.RecyclerListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.datasource.remote.RemoteDataSource;
import com.elrevio.managers.HttpManager;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.mideno.views.AdContainerView;
import com.mideno.views.ListAdapterAd;
import com.mideno.views.ListAdapterAdSharethrough;
import com.mideno.views.ListViewE;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.http.util.TextUtils;

public class EHomeController extends BlockViewController {
	
	static {
		//For this type of controller, we employ a modified version of the history, where we only store the last N objects.
		//set setHistoryCapSize to the number of objects you want to hold in memory.
		AppResource.getInstance().setHistoryCapSize(3);
	}
	
	/**
	 * The activity given to getViewLayout, kept for building the Sharethrough adapter later in
	 * refreshView.
	 */
	private AppViewControllerActivity mAVCA;
	private ListViewE list;
    private View footerView;
    private ListAdapterAd adapter;
    private ListAdapterAdSharethrough mAdvertAdapterSharethrough; 
    private QueryMgr queryMgr;
    private QueryResults results;
	/**
	 * Set when onScroll starts a page fetch and cleared by either append callback, so load() won't
	 * start a second fetch while one is in flight.
	 */
	protected boolean loading = false;
	/**
	 * Last scroll state seen by the scroll listener; load() pages only while the list is dragged
	 * or flung, never when idle.
	 */
	protected int scrollState;
	/**
	 * Black overlay behind the list; null unless scroll-to-darken is enabled, and onScroll checks
	 * that before fading it.
	 */
	private View scrollToBlackBackground;
	/**
	 * Controller of the optional header block, kept so getSubBlockControllers can include its
	 * subtree.
	 */
	private BlockViewController headerController;
	
	/**
	 * Progress view from the inflated layout, hidden once refreshView has installed an adapter.
	 */
	private View loader;
	public EHomeController(Block block) {
		super(block);
	}
	
	public EHomeBlock getBlock() {
		return (EHomeBlock) super.getBlock();
	}
	
	@Override
	protected View getViewLayout(AppViewControllerActivity context) {
		mAVCA = context;

		ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.elistloader, null);
		loader = layout.findViewById(R.id.loader);
		
		// With darkening on, a FrameLayout holds the overlay first and the list second, so the
		// list is drawn above it. In both branches, weight 1 gives the list or its frame the space
		// the layout's other children leave.
		if(getBlock().enableScrollToDarken()){
			FrameLayout frame = new FrameLayout(context);
			frame.addView(initBlackBackground(context));
			layout.addView(frame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
			frame.addView(initList(context));
		}else{
			layout.addView(initList(context), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		}

		setLayoutBackground(context, layout, getBlock());
		
		return layout;
	}

	/**
	 * Starts the modified-date check, looks up the query manager for the block's data source and,
	 * if one exists, installs a new adapter for the active ad mode over its current results. Both
	 * adapters are cleared first, so each call builds a new one. The refresh spinner stops either
	 * way, but the loader is hidden only when a query manager was found.
	 */
	public void refreshView() {
		LogMgr.verbose("refreshView()", "--->START ("+this.hashCode()+")");

		checkLastModified();
		queryMgr = AppResource.getQueryMgrWithDataSourcePath(getBlock().getDataSource());

		if (queryMgr != null) {
			results = getQueryResultsForQueryMgr(queryMgr);
			LogMgr.verbose("refreshView()", "setting adapter to null!");
			adapter = null;
			LogMgr.verbose("refreshView()", "setting mAdvertAdapterSharethrough to null!");
			mAdvertAdapterSharethrough = null;
			// Drops any paging footer left from an earlier fetch before the new adapter goes in.
			list.removeFooterView(footerView);
			LogMgr.verbose("refreshView()", "    CHECKING IF SHARETHROUGH IS ENABLED");
			if(getBlock().getSharethroughEnabled()) {
				LogMgr.verbose("refreshView()", "    :SHARETHROUGH IS ENABLED");
				if(mAdvertAdapterSharethrough == null) {
					LogMgr.verbose("mAdvertAdapterSharethrough is null.  Need to instantiate it", "hashCode of EHomeController: "+this.hashCode());
					initAdapterSharethrough();
				} else {
					
					mAdvertAdapterSharethrough.setNewResults(results);
					mAdvertAdapterSharethrough.notifyDataSetChanged();
					if (getBlock().startAtFirstPosition() && results != null){
						list.setSelection(0);
					}
				}
				
			} else {
				LogMgr.verbose("refreshView()", "    :Sharethrough is NOT enabled");
				if (adapter == null) {
					initAdapterDfp();
				} else {
					adapter.setNewResults(results);
					adapter.notifyDataSetChanged();
					if (getBlock().startAtFirstPosition() && results != null){
						list.setSelection(0);
					}
				}
			}
			list.setRefreshing(false);
			loader.setVisibility(View.GONE);

			LogMgr.verbose("refreshView()", "<---END");
		} else {
			list.setRefreshing(false);
			LogMgr.verbose("refreshView()", "<---ENDING EARLY");
		}
	}
		
	/**
	 * The overlay is as tall as the header and starts fully transparent; onScroll raises its alpha
	 * as the first row scrolls off.
	 */
	private View initBlackBackground(Context context) {
		scrollToBlackBackground = new ImageView(context);
		scrollToBlackBackground.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, getBlock().getHeaderHeight()));
		scrollToBlackBackground.setBackgroundColor(Color.BLACK);
		scrollToBlackBackground.getBackground().setAlpha(0);
		return scrollToBlackBackground;
	}

	/**
	 * Builds the list and attaches the header, tap, touch, scroll and recycle handlers. It returns
	 * the bare list when the block disables pull to refresh, otherwise its swipe-refresh wrapper.
	 */
	private View initList(Context context) {
		LogMgr.verbose("initList(Context)", "--->START ("+this.hashCode()+")");
		
		if(getBlock().getSharethroughEnabled() == true) {
			if(list == null) {
				LogMgr.error("ERROR!!!!!", "FIX THIS!!!  Currently handling it by creating a plain old new ListViewE");
				list = new ListViewE(context);
			}
		} else {
			list = new ListViewE(context);
		}
		if(list != null){
			LogMgr.verbose("initList CHECK: ", "list is set!");
		}
		else{
			LogMgr.verbose("initList CHECK: ", "list is >>>>NOT<<<< set!");
		}
		list.setScrollingCacheEnabled(false);
		list.setAnimationCacheEnabled(false);
		// Rows moved to the scrap heap that hold an ad have it stopped, so recycled ad containers
		// don't keep running off screen.
		list.setRecyclerListener(new RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				if(view instanceof AdContainerView){
					((AdContainerView) view).stopAd();
				}
			}
		});
		list.setDivider(new ColorDrawable(getBlock().getRowSeparatorColor()));
		list.setDividerHeight(AppResource.getInstance().getScaledDimension(1));
		
		// The header is a separate block looked up by id; a missing id, block or controller just
		// leaves the list without a header.
		String blockId = getBlock().getHeaderBlock();
		if (blockId != null) {
			Block block = AppResource.getInstance().getBlockWithID(blockId);
			if (block != null) {
				
				headerController = getControllerWithBlock(block);
				if (headerController != null) {
					// The header shares this controller's event listener and data source state and
					// is sized to the block's header height, the same height the overlay uses. It
					// is added as a non-selectable row tagged with its controller, before
					// refreshView sets any adapter.
					headerController.setEventListener(mEventListener);
                    headerController.setDataSourceState(mDataSourceState);
					View topView = headerController.getView(mContext);
					topView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, getBlock().getHeaderHeight()));
					topView.setTag(headerController);
					list.addHeaderView(topView, null, false);
				}
			}
		}
		
		if (getBlock().handlesEvent("tap")) {
			list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The clicked position counts the header and ad rows; the adapter's offset of it
					// becomes the cursor before the tap event runs. The handler reads the selected
					// item through that cursor.
					position -= list.getHeaderViewsCount();
					results.setCursorIndex(mAdvertAdapterSharethrough != null ? mAdvertAdapterSharethrough.getOffsetPosition(position) : adapter.getOffsetPosition(position));
					getBlock().handleEvent(mContext, "tap", view);
				}
			});
		}

		// Paging indicator; onScroll attaches it when a fetch starts, and the adapter init methods
		// and the append callbacks detach it.
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = li.inflate(R.layout.footer, null, false);

		list.setOnTouchListener(new OnTouchListener() { 
			// Sentinel meaning no start point has been recorded for the current gesture.
			private final float INITIAL_TOUCH_VALUE					= -9999.9f;
			
			// A block threshold of 0 means unset and falls back to 130 pixels of travel.
			private float EHOME_LEFTRIGHT_SCROLL_THRESHOLD 			= 0 == getBlock().getLeftRightThreshold() ? 130 : getBlock().getLeftRightThreshold();
			private float EHOME_UPDOWN_SCROLL_THRESHOLD 				= 0 != getBlock().getUpDownThreshold() ? getBlock().getUpDownThreshold() : 130;

			private float fInitialXVal								= INITIAL_TOUCH_VALUE;
			private float fInitialYVal								= INITIAL_TOUCH_VALUE;
			private float fDeltaX									= 0;
			private float fDeltaY									= 0;
			
			// Each flag lets one horizontal and one vertical swipe event fire per gesture;
			// ACTION_UP clears them.
			private boolean bGentleScrollLeftRightFired 	= false;
			private boolean bGentleScrollUpDownFired 		= false;			
			
			public boolean onTouch(View inView, MotionEvent inEvent) { 
				boolean bRetVal					= onTouchHandleGentleScrollEvents(inView, inEvent);
				
				return bRetVal;
			}
			
			// Fires swipe events once per gesture when the drag passes a threshold; never consumes the touch.
			private boolean onTouchHandleGentleScrollEvents(View inView, MotionEvent inEvent){
				boolean bRetVal								= false;
				
				int iActionMasked = MotionEventCompat.getActionMasked(inEvent);
			
				switch (iActionMasked){			
					// Cancel resets only the start point; the fired flags stay set until the next
					// ACTION_UP.
					case MotionEvent.ACTION_CANCEL :
						fInitialXVal		= INITIAL_TOUCH_VALUE;
						fInitialYVal		= INITIAL_TOUCH_VALUE;
						break;
					case MotionEvent.ACTION_UP :
						fInitialXVal				= INITIAL_TOUCH_VALUE;
						fInitialYVal				= INITIAL_TOUCH_VALUE;
						bGentleScrollLeftRightFired	= false;
						bGentleScrollUpDownFired	= false;
						break;
						
					case MotionEvent.ACTION_MOVE :
						// The start point comes from the first MOVE of a gesture, because DOWN is
						// not handled.
						if (INITIAL_TOUCH_VALUE == fInitialXVal){
							fInitialXVal								= inEvent.getX();
						}
						
						if (INITIAL_TOUCH_VALUE == fInitialYVal){
							fInitialYVal								= inEvent.getY();
						}
						
						// Example with the default threshold: start x 300, now x 150 gives delta
						// 150, over 130, and start minus current is positive, so swipeLeft fires
						// once. Further horizontal movement in the same gesture fires nothing
						// more.
						this.fDeltaX								= Math.abs(fInitialXVal - inEvent.getX());
						this.fDeltaY								= Math.abs(fInitialYVal - inEvent.getY());
						
						if (fDeltaX > EHOME_LEFTRIGHT_SCROLL_THRESHOLD && !bGentleScrollLeftRightFired){
							bGentleScrollLeftRightFired = true;
							if ((fInitialXVal - inEvent.getX()) > 0)
								getBlock().handleEvent(mContext, "swipeLeft", inView);
							else
								getBlock().handleEvent(mContext, "swipeRight", inView);
						}
						
						if (fDeltaY > EHOME_UPDOWN_SCROLL_THRESHOLD && !bGentleScrollUpDownFired){
							bGentleScrollUpDownFired	= true;
							
							
							if ((fInitialYVal - inEvent.getY()) > 0)
								getBlock().handleEvent(mContext, "swipeUp", inView);
							else
								getBlock().handleEvent(mContext, "swipeDown", inView);
						}
											
						break;
						
					default :
						break;
				}
				
				// Always false, so the list still receives the touch and scrolls normally.
				return bRetVal; 
			}
		}); 

		list.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Stored for load(), which pages only while the list is not idle.
				EHomeController.this.scrollState = scrollState;

				switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_IDLE:
						ImageLoader.getInstance().resume();
						break;
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					case OnScrollListener.SCROLL_STATE_FLING:
						// Image loading is paused during drag and fling only when the block asks
						// for it, and is resumed whenever scrolling stops.
						if (getBlock().disableScrollingImageLoad()) {
							ImageLoader.getInstance().pause();
						}
						break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// While the first row (the header when one exists) is at the top, its top goes
				// negative as it scrolls up. Example: with a 200-pixel overlay and top -100, alpha
				// is 100*255/200 = 127. Once that row leaves the top, the overlay goes
				// transparent.
				if(scrollToBlackBackground != null){
					if(firstVisibleItem == 0){
						int scrollYblack = 0;
						if(list.getChildAt(0) != null){
							scrollYblack = list.getChildAt(0).getTop();
						}
						int resultAbsScrollY = Math.abs(scrollYblack * 255 / scrollToBlackBackground.getLayoutParams().height);
						scrollToBlackBackground.getBackground().setAlpha(resultAbsScrollY);
					}else{
						scrollToBlackBackground.getBackground().setAlpha(0);
					}
				}
				
				// The next page arrives through didFinishAppendWithResults or
				// didFailAppendWithError, which clear loading and remove the footer.
				if (load(firstVisibleItem, visibleItemCount, totalItemCount)) {
					loading = true;
					list.addFooterView(footerView, null, false);
					queryMgr.fetchMoreResults();
				}
			}
		});
		
		// Pulling only raises a refreshStart event; refreshView or didFailUpdateWithError stops
		// the spinner later.
		return getBlock().disablePullToRefresh() ? list : list.enableSwipeRefresh(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getBlock().handleEvent(mContext, "refreshStart", null);
			}
		});
	}
	
	/**
	 * Builds the Sharethrough adapter over the current results and sets it on the list. The footer
	 * is added when more results exist and removed again after setAdapter, so the list starts with
	 * no footer.
	 */
	private void initAdapterSharethrough(){
			LogMgr.verbose("initAdapterSharethrough", "--->START ("+this.hashCode()+")");
			if(mAdvertAdapterSharethrough == null) {
				EHomeBlock block = getBlock();
				
				mAdvertAdapterSharethrough = new ListAdapterAdSharethrough(mAVCA, mDataSourceState, block, results);
				LogMgr.verbose("Just created new sharethrough adapter", "HashCode for new ST adapter: "+mAdvertAdapterSharethrough.hashCode());
				if(queryMgr != null) {
					if (queryMgr.hasMoreResults() && list != null) {
						list.addFooterView(footerView, null, false);
					}
				} else {
					LogMgr.verbose("initAdapterSharethrough.  queryMgr is null", "Maybe this is ok and maybe it's not");
				}
				if(list != null) {
					list.setAdapter(mAdvertAdapterSharethrough);
					list.removeFooterView(footerView);
				} else {
					LogMgr.verbose("initAdapterSharethrough", "list is null");
				}
			} else {
				LogMgr.verbose("initAdapterSharethrough", "Called, but mAdvertAdapterSharethrough var is already initialized.  Probably shouldn't have been called");
			}
			LogMgr.verbose("initAdapterSharethrough", "<---END");
	}
	
	/**
	 * Does the same for the plain ad adapter, but removes the footer before setAdapter. It needs
	 * queryMgr and list already set by refreshView and getViewLayout.
	 */
	private void initAdapterDfp() {
			LogMgr.verbose("initAdapterDfp", "--->START ("+this.hashCode()+")");
			if (adapter == null) {
				EHomeBlock block = getBlock();
				adapter = new ListAdapterAd(mDataSourceState, block, results);
				if (queryMgr.hasMoreResults()) {
					list.addFooterView(footerView, null, false);
				}
				list.removeFooterView(footerView);
				list.setAdapter(adapter);
			}
			LogMgr.verbose("initAdapterDfp", "<---END");
	}
	
	@Override
	public ArrayList<BlockViewController> getSubBlockControllers() {
		ArrayList<BlockViewController> controllers = new ArrayList<BlockViewController>();
		controllers.add(this);
		
		if (headerController != null) {
			ArrayList<BlockViewController> subControllers = headerController.getSubBlockControllers();
			if (subControllers != null) {							
				controllers.addAll(subControllers);
			}
		}
		return controllers;
	}
	
	@Override
	public void didFinishAppendWithResults(QueryMgr queryMgr, QueryResults queryResults) {
		super.didFinishAppendWithResults(queryMgr, queryResults);
		LogMgr.verbose("didFinishAppendWithResults(QM, QR)", "--->START");
		
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				LogMgr.verbose("didFinishAppendWithResults(QM, QR).runOnUiThread.run()", "--->START");
				
				if(getBlock().getSharethroughEnabled() == true) {
					mAdvertAdapterSharethrough.setNewResults(results);
					mAdvertAdapterSharethrough.notifyDataSetChanged();
				} else {
					if (adapter == null) {
						initAdapterDfp();
					}
					adapter.setNewResults(results);
					adapter.notifyDataSetChanged();
				}
				loading = false;
				list.removeFooterView(footerView);
				LogMgr.verbose("didFinishAppendWithResults(QM, QR).runOnUiThread.run()", "<---END");
			}			
		});
		LogMgr.verbose("didFinishAppendWithResults(QM, QR)", "<---END");
	}
	
	@Override
	public void didFailAppendWithError(QueryMgr queryMgr, String error) {
		
		super.didFailAppendWithError(queryMgr, error);
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LogMgr.verbose("didFinishAppendWithResults(QM, QR).runOnUiThread.run()", "--->START");
				if(getBlock().getSharethroughEnabled() == true) {
					mAdvertAdapterSharethrough.setNewResults(results);
					mAdvertAdapterSharethrough.notifyDataSetChanged();
				} else {
					if (adapter == null) {
						initAdapterDfp();
					}
					adapter.setNewResults(results);
					adapter.notifyDataSetChanged();
				}
				list.removeFooterView(footerView);
				loading = false;
			}
		});
	}
	
	@Override
	public void didFailUpdateWithError(QueryMgr queryMgr, Exception exception) {
		super.didFailUpdateWithError(queryMgr, exception);
		
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LogMgr.verbose("didFailUpdateWithError.runOnUiThread.run", "--->START");
				if (getBlock().getSharethroughEnabled()) {
					if (mAdvertAdapterSharethrough != null) {
						list.removeFooterView(footerView);
					}
				} else {
					if (adapter != null) {
						list.removeFooterView(footerView);
					}
				}
				
				list.setRefreshing(false);
				LogMgr.verbose("didFailUpdateWithError.runOnUiThread.run", "<---END");
			}
		});
	}
	
	/**
	 * True only while scrolling, with more rows available, no fetch running and the last row fully
	 * visible. Example: first 10, 5 visible, total 15 puts the last row on screen, and child index
	 * 4 must also end at or above the list's bottom edge.
	 */
	protected boolean load(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean lastItem = ((firstVisibleItem + visibleItemCount) == totalItemCount && list.getChildAt(visibleItemCount-1) != null && list.getChildAt(visibleItemCount-1).getBottom() <= list.getHeight());
		boolean moreRows = (queryMgr != null && queryMgr.hasMoreResults());
		return scrollState != OnScrollListener.SCROLL_STATE_IDLE && moreRows && lastItem && loading == false;
	}
	
	/**
	 * Runs only if the block handles newDatasourceUpdate and has a stored modified date. A
	 * background thread sends a HEAD request to the data source URL, with its placeholders filled
	 * with 1, and compares the Last-Modified-Date header; a different value raises the event on
	 * the UI thread. Any failure, such as a missing header or a non-remote data source, is only
	 * logged.
	 */
	private void checkLastModified() {
		if (block.handlesEvent("newDatasourceUpdate")) {
			final String currentModDate = getBlock().getLastModifiedDate();
			if (!TextUtils.isEmpty(currentModDate)) {
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							RemoteDataSource dataSource = (RemoteDataSource) AppResource.getDataSourceWithDataSourcePath(getBlock().getDataSource());
							String url = dataSource.getUrl().replace("[[setIndex]]", "1").replace("ES_BLAH", "1");
							final String newModDate = HttpManager.executeHead(url).getHeaders("Last-Modified-Date")[0].getValue();
							if (!currentModDate.equals(newModDate)) {
								mContext.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										block.handleEvent(mContext, "newDatasourceUpdate", null);
									}
								});
							}
						} catch (Exception e) {
							LogMgr.error("EHomeController", e);
						}
					}
				});
				t.start();
			}
		}
	}

}
