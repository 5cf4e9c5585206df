package com.elrevio.controllers.blocks;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.CardStackBlock;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.views.CardStackView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rows of a data source as a stack of cards
 */
public class CardStackController extends BlockViewController {
	private CardStackBlock	mBlock;
	private ArrayList<BlockViewController> mBlockViewControllerList;
	private List<Setting> mSettingsList;
	private QueryMgr mQueryMgr;
	private QueryResults mQueryResults;
	private CardStackView mListView;
	private int MAX_INDEX;
	/**
	 * Key under which the current row count is published to the activity.
	 */
	private String MAX_CARD_INDEX = "cardStackMaxIndex";
	private Block mDisplayBlock;
	private BlockViewController mDisplayController;
	/**
	 * The adapter is attached once, on the first refresh that finds a query manager. Later
	 * refreshes notify the adapter and refresh the card controllers.
	 */
	private Boolean mAdapterInit = false; //false until first data binding
	private int mCardHeight;
	private int mCardWidth;
	private int mCardOffset;
	/**
	 * The shadow width in scaled pixels. It also serves as the card's left margin and corner
	 * radius.
	 */
	private int shadowRadius = AppResource.getInstance().getScaledDimension(7);
	protected BlockViewController mBottomItemController;
	protected BlockViewController mTopItemController;
	protected boolean mDisplayPaginationLoading;
	protected boolean mDisplayTopItemController;
	protected boolean mPullDownToRefreshEnabled;
	protected boolean mUpdateImages;
	protected ImageView mMoreItemImageView;
	protected RelativeLayout mPaginationItemActivityIndicatorView;
	
	/*
	  Constructors
	 */
	public CardStackController(Block block) {
		super(block);
		mBlock = (CardStackBlock) block;
		mSettingsList = block.getSettings();
		mBlockViewControllerList = new ArrayList<BlockViewController>();
	}
	
	/*
	  Methods
	 */
	
	@Override
	public void onResume() {
	}	
	
	@Override
	public View getViewLayout(AppViewControllerActivity context) {
		// Every card is built from this one block, looked up by the id the stack block names.
		mDisplayBlock = AppResource.getInstance().getBlockWithID((((CardStackBlock) block).getCardBlock()));
		
		//get card properties
		mCardOffset = mBlock.getCardBlockOffset();
		mCardWidth = mBlock.getCardWidth();
		mCardHeight = mBlock.getCardHeight();
		
		mListView = new CardStackView(mContext, null, mCardOffset, mCardWidth, mCardHeight, shadowRadius);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tapped card moves the shared cursor to its row, so blocks reading the data
				// source see that row.
				mQueryResults.setCursorIndex(position);
			}
		});
		
		return mListView;
	}	

	@Override
	public void refreshView() {
		mQueryMgr = AppResource.getQueryMgrWithDataSourcePath(((CardStackBlock) block).getDataSource());
		if (mQueryMgr != null) {
			mQueryResults = mQueryMgr.getCurrentQueryResults();
			
			// A null query manager skips the whole refresh, leaving the count and adapter
			// unchanged.
			MAX_INDEX = mQueryResults.getCount();//card stacks need to know max index
			mContext.notifyKeyChanged(MAX_CARD_INDEX, MAX_INDEX); //publish the new count

			if (!mAdapterInit) {
				mListView.setAdapter(mAdapter); //first load
				mAdapterInit =true;
			} else {
				mAdapter.notifyDataSetChanged(); //rebind to the current rows
				// Nothing ever adds to this list, so this loop visits no controllers.
				for (BlockViewController i : mBlockViewControllerList) { //subsequent refreshes
					i.refresh();
				}
			}
		}
	}
	
	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			// Until the first data binding the adapter reports an empty stack instead of failing.
			return (mQueryResults == null) ? 0 : mQueryResults.getCount();
		}

		@Override
		public Object getItem(int position) {
			return (mQueryResults == null) ? null : mQueryResults.getRowAtIndex(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the id passed to item clicks cannot tell rows apart.
			return 0;
		}

		@Override		
		public View getView(final int position, View convertView, ViewGroup parent) {

			// The cursor moves before the card's controller builds or refreshes, so the card binds
			// to this row.
			mQueryResults.setCursorIndex(position); //make sure cursor is aligned with adapters position
			if (convertView == null) { 
				// If convertView is null then convert the block to a view
				mDisplayController = BlockViewController.getControllerWithBlock(mDisplayBlock);
					
				//event listener for updating cursor index
				EventListener el = new EventListener() {
					// Each card keeps its own row position, and it is updated when the view is
					// recycled.
					protected int pos;
					@Override
					public void eventTriggered() {
						// Set the next query result based on position
						mQueryResults.setCursorIndex(pos);
					}
					@Override
					public String getCurrentPosition() {
						return String.valueOf(pos);
					}
					@Override
					public void setCurrentPosition(int position) {
						pos = position;
					}
				};
				el.setCurrentPosition(position);
				mDisplayController.setEventListener(el); // Set event listener to update query results
				
				View child = mDisplayController.getView(mContext); //card content view
				convertView = new RelativeLayout(mContext); // Card parent view
				convertView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
				// The controller is stored on the view so a recycled view can be refreshed instead
				// of rebuilt.
				convertView.setTag(mDisplayController); // Set the block view controller 

				//Create a shadow effect
				int shadowColor = Color.argb(175, 0, 0, 0);
				int shadowColor_2 = Color.argb(100, 0, 0, 0);
				
				// Gradient from alpha 100 on the left to alpha 175 on the right, across the whole
				// card background.
				GradientDrawable theShadowKnows = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{shadowColor_2, shadowColor});
				theShadowKnows.setShape(GradientDrawable.RECTANGLE);			
				theShadowKnows.setCornerRadius(shadowRadius);
				convertView.setBackgroundDrawable(theShadowKnows);

				RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				// The content is shifted right by shadowRadius, so only a left strip of the shadow
				// shows. For example, with a scaled size of 7 that strip is 7 px wide at a scale
				// of 1.
				childParams.setMargins(shadowRadius, 0, 0, 0);
				((RelativeLayout)convertView).addView(child, childParams); //add the card content to the shadow
				
			} else {
				// View not null
				mDisplayController = (BlockViewController)convertView.getTag();
				EventListener el = mDisplayController.getEventListener();
				if (el != null) {
					el.setCurrentPosition(position);
				}
				// This relies on the cursor set at the top of getView to show the new row in the
				// reused card.
				mDisplayController.refresh(); //refresh previously used view
			}
			return convertView;
		}		
	};
}
