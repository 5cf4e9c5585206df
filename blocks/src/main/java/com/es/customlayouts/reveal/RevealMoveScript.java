/*
 * Toggles a drawer layout when this action runs. It finds the target block from the action's
 * expanded "reveal_layout" key, asks the hosting activity for that block's controller, and opens
 * or closes the drawer.
 */
package com.es.customlayouts.reveal;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.scripts.ESAction;
import com.mideno.layouts.drawerlayout.EDrawerLayoutBlock;
import com.mideno.layouts.drawerlayout.EDrawerLayoutController;

/**
 * Implements action block for handling reveal move script.
 */
public class RevealMoveScript extends ESAction {

	@Override
	public boolean exec(Activity context, View tappedView) {
		Block block = getBlock();
		if (block instanceof EDrawerLayoutBlock) {
			// The context is cast without a check, so it must be an AppViewControllerActivity; if
			// no controller is registered, the action does nothing but still returns true.
			EDrawerLayoutController mRevealLayoutController = (EDrawerLayoutController)((AppViewControllerActivity)context).getControllerForBlock(block.getBlockID());
			if (mRevealLayoutController != null) {
				mRevealLayoutController.toggleDrawer();
			}
		}
		return true;
	}

	private Block getBlock() {
		return AppResource.getInstance().getBlockWithID(expandKey("reveal_layout"));
	}
}
