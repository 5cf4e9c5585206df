/*
 * Script action of type toggle_master_block_visibility: finds the block named by the block
 * attribute. If it is a MasterDetailBlock with a controller in the current
 * AppViewControllerActivity, toggleMaster is called on that controller; otherwise nothing happens
 * and true is still returned.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.MasterDetailController;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.MasterDetailBlock;

public class ToggleMasterBlockAction extends ESAction {
	@Override
	public String getType() {
		return "toggle_master_block_visibility";
	}

	@Override
	public boolean exec(Activity inContext, View inParentView) {
		Block block = getBlock();
		if (block instanceof MasterDetailBlock) {
            MasterDetailController bvc = ((MasterDetailController)((AppViewControllerActivity) inContext).getControllerForBlock(block.getBlockID()));
			if (bvc != null) {
				bvc.toggleMaster();
			}
		}
		return true;
	}

	private Block getBlock() {
		return AppResource.getInstance().getBlockWithID(expandKey("block"));
	}
}
