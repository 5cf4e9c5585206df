/*
 * Builds and refreshes the view of a pattern layout block, where each setting places one child
 * block at a fixed offset and size inside a pattern. Without a data source string the children are
 * laid out once as a static layout. Otherwise each pattern is one row of a vertical ListView or
 * HorizontalListView, or one page of a ViewPager when paging is on. getViewLayout must run first
 * to create the container; refreshView then looks up the QueryMgr, keeps its results in mResults,
 * and installs or notifies PatternListAdapter or PatternPagerAdapter. The adapters move the shared
 * results cursor to each child's record while binding it and restore it afterwards, and they
 * record which controller shows which record in mPositionToBlockViewController.
 */
package com.elrevio.controllers.blocks;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.elrevio.datasource.DataSourceState;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.PatternLayoutV04_01Block;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.settings.PatternLayoutSetting;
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
 * View Controller that controls and delegates the pattern layout block.
 */
@SuppressLint("UseSparseArrays")
public class PatternLayoutV04_01Controller extends BlockViewController {

	protected static final String TAG = PatternLayoutV04_01Controller.class.getSimpleName();

	protected ListView mListLayout;
	protected HorizontalListView mHorizontalList;
	protected RelativeLayout mLayout;
	protected RelativeLayout mPaginationItemActivityIndicatorView;
	protected boolean mBlankDataOnScroll;
	/**
	 * Set true while a scroll gesture is in progress, and around adapter notifications made with
	 * blankDataOnScroll; cleared again as soon as those end.
	 */
	protected boolean mIsToScrollIdleRefresh;
	/**
	 * Armed by onResume and consumed by the next idle scroll state, which then refreshes the
	 * controllers of the visible rows once.
	 */
	protected boolean mSwipingLeft;
	/**
	 * Becomes true only after the footer loader exists, and false again after a failed append.
	 * While it is true, reaching the last row fetches more results automatically.
	 */
	protected boolean mDisplayPaginationLoading = false;
	/**
	 * Number of slots in one pattern, one per setting. Java runs these initializers after the
	 * super constructor returns, so getBlock() sees the block stored there.
	 */
	protected int mItemsPerPattern = getBlock().getSettings().size();
	/**
	 * First record index the pattern starts from; every record index computed by the adapters is
	 * offset by it.
	 */
	protected int mStartRecord = getBlock().getDataSourceStartRecord();
	protected int mSettingSize = getBlock().getSettings().size();
	protected RelativeLayout mLayoutStatic;
	protected ViewPager mViewPager;
	protected QueryMgr mQueryMgr;
	protected QueryResults mResults;

	/**
	 * 1 when a header block view was added to the list, else 0; it converts between list positions
	 * and pattern rows.
	 */
	protected int mHeaderSubtractValue;

	/**
	 * Maps a record index, as computed by the adapters, to the child controller bound to it; a
	 * later put for the same key replaces the earlier controller.
	 */
	private SparseArray<BlockViewController> mPositionToBlockViewController;
	/**
	 * Stays false until the first non-empty results arrive; after that, refreshView only notifies
	 * the existing adapter.
	 */
	private boolean mInitializedAdapter;
	/**
	 * Keeps fetchMoreData from starting a second fetch while an append is pending; the append
	 * callbacks clear it.
	 */
	private boolean mFetchingMoreData;
	/**
	 * Maps a setting index to whether that slot ignores the data source. It is built only for
	 * non-paged data source layouts; the adapter treats a null map or a missing entry as no skip.
	 */
	private SparseArray<Boolean> mSkipMap;
	/**
	 * Number of slots that ignore the data source, so each row consumes mItemsPerPattern -
	 * mNumSkip records.
	 */
	private int mNumSkip;
	/**
	 * Controller of the optional header block; refreshView refreshes it first on every call.
	 */
	private BlockViewController mTopBlockController;

	/**
	 * Creates a new instance of this view controller.
	 */
	public PatternLayoutV04_01Controller(Block block) {
		super(block);
	}

	/**
	 * Retrieves the typed Block data model related to this view controller.
	 * 
	 * @return the pattern layout block
	 */
	@Override
	public PatternLayoutV04_01Block getBlock() {
		return (PatternLayoutV04_01Block) block;
	}

	@Override
	public void onResume() {
		// Set before super.onResume so the first idle scroll after resuming rebinds the visible
		// rows.
		mIsToScrollIdleRefresh = true;
		super.onResume();
	};

	@TargetApi(9)
	@Override
	public View getViewLayout(final AppViewControllerActivity context) {
		
		
		// When the block tracks the data source position, a cursor change made anywhere for this
		// data source scrolls the list or pager to the cursor's row.
		if(getBlock().doesTrackDataSourcePosition()){
			context.addDSCursorChangedListener(getBlock().getDataSource(), new OnKeyValueChangeListener(){
				@Override
				public void valueChanged(int newValue, int range) {
					scrollToCursorItem();
				}
			});
		}
		
		// Registered before any branch returns, so static, list and pager layouts are all
		// registered.
		context.addCallbackController(this);
		// static
		if (TextUtils.isEmpty(getBlock().getDataSourceString())) {
			// Static layout: children are built once here and refreshed in place by
			// refreshStaticLayout.
			mPositionToBlockViewController = new SparseArray<BlockViewController>();
			mLayoutStatic = getStaticLayout();
			return centerIfNeeded(mLayoutStatic);
		}

		View view = null;
		boolean paging = getBlock().isPagingEnabled();
		if (!paging) {
			mPositionToBlockViewController = new SparseArray<BlockViewController>();
			mSkipMap = new SparseArray<Boolean>();
			// Example: settings [data, ignore, data] give mSkipMap {0:false, 1:true, 2:false} and
			// mNumSkip 1, so each row consumes two records.
			mNumSkip = 0;
			int index = 0;
			for (Setting s : getBlock().getSettings()) {
				mSkipMap.put(index, ((PatternLayoutSetting) s).doesIgnoresDataSource());
				if(mSkipMap.get(index)){
					mNumSkip++;
				}
				index++;
			}
			if (getBlock().isVerticalLayout()) {
				// The list does not intercept drags that are mostly
				// horizontal, so those reach its child views instead.

				mListLayout = new ListView(context) {
					// Total horizontal and vertical travel since the last ACTION_DOWN, summed over
					// every move event.
					float xDistance, yDistance, lastX, lastY;

					@Override
					public boolean onInterceptTouchEvent(MotionEvent ev) {
						switch (ev.getAction()) {
						case MotionEvent.ACTION_DOWN:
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
							// Once horizontal travel exceeds vertical travel the list stops
							// intercepting, so the gesture goes to the row's children.
							if (xDistance > yDistance)
								return false;

						}

						return super.onInterceptTouchEvent(ev);

					}
				};
				// setOverscrollFooter exists from API level 9 on; catching Error also covers the
				// missing method on older platforms.
				try {
					mListLayout.setOverscrollFooter(null);
				} catch (Exception e) {
				} catch (Error e) {
				}
				setOnScrollListener();
				mListLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				mListLayout.setDividerHeight(0);

				// An optional header block is shown above the pattern rows as a non-selectable
				// list header.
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
							// The header height comes from getFirstBlockExtent; its width fills
							// the list.
							topView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getBlock().getFirstBlockExtent()));
							topView.setTag(controller);
							// Added before refreshView first sets the adapter; the ListView then
							// wraps the adapter in a HeaderViewListAdapter, which
							// refreshListDataset unwraps.
							mListLayout.addHeaderView(topView, null, false);
							mHeaderSubtractValue = 1;
						}
					}
				}
				view = mListLayout;
				setListViewHintColor(mListLayout);
				FrameLayout container = new FrameLayout(context);
				// A non-empty pull-down image wraps the list in a pull-to-refresh view; that
				// branch does not call centerIfNeeded, so neither centering nor the block
				// background is applied to it.
				if (!getBlock().getPullDowntoRefreshImage().equals("")) {
					ESPullToRefreshView refresh = new ESPullToRefreshView(context, mListLayout, getBlock(), this);
					refresh.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					view = (View) refresh;
				} else {
					if (AIManager.isIris2Device())
						mListLayout.setSelector(R.drawable.pattern_transparent_selector);
					view = centerIfNeeded(view);
				}
			} else {
				mHorizontalList = new HorizontalListView(context, null);

				// tap event
				if (getBlock().handlesEvent("tap")) {
					// A tap moves the results cursor to the tapped adapter position before the
					// block's tap event runs, so the event sees that record.
					mHorizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							if (mResults != null)
								mResults.setCursorIndex(position);
							getBlock().handleEvent(mContext, "tap", view, getBlock().isDisableDoubleTap());
						}
					});
				}
				view = mHorizontalList;

				setOnScrollListener();
				view = centerIfNeeded(view);
			}

		} else {		
			// Paging mode: one pattern per page; pages are created in
			// PatternPagerAdapter.instantiateItem once refreshView sets the adapter.
			mViewPager = new ViewPager(mContext);
			mPositionToBlockViewController = new SparseArray<BlockViewController>();
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Two pages on each side of the current one are kept, so destroyItem runs only for
			// pages farther away.
			mViewPager.setOffscreenPageLimit(2);
			mViewPager.setLayoutParams(lp);
			return centerIfNeeded(mViewPager);
		}

		return view;
	}
	@Override
	public boolean hasAllQueryResultsGetView() {
		if (!getBlock().isPagingEnabled()) {
			if (getBlock().isVerticalLayout()) {
				if(super.hasAllQueryResultsGetView()){
					(mLayoutStatic != null ? mLayoutStatic: mListLayout).postDelayed(new Runnable(){
						public void run() {
							showBusyView(false);
							refreshView();
						}
					},500);
				}
			}
			else{
				if (super.hasAllQueryResultsGetView()) {
					(mLayoutStatic != null ? mLayoutStatic: mHorizontalList).postDelayed(new Runnable(){
						public void run() {
							showBusyView(false);
							refreshView();
						}
					},500);
				}
			}
		}
		else
			if (super.hasAllQueryResultsGetView()) {
				(mLayoutStatic != null ? mLayoutStatic: mViewPager).postDelayed(new Runnable(){
					public void run() {
						showBusyView(false);
						refreshView();
					}
				},500);
			}
		return false;
	}

	
	/**
	 * When the block is centered, the view is wrapped in a RelativeLayout and centered, with its
	 * width (vertical layouts) or height (horizontal layouts) limited to the pattern's extent. The
	 * background is always applied to the outermost view returned. Each call replaces mLayout, so
	 * in paging mode mLayout refers to the most recently built page's wrapper.
	 */
	private View centerIfNeeded(View view) {
		View finalLayout = view;
		
		if (getBlock().isCentered()) {
			int width = RelativeLayout.LayoutParams.MATCH_PARENT;
			int height = RelativeLayout.LayoutParams.MATCH_PARENT;
			if(getBlock().isVerticalLayout())
				width = getPatternLayoutWidth();
			if(!getBlock().isVerticalLayout())
				height = getPatternLayoutHeight();
			mLayout = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(width, height);
			lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mLayout.addView(view, lParams);
			finalLayout = mLayout;
		}
		
		setLayoutBackground(mContext, finalLayout, block);
		return finalLayout;
	}

	/**
	 * Each setting's child is placed absolutely: aligned to the top-left of the layout, offset by
	 * margins, and sized from the setting. Settings without a block or controller add no child, so
	 * child indices can fall behind setting indices. A controller that returns no view gets an
	 * untagged placeholder View, which refreshStaticLayout skips.
	 */
	private RelativeLayout getStaticLayout() {
		RelativeLayout layout = new RelativeLayout(mContext);
		layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		for (Setting setting : getBlock().getSettings()) {
			PatternLayoutSetting pls = (PatternLayoutSetting) setting;
			Block block = AppResource.getInstance().getBlockWithID(pls.getBlock());
			if (block == null) {
				continue;
			}
			BlockViewController controller = BlockViewController.getControllerWithBlock(block);
			if (controller == null) {
				continue;
			}

			controller.setEventListener(mEventListener);
			controller.setDataSourceState(mDataSourceState);
			View child = controller.getView(mContext);
			if (child != null) {
				child.setTag(controller);
			} else {
				child = new View(mContext);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pls.getWidth(), pls.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.leftMargin = pls.getLeftOffset();
			params.topMargin = pls.getTopOffset();
			layout.addView(child, params);
		}

		return layout;
	}

	/**
	 * Refreshes every tagged child in child order, first setting its listener's position to the
	 * child index.
	 */
	private void refreshStaticLayout() {
		int count = mLayoutStatic.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = mLayoutStatic.getChildAt(i);
			if (view != null) {
				BlockViewController controller = (BlockViewController) view.getTag();
				if (controller == null) {
					continue;
				}
				EventListener listener = controller.getEventListener();
				if (listener != null) {
					listener.setCurrentPosition(i);
				}
				controller.refresh();
			}
		}
	}

	/**
	 * This method determines the total width of the static pattern layout based
	 * on calculating the maximum offsets for the children.
	 * 
	 * @return the width in pixels of the static layout to be centered in the
	 *         block rectangle.
	 */
	private int getPatternLayoutWidth() {
		// Width is the span from the smallest left offset to the largest right edge. Example:
		// slots at left 10 width 100 and left 120 width 50 give 170 - 10 = 160; a span of 161 is
		// raised to 162 so the width is even. The minimum starts high so the first setting's
		// offset replaces it.
		int maxWidth = 0, minWidth = 10000, leftEdge, rightEdge, width;
		PatternLayoutSetting tmpSettings;
		for (Setting i : getBlock().getSettings()) {
			tmpSettings = (PatternLayoutSetting) i;
			leftEdge = tmpSettings.getLeftOffset();
			width = tmpSettings.getWidth();
			rightEdge = leftEdge + width;
			if (maxWidth < rightEdge) {
				maxWidth = rightEdge;
			}

			if (minWidth > leftEdge) {
				minWidth = leftEdge;
			}

		}

		maxWidth = maxWidth - minWidth;

		if (maxWidth % 2 == 1) {
			maxWidth++;
		}

		return maxWidth;
	}

	/**
	 * This method determines the total height of the static pattern layout
	 * based on calculating the maximum offsets for the children.
	 * 
	 * @return the height in pixels of the static layout to be centered in the
	 *         block rectangle.
	 */
	private int getPatternLayoutHeight() {
		// Same as the width calculation, using top offsets and heights. Example: tops 0 and 60
		// with heights 50 and 41 give 101 - 0 = 101, raised to 102.
		int maxHeight = 0, minHeight = 10000, topEdge, bottomEdge, height;
		PatternLayoutSetting tmpSettings;
		for (Setting i : getBlock().getSettings()) {
			tmpSettings = (PatternLayoutSetting) i;
			topEdge = tmpSettings.getTopOffset();
			height = tmpSettings.getHeight();
			bottomEdge = topEdge + height;
			if (maxHeight < bottomEdge) {
				maxHeight = bottomEdge;
			}
			if (minHeight > topEdge) {
				minHeight = topEdge;
			}

		}

		maxHeight = maxHeight - minHeight;

		if (maxHeight % 2 == 1) {
			maxHeight++;
		}

		return maxHeight;
	}

	protected void setListViewHintColor(ListView listView) {
		// A non-zero row background color is used as the cache hint. Otherwise the fill color is
		// used when there is no background image and no alpha fill. In the remaining cases the
		// hint is 0, which is transparent, so a translucent background shows while scrolling.
		if ((block.getBackgroundImage() == null && !block.hasAlphaFillColor()) || block.getRowBackgroundColor() != 0) {
			if (block.getRowBackgroundColor() != 0)
				listView.setCacheColorHint(block.getRowBackgroundColor());
			else
				listView.setCacheColorHint(block.getFillColor());
		} else {
			listView.setCacheColorHint(0);
		}
	}

	@Override
	public void blankDataOnScroll() {
		refreshView(true);
	}

	@Override
	public void refreshView() {
		refreshView(false);
	}

	/**
	 * The total widget and block views controllers can refresh their view based
	 * on events. Each controller calls this method to update it's state for
	 * displaying.
	 */
	public void refreshView(boolean blankDataOnScroll) {
		// Set data source state bind id for proper model text to be updated
		// during rebind block
		// when copy/paste or updating textViews in this general manner.
		if (mDataSourceState != null) {
			mDataSourceState.bind();
		}
		// The unbind is in the finally block at the end, which the early returns also reach.
		try {

		// Refreshed before the GONE check below, so the header updates even when the rest of the
		// refresh returns early.
		if (mTopBlockController != null) {
			mTopBlockController.refresh();
		}

		if (!getBlock().isPagingEnabled()) {

			boolean isVerticalLayout = getBlock().isVerticalLayout();

			// Nothing is refreshed while the centering wrapper, the static layout or the active
			// list is GONE; the finally block still unbinds.
			if ((mLayout != null && mLayout.getVisibility() == View.GONE) || (mLayoutStatic != null && mLayoutStatic.getVisibility() == View.GONE) || ((isVerticalLayout ? mListLayout : mHorizontalList) != null && (isVerticalLayout ? mListLayout : mHorizontalList).getVisibility() == View.GONE)) {
				return;
			}

			if (mLayoutStatic != null) {
				this.mBlankDataOnScroll = blankDataOnScroll;
				refreshStaticLayout();
				this.mBlankDataOnScroll = false;
			} else {

				// Looked up on every refresh; with no QueryMgr yet the refresh ends here.
				mQueryMgr = AppResource.getQueryMgrWithDataSourcePath(getBlock().getDataSource());
				if (mQueryMgr == null)
					return;
				// The footer loader is created at most once, and only when the query reports more
				// results on a refresh; the first time, this happens before the adapter is set.
				if (mPaginationItemActivityIndicatorView == null && mQueryMgr.hasMoreResults()) {
					initializePaginationLoader();
				}

				QueryResults results = getQueryResultsForQueryMgr(mQueryMgr);

				// A null result keeps the previous mResults, so the adapters keep showing the last
				// data.
				if (results != null)
					mResults = results;
				
				// No adapter is installed until results exist and are non-empty; once one is
				// installed, even empty results notify it.
				if (mInitializedAdapter == false && (results == null || results.getCount() == 0))
					return;

				/* BEGIN: Update List */
				AdapterView<ListAdapter> list = (isVerticalLayout) ? mListLayout : mHorizontalList;

				// Update existing adapter if already initialized
				if (!mInitializedAdapter) {
					mInitializedAdapter = true;
					list.setAdapter(new PatternListAdapter());
				} else {
					refreshListDataset(blankDataOnScroll, true);
				}

				/* END: Update List */

				// If there are more results on initial query then format for pagination with paging loading view.
				if (mQueryMgr.hasMoreResults()) {
					final AdapterView<ListAdapter> finalList = list;
					list.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (finalList.getCount() == finalList.getChildCount()) {
								if (mPaginationItemActivityIndicatorView != null)
									setPaginationLoading();
								mFetchingMoreData = true;
								mQueryMgr.fetchMoreResults();
							}
						}
					}, 100l);
				}
			}
		} else {

			// /////////////////////////////////
			// Paging Adapter
			// /////////////////////////////////

			mQueryMgr = AppResource.getQueryMgrWithDataSourcePath(getBlock().getDataSource());
			if (mQueryMgr == null)
				return;

			if (mQueryMgr != null) {
				QueryResults results = mQueryMgr.getCurrentQueryResults();
				if (results != null && results.getCount() > 0)
					mResults = results;
			}

			// Later refreshes use notifyDataSetChanged(), which also refreshes every mapped
			// controller; the first refresh creates the adapter, which also listens for page
			// changes.
			if (mInitializedAdapter && mViewPager.getAdapter() != null) {
				mViewPager.getAdapter().notifyDataSetChanged();
			} else {
				mInitializedAdapter = true;
				PatternPagerAdapter patternAdapter = new PatternPagerAdapter();
				mViewPager.setAdapter(patternAdapter);
				mViewPager.setOnPageChangeListener(patternAdapter);
			}
		}

		// Runs after the adapter is set or notified, so the scroll uses the current row count.
		if (getBlock().doesTrackDataSourcePosition()) {
			scrollToCursorItem();
		}

		} finally {
		// Indicate that updating text blocks is complete
		if (mDataSourceState != null)
			mDataSourceState.unbind();
		}

	}

	/**
	 * The pattern row showing a record: each row takes the records of the slots that read the data
	 * source. A header row adds one to its list position.
	 */
	private int getPatternRow(int record) {
		// Example: start record 2, three slots with one skipped gives two records per row, so
		// record 7 is in row (7 - 2) / 2 = 2. Math.max keeps the divisor at least 1 when every
		// slot is skipped.
		return (record - mStartRecord) / Math.max(1, mItemsPerPattern - mNumSkip);
	}

	protected void scrollToCursorItem() {
		
		if(mListLayout != null) {
			//If this is the first call to scroll, we still need to calculate where the list is scrolling relative to the 
			//results cursor position
			double last = mListLayout.getLastVisiblePosition();
			// A last visible position above 0 means the list has laid out rows, so the visible
			// span can be measured.
			if (last > 0) {
				double first = mListLayout.getFirstVisiblePosition();
	
				int cursor = getPatternRow(mResults.getCursorIndex()) + mHeaderSubtractValue;
				// Centres the cursor's row: with rows 10 to 16 visible, halfpoint is 3, so row 20
				// selects row 18.
				int halfpoint = (int) Math.ceil((last - first)/2);
				
				int newPosition = cursor - halfpoint + 1;
				
				mListLayout.setSelection(newPosition);
			
			} else if(mResults != null){
				// Without the header's one, so a header stays above the cursor's row.
				mListLayout.setSelection(getPatternRow(mResults.getCursorIndex()));
			}
		}else if(mViewPager != null && mResults != null){
			// Page is the cursor's offset from the start record divided by the slots per page; for
			// example, start 0, four slots and cursor 9 give page 2. With no settings the cursor
			// index itself is used as the page.
			mViewPager.setCurrentItem(mItemsPerPattern > 0 ? (mResults.getCursorIndex() - mStartRecord) / mItemsPerPattern : mResults.getCursorIndex());
		}
	}

	protected void initializePaginationLoader() {

		// Only vertical lists with a data source get the footer loader and the empty view.
		if (getBlock().isVerticalLayout() && !TextUtils.isEmpty(getBlock().getDataSourceString())) {
			
			mPaginationItemActivityIndicatorView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.pagination_loading, null);
			mPaginationItemActivityIndicatorView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			mListLayout.addFooterView(mPaginationItemActivityIndicatorView);
			
			String moreLoader = getBlock().getMoreItemImage();
			if (moreLoader != null) {
				AnimatedImageView procView = (AnimatedImageView) mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_img);
				AppImage.setCropGravity(procView, moreLoader, getBlock().getMoreItemImageCrop(), getBlock().getMoreItemImageGravity());
			}
			
			FontSpec fontSpec = getBlock().getEmptyResultFontSpec();
			TextView text = (TextView) mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_msg);
			if (fontSpec != null) {
				text.setTextSize(fontSpec.getPointSize());
				text.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
				// A font color of 0 falls back to white, the same rule as the empty view text
				// below.
				text.setTextColor((fontSpec.getColor() == 0) ? Color.WHITE : fontSpec.getColor());
			}
		
			mDisplayPaginationLoading = true;
			// Tapping the footer fetches the next page if there is one and hides the footer
			// otherwise; after a failed append this is the only way loading starts again.
			mPaginationItemActivityIndicatorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mQueryMgr != null && mQueryMgr.hasMoreResults()) {
						mPaginationItemActivityIndicatorView.setVisibility(View.VISIBLE);
						setPaginationLoading();
						mFetchingMoreData = true;
						mQueryMgr.fetchMoreResults();
					} 
					else {
						mPaginationItemActivityIndicatorView.setVisibility(View.GONE);
					}
				}
			});
			
			// Shown by the ListView in place of the rows while the adapter is empty, with the
			// block's empty result text, or an empty string when that is null.
			TextView tv= new TextView(mContext);
			setLayoutBackground(mContext, tv, block);
			tv.setText(Util.blankIfNull(getBlock().getEmptyResultText()));
			if (fontSpec != null) {
				tv.setTextSize(fontSpec.getPointSize());
				tv.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
				tv.setTextColor((fontSpec.getColor() != 0) ? fontSpec.getColor() : Color.WHITE);
			}
			else{
				tv.setTextAppearance(mContext, R.style.Theme_ListBlockDefault);
			}
			mListLayout.setEmptyView(tv);
		}
	}


	protected void setOnScrollListener() {
		// PauseOnScrollListener with (false, true) pauses image loading only during flings; the
		// overridden method calls super at the end so that behaviour is kept.
		AbsListView.OnScrollListener listener=new PauseOnScrollListener(ImageLoader.getInstance(), false, true) { 
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any state change marks the list as scrolling; reaching SCROLL_STATE_IDLE clears
				// the mark.
				mBlankDataOnScroll = true;

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mBlankDataOnScroll = false;

					if (mIsToScrollIdleRefresh == true) {
						mIsToScrollIdleRefresh = false;
						if (mListLayout != null && mResults != null) {

							// Visible list positions minus the header offset give the visible
							// pattern rows. Example: three slots, start 0, rows 2 to 3 visible:
							// records 6 to 11 are rebound.
							int pos = mListLayout.getFirstVisiblePosition() - mHeaderSubtractValue;
							int last = mListLayout.getLastVisiblePosition() - mHeaderSubtractValue;
	
							if(pos < 0)
								pos = 0;
	
							for (int i = pos; i <= last; i++) {
	
								int startRowPos = mItemsPerPattern * i;
								int endRowPos = mItemsPerPattern * (i + 1);
		
								for (int j = startRowPos; j < endRowPos; j++) {
		
									int cursorIndexPos = j + mStartRecord;
									BlockViewController controller = mPositionToBlockViewController.get(cursorIndexPos);
									if (controller == null)
										continue;
		
									// The cursor is moved to each record only while its controller
									// refreshes, then restored, so the shared cursor ends where it
									// started.
									int oldCursor = mResults.getCursorIndex();
									mResults.setCursorIndex(cursorIndexPos);
									controller.refreshView();
									mResults.setCursorIndex(oldCursor);
								}
							}
						}
					}
				}

				// Check for pagination if enabled
				if (mDisplayPaginationLoading && view.getCount() - 1 == view.getLastVisiblePosition()) {
					if (mQueryMgr.hasMoreResults()) {
						setPaginationLoading();
						mQueryMgr.fetchMoreResults();
					} else {
						mPaginationItemActivityIndicatorView.setVisibility(View.GONE);
					}
				}
				super.onScrollStateChanged(view, scrollState);
			}
		};
		
		// The same listener serves whichever list this block created.
		if(getBlock().isVerticalLayout()) 
			mListLayout.setOnScrollListener(listener);
		else 
			mHorizontalList.setOnScrollListener(listener);
		
		
	}
	
	/**
	 * Runs at the end of every PatternListAdapter.getView, so binding the last row starts the next
	 * fetch. mDisplayPaginationLoading becomes true only after the footer is created and the
	 * footer is never cleared, so the else branch always has a footer to hide.
	 */
	protected void fetchMoreData(){
		int count;
		int lastVisiblePosition;
		
		if(mListLayout!=null){
			count = mListLayout.getCount();
		}
		else{
			count = mHorizontalList.getCount();
		}
		if(mListLayout != null){
			lastVisiblePosition = mListLayout.getLastVisiblePosition();
		}
		else{
			lastVisiblePosition = mHorizontalList.getLastVisiblePosition();
		}
		if (!mFetchingMoreData && mDisplayPaginationLoading && count - 1 == lastVisiblePosition) {
			
			if (mQueryMgr != null && mQueryMgr.hasMoreResults()) {
				mFetchingMoreData = true;
				setPaginationLoading();
				mQueryMgr.fetchMoreResults();
			} else {
				mPaginationItemActivityIndicatorView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Notifies whichever adapter the block uses, unwrapping the HeaderViewListAdapter the ListView
	 * adds when a header or footer is present. mBlankDataOnScroll carries blankDataOnScroll only
	 * during the notification. In paging mode, refreshPagerContent decides whether mapped
	 * controllers are refreshed as well.
	 */
	protected void refreshListDataset(boolean blankDataOnScroll, boolean refreshPagerContent) {
		if (!getBlock().isPagingEnabled()) {
			if (getBlock().isVerticalLayout()) {
				BaseAdapter baseAdapter;
				if(mListLayout.getAdapter() instanceof HeaderViewListAdapter){
					baseAdapter = (BaseAdapter)((HeaderViewListAdapter)mListLayout.getAdapter()).getWrappedAdapter();
				}
				else {
					baseAdapter = (BaseAdapter) mListLayout.getAdapter();
				}
				this.mBlankDataOnScroll = blankDataOnScroll;
				if (baseAdapter != null) {
					baseAdapter.notifyDataSetChanged();
				}
				this.mBlankDataOnScroll = false;
			} else {
				ListAdapter baseAdapter;
				if(mHorizontalList.getAdapter() instanceof HeaderViewListAdapter){
					baseAdapter = (BaseAdapter)((HeaderViewListAdapter)mHorizontalList.getAdapter()).getWrappedAdapter();
				}
				else {
					baseAdapter = (BaseAdapter) mHorizontalList.getAdapter();
				}
				this.mBlankDataOnScroll = blankDataOnScroll;
				// The horizontal list's adapter is a PatternListAdapter, a BaseAdapter.
				if (baseAdapter instanceof BaseAdapter)
					((BaseAdapter) baseAdapter).notifyDataSetChanged();
				this.mBlankDataOnScroll = false;
			}
		} else{
			PatternPagerAdapter adapter=(PatternPagerAdapter)mViewPager.getAdapter();
			if(adapter!=null){
				this.mBlankDataOnScroll=blankDataOnScroll;
				adapter.notifyDataSetChanged(refreshPagerContent);
				this.mBlankDataOnScroll=false;
			}
		}
	}

	@Override
	public void didFinishAppendWithResults(final QueryMgr queryMgr, final QueryResults queryResults) {
		// Cleared at once on the calling thread, while the list update is posted to the UI thread.
		mFetchingMoreData = false;
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mResults = queryResults;
				// (false, false) updates the rows without refreshing pager controllers a second
				// time.
				refreshListDataset(false, false);

				if (mPaginationItemActivityIndicatorView != null) {
					if (queryMgr.hasMoreResults()) {
						mPaginationItemActivityIndicatorView.setVisibility(View.VISIBLE);
					} else {
						mPaginationItemActivityIndicatorView.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	@Override
	public void didFailAppendWithError(QueryMgr queryMgr, String error) {
		mFetchingMoreData = false;
		if (mPaginationItemActivityIndicatorView != null) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setPostPaginationRetrieval();
				}
			});
		}
	}

	/**
	 * Hides the spinner image and shows the tap message; clearing mDisplayPaginationLoading stops
	 * the scroll listener and fetchMoreData from fetching.
	 */
	private void setPostPaginationRetrieval() {
		if (mPaginationItemActivityIndicatorView != null) {

			mDisplayPaginationLoading = false;

			ImageView img = ((ImageView) mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_img));
			img.setVisibility(View.GONE);
			TextView txt = ((TextView) mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_msg));
			txt.setText(R.string.paginationTapMsg);
		}
	}

	/**
	 * Shows the footer with its spinner; the image is animated only when its drawable is an
	 * AnimationDrawable.
	 */
	private void setPaginationLoading() {
		mPaginationItemActivityIndicatorView.setVisibility(View.VISIBLE);
		ImageView img = ((ImageView) mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_img));
		img.setVisibility(View.VISIBLE);
		Drawable drawable = img.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			AnimationDrawable frameAnimation = (AnimationDrawable) drawable;
			frameAnimation.start();
		}
		TextView txt = ((TextView) mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_msg));
		txt.setText(R.string.paginationLoading);
	}

	/**
	 * One list row per pattern. New rows are built from the settings; reused rows are rebound by
	 * moving each child to its new record.
	 */
	protected class PatternListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Without results or without settings the list shows a single row. Example otherwise:
			// 10 results, start 1, three slots with one skipped: 9 records at 2 per row give 4
			// full rows plus 1 partial row, so 5 rows.
			if (mResults == null || mItemsPerPattern <= 0) {
				return 1;
			}

			final int itemsPerPattern = mItemsPerPattern - mNumSkip;
			int tmpCount = mResults.getCount() - mStartRecord;
			return (tmpCount / itemsPerPattern) + ((tmpCount % itemsPerPattern) > 0 ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}
	
		/**
		 * Static blocks share this controller's listener. With data, each child gets its own
		 * listener that moves the cursor to its pos and tells the activity about the change.
		 * Without results, no listener is set.
		 */
		private void setEventListener(BlockViewController controller, final int position) {

			if (TextUtils.isEmpty(getBlock().getDataSourceString())) {
				controller.setEventListener(mEventListener);
			} else if (mResults != null) {

				BlockViewController.EventListener listener = new BlockViewController.EventListener() {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			EventListener listener;
			int prevCursorPosition = -1;
			if (mResults != null) {
				prevCursorPosition = mResults.getCursorIndex();
			}
			if (convertView != null) {

				RelativeLayout layout = (RelativeLayout) convertView;
				int count = layout.getChildCount();

				// Records at or beyond the result count hide their child; without results every
				// child stays visible.
				int total = 0;
				if (mResults != null) {
					total = mResults.getCount();
				}

				int skipCount = 0;
				int cursorUpdateCount = mStartRecord;
				for (int i = 0; i < count; i++) {

					// Child index i is the setting index. Example: settings [data, ignore, data],
					// start 0, row 4: child 0 shows record 8 with key 8; child 1 skips, with key
					// 9; child 2 shows record 9 with key 10.
					final int cursorIndexPos = ((mItemsPerPattern - mNumSkip) * position) + cursorUpdateCount;
					final int controllerPos = (cursorIndexPos + skipCount);
					int visibility;
					if (mResults != null && total <= cursorIndexPos) {
						visibility = View.GONE;
					} else {
						visibility = View.VISIBLE;
					}

					// Only slots that read the data source move the cursor and advance the record
					// count; skipped slots advance skipCount, which shifts the controller keys of
					// later slots.
					if (mResults != null && (mSkipMap == null || mSkipMap.get(i) == null || !mSkipMap.get(i))) {
						mResults.setCursorIndex(cursorIndexPos);
						cursorUpdateCount++;
					} else {
						skipCount++;
					}

					View childView = layout.getChildAt(i);
					if (childView != null) {
						childView.setVisibility(visibility);
						if (visibility == View.VISIBLE) {
							BlockViewController controller = (BlockViewController) childView.getTag();

							PatternLayoutV04_01Controller.this.setControllerPosition(controllerPos, controller);

							if (controller != null) {

								listener = controller.getEventListener();

								if (listener != null) {
									// The controller is refreshed only when its record changed,
									// unless the block disables that optimization.
									if (getBlock().disableRefreshOptimization() || listener.getCurrentIntPosition() != cursorIndexPos) {
										listener.setCurrentPosition(cursorIndexPos);
										controller.refresh();
									}
								} else {
									// A reused child without a listener gets one now; its first
									// refresh happens in this same pass.
									setEventListener(controller, cursorIndexPos);
									controller.refresh();
								}
							}
						}
					}
					if (prevCursorPosition > -1 && mResults != null && (mSkipMap == null || mSkipMap.get(i) == null || !mSkipMap.get(i))) {
						mResults.setCursorIndex(prevCursorPosition);
					}
				}
			} else {

				// New row: the same record arithmetic as the reuse branch; i counts data slots
				// from the start record and j counts skipped slots.
				RelativeLayout layout = new RelativeLayout(mContext);
				layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

				int total = 0;
				int j = 0;
				int i = mStartRecord;
				View child = null;
				for (Setting s : getBlock().getSettings()) {
					PatternLayoutSetting setting = (PatternLayoutSetting) s;

					Block block = AppResource.getInstance().getBlockWithID(setting.getBlock());

					int cursorIndexPos = (((mItemsPerPattern - mNumSkip) * position) + i);
					int controllerPos = (cursorIndexPos + j);
					total = cursorIndexPos;

					// The skip map is looked up by setting index, as in the reuse branch: data
					// children so far (i - mStartRecord) plus skipped ones (j).
					int settingIndex = (i - mStartRecord) + j;
					if (mResults != null && (mSkipMap == null || mSkipMap.get(settingIndex) == null || !mSkipMap.get(settingIndex))) {
						mResults.setCursorIndex(cursorIndexPos);
						i++;
					} else {
						j++;
					}

					// The cursor and counters advance before these checks, so a missing block or
					// controller still uses up its slot's record.
					if (block == null) {
						continue;
					}

					BlockViewController controller = BlockViewController.getControllerWithBlock(block);
					if (controller == null) {
						continue;
					}

					PatternLayoutV04_01Controller.this.setControllerPosition(controllerPos, controller);
					setEventListener(controller, cursorIndexPos);

					if (mDataSourceState != null)
						controller.setDataSourceState(mDataSourceState);

					// The view is built while the cursor is on this slot's record, then the cursor
					// is restored below.
					child = controller.getView(mContext);
					if (child != null) {
						child.setTag(controller);
					} else {
						child = new View(mContext);
					}

					if (prevCursorPosition > -1 && mResults != null) {
						mResults.setCursorIndex(prevCursorPosition);
					}

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(setting.getWidth(), setting.getHeight());
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params.leftMargin = setting.getLeftOffset();
					params.topMargin = setting.getTopOffset();
					layout.addView(child, params);
				}

				if (mResults != null) {
					// total becomes the number of records this row would read beyond the results.
					// Example: 8 results, three slots, start 0, row 2: the last record is 8, 8 + 1
					// - 8 = 1, so child 3 - 1 = 2 is hidden.
					total = total + 1;
					total = total - mResults.getCount();
					int currentRowCount = mItemsPerPattern;
					for (; total > 0; total--) {
						View childView = layout.getChildAt(currentRowCount - total);
						childView.setVisibility(View.GONE);
					}
				}
				convertView = layout;
			}

			fetchMoreData();
			return convertView;
		}
	}

	/**
	 * One page per pattern. Every slot reads the record at slots-per-page times the page plus the
	 * start record plus the slot index, with no skipping.
	 */
	protected class PatternPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

		private int mPreviousPosition = -1;

		@Override
		public int getCount() {
			// Without results there are no pages; without settings there is one page per result.
			// Example otherwise: 10 results, start 1, four slots: 9 records give 2 full pages plus
			// 1, so 3 pages.
			if (mResults == null || mItemsPerPattern <= 0)
				return (mResults != null) ? mResults.getCount() : 0;
			// One page per slots-per-pattern records after the start record.
			int tmpCount = Math.max(0, mResults.getCount() - mStartRecord);
			return (tmpCount / mItemsPerPattern) + (tmpCount % mItemsPerPattern > 0 ? 1 : 0);
		}

		@Override
		public void notifyDataSetChanged() {
			notifyDataSetChanged(true);
		}

		/**
		 * With refreshContent, every controller in the map refreshes before the pager itself is
		 * notified.
		 */
		public void notifyDataSetChanged(boolean refreshContent) {
			if (refreshContent && mPositionToBlockViewController != null) {
				int count = mPositionToBlockViewController.size();
				for (int i = 0; i < count; i++) {
					BlockViewController controller = mPositionToBlockViewController.valueAt(i);
					if (controller != null)
						controller.refreshView();
				}
			}
			super.notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			RelativeLayout layout = new RelativeLayout(mContext);
			layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

			int i = getBlock().getDataSourceStartRecord();
			for (Setting setting : getBlock().getSettings()) {
				final int currentPos = ((mItemsPerPattern * position) + i);
				i++;

				PatternLayoutSetting pls = (PatternLayoutSetting) setting;
				Block block = AppResource.getInstance().getBlockWithID(pls.getBlock());
				if (block == null) {
					continue;
				}

				BlockViewController controller = BlockViewController.getControllerWithBlock(block);
				mPositionToBlockViewController.put(currentPos, controller);
				if (controller == null) {
					continue;
				}

				if (mResults != null) {
					if (getBlock().isPagingEnabled()) {
						// Each child in paging mode gets its own DataSourceState pinned to its
						// record.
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

				// The cursor points at the child's record only while its view is built, then
				// returns to where it was.
				int curCursor = mResults.getCursorIndex();
				mResults.setCursorIndex(currentPos);
				View child = controller.getView(mContext);
				mResults.setCursorIndex(curCursor);

				if (child != null) {
					child.setTag(controller);
				} else {
					child = new View(mContext);
				}

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pls.getWidth(), pls.getHeight());
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.leftMargin = pls.getLeftOffset();
				params.topMargin = pls.getTopOffset();
				layout.addView(child, params);

			}

			View temp = centerIfNeeded(layout);

			// Pages before the current item are inserted first among the pager's children, the
			// rest are appended.
			if (position < ((ViewPager) collection).getCurrentItem()) {
				((ViewPager) collection).addView(temp, 0);
			} else {
				((ViewPager) collection).addView(temp, ((ViewPager) collection).getChildCount());
			}

			return temp;
		}

		@Override
		public void destroyItem(View container, int position, Object view) {

			for (int i = 0; i < mSettingSize; i++) {

				int currentPos = (((mItemsPerPattern * position) + mStartRecord) + i);
				BlockViewController controller = mPositionToBlockViewController.get(currentPos);

				if (controller != null) {
					List<BlockViewController> controllers = controller.getSubBlockControllers();
					if (controllers != null) {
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
		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}

		@Override
		public Parcelable saveState() {
			// Returns null, so the pager saves no state of its own.
			return null;
		}

		private void setPageControllersPaused(int page, boolean paused) {
			for (int i = 0; i < mSettingSize; i++) {
				// The map is keyed by record index, as in instantiateItem.
				BlockViewController controller = mPositionToBlockViewController.get((mItemsPerPattern * page) + mStartRecord + i);
				if (controller != null) {
					List<BlockViewController> controllers = controller.getSubBlockControllers();
					if (controllers != null) {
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
		public void onPageSelected(int position) {
			// After the first selection, the controllers of the page that was left are paused;
			// the selected page's controllers are resumed.
			if (mPreviousPosition > -1) {
				setPageControllersPaused(mPreviousPosition, true);
			}
			setPageControllersPaused(position, false);
			mPreviousPosition = position;
			// Selecting a page moves the shared cursor to the page's first record, the start
			// record plus the slots of the earlier pages, and tells other cursor listeners.
			int record = (mItemsPerPattern * position) + mStartRecord;
			mResults.setCursorIndex(record);
			mContext.notifyDSCursorChanged(getBlock().getDataSource(), record);
			if (getBlock().handlesEvent("pageChange"))
				getBlock().handleEvent(mContext, "pageChange", mViewPager, getBlock().isDisableDoubleTap());
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	}

	/**
	 * This method will provide all of the active Block View Controllers used by
	 * this controller. A Block View Controller will be associated with each
	 * view block shown in a list or table block. It is used to examine block
	 * views for advanced development techniques.
	 * 
	 * @return an ArrayList of Block View Controllers
	 */
	@Override
	public ArrayList<BlockViewController> getSubBlockControllers() {

		ArrayList<BlockViewController> controllers = new ArrayList<BlockViewController>();
		controllers.add(this);

		if (mTopBlockController != null) {
			ArrayList<BlockViewController> subControllers = mTopBlockController.getSubBlockControllers();
			if (subControllers != null) {
				controllers.addAll(subControllers);
			}
			else {
				LogMgr.warn(TAG, String.format("Can't find child blocks for Pattern Top Block: [%s]", mTopBlockController.getBlock().getBlockID()));
			}
		}

		if (mResults != null) {
			BlockViewController controller = mPositionToBlockViewController.get(mResults.getCursorIndex());

			if (controller != null) {
				List<BlockViewController> list = controller.getSubBlockControllers();
				if (list != null) {
					controllers.addAll(list);
				} else {
					controllers.add(controller);
				}
			}
		}
		return controllers;
	}

	protected void setControllerPosition(int position, BlockViewController controller) {
		// SparseArray.put replaces any controller already stored for this position.
		mPositionToBlockViewController.put(position, controller);
	}
}
