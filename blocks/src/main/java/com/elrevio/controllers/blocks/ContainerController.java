/*
 * Hosts one child block at a time inside a FrameLayout. Each child view's id is its parsed block
 * ID, and its tag holds its controller. replaceBlock shows the requested block: it reuses a hidden
 * child view when one exists, or creates a controller for the block and adds its view. It then
 * hides, pauses and hides the controller of the block shown before. mPreviousBlockId and
 * mPreviousController are always set together and track the child currently shown. refreshView,
 * getSubBlockControllers and toString all work from that pair.
 */
package com.elrevio.controllers.blocks;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.ContainerBlock;
import com.elrevio.models.other.DataSourcePath;

import java.util.ArrayList;
import java.util.List;

public class ContainerController extends BlockViewController {
	
	private static final String TAG = ContainerController.class.getSimpleName();
	
	private FrameLayout mContainer;
	private String mPreviousBlockId;
	private BlockViewController mPreviousController;

	public ContainerController(Block block) {
		super(block);
	}

	@Override
	public View getViewLayout(AppViewControllerActivity context) {
		mContainer = new FrameLayout(context);
		// The block ID is parsed as an int view id, so it must be numeric. replaceBlock finds
		// children by the same parsed ids.
		mContainer.setId(Integer.parseInt(block.getBlockID()));
		setLayoutBackground(context, mContainer, block);
		return mContainer;
	}

	@Override
	public void refreshView() {
		// Once a child is shown, only that child is refreshed. The contained block id is loaded
		// only while no child has been shown yet.
		if (mPreviousController != null) {
			mPreviousController.refresh();
		}
		else
			replaceBlock(((ContainerBlock) block).getContainedBlockId());
	}

	@Override
	public ArrayList<BlockViewController> getSubBlockControllers() {
		// The list starts with the container itself. It then holds the shown child's own
		// sub-controllers, or the child itself when that list is null.
		ArrayList<BlockViewController> controllers = new ArrayList<BlockViewController>();
		controllers.add(this);
		if (mPreviousController != null) {
			List<BlockViewController> list = mPreviousController.getSubBlockControllers();
			if (list != null)
				controllers.addAll(list);
			else
				controllers.add(mPreviousController);
		}
		return controllers;
	}

	public void replaceBlock(String blockId) {
		if (TextUtils.isEmpty(blockId))
			return;
		// Asking for the block already shown just makes it visible again and refreshes it.
		// mPreviousController is set together with mPreviousBlockId, so it is not null here.
		if (!TextUtils.isEmpty(mPreviousBlockId) && mPreviousBlockId.equals(blockId)) {

			final View oldView = mContainer.findViewById(Integer.parseInt(mPreviousBlockId));

			if (oldView != null) {
				oldView.setVisibility(View.VISIBLE);
			}
			mPreviousController.refresh();
		} else {
			boolean newControllerExistAlready = false;

			View oldView = null;
			View newView = mContainer.findViewById(Integer.parseInt(blockId));

			if (!TextUtils.isEmpty(mPreviousBlockId)) {
				oldView = mContainer.findViewById(Integer.parseInt(mPreviousBlockId));
			}

			BlockViewController newController = null;
			if (newView == null) {
				Block newBlock = AppResource.getInstance().getBlockWithID(blockId);
				if (newBlock == null) {
					LogMgr.warn(TAG, String.format("Block is not valid: %s", blockId));
					return;
				}

				newController = BlockViewController.getControllerWithBlock(newBlock);
				newController.setEventListener(mEventListener);
				newController.setDataSourceState(mDataSourceState);
			} else {
				// Children created earlier stay in the container, hidden, with their controller in
				// the view tag. Switching back to one of them reuses it.
				newController = (BlockViewController) newView.getTag();
				newControllerExistAlready = true;
			}

			if (newController == null) {
				LogMgr.warn(TAG, String.format("Block does not have controller: [%s:%s]", block.getClass().getSimpleName(), blockId));
			} else {
				if (newControllerExistAlready) {
					newView.setVisibility(View.VISIBLE);
					newController.onResume();
					newController.refresh();
				} else {
					newView = newController.getView(mContext);
					// Returning here leaves the old view visible and the previous id unchanged,
					// because the old view is hidden only after the new one is in place.
					if (newView == null) {
						LogMgr.warn(TAG, "newView empty: " + newController.getClass().getSimpleName());
						return;
					}
					newView.setId(Integer.parseInt(blockId));
					newView.setTag(newController);

					newController.setEventListener(mEventListener);

					mContainer.addView(newView);
				}

				// The old child is hidden and paused, not removed, so the tag lookup above can
				// reuse it later.
				if (oldView != null) {
					oldView.setVisibility(View.GONE);

					mPreviousController.onPause();
					mPreviousController.onHide();
				}

				mPreviousBlockId = blockId;
				mPreviousController = newController;

				LogMgr.debug(TAG, String.format("Container block replaced with: [%s]", blockId));
			}
		}
	}

	@Override
	protected ArrayList<QueryMgr> getQueryMgrs() {
		ArrayList<QueryMgr> queryMgrs = new ArrayList<QueryMgr>();
		// Query managers come from the configured contained block, not from whichever block
		// replaceBlock showed last. Paths without a manager are skipped.
		Block containedBlock = AppResource.getInstance().getBlockWithID(((ContainerBlock) block).getContainedBlockId());
		if (containedBlock != null) {
			QueryMgr queryMgr;
			for (String path : containedBlock.getDataSourcePaths()) {
				queryMgr = AppResource.getQueryMgrWithDataSourcePath(new DataSourcePath(path));
				if (queryMgr != null) {
					queryMgrs.add(queryMgr);
				}
			}
		}
		return queryMgrs;
	}

	public String toString() {
		return super.toString() + ", type: " + getBlock().getType() + ", previous block id "
				+ mPreviousBlockId + ", previous controller: "
				+ mPreviousController;
	}
}
