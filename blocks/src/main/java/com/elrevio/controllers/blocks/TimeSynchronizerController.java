package com.elrevio.controllers.blocks;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.TimeSynchronizerBlock;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.other.TimedMediaItem;
import com.elrevio.other.TimedMediaItemList;
import com.elrevio.other.listener.OnKeyValueChangeListener;

import java.util.ArrayList;

/**
 * Shows one contained block at a time and, when synchronization is on, turns the shared
 * "mediaTimedPosition" value into "timedIn" and "timedOut" events for the item whose trigger
 * window holds that position.
 */
public class TimeSynchronizerController extends BlockViewController {
	private final static String TAG = TimeSynchronizerController.class.getSimpleName();
	private FrameLayout mContainer;
	protected TimedMediaItemList mTimedItemList;
	protected QueryResults results;
	
	private BlockViewController mPreviousController;
	private String mPreviousBlockId;

	/**
	 * Constructor
	 */
	public TimeSynchronizerController(Block block) {
		super(block);
	}

	@Override
	public View getViewLayout(AppViewControllerActivity context) {
		mContainer = new FrameLayout(context);
		
		// set the tag with this controller
		mContainer.setTag(this);
		
		// set the id for easy referencing
		mContainer.setId(Integer.parseInt(block.getBlockID()));
		
		if (((TimeSynchronizerBlock) block).getSynchronizationType()
				!= TimeSynchronizerBlock.GlobalStateVariableType.NONE) {

			// media shared between all blocks
			context.addKeyChangedListener("mediaTimedPosition", new OnKeyValueChangeListener() {
				
				// Remembers the last item that fired, so "timedIn" fires only once per item
				// change.
				private TimedMediaItem previousItem;
				
				@Override
				public void valueChanged(int position, int range) {
					if (mTimedItemList != null) {
						TimedMediaItem currentItem = mTimedItemList.checkItemChangeForTime(position);
						//If the item has been changed.
						if(currentItem != null && !currentItem.equals(previousItem)){
							results.setCursorIndex(mTimedItemList.indexOf(currentItem));
							TimeSynchronizerController.this.refreshView();
							block.handleEvent(mContext, "timedIn",null);
							previousItem = currentItem;
						}else if(currentItem!=null && currentItem.getTriggetPtOut()==position){
							results.setCursorIndex(mTimedItemList.indexOf(currentItem));
							TimeSynchronizerController.this.refreshView();
							block.handleEvent(mContext, "timedOut",null);
							previousItem = currentItem;
						}
					}
				}
				
			}); 
		}
		
		setLayoutBackground(context, mContainer, block);
		return mContainer;
	}
	
	@Override
	public void refreshView() {
		// The timed items are built once, and only when synchronization is on; initTimedItems does
		// nothing while the data source has no rows, so it is retried on later refreshes.
		if (mTimedItemList == null) {
			if (((TimeSynchronizerBlock) block).getSynchronizationType()
					!= TimeSynchronizerBlock.GlobalStateVariableType.NONE) {
				initTimedItems();
			}
		} 
			
		if (mPreviousController != null) {
			mPreviousController.refresh();
		} else {
			replaceBlock(((TimeSynchronizerBlock)block).getBlock());
		}
	}
	
	@Override
	public ArrayList<BlockViewController> getSubBlockControllers() {
		ArrayList<BlockViewController> subBlocks = new ArrayList<BlockViewController>();
		if (mPreviousController != null) {
			subBlocks.add(mPreviousController);
		}
		return subBlocks;
	}
	
	/**
	 * swaps out block with supplied block id
	 * 
	 * @param blockId
	 *            id of block contained by this block
	 */
	public void replaceBlock(String blockId) {
		// Block IDs serve as view IDs, so each one must parse as an integer.
		if (TextUtils.isEmpty(blockId)) {
			return;
		}
		
		// see if we are replacing with the same view
		if (!TextUtils.isEmpty(mPreviousBlockId) 
				&& mPreviousBlockId.equals(blockId)) {
			
			// same view: just show and refresh it
			View oldView = mContainer.findViewById(Integer.parseInt(mPreviousBlockId));
			if (oldView != null) {
				oldView.setVisibility(View.VISIBLE);
			}
			// mPreviousController is set whenever mPreviousBlockId is, so it is not null here.
			mPreviousController.refresh();
			return;
		}
		
		// find view
		boolean newControllerExistAlready = false;
		View newView = mContainer.findViewById(Integer.parseInt(blockId));
		
		// find old view
		View oldView = null;
		if (!TextUtils.isEmpty(mPreviousBlockId)) {
			oldView = mContainer.findViewById(Integer.parseInt(mPreviousBlockId));
		}
		
		// create view if does not exist
		BlockViewController newController = null;
		if (newView == null) {
			// get block
			Block newBlock = AppResource.getInstance().getBlockWithID(blockId);
			if (newBlock == null) {
				LogMgr.warn(TAG, String.format("Block is not valid: %s", blockId));
				return;
			}

			// make sure new block has controller
			newController = getControllerWithBlock(newBlock);
		} else {
			// Views in the container carry their controller as a tag, which lets a view from an
			// earlier swap be shown again without being rebuilt.
			newController = (BlockViewController) newView.getTag();
			newControllerExistAlready = true;
		}
		
		if (newController == null) {
			LogMgr.warn(TAG, String.format("Block does not have controller: [%s:%s]"
					, block.getClass().getSimpleName(), blockId));
			return;
		}
		
		// show or create view
		if (newControllerExistAlready) {
			newView.setVisibility(View.VISIBLE);
			
			// call resume and refresh
			newController.onResume();
			newController.refresh();
		} else { 
			// create view
			newView = newController.getView(mContext);
			if (newView == null) {
				LogMgr.warn(TAG, "newView empty: " + newController.getClass().getSimpleName());
				return;
			}
			
			// set the id for easy referencing
			newView.setId(Integer.parseInt(blockId));

			// set the tag with this controller
			newView.setTag(newController);
			
			// set event listener
			newController.setEventListener(mEventListener);
			
			// add view to container
			mContainer.addView(newView);
		}
		
		// turn off old view
		if (oldView != null) {
			// The outgoing block is hidden with GONE rather than removed, and it is paused and
			// hidden so it stops refreshing until it is shown again.
			oldView.setVisibility(View.GONE);	
			// update refresh state
			mPreviousController.onPause();
			mPreviousController.onHide();
		}

		// store previous values
		mPreviousBlockId = blockId;
		mPreviousController = newController;
	}
	
	@Override
	protected ArrayList<QueryMgr> getQueryMgrs() {
		// append query mgr's for data sources in this block to refreshers 
		ArrayList<QueryMgr> queryMgrs = new ArrayList<QueryMgr>();
		// Refreshers follow the contained block's data sources; if that block ID is unknown,
		// containedBlock is null and this throws.
		Block containedBlock = AppResource.getInstance().getBlockWithID(((TimeSynchronizerBlock) block).getBlock());
		for (String path : containedBlock.getDataSourcePaths()) {
			final DataSourcePath dataSourcePath = new DataSourcePath(path);
			final QueryMgr mgr = AppResource.getQueryMgrWithDataSourcePath(dataSourcePath);
			if(mgr!=null){
				queryMgrs.add(mgr);
			}
		}
		return queryMgrs;
	}
	
	
	/**
	 * Builds one trigger window per result row; an out point of -1 is closed at the next row's in
	 * point.
	 */
	public void initTimedItems() {
		if (mTimedItemList != null) {
			return;
		}

		// just to make code cleaner and easier to read
		TimeSynchronizerBlock block = (TimeSynchronizerBlock) this.block;

		// do nothing if null data source
		DataSourcePath dataSourcePath = block.getDataSource();
		if (dataSourcePath == null) {
			return;
		}

		// get data source
		QueryMgr mgr = AppResource.getQueryMgrWithDataSourcePath(dataSourcePath);
		if (mgr == null) {
			return;
		}

		// get results attached to data source
		results = mgr.getCurrentQueryResults();
		if (results == null || results.getCount() == 0) {
			// do nothing
			return;
		}

		mTimedItemList = new TimedMediaItemList();

		int count = results.getCount();

		// init mapping of synchronization controller media triggers with query results data
		TimedMediaItem prevItem = null;
		for (int i = 0; i < count; i++) {
			// getInPoint and getOutPoint read from the row under the results cursor, so the cursor
			// is moved to each row first.
			results.setCursorIndex(i);

			// get timing for current item
			int inPt = block.getInPoint();
			int outPt = block.getOutPoint(); // may be -1 here
			
			if(prevItem != null) {
				//Set the previous one first
				prevItem.setTriggetPtOut(inPt);
				mTimedItemList.add(prevItem);
				prevItem = null;
			}
			//Create the current one
			TimedMediaItem item = new TimedMediaItem();
			item.setTriggerPtIn(inPt);
			
			if(outPt == -1 && i + 1 < count){
				prevItem = item;
			}else {
				item.setTriggetPtOut(block.getOutPoint());
				mTimedItemList.add(item);
			}
		}
		
		// Puts the cursor back on the first row, since the loop left it on the last one.
		results.setCursorIndex(0);
	}
	
}
