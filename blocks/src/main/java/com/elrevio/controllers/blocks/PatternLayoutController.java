/*
 * Builds and refreshes the view of a pattern layout block, where each group of data records is
 * drawn as one "pattern" of child block views placed at fixed offsets taken from the block's
 * settings. getViewLayout picks one of three modes. With no data source string it builds a static
 * layout. Without paging it builds a vertical ListView (with an optional header block,
 * pull-to-refresh and a pagination footer) or a HorizontalListView, both fed by
 * PatternListAdapter. With paging it builds a ViewPager fed by PatternPagerAdapter. All modes
 * share mResults, whose cursor index is moved so each child controller renders its own record, and
 * mPositionToBlockViewController, which maps record positions to child controllers for scroll
 * refreshes, sub-controller lookup and page pause/resume. getViewLayout must run before
 * refreshView, which uses the containers it creates.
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
import com.elrevio.models.blocks.PatternLayoutBlock;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.settings.PatternLayoutSetting;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.other.listener.OnKeyValueChangeListener;
import com.elrevio.util.AppImage;
import com.elrevio.util.Util;
import com.elrevio.views.AnimatedImageView;
import com.elrevio.views.ESPullToRefreshView;
import com.elrevio.views.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's suggestion to replace integer-keyed maps with SparseArray is suppressed for the whole
 * class. The controller owns one child controller per slot of each visible pattern and relays
 * refreshes, scroll state, pagination callbacks and page changes to them.
 */
@SuppressLint("UseSparseArrays")
public class PatternLayoutController extends BlockViewController {

	/**
	 * Log tag used when the top block's sub-controllers cannot be found.
	 */
	protected static final String TAG = PatternLayoutController.class.getSimpleName();

	/**
	 * Wrapper created by centerIfNeeded only for centred blocks. Each call overwrites it, so in
	 * paging mode it ends up holding the most recently built page wrapper. refreshView treats it
	 * being GONE as the block being hidden.
	 */
	protected RelativeLayout			mLayout;
	/**
	 * Only the container that matches the paging and orientation settings is created in
	 * getViewLayout; the other two stay null.
	 */
	protected ViewPager					mViewPager;
	protected ListView	    			mListLayout;
	protected HorizontalListView		mHorizontalList;

	/**
	 * Non-null only when the block has no data source string; refreshView then refreshes its
	 * children directly instead of going through an adapter.
	 */
	protected RelativeLayout			mLayoutStatic;

	/**
	 * Number of slots in one pattern, including slots that ignore the data source. It is set to
	 * the settings count, the same value as mSettingSize.
	 */
	protected int						mItemsPerPattern;
	/**
	 * First record index the block displays; every record position is offset by it.
	 */
	protected int						mStartRecord;
	protected int 						mSettingSize;

	/**
	 * Becomes true once an adapter is attached. Before that, the non-paging refresh returns early
	 * while the results are null or empty.
	 */
	private boolean 					mInitializedAdapter;

	/**
	 * Latest query results. Their cursor index is shared state: code moves it to a slot's record
	 * before a child renders, and several callers restore it afterwards.
	 */
	protected QueryResults              mResults;
	protected QueryMgr					mQueryMgr;

	/**
	 * Footer row that shows the "loading more" spinner or the tap-to-retry message; it is only
	 * created for vertical lists.
	 */
	protected RelativeLayout 			mPaginationItemActivityIndicatorView;
	/**
	 * True once the footer exists and false after a failed append. While it is true, scrolling to
	 * the last item fetches more results.
	 */
	protected boolean 					mDisplayPaginationLoading = false;

	protected boolean					mSwipingLeft;
	//Scroll Vars
	protected boolean					mIsToScrollIdleRefresh;
	/**
	 * Set while a list scroll is in motion, and set to the caller's flag around each adapter
	 * notify or static refresh; it is reset to false afterwards.
	 */
	protected boolean					mBlankDataOnScroll;

	//Header Vars
	protected int						mHeaderSubtractValue;

	//Block Cache Manager
	private SparseArray<BlockViewController> mPositionToBlockViewController;
	/**
	 * Slot index mapped to whether that setting ignores the data source; built only in the
	 * non-paging data mode. mNumSkip counts the true entries, so each list row consumes
	 * mItemsPerPattern - mNumSkip records.
	 */
	private SparseArray<Boolean>			 mSkipMap;
	private int								 mNumSkip;

	//Top Block Controller
	private BlockViewController				mTopBlockController;

	/**
	 * Reads the pattern size and start record from the block once, so these fields do not follow
	 * later changes to the block's settings.
	 */
	public PatternLayoutController(Block b)
	{
		super(b);

		mItemsPerPattern = getBlock().getSettings().size();
		mStartRecord     = getBlock().getDataSourceStartRecord();
		mSettingSize	 = getBlock().getSettings().size();
	}

	/**
	 * Narrows the stored block. Constructing this controller with any other Block type makes this
	 * cast throw ClassCastException.
	 */
	public PatternLayoutBlock getBlock()
	{
		return (PatternLayoutBlock)block;
	}

	public void onResume()
	{
		// Arms the one-shot visible-row refresh before the base resume logic runs.
		mIsToScrollIdleRefresh = true;

		super.onResume();
	}

	/**
	 * Builds the root view for the block's mode and returns it, with centring and background
	 * applied where centerIfNeeded is used. The TargetApi annotation covers setOverscrollFooter,
	 * which appeared in API 9.
	 */
	@TargetApi(9)
	public View getViewLayout(final AppViewControllerActivity context)
	{
		View layout = null;
		// When the block tracks its data source position, each cursor change reported by the
		// activity scrolls the list to the cursor's row. scrollToCursorItem only acts on the
		// vertical list.
		if(getBlock().doesTrackDataSourcePosition())
		{
			context.addDSCursorChangedListener(getBlock().getDataSource(), new OnKeyValueChangeListener() {
				@Override
				public void valueChanged(int newIndex, int length) {
					scrollToCursorItem();
				}
			});
		}

		context.addCallbackController(this);

		// Static mode. getStaticLayout does not fill the controller map, but the map is still
		// created because getSubBlockControllers reads it whenever mResults is set.
		if(TextUtils.isEmpty(getBlock().getDataSourceString()))
		{
			mPositionToBlockViewController = new SparseArray<BlockViewController>();
			mLayoutStatic = getStaticLayout();
			layout = centerIfNeeded(mLayoutStatic);
		}
		else
		{
			boolean temp = getBlock().isPagingEnabled();
			if(temp == false)
			{
				mPositionToBlockViewController = new SparseArray<BlockViewController>();
				mSkipMap = new SparseArray<Boolean>();

				// Records which slots ignore the data source. For settings [data, ignore, data]
				// the map is {0:false, 1:true, 2:false} and mNumSkip is 1, so each row uses 2
				// records.
				int index = 0;
				mNumSkip  = 0;
				for(Setting s : getBlock().getSettings())
				{
					PatternLayoutSetting tmpSetting = (PatternLayoutSetting)s;
					mSkipMap.put(index, tmpSetting.doesIgnoresDataSource());
					if(mSkipMap.get(index))
					{
						mNumSkip++;
					}
					index++;
				}


				if(getBlock().isVerticalLayout())
				{
					// A ListView that only claims a drag when the movement accumulated since
					// ACTION_DOWN is mostly vertical, leaving horizontal drags to its children.
					// For two moves of (5, 2) pixels the totals are x 10 and y 4, so interception
					// is declined.
					mListLayout   = new ListView(context)
					{
						float lastX;
						float lastY;
						float xDistance;
						float yDistance;

						//Don't intercept mostly horizontal drags
						public boolean onInterceptTouchEvent(MotionEvent ev)
						{
						    switch (ev.getAction()) {
						    case MotionEvent.ACTION_DOWN:
						        xDistance = yDistance = 0f;
						        lastX = ev.getX();
						        lastY = ev.getY();
						        break;

						    case MotionEvent.ACTION_MOVE:
						        float curX = ev.getX();
						        float curY = ev.getY();
						        xDistance += Math.abs(curX - lastX);
						        yDistance += Math.abs(curY - lastY);
						        lastX = curX;
						        lastY = curY;

						        // Declining affects only this event; each later move re-checks the
						        // running totals.
						        if (xDistance > yDistance)
						            return false;
						        break;
						    default:
						    	break;
						    }
						    return super.onInterceptTouchEvent(ev);
						}
					};

					// Both Exception and Error are caught, so a NoSuchMethodError on platforms
					// without this method leaves the list usable.
					try {
						mListLayout.setOverscrollFooter(null);
					} catch(Exception e) {
					} catch(Error ee) {}
					//Setup Scroll Listener
					setOnScrollListener();

					// Dividers are removed so pattern rows abut exactly as the slot offsets lay
					// them out.
					mListLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					mListLayout.setDividerHeight(0);

					//Check if block has a header block
					String topBlock = getBlock().getFirstBlockID();
					// An optional header block is added as a non-selectable list header.
					// mHeaderSubtractValue becomes 1, which shifts list positions by one when they
					// are mapped to pattern rows in scrollToCursorItem and the scroll listener.
					if(topBlock != null)
					{
						Block block = AppResource.getInstance().getBlockWithID(topBlock);
						if(block != null)
						{
							BlockViewController controller = BlockViewController.getControllerWithBlock(block);
							if(controller != null)
							{
								mTopBlockController = controller;

								controller.setEventListener(mEventListener);
								controller.setDataSourceState(mDataSourceState);

								View topView = controller.getView(mContext);
								// Views inside an AbsListView need AbsListView layout params.
								topView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
								topView.setTag(controller);
								// The header is added here, before refreshView sets the adapter.
								// The list then wraps the adapter in a HeaderViewListAdapter,
								// which refreshListDataset unwraps.
								mListLayout.addHeaderView(topView, null, false);
								mHeaderSubtractValue = 1;
							}
						}
					}
					setListViewHintColor(mListLayout);

					new FrameLayout(context);

					//Setup Pull-To-Refresh
					if(!getBlock().getPullDowntoRefreshImage().equals(""))
					{
						// The pull-to-refresh view wraps the list directly. This path does not go
						// through centerIfNeeded, so no centring or block background is applied
						// here.
						ESPullToRefreshView pullToRefreshView = new ESPullToRefreshView(context, mListLayout,getBlock(),this);
						layout = pullToRefreshView;
						pullToRefreshView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
					}
					else
					{
						layout = centerIfNeeded(mListLayout);
					}
				}
				else
				{
					// Horizontal mode. When the block handles "tap", a tapped item first sets the
					// result cursor to the item's adapter position and then dispatches the event,
					// so the handler sees that position.
					mHorizontalList = new HorizontalListView(context, null);

					if(getBlock().handlesEvent("tap"))
					{
						mHorizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								if(mResults != null)
								{
									mResults.setCursorIndex(position);
								}
								getBlock().handleEvent(mContext, "tap", view);
							}
						});
					}

					//Setup Scroll Listener
					setOnScrollListener();

					layout = centerIfNeeded(mHorizontalList);
				}
			}
			else
			{
				// Paging mode. Two pages are kept on each side of the current one, so up to five
				// pages hold live controllers in the position map at once.
				mViewPager = new ViewPager(mContext);

				mPositionToBlockViewController = new SparseArray<BlockViewController>();

				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

				mViewPager.setOffscreenPageLimit(2);
				mViewPager.setLayoutParams(lp);

				layout = centerIfNeeded(mViewPager);
			}
		}

		return layout;
	}

	/**
	 * Whenever the base check reports the results are ready, it schedules a hide of the busy view
	 * and a refresh after 500 ms on the static layout or on the mode's container. It always
	 * returns false, so it is the delayed runnable that does the refresh.
	 */
	public boolean hasAllQueryResultsGetView()
	{
		if(!getBlock().isPagingEnabled())
		{
			if(getBlock().isVerticalLayout())
			{
				if(super.hasAllQueryResultsGetView())
				{
					(mLayoutStatic != null ? mLayoutStatic : mListLayout).postDelayed(new Runnable() {
						public void run() {
							showBusyView(false);
							refreshView();
						}
					}, 500);
				}
			}
			else
			{
				if(super.hasAllQueryResultsGetView())
				{
					(mLayoutStatic != null ? mLayoutStatic : mHorizontalList).postDelayed(new Runnable() {
						public void run() {
							showBusyView(false);
							refreshView();
						}
					}, 500);
				}
			}
		}
		else
		{
			if(super.hasAllQueryResultsGetView())
			{
				(mLayoutStatic != null ? mLayoutStatic : mViewPager).postDelayed(new Runnable() {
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
	 * For centred blocks, wraps the view in a RelativeLayout that fixes its size across the scroll
	 * direction: vertical lists get the settings' bounding-box width, horizontal lists the
	 * bounding-box height. The block background goes on whichever view is returned.
	 */
	private View centerIfNeeded(View layout)
	{
		View finalLayout = layout;

		if(getBlock().isVerticalLayout())
		{
			if(getBlock().isCentered())
			{
				mLayout = new RelativeLayout(mContext);
				RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(getPatternLayoutWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
				lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				mLayout.addView(layout, lParams);
				finalLayout = mLayout;
			}
		}
		else
		{
			if(getBlock().isCentered())
			{
				mLayout = new RelativeLayout(mContext);
				RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPatternLayoutHeight());
				lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				mLayout.addView(layout, lParams);
				finalLayout = mLayout;
			}
		}

		setLayoutBackground(mContext, finalLayout, block);
		return finalLayout;
	}

	/**
	 * Places one child per setting whose block ID resolves and yields a controller, anchored
	 * top-left at the setting's offsets and size. A setting without a block or controller adds no
	 * child, so child indexes can run behind setting indexes.
	 */
	private RelativeLayout getStaticLayout()
	{
		RelativeLayout layout = new RelativeLayout(mContext);
		layout.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		for(Setting setting : getBlock().getSettings())
		{
			PatternLayoutSetting pls  = (PatternLayoutSetting)setting;
			Block block               = AppResource.getInstance().getBlockWithID(pls.getBlock());
			if(block != null)
			{
				BlockViewController controller = BlockViewController.getControllerWithBlock(block);
				if(controller != null)
				{
					controller.setEventListener(mEventListener);
					controller.setDataSourceState(mDataSourceState);
					View view = controller.getView(mContext);
					if(view != null)
					{
						// The tag carries the controller so refreshStaticLayout can find it later.
						// An empty placeholder View keeps the slot's geometry but has no tag.
						view.setTag(controller);
					}
					else
					{
						view = new View(mContext);
					}

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pls.getWidth(), pls.getHeight());
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params.leftMargin = pls.getLeftOffset();
					params.topMargin  = pls.getTopOffset();

					layout.addView(view, params);
				}
			}
		}

		return layout;
	}
	
	/**
	 * Refreshes each tagged child's controller, first giving its listener the child's index as its
	 * position. Placeholder children with no tag are skipped.
	 */
	private void refreshStaticLayout()
	{
		int count = mLayoutStatic.getChildCount();
		for(int i = 0; i < count; i++)
		{
			View view = mLayoutStatic.getChildAt(i);
			if(view != null)
			{
				BlockViewController controller = (BlockViewController)view.getTag();
				if(controller != null)
				{
					BlockViewController.EventListener listener = controller.getEventListener();
					if(listener != null)
					{
						listener.setCurrentPosition(i);
					}
					controller.refresh();
				}
			}
		}
	}

	/**
	 * Width of the slots' bounding box. With slots (left 10, width 100) and (left 120, width 50),
	 * the right edge is 170 and the left edge is 10, giving 160. A result of 161 would become 162.
	 */
	private int getPatternLayoutWidth()
	{
    	int maxWidth = 0;
    	int minWidth = 10000;

    	//Go through sub elements and find max width
    	for(Setting i : getBlock().getSettings())
    	{
    		PatternLayoutSetting tmpSettings = (PatternLayoutSetting)i;
    		int leftEdge   = tmpSettings.getLeftOffset();
    		int width      = tmpSettings.getWidth();
    		int rightEdge  = leftEdge + width;

    		if(maxWidth < rightEdge)
    			maxWidth = rightEdge;

    		if(minWidth > leftEdge)
    			minWidth = leftEdge;
    	}

    	int finalWidth = maxWidth - minWidth;

    	//Round odd widths up to an even value
    	if(finalWidth % 2 == 1)
    		finalWidth++;

    	return finalWidth;
    }

	/**
	 * Height of the slots' bounding box, computed the same way from the top offsets and heights.
	 */
	private int getPatternLayoutHeight()
	{
    	int maxHeight = 0;
    	int minHeight = 10000;

    	//Go through sub elements and find max height
    	for(Setting i : getBlock().getSettings())
    	{
    		PatternLayoutSetting tmpSettings = (PatternLayoutSetting)i;
    		int topEdge   = tmpSettings.getTopOffset();
    		int height    = tmpSettings.getHeight();
    		int bottomEdge = topEdge + height;

    		if(maxHeight < bottomEdge)
    			maxHeight = bottomEdge;

    		if(minHeight > topEdge)
    			minHeight = topEdge;
    	}

    	int finalHeight = maxHeight - minHeight;

    	//Round odd heights up to an even value
    	if(finalHeight % 2 == 1)
    		finalHeight++;

    	return finalHeight;
	}

	/**
	 * Sets the colour the list assumes behind its rows while scrolling. It is transparent when the
	 * block has a background image or an alpha fill and no row colour; otherwise it uses the row
	 * colour if one is set, and the fill colour if not.
	 */
	protected void setListViewHintColor(ListView listView)
	{
		if((block.getBackgroundImage() != null || block.hasAlphaFillColor()) && block.getRowBackgroundColor() == 0)
		{
			listView.setCacheColorHint(Color.TRANSPARENT);
		}
		else if(block.getRowBackgroundColor() != 0)
		{
			listView.setCacheColorHint(block.getRowBackgroundColor());
		}
		else
		{
			listView.setCacheColorHint(block.getFillColor());
		}
	}

	/* Refresh View */
	public void blankDataOnScroll()
	{
		// Same refresh, with the blank flag passed down to the adapter notify.
		refreshView(true);
	}

	public void refreshView()
	{
		refreshView(false);
	}

	/**
	 * In non-paging modes it stops if any container is GONE, refreshes the static layout, or else
	 * fetches the results, attaches or notifies the adapter, may request more results and scrolls
	 * to the cursor. In paging mode it attaches or notifies the pager adapter and moves to the
	 * cursor's page.
	 */
	@SuppressWarnings("unchecked")
	public void refreshView(boolean blankDataOnScroll)
	{
		if(mDataSourceState != null)
		{
			// Bound at the start and unbound in the finally block at the end, which the early
			// returns also reach.
			mDataSourceState.bind();
		}

		try {

		if(mTopBlockController != null)
		{
			mTopBlockController.refresh();
		}

		if(!getBlock().isPagingEnabled())
		{
			boolean isVerticalLayout = getBlock().isVerticalLayout();
			// A hidden wrapper, static layout or list means nothing is refreshed; the finally
			// block still unbinds.
			if((mLayout != null && mLayout.getVisibility() == View.GONE) ||
			   (mLayoutStatic != null && mLayoutStatic.getVisibility() == View.GONE) ||
			   ((isVerticalLayout ? mListLayout : mHorizontalList) != null && (isVerticalLayout ? mListLayout : mHorizontalList).getVisibility() == View.GONE))
			{
				return;
			}

			if(mLayoutStatic != null)
			{
				// The blank flag is held only while the static children refresh.
				mBlankDataOnScroll = blankDataOnScroll;

				refreshStaticLayout();

				mBlankDataOnScroll = false;
				return;
			}

			// The query manager is looked up by data source path on every refresh. The scroll
			// listener and the footer click handler use the instance stored here.
			mQueryMgr = AppResource.getQueryMgrWithDataSourcePath(getBlock().getDataSource());

			if(mQueryMgr == null)
			{
				return;
			}

			//Add Pagination Item
			if(mPaginationItemActivityIndicatorView == null && mQueryMgr.hasMoreResults())
				initializePaginationLoader();

			// A null result keeps the previously stored results.
			QueryResults results = getQueryResultsForQueryMgr(mQueryMgr);

			if(results != null)
				mResults = results;

			// No adapter is attached until a non-empty result set arrives. After that, empty
			// results still go through refreshListDataset.
			if(mInitializedAdapter == false && (results == null || results.getCount() == 0))
			{
				return;
			}

			AdapterView<ListAdapter> list = isVerticalLayout ? mListLayout : mHorizontalList;

			if(mInitializedAdapter == false)
			{
				mInitializedAdapter = true;
				// On the first pass initializePaginationLoader runs above, before this call, so
				// the footer is added before the adapter is set.
				list.setAdapter(new PatternListAdapter());
			}
			else
			{
				refreshListDataset(blankDataOnScroll);
			}
			
			// If more results exist, after 100 ms it checks whether every adapter item, header and
			// footer included, has a child view. Then the list cannot scroll to its end, so more
			// results are fetched directly. For example, 3 rows plus a footer give 4 items; with 4
			// children, a fetch starts.
			if(mQueryMgr.hasMoreResults()){
				final AdapterView<ListAdapter> view= list;
				list.postDelayed(new Runnable() {
				    public void run() {
				       if(view.getCount()==view.getChildCount()){
				    	 if(mPaginationItemActivityIndicatorView != null)
				    		 setPaginationLoading();
						 mQueryMgr.fetchMoreResults();
				       }
				    }
				}, 100);
			}
			scrollToCursorItem();
		}
		else
		{
			mQueryMgr = AppResource.getQueryMgrWithDataSourcePath(getBlock().getDataSource());

			if(mQueryMgr == null)
			{
				return;
			}

			if(mQueryMgr != null)
			{
				// Paging mode takes the manager's current results directly and ignores an empty
				// set, keeping the previous one.
				QueryResults results = mQueryMgr.getCurrentQueryResults();

				if(results != null && results.getCount() > 0)
					mResults = results;
			}

			if(mInitializedAdapter && mViewPager.getAdapter() != null)
			{
				mViewPager.getAdapter().notifyDataSetChanged();
			}
			else
			{
				mInitializedAdapter = true;
				PatternPagerAdapter patternAdapter = new PatternPagerAdapter();
				mViewPager.setAdapter(patternAdapter);
				// The adapter is also the page-change listener, so it pauses and resumes page
				// controllers itself.
				mViewPager.setOnPageChangeListener(patternAdapter);
			}

			// Moves to the page holding the cursor record. With cursor 14, start 2 and 4 slots,
			// (14 - 2) / 4 = 3. With zero slots the cursor index is used as the page.
			if(mResults != null)
				mViewPager.setCurrentItem(mItemsPerPattern > 0 ? (mResults.getCursorIndex() - mStartRecord) / mItemsPerPattern : mResults.getCursorIndex());
		}

		} finally {
		if(mDataSourceState != null)
		{
			mDataSourceState.unbind();
		}
		}
	}

	protected void scrollToCursorItem()
	{
		if(mListLayout != null)
		{
			// Only acts once the list has laid out more than one position. Doubles keep the
			// halving below from truncating before the ceiling.
			double last = mListLayout.getLastVisiblePosition();

			if(last > 0)
			{
				double first = mListLayout.getFirstVisiblePosition();
				int cursor = mResults.getCursorIndex();
				// The cursor record maps to its pattern row, past any header row.
				int row = ((cursor - mStartRecord) / Math.max(1, mItemsPerPattern - mNumSkip)) + mHeaderSubtractValue;
				// The list is centred on that row: with rows 10 to 16 visible the half point is
				// ceil(6/2) = 3, so row 40 selects row 38.
				int halfpoint = (int)Math.ceil((last - first) / 2);
				int newPosition = row - halfpoint + 1;

				mListLayout.setSelection(newPosition);
			}

		}
	}

	/**
	 * Vertical data-driven lists only. It adds the pagination footer with an optional custom
	 * loader image and the empty-result font, makes the footer tappable to retry, and installs a
	 * text view as the list's empty view.
	 */
	protected void initializePaginationLoader()
	{
		if(getBlock().isVerticalLayout() && !TextUtils.isEmpty(getBlock().getDataSourceString()))
		{
			mPaginationItemActivityIndicatorView = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.pagination_loading, null);
			mPaginationItemActivityIndicatorView.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mListLayout.addFooterView(mPaginationItemActivityIndicatorView);

			//Check has custom loading image
			String moreLoader = getBlock().getMoreItemImage();
			if(moreLoader != null)
			{
				AnimatedImageView view = (AnimatedImageView)mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_img);
				AppImage.setCropGravity(view, moreLoader, getBlock().getMoreItemImageCrop(), getBlock().getMoreItemImageGravity());
			}

			FontSpec fontSpec = getBlock().getEmptyResultFontSpec();
			TextView text = (TextView)mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_msg);
			if(fontSpec != null)
			{
				text.setTextSize(fontSpec.getPointSize());
				text.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
				// A colour of 0 is treated as unset and replaced with white, here and for the
				// empty view below.
				text.setTextColor(fontSpec.getColor() == 0 ? Color.WHITE : fontSpec.getColor());
			}

			// Enables the fetch on reaching the end in the scroll listener.
			mDisplayPaginationLoading = true;

			//Set click for trigger
			mPaginationItemActivityIndicatorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
					if(mQueryMgr != null && mQueryMgr.hasMoreResults())
					{
						mPaginationItemActivityIndicatorView.setVisibility(View.VISIBLE);
						setPaginationLoading();
						mQueryMgr.fetchMoreResults();
					}
					else
					{
						mPaginationItemActivityIndicatorView.setVisibility(View.GONE);
					}
				}
			});

			// Shown by the list when its adapter has no items. It uses the block's background and
			// empty-result text, or the default list style when no font is set.
			TextView tv = new TextView(mContext);
			setLayoutBackground(mContext, tv, block);
			tv.setText(Util.blankIfNull(getBlock().getEmptyResultText()));
			if(fontSpec != null)
			{
				tv.setTextSize(fontSpec.getPointSize());
				tv.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
				tv.setTextColor(fontSpec.getColor() != 0 ? fontSpec.getColor() : Color.WHITE);
			}
			else
			{
				tv.setTextAppearance(mContext, R.style.Theme_ListBlockDefault);
			}

			mListLayout.setEmptyView(tv);
		}
	}

	/**
	 * One listener serves whichever list exists. Every state change marks scrolling, and the idle
	 * state clears it. On the first idle state after a resume it refreshes the controllers of the
	 * visible rows. Whenever the last item is visible and the footer is enabled, it fetches more
	 * results or hides the footer.
	 */
	protected void setOnScrollListener()
	{
		AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {

				@Override
			         public void onScroll(AbsListView view, int firstVisibleItem,
			             int visibleItemCount, int totalItemCount) {

					}

		         @Override
			         public void onScrollStateChanged(AbsListView listView, int scrollState)
		         {
					mBlankDataOnScroll = true;

		        		 if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		        		 {
		        			 mBlankDataOnScroll = false;

		        			 if(mIsToScrollIdleRefresh == true)
		        			 {
		        				 mIsToScrollIdleRefresh = false;

		        				if(mListLayout != null && mResults != null)
		        				{
			        				// List positions become row indices by removing the header
			        				// row; a negative first row is clamped to 0.
			        				int firstPos  = mListLayout.getFirstVisiblePosition() - mHeaderSubtractValue;
			        				int lastPos   = mListLayout.getLastVisiblePosition()  - mHeaderSubtractValue;

			        				if(firstPos < 0)
			        					firstPos = 0;

			        				int i = firstPos;
			        				while(i <= lastPos)
			        				{
			        					// Each row is scanned over mItemsPerPattern keys of the
			        					// controller map; row 2 with 3 slots scans keys 6, 7 and
			        					// 8.
			        					int startRowPos = mItemsPerPattern * i;
			        					int endRowPos   = mItemsPerPattern * (i + 1);

			        					int j = startRowPos;


			        					while(j < endRowPos)
			        					{
			        						BlockViewController controller = mPositionToBlockViewController.get(j);
			        						if(controller != null)
			        						{
				        						// Each controller refreshes with the cursor at its
				        						// key, and the cursor is then restored, so the
				        						// shared cursor ends where it began.
				        						int oldCursor = mResults.getCursorIndex();
				        						mResults.setCursorIndex(j);
			        							controller.refreshView();
			        							mResults.setCursorIndex(oldCursor);
			        						}

			        						j++;

			        					}

			        					i++;
			        				}
		        				}
		        			 }
		        		 }

				        // getCount() - 1 is the last adapter item, which is the footer when
				        // present, so this fires when the list bottom is reached.
				        if(mDisplayPaginationLoading && listView.getCount() - 1 == listView.getLastVisiblePosition())
				        {
				        	if(mQueryMgr.hasMoreResults())
							{
								setPaginationLoading();
								mQueryMgr.fetchMoreResults();
							}
				        	else
					        {
				        		mPaginationItemActivityIndicatorView.setVisibility(View.GONE);
					        }
				        }

		         }
	 	};

		if(getBlock().isVerticalLayout())
			mListLayout.setOnScrollListener(listener);
		else
			mHorizontalList.setOnScrollListener(listener);
	}

	/**
	 * Notifies whichever adapter the mode uses. List adapters are unwrapped from
	 * HeaderViewListAdapter because adding a header or footer wraps them. The blank flag holds the
	 * caller's value only during the notify.
	 */
	protected void refreshListDataset(boolean blankDataOnScroll)
	{
		if(!getBlock().isPagingEnabled())
		{
			if(getBlock().isVerticalLayout())
			{
				final ListAdapter adapter = mListLayout.getAdapter();

				BaseAdapter baseAdapter;
				if(adapter instanceof HeaderViewListAdapter)
				{
					baseAdapter = ((BaseAdapter)((HeaderViewListAdapter)mListLayout.getAdapter()).getWrappedAdapter());
				}
				else
				{
					baseAdapter = (BaseAdapter)mListLayout.getAdapter();
				}

				mBlankDataOnScroll = blankDataOnScroll;

				if(baseAdapter != null)
					baseAdapter.notifyDataSetChanged();

				mBlankDataOnScroll = false;
			}
			else
			{
				final ListAdapter adapter = mHorizontalList.getAdapter();

				BaseAdapter baseAdapter;
				if(adapter instanceof HeaderViewListAdapter)
				{
					baseAdapter = ((BaseAdapter) ((HeaderViewListAdapter) mHorizontalList.getAdapter()).getWrappedAdapter());
				}
				else
				{
					baseAdapter = (BaseAdapter) mHorizontalList.getAdapter();
				}

				mBlankDataOnScroll = blankDataOnScroll;

				baseAdapter.notifyDataSetChanged();

				mBlankDataOnScroll = false;
			}
		}
		else
		{
			PatternPagerAdapter adapter = (PatternPagerAdapter)mViewPager.getAdapter();
			mBlankDataOnScroll = blankDataOnScroll;
			adapter.notifyDataSetChanged();
			mBlankDataOnScroll = false;
		}
	}

	/* Pagination Callback */
	public void didFinishAppendWithResults(final QueryMgr queryMgr, final QueryResults queryResults)
	{
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				mResults = queryResults;
				refreshListDataset(false);

				if(mPaginationItemActivityIndicatorView != null)
				{
					if(queryMgr.hasMoreResults())
					{
						mPaginationItemActivityIndicatorView.setVisibility(View.VISIBLE);
					}
					else
					{
						mPaginationItemActivityIndicatorView.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	//fail
	public void didFailAppendWithError(QueryMgr queryMgr, String error)
	{
		if(mPaginationItemActivityIndicatorView != null)
		{
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					setPostPaginationRetrieval();
				}
			});
		}
	}

	/**
	 * Disables the scroll-to-end fetch and replaces the spinner with the tap message; the footer's
	 * click handler then retries.
	 */
	private void setPostPaginationRetrieval()
	{
		if(mPaginationItemActivityIndicatorView != null)
		{
			mDisplayPaginationLoading = false;
			ImageView img = (ImageView)mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_img);
			img.setVisibility(View.GONE);
			((TextView)mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_msg)).setText(R.string.paginationTapMsg);
		}
	}

	/**
	 * Callers check that the footer exists. It shows the footer and image, starts the image's
	 * frame animation if it has one, and shows the loading text.
	 */
	private void setPaginationLoading()
	{
		mPaginationItemActivityIndicatorView.setVisibility(View.VISIBLE);
		ImageView img = (ImageView)mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_img);
		img.setVisibility(View.VISIBLE);

		Drawable drawable = img.getDrawable();
		if (drawable instanceof AnimationDrawable)
		{
			AnimationDrawable frameAnimation = (AnimationDrawable)drawable;
			frameAnimation.start();
		}

		((TextView)mPaginationItemActivityIndicatorView.findViewById(R.id.splash_loading_msg)).setText(R.string.paginationLoading);
	}

	/**
	 * Collects this controller, the top block's controllers (or logs a warning when it reports
	 * none), and the controllers of the child registered at the current cursor index, or that
	 * child itself if it reports none.
	 */
	public ArrayList<BlockViewController> getSubBlockControllers()
	{
		ArrayList<BlockViewController> controllers = new ArrayList<BlockViewController>();

		controllers.add(this);

		if(mTopBlockController != null)
		{
			ArrayList<BlockViewController> subControllers = mTopBlockController.getSubBlockControllers();
			if(subControllers != null)
			{
				controllers.addAll(subControllers);
			}
			else
			{
				LogMgr.warn(TAG, String.format("Can't find child blocks for Pattern Top Block: [%s]", mTopBlockController.getBlock().getBlockID()));
			}
		}

		if(mResults != null)
		{
			BlockViewController controller = mPositionToBlockViewController.get(mResults.getCursorIndex());

			if(controller != null)
			{
				List<BlockViewController> list = controller.getSubBlockControllers();
				if(list != null)
				{
					controllers.addAll(list);
				}
				else
				{
					controllers.add(controller);
				}
			}
		}

		return controllers;
	}

	/**
	 * Put replaces any controller already stored at the key, so recycled rows re-register their
	 * controllers under their new positions.
	 */
	protected void setControllerPosition(int position, BlockViewController controller)
	{
		mPositionToBlockViewController.put(position, controller);
	}

	/**
	 * One list item per pattern row. Each row is a RelativeLayout of slot views; rows report
	 * disabled so the list itself does not handle item clicks. Items have no data object and a
	 * constant id of 0.
	 */
	protected class PatternListAdapter extends BaseAdapter 
	{

		@Override
		public int getCount()
		{
			// With no results or no slots there is still one row. With null results every slot is
			// treated as skipped.
			int count = 1;

			if(mResults != null && mItemsPerPattern > 0)
			{
								
				int tmpCount = (mResults.getCount() - mStartRecord);
				// Ceiling division of the records left after the start record by the data slots
				// per pattern, the slots that do not ignore the data source; e.g. 23 results,
				// start 3, 6 data slots gives 20/6 = 3 rows plus 1 for the remainder, so 4 rows.
				int perRow = Math.max(1, mItemsPerPattern - mNumSkip);
				int totalCount = (tmpCount/perRow) + (tmpCount%perRow > 0 ? 1 : 0);

				count = totalCount;
			}

			return count;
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

		@Override
		public boolean isEnabled(int position) 
		{
		        return false;		     
		}

		/**
		 * Without a data source, the controller shares the block's listener. With results, it gets
		 * a listener that moves the cursor to this slot's record on any event, and that stores the
		 * record for getView's refresh check. With a data source but no results, the listener is
		 * left as it was.
		 */
		private void setEventListener(BlockViewController controller, final int position)
		{
			if(TextUtils.isEmpty(getBlock().getDataSourceString()))
			{
				controller.setEventListener(mEventListener);
			}
			else if(mResults != null)
			{
				BlockViewController.EventListener listener = new BlockViewController.EventListener() {
						@Override
						public void eventTriggered() {
							mResults.setCursorIndex(position);
						}
					};

				controller.setEventListener(listener);
				listener.setCurrentPosition(position);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// First build of a row. i advances over data slots and skipCount over skipped ones, so
			// tmpPos is the slot's record and controllerPos is its key in the controller map.
			if(convertView == null)
			{
				RelativeLayout layout = new RelativeLayout(mContext);
				layout.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

				int i = mStartRecord;
				int skipCount = 0;
				int total = 0;
				for(Setting setting : getBlock().getSettings())
				{
					PatternLayoutSetting pls  = (PatternLayoutSetting)setting;
					Block block               = AppResource.getInstance().getBlockWithID(pls.getBlock());

					// For 3 settings with slot 1 skipped, start 0 and row 3, slot 0 gets record 6
					// and key 6, slot 1 gets key 7, and slot 2 gets record 7 and key 8.
					int tmpPos        = ((mItemsPerPattern - mNumSkip) * position) + i;
					int controllerPos = tmpPos + skipCount;

					total = tmpPos;
					
					// The skip map is keyed by slot index; each earlier slot advanced either i or
					// skipCount, so the slot index is i past the start record plus skipCount.
					int slot = (i - mStartRecord) + skipCount;
					if(mResults == null || (mSkipMap != null && mSkipMap.get(slot) != null && mSkipMap.get(slot)))
					{
						skipCount++;
					}
					else
					{
						// The cursor is moved before the controller builds its view, so it renders
						// this record; the method leaves it at the row's last data record.
						mResults.setCursorIndex(tmpPos);
						i++;
					}

					if(block != null)
					{
						BlockViewController controller = BlockViewController.getControllerWithBlock(block);
						if(controller != null)
						{
							//Store position for cache use
							setControllerPosition(controllerPos, controller);

							//Set event listner
							setEventListener(controller, tmpPos);

							if(mDataSourceState != null)
							{
								controller.setDataSourceState(mDataSourceState);
							}

							View view = controller.getView(mContext);
							if(view != null)
							{
								view.setTag(controller);
							}
							else
							{
								view = new View(mContext);
							}

							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pls.getWidth(), pls.getHeight());
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							params.leftMargin = pls.getLeftOffset();
							params.topMargin  = pls.getTopOffset();

							layout.addView(view, params);
						}
					}
				}
				
				//Hide trailing slots past the end of the results
				if(mResults != null){
					// Hides the slots past the last result, counting back from the final setting.
					// If the row's last record is 9 and there are 8 results, gone is 2 and the
					// last two children are hidden. The index assumes one child per setting.
					int gone=(total+1)-mResults.getCount();
					while(gone>0){
						View view = layout.getChildAt(mItemsPerPattern-(gone--));
						view.setVisibility(View.GONE);			
					}
				}

				convertView = layout;
			}
			else
			{
				// Recycled row: the same walk recomputes each child's record and key. Slots at or
				// past the result count are hidden, and visible slots are re-registered and
				// refreshed.
				RelativeLayout layout = (RelativeLayout)convertView;
				int count             = layout.getChildCount();

				int total = 0;
				if(mResults != null)
				{
					total = mResults.getCount();
				}

				int skipCount = 0;
				int i = mStartRecord;
				for(int j = 0; j < count; j++)
				{
					int tmpPos        = ((mItemsPerPattern - mNumSkip) * position) + i;
					int controllerPos = tmpPos + skipCount;

					//Hide view if it shouldn't be shown
					int visibility = View.VISIBLE;
					// With 8 results, a slot whose record is 8 or higher is hidden.
					if(mResults != null && total <= tmpPos)
					{
						visibility = View.GONE;
					}
					
					// Here the skip map is keyed by child index j, the slot index, as in the
					// first build.
					if(mResults == null || (mSkipMap != null && mSkipMap.get(j) != null && mSkipMap.get(j)))
					{
						skipCount++;
					}
					else
					{
						mResults.setCursorIndex(tmpPos);
						i++;
					}
					
					int index = j;
						View view = layout.getChildAt(index);
						
						if(view != null)
						{
							view.setVisibility(visibility);

							//Do work if visible
							if(visibility == View.VISIBLE)
							{
								BlockViewController controller = (BlockViewController)view.getTag();

								//Set position again just in case it changes
								setControllerPosition(controllerPos, controller);

								if(controller != null)
								{
									BlockViewController.EventListener listener = controller.getEventListener();
									if(listener != null)
									{
										// The refresh is skipped when the listener already holds
										// this record, unless the block disables that
										// optimisation.
										if(getBlock().disableRefreshOptimization() || listener.getCurrentIntPosition() != tmpPos)
										{
											listener.setCurrentPosition(tmpPos);
											controller.refresh();
										}
									}
									else
									{
										//Set event listner
										setEventListener(controller, tmpPos);
										controller.refresh();
									}
								}
							}
						}
				}
			}

			return convertView;
		}
	}


	/**
	 * One page per pattern. Unlike the list adapter, every slot consumes a record. Each page's
	 * controllers are registered by record position when the page is built and destroyed with it,
	 * and the adapter also pauses and resumes page controllers as pages are selected.
	 */
	protected class PatternPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener
	{
		/**
		 * -1 means no page has been selected since the last reset, so the next selection pauses
		 * nothing.
		 */
		private int mPreviousPosition = -1;

		public int getCount()
		{
			// With 10 results, start 2 and 4 slots: 8 / 4 = 2 pages. With 11 results the remainder
			// adds a third page. With zero slots, the page count equals the result count.
			if(mResults == null || mItemsPerPattern <= 0)
				return mResults != null ? mResults.getCount() : 0;
			// One page per slots-per-pattern records after the start record.
			int tmpCount = Math.max(0, mResults.getCount() - mStartRecord);
			return (tmpCount / mItemsPerPattern) + (tmpCount % mItemsPerPattern > 0 ? 1 : 0);
		}

		public void notifyDataSetChanged()
		{
			this.notifyDataSetChanged(true);
		}

		/**
		 * Resets the previous-page marker, refreshes every registered controller when asked to,
		 * then lets the pager rebuild.
		 */
		public void notifyDataSetChanged(boolean refreshContent)
		{
			mPreviousPosition = -1;
			if(refreshContent && mPositionToBlockViewController != null)
			{
				int count = mPositionToBlockViewController.size();
				for(int i = 0; i < count; i++)
				{
					BlockViewController controller = mPositionToBlockViewController.valueAt(i);
					controller.refreshView();
				}
			}
			super.notifyDataSetChanged();
		}

		/**
		 * Builds page position. Slot k reads record mItemsPerPattern * position + start + k and
		 * gets its own DataSourceState at that cursor, plus a listener that moves the shared
		 * cursor there on events. The shared cursor is moved only while the slot builds its view,
		 * then restored.
		 */
		public Object instantiateItem(View collection, int position)
		{
			RelativeLayout layout = new RelativeLayout(mContext);
			layout.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			final int record = getBlock().getDataSourceStartRecord();
			int i = record;
			for(Setting setting : getBlock().getSettings())
			{
				final int currentPos = (mItemsPerPattern * position) + (i++);
				PatternLayoutSetting pls  = (PatternLayoutSetting)setting;
				Block block               = AppResource.getInstance().getBlockWithID(pls.getBlock());

				if(block != null)
				{
					BlockViewController controller = BlockViewController.getControllerWithBlock(block);

					//Add controller
					if(controller != null)
						mPositionToBlockViewController.put(currentPos, controller);

					if(controller != null)
					{
						if(mResults != null)
						{
							if(getBlock().isPagingEnabled())
							{
								DataSourceState state = new DataSourceState();
								state.addCursorIndex(currentPos, mQueryMgr);

								controller.setDataSourceState(state);
							}

							final BlockViewController.EventListener listener = new BlockViewController.EventListener() {
								@Override
								public void eventTriggered() {
									mResults.setCursorIndex(currentPos);
								}
							};
							listener.setCurrentPosition(currentPos);

							controller.setEventListener(listener);
						}

						int curCursor = mResults.getCursorIndex();
						
						if(mResults != null)
						{
							mResults.setCursorIndex(currentPos);
						}

						View view = controller.getView(mContext);
						mResults.setCursorIndex(curCursor);
						if(view != null)
						{
							view.setTag(controller);
						}
						else
						{
							view = new View(mContext);
						}

						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pls.getWidth(), pls.getHeight());
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						params.leftMargin = pls.getLeftOffset();
						params.topMargin  = pls.getTopOffset();

						layout.addView(view, params);
					}
				}
			}

			View temp = centerIfNeeded(layout);

			// Pages left of the current item are inserted first and others appended, so child
			// order follows page order around the current page.
			if(position < ((ViewPager) collection).getCurrentItem())
			{
				((ViewPager) collection).addView(temp, 0);
			}
			else
			{
				((ViewPager) collection).addView(temp, ((ViewPager) collection).getChildCount());
			}

			// The returned view is the page key that isViewFromObject compares against.
			return temp;
		}

		/**
		 * mSettingSize equals mItemsPerPattern, so these keys match the ones instantiateItem
		 * registered for this page. Each slot's sub-controllers are paused and destroyed before
		 * its key is removed, then the page view is removed.
		 */
		@Override
		public void destroyItem(View container, int position, Object view)
		{
			for(int i = 0; i < mSettingSize; i++)
			{
				int currentPos = (mItemsPerPattern * position) + mStartRecord + i;
				BlockViewController controller = mPositionToBlockViewController.get(currentPos);

				//Pause and destroy sub controllers before dropping the controller
				if(controller != null)
				{
					List<BlockViewController> controllers = controller.getSubBlockControllers();
					if(controllers != null)
					{
						for(BlockViewController control : controllers)
						{	
							control.onPause();
							control.onDestroy();
						}
					}
				}

				mPositionToBlockViewController.delete(currentPos);
			}
			
			((ViewPager)container).removeView((View)view);		
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == ((View)object);
		}

		@Override
		public Parcelable saveState() {

			// No adapter state is saved with the pager.
			return null;
		}

		@Override
		public void onPageScrollStateChanged(int state) {}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels)
		{}

		/**
		 * Pauses or resumes the sub-controllers of every slot registered for a page; slots without
		 * a controller are skipped.
		 */
		private void setPageControllersPaused(int page, boolean paused)
		{
			for(int i = 0; i < mSettingSize; i++)
			{
				BlockViewController controller = mPositionToBlockViewController.get((mItemsPerPattern * page) + mStartRecord + i);
				if(controller != null)
				{
					List<BlockViewController> controllers = controller.getSubBlockControllers();
					if(controllers != null)
					{
						for(BlockViewController control : controllers)
						{
							if(paused)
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

			// The first selection after a reset pauses nothing. After that, the controllers of the
			// page that was left are paused; the selected page's controllers are resumed.
			if(mPreviousPosition > -1)
			{
				setPageControllersPaused(mPreviousPosition, true);
			}
			setPageControllersPaused(position, false);

			mPreviousPosition = position;
			// The page's first record is the start record plus the slots of the earlier pages.
			int record = (mItemsPerPattern * position) + mStartRecord;
			// Moves the shared cursor to the page's first record (page 3 with 4 slots and start 2
			// gives 14) and reports the new cursor for this data source to the activity.
			mResults.setCursorIndex(record);
			mContext.notifyDSCursorChanged(getBlock().getDataSource(), record);

			// The pager itself is passed as the event's view.
			if(getBlock().handlesEvent("pageChange"))
			{
				getBlock().handleEvent(mContext, "pageChange", mViewPager);
			}
		}
	}
}
