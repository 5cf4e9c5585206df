/*
 * Drives a list block whose rows come from a feed's query results, adding an optional
 * pull-to-refresh header, top and bottom item sub-controllers, a pagination footer and image
 * loading that waits until scrolling stops. refreshResults looks up the feed's QueryMgr and
 * current QueryResults, and getListAdapter builds the ESList_V4_20_Adapter and, when more pages
 * exist, the footer view. getListView wires the tap and scroll listeners. Reaching the end of the
 * list calls fetchMoreResults, and the didFinish/didFail append callbacks then update the adapter
 * on the UI thread. The flags mUpdateImages and mIsFetchingResults and the single footer view are
 * shared across all of these paths, and getListAdapter dereferences mQueryMgr, so a non-null
 * manager must already be set.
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
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.List_V4_20_Block;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.AppImage;
import com.elrevio.views.ESImageView;
import com.elrevio.views.ESList_V4_20_Adapter;
import com.markupartist.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Controller handling List_V4_20 blocks, with pull to refresh and pagination support.
 */
public class List_V4_20_Controller extends AbstractListController {

	/**
	 * The same block passed to the superclass, kept with its concrete type so list-specific
	 * settings can be read.
	 */
	protected List_V4_20_Block mBlock;
	/**
	 * Current results of mQueryMgr, set by refreshResults; left as it was when no manager is found
	 * for the feed.
	 */
	protected QueryResults mQueryResults;
    
    /**
     * Footer row inflated at most once, in getListAdapter, and only if more results existed then;
     * null otherwise.
     */
    protected RelativeLayout mPaginationItemActivityIndicatorView;
	protected BlockViewController mTopItemController;
	protected BlockViewController mBottomItemController;
	
	/**
	 * True once the footer exists; cleared after a failed append, which stops the scroll listener
	 * from fetching at the list end while a footer tap still fetches.
	 */
	protected boolean mDisplayPaginationLoading;
	protected boolean mDisplayTopItemController;
	/**
	 * Keeps the scroll listener from starting a second fetch while one is running; both append
	 * callbacks clear it.
	 */
	protected boolean mIsFetchingResults;
	protected boolean mPullDownToRefreshEnabled;
	/**
	 * Set whenever data is reloaded or the screen pauses; the first scroll-state change afterwards
	 * clears it and passes false to the adapter.
	 */
	protected boolean mUpdateImages;
    private QueryMgr mQueryMgr;
    protected ImageView mMoreItemImageView;

	/**
	 * Maps a tapped list position to a database row, selects that row in the results and fires the
	 * block's "tap" event.
	 */
	private AdapterView.OnItemClickListener onItemClickededListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// ListView wraps the adapter in HeaderViewListAdapter when headers or footers are
			// present, so it is unwrapped before the cast.
			ListAdapter listAdapter = mListView.getAdapter();
			if(listAdapter instanceof HeaderViewListAdapter) {
				listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
			}
			ESList_V4_20_Adapter adap = (ESList_V4_20_Adapter) listAdapter;
			// Header rows are not in the adapter; with the pull-to-refresh header at index 0, a
			// tap at list position 3 becomes adapter position 2.
			position -= mListView.getHeaderViewsCount();
			// Interstitial rows only log an error and fire no event.
			if(adap.isInterstitialPosition(position)) {
				LogMgr.error("TAP registered on an INTERSTITIAL.  Producer probably wanted to define an event on the interstitial block.",
						"pos: " + Integer.toString(position) + " returning from ListController");
			} else {
				// The adapter converts the position because interstitial rows make list positions
				// differ from database rows.
				int tmpDbPosition = adap.getCurrentDbRowFromListPosition(position);
				// Remember the visited row color
				if(mBlock.getRowVisitedBackgroundColor() != 0) {
					mQueryMgr.setVisitedColor(tmpDbPosition, mBlock.getRowVisitedBackgroundColor());
					v.setBackgroundColor(mBlock.getRowVisitedBackgroundColor());
					v.setTag(position);
				}
				// The cursor is moved before handleEvent so the event works on the tapped row.
				mQueryResults.setCursorIndex(tmpDbPosition);
				mBlock.handleEvent(mContext, "tap", v);
			}
		}
	};

    public List_V4_20_Controller(Block block) {
		super(block);
		mBlock = (List_V4_20_Block)block;
        LogMgr.error("List_V4_20_Controller created", "");
    }
	
	@Override
	public void onPause() {		
		// Null when the list was never built, in which case there is nothing to flag.
		if(mListView != null) {
			// This flag is set so that images are refreshed upon returning to this screen
			mUpdateImages = true;
			ListAdapter adapter = mListView.getAdapter();
			if(adapter != null) {
				if(adapter instanceof HeaderViewListAdapter) {
					adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				}
                ((ESList_V4_20_Adapter)adapter).setUpdateImages(mUpdateImages);
			}
        }
    }
	
	@Override
	public void onResume() {
		// Maintain last selection position
		if(mPullDownToRefreshEnabled && mListView != null && mListView.getSelectedItemPosition() == 1) {
			mListView.setSelectionAfterHeaderView();
        }
    }

	@Override
	public View getViewLayout(AppViewControllerActivity context) {
		View view = super.getViewLayout(context);
		// When a top or bottom item block is configured, the view is refreshed right away.
		if(mBlock.getTopItemBlockId() != null || mBlock.getBottomItemBlockId() != null) {
			refreshView(true);
        }
        return view;
    }

    @Override
    protected ImageView getMoreItemImageView() {
        // Returns null when the block has no more-item image; otherwise the view is created
        // hidden, full width, and kept so setMoreItemImageVisibility can toggle it.
        ImageView newImageView = null;
        String cellMoreImage = mBlock.getMoreItemImage();
        if (cellMoreImage != null) {
            mMoreItemImageView = new ImageView(mContext);
            mMoreItemImageView.setVisibility(View.GONE);
            mMoreItemImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            AppImage.setCropGravity(mMoreItemImageView, cellMoreImage, mBlock.getMoreItemImageCrop(), mBlock.getMoreItemImageGravity());
            newImageView = mMoreItemImageView;
        }
        return newImageView;
    }

    @Override
    protected void setMoreItemImageVisibility(int visibility) {
        // Null when no more-item image is configured, so visibility changes are then ignored.
        if (mMoreItemImageView != null) {
            mMoreItemImageView.setVisibility(visibility);
        }
    }

    @Override
    public void didFinishAppendWithResults(QueryMgr queryMgr, QueryResults queryResults) {
        // Cleared before the manager check, so a reply from another manager also unblocks further
        // fetches.
        mIsFetchingResults = false;
        if (queryMgr.equals(mQueryMgr)) {
            // runOnUiThread moves the adapter work to the UI thread, where list adapters must be
            // changed.
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    mUpdateImages = true;
                    ESList_V4_20_Adapter adap;
                    if (mListView.getAdapter() instanceof HeaderViewListAdapter) {
                        adap = (ESList_V4_20_Adapter) ((HeaderViewListAdapter) mListView.getAdapter()).getWrappedAdapter();
                    } else {
                        adap = (ESList_V4_20_Adapter) mListView.getAdapter();
                    }
                    // The adapter reloads from the mQueryResults field.
                    adap.refresh(mQueryResults);
                    adap.setUpdateImages(mUpdateImages);
                    // The footer stays attached only while the manager reports more pages.
                    if (queryMgr.hasMoreResults()) {
                        adap.setPaginationLoadingView(mPaginationItemActivityIndicatorView);
                    } else {
                        adap.setPaginationLoadingView(null);
                    }
                    adap.notifyDataSetChanged();
                }
            });
        }
    }

	@Override
    public void didFailAppendWithError(QueryMgr queryMgr, String errorMsg) {
		// On failure, the footer switches to its tap-to-retry message and automatic end-of-list
		// fetching stops.
		mIsFetchingResults = false;
		mContext.runOnUiThread(new Runnable() {
			public void run() {
                setPostPaginationRetrieval();
            }
        });
	}
	
	/***************************
	 * Pull to Refresh Handling
	 ***************************/
	
	protected void refreshContent() {
        ((RemoteQueryMgr)mQueryMgr).setDirty();
        // The cast above requires the feed's manager to be a RemoteQueryMgr; after the refresh,
        // the block receives "refreshRequested" with the list as its view.
        refresh();
        block.handleEvent(mContext, "refreshRequested", mListView);
    }
	
	@Override
	public void refreshView() {
		super.refreshView();
		// Only the pull-to-refresh list has a header to reset and a timestamp to show.
		if(mListView instanceof PullToRefreshListView) {
			PullToRefreshListView list = (PullToRefreshListView) mListView;
			list.resetHeader();
			list.requestFocusFromTouch();
			// Selecting index 1 scrolls the header at index 0 out of sight.
			list.setSelection(1);
			
			Calendar date = Calendar.getInstance();
			// Calendar.HOUR runs 0 to 11, so 9:05 PM gives "09" and "05" with "PM", showing
			// "09:05PM"; MONTH is zero-based, hence the +1 below.
			String hour = (date.get(Calendar.HOUR) < 10 ? (String.format("0%d", date.get(Calendar.HOUR))) : (String.valueOf(date.get(Calendar.HOUR))));
			String minutes = (date.get(Calendar.MINUTE) < 10 ? (String.format("0%d", date.get(Calendar.MINUTE))) : (String.valueOf(date.get(Calendar.MINUTE))));
			String AM_PM = (date.get(Calendar.AM_PM) == 0 ? "AM" : "PM");
			list.setLastUpdated(String.format("Last Updated: %d/%d/%d %s:%s%s", date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.YEAR), hour, minutes, AM_PM));
		}
	}
	
	@Override
	protected ListView getListView() {
		ListView newList;
		// A configured reload image turns on pull-to-refresh; without one, the superclass builds a
		// plain list.
		if(mBlock.getReloadImage() != null) {
			mPullDownToRefreshEnabled = true;
			newList = new PullToRefreshListView(mContext);
			setListViewHintColor(newList);
			((PullToRefreshListView) newList).setRefreshFontColor(mBlock.getReloadTextColor());
			((PullToRefreshListView) newList).setRefreshImage(mBlock.getReloadImage());
            ((PullToRefreshListView)newList).setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				public void onRefresh() {
					refreshContent();
				}
			});
		} else {
			newList = super.getListView();
		}
		newList.setOnItemClickListener(onItemClickededListener);
		// Rows are split by a 1-pixel line in the block's separator color.
		newList.setDivider(new ColorDrawable(mBlock.getRowSeparatorColor()));
		 newList.setDividerHeight(1);
		 newList.setOnScrollListener(new AbsListView.OnScrollListener() {
			 public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the first state change after new data resets the flag, so the adapter is
				// told once.
				if(mUpdateImages) {
					mUpdateImages = false;
					ListAdapter adapter = view.getAdapter();
					ESList_V4_20_Adapter adap;
					if(adapter instanceof HeaderViewListAdapter) {
						adap = (ESList_V4_20_Adapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
					} else {
						adap = (ESList_V4_20_Adapter) adapter;
					}
                    adap.setUpdateImages(mUpdateImages);
				}
				// Load more results when end of list is reached
				if(!mIsFetchingResults && mDisplayPaginationLoading && view.getCount() - 1 == view.getLastVisiblePosition()) {
					// With no more pages, the footer is removed instead of fetching.
					if(mQueryMgr.hasMoreResults()) {
						mIsFetchingResults = true;
						setPaginationLoading();
						mQueryMgr.fetchMoreResults();
					} else {
						ListAdapter adapter = view.getAdapter();
						ESList_V4_20_Adapter adap;
						if(adapter instanceof HeaderViewListAdapter) {
							adap = (ESList_V4_20_Adapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
						} else {
							adap = (ESList_V4_20_Adapter) adapter;
						}
                        adap.setPaginationLoadingView(null);
                    }
                }
				// Images are requested only once scrolling stops; child index i counts from the
				// first visible row, so lastPos - firstPos + 1 children are visited.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int firstPos = view.getFirstVisiblePosition();
					int lastPos = view.getLastVisiblePosition();
					ListAdapter adap = view.getAdapter();
                    ESList_V4_20_Adapter adapter = adap instanceof HeaderViewListAdapter ? (ESList_V4_20_Adapter) ((HeaderViewListAdapter) adap).getWrappedAdapter() : (ESList_V4_20_Adapter) adap;
					// Set all images, get ESImageView's for each
					for(int i = 0; i <= lastPos - firstPos; i++) {
						View v = view.getChildAt(i);
						// The exact-class match skips header, footer and any other row view.
						if(v.getClass().equals(ESList_V4_20_Adapter.ListCell.class)) {
							ESList_V4_20_Adapter.ListCell cell = (ESList_V4_20_Adapter.ListCell) v;
							
							ESImageView iv = cell.getLeftImage();
							// Only set the image if a URL is definitely in the Image View
							if(iv != null && cell.getLeftImageUrl() != null) {
								// When the URL is not in the shared cache, the image level is
								// reset to 0 before the download is requested.
								if(!AppResource.getInstance().getCache().containsKey(cell.getLeftImageUrl())) {
									iv.setLevel(0);
                                }
								adapter.setImageDownload(iv, cell.getLeftImageUrl(), "scale", null);
                            }
							iv = cell.getRightImage();
							if(iv != null && cell.getRightImageUrl() != null) {
								if(!AppResource.getInstance().getCache().containsKey(cell.getRightImageUrl())) {
									iv.setLevel(0);
                                }
								adapter.setImageDownload(iv, cell.getRightImageUrl(), "scale", null);
                            }
                        }
                    }
                }
            }

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Do nothing
            }
        });

         return newList;
    }
	
	@Override
	public void onDestroy() {
		// Closing the adapter releases whatever it holds; nothing happens if the list or its
		// adapter was never created.
		if(mListView != null) {
			ListAdapter adap = mListView.getAdapter();
			if(adap != null) {
                ESList_V4_20_Adapter adapter;
                if (adap instanceof HeaderViewListAdapter) {
                    adapter = (ESList_V4_20_Adapter) ((HeaderViewListAdapter) adap).getWrappedAdapter();
                } else {
                    adapter = (ESList_V4_20_Adapter) adap;
                }
                adapter.close();
            }
        }

	}
	
	@Override
	public ArrayList<BlockViewController> getSubBlockControllers() {
		// With no top or bottom controller, the superclass list is returned; otherwise only these
		// two controllers are returned.
		if(mTopItemController == null && mBottomItemController == null) return super.getSubBlockControllers();
		
		ArrayList<BlockViewController> list = new ArrayList<BlockViewController>();
		if(mTopItemController != null) list.add(mTopItemController);
		if(mBottomItemController != null) list.add(mBottomItemController);
		return list;
	}
	
	/*******************************
	 * Adapter and Cursor Handling
	 *******************************/
	protected ESList_V4_20_Adapter getESListAdapter() {
		// The adapter is told whether the block handles "tap" events.
		return new ESList_V4_20_Adapter(mContext, mBlock, mQueryResults, mBlock.handlesEvent("tap"));
    }

	@Override
	protected ListAdapter getListAdapter() {
		// A new adapter means new rows, so images must be refreshed on the next scroll.
		mUpdateImages = true;
		ESList_V4_20_Adapter tmpEsListAdapter = getESListAdapter();
        tmpEsListAdapter.setQueryMg(mQueryMgr);

        // The footer is built only on the first call that finds more results; if the first load
        // has no more pages, it is never built and scroll paging stays off.
        if (mQueryMgr.hasMoreResults() && mPaginationItemActivityIndicatorView == null) {
			mPaginationItemActivityIndicatorView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.pagination_loading, null);
			tmpEsListAdapter.setPaginationLoadingView(mPaginationItemActivityIndicatorView);
			FontSpec fontSpec = getEmptyResultFontSpec();
			TextView text = (TextView) mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_msg);
			if(fontSpec != null) {
				text.setTextSize(fontSpec.getPointSize());
                text.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
                // A font color of 0 falls back to white.
                text.setTextColor(fontSpec.getColor() == 0 ? Color.WHITE : fontSpec.getColor());
            }

            mDisplayPaginationLoading = true;
			// A footer tap fetches without checking or setting mIsFetchingResults.
			mPaginationItemActivityIndicatorView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mQueryMgr.hasMoreResults()) {
						setPaginationLoading();
						mQueryMgr.fetchMoreResults();
					} else {
						ListAdapter adap = mListView.getAdapter();
                        ESList_V4_20_Adapter adapter;
                        if (adap instanceof HeaderViewListAdapter) {
                            adapter = (ESList_V4_20_Adapter) ((HeaderViewListAdapter) adap).getWrappedAdapter();
                        } else {
                            adapter = (ESList_V4_20_Adapter) adap;
                        }
                        adapter.setPaginationLoadingView(null);
                    }
                }
			});
        }
        return tmpEsListAdapter;
    }

	@Override
	protected void refreshAdapter(ListAdapter adapter) {
		// Reuses the existing adapter: it gets the current manager and results, and the footer is
		// attached only while more pages remain.
		mUpdateImages = true;
        ESList_V4_20_Adapter adap;
        if (adapter instanceof HeaderViewListAdapter) {
            adap = (ESList_V4_20_Adapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        } else {
            adap = (ESList_V4_20_Adapter) adapter;
        }
        adap.setQueryMg(mQueryMgr);
        adap.refresh(mQueryResults);
        if (mQueryMgr.hasMoreResults()) {
            adap.setPaginationLoadingView(mPaginationItemActivityIndicatorView);
        } else {
            adap.setPaginationLoadingView(null);
        }
        adap.notifyDataSetChanged();
        adap.setUpdateImages(mUpdateImages);
    }
	
	
    /**
     * Adapter's empty result fontspec
     */
	@Override
	protected FontSpec getEmptyResultFontSpec() {
		return mBlock.getEmptyResultFontSpec();
    }
	
    /**
     * Empty result text
     */
	@Override
	protected String getEmptyResultText() {
		return mBlock.getEmptyResultText();
    }
	
	/**
	 * List is empty if the results are null, or if the results have a count of zero
	 * and the top and bottom item controllers are both null
	 */
	@Override
	protected boolean isEmptyList() {
        return (mQueryResults == null || (mQueryResults.getCount() == 0 && mTopItemController == null && mBottomItemController == null));
    }
	
	@Override
	protected void refreshResults() {
		// The manager is looked up by the feed's data source path; if none is found, the old
		// results are kept.
		mQueryMgr = AppResource.getQueryMgrWithDataSourcePath(mBlock.getFeed());
		if(mQueryMgr == null) return;
        mQueryResults = mQueryMgr.getCurrentQueryResults();
    }

    /**
     * Creates the top and bottom item controllers if possible and hands them to the list adapter.
     * An existing bottom item controller is refreshed instead of replaced.
     */
	@Override
	protected void setTopBottomItemControllers() {
		if(mListView != null) {
			// Top Item
			ListAdapter adapter = null;
            BlockViewController tmpController;
			if(mBlock.topItemBlockExists()) {
                tmpController = createTopItemController();
                // An existing top controller is kept and the newly created one is dropped; if
                // creation returns null, null goes to the adapter and the flag turns false.
                if (mTopItemController == null && tmpController != null) {
                    mTopItemController = tmpController;
                    mDisplayTopItemController = true;
                } else if(tmpController != null) {
					tmpController = mTopItemController;
                    mDisplayTopItemController = true;
                } else {
					mDisplayTopItemController = false;
                }
				// This adapter is reused by the bottom-item step below to avoid a second lookup.
				adapter = mListView.getAdapter();
                if (adapter != null) {
                    if (adapter instanceof HeaderViewListAdapter) {
                        adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                    }
                    ((ESList_V4_20_Adapter) adapter).setTopItemController(tmpController);
                }
			}
			// Bottom Item
			if(mBlock.bottomItemBlockExists()) {
                tmpController = createBottomItemController();
                // With no bottom controller yet, the new one (possibly null) is stored; otherwise
                // a successful creation is dropped in favour of refreshing the stored one.
                if (mBottomItemController == null) {
                    mBottomItemController = tmpController;
                } else if (tmpController != null) {
					tmpController = mBottomItemController;
                    tmpController.refresh();
                }
				if(adapter == null) {
					adapter = mListView.getAdapter();
                }
				if(adapter != null) {
                    if (adapter instanceof HeaderViewListAdapter) {
                        adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                    }
                    ((ESList_V4_20_Adapter) adapter).setBottomItemController(tmpController);
				}
			}
        }
    }

    private BlockViewController createTopItemController() {
        return createItemController(mBlock.getTopItemBlockId());
    }

    private BlockViewController createBottomItemController() {
        return createItemController(mBlock.getBottomItemBlockId());
    }

    private BlockViewController createItemController(String blockId) {
        // A null or empty id yields no controller without looking up a block.
        if (TextUtils.isEmpty(blockId)) {
            return null;
        }
        Block itemBlock = AppResource.getInstance().getBlockWithID(blockId);
        return BlockViewController.getControllerWithBlock(itemBlock);
    }

    /**
     * Pagination loading view should present text indicating the user can tap to retrieve the next page of results
     */
	private void setPostPaginationRetrieval() {
		// The footer may never have been built, in which case nothing changes.
		if(mPaginationItemActivityIndicatorView != null) {
			mDisplayPaginationLoading = false;
			ImageView img = (ImageView) mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_img);
			img.setVisibility(View.GONE);
			TextView text = (TextView) mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_msg);
			text.setText(R.string.paginationTapMsg);
        }
    }

    /**
     * Pagination loading view should present "loading" text while a paginated query is fetching more results
     */
	private void setPaginationLoading() {
		// Callers reach this only while the footer exists: the scroll path needs
		// mDisplayPaginationLoading, which is set only when the footer is built, and the click
		// path runs on the footer itself.
		mPaginationItemActivityIndicatorView.setVisibility(View.VISIBLE);
		ImageView img = (ImageView) mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_img);
		img.setVisibility(View.VISIBLE);
		// The loading image's drawable must be an AnimationDrawable for this cast and the start
		// call.
		AnimationDrawable frameAnimation = (AnimationDrawable) img.getDrawable();
		frameAnimation.start();
		TextView text = (TextView) mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_msg);
		text.setText(R.string.paginationLoading);
    }
}
