/*
 * Provides a block with a view but no content: a FrameLayout with the block's background, nothing
 * to refresh and no sub-controllers.
 */
package com.elrevio.controllers.blocks;

import android.view.View;
import android.widget.FrameLayout;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.models.blocks.Block;

import java.util.ArrayList;

public class EmptyController extends BlockViewController {
	
	public EmptyController(Block block) {
		super(block);
	}

	@Override
	public View getViewLayout(final AppViewControllerActivity context) {
		FrameLayout view = new FrameLayout(context);
		setLayoutBackground(context, view, block);
		// The view accepts clicks only when the block handles "tap". Otherwise it is made
		// non-focusable and non-clickable, so it takes neither focus nor clicks.
		if (block.handlesEvent("tap"))
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					block.handleEvent(context, "tap", v);
				}
			});
		else
		{
			view.setFocusable(false);
			view.setClickable(false);
		}
		return view;
	}

	@Override
	public void refreshView() {
	}

	@Override
	public ArrayList<BlockViewController> getSubBlockControllers(){
		return new ArrayList<BlockViewController>();
	}
}
