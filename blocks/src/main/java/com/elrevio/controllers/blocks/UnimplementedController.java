/*
 * Stands in for a block that has no view: each layout request logs the block's name and ID at info
 * level and returns null, and refreshing does nothing.
 */
package com.elrevio.controllers.blocks;

import android.view.View;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;

public class UnimplementedController extends BlockViewController {
	
	private static final String CLASS_TAG = UnimplementedController.class.getSimpleName();

	public UnimplementedController(Block block) {
		super(block);
	}

	@Override
	public void refreshView() {}

	@Override
	public View getViewLayout(AppViewControllerActivity context) {
        
        LogMgr.info(CLASS_TAG, "Block not implemented: " + block.getName() + " Block ID: " + block.getBlockID());
        
        return null;
	}

}
