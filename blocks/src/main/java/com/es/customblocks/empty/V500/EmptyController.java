/*
 * Builds the view for an empty block: a bare FrameLayout with the block's background, tappable
 * only when the block handles "tap". refreshView does nothing, and the controller reports no child
 * controllers because there is no content inside the frame.
 */
package com.es.customblocks.empty.V500;

import android.view.View;
import android.widget.FrameLayout;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.models.blocks.Block;

import java.util.ArrayList;

public class EmptyController extends BlockViewController {
	public EmptyController(Block block) {
		super(block);
	}

	@Override
	public View getViewLayout(final AppViewControllerActivity context) {
		// Delegates with usedInListContainer false; the two-argument form does not read that flag.
		return getViewLayout(context, false);
	}

	@Override
	public View getViewLayout(final AppViewControllerActivity context, boolean usedInListContainer) {
		FrameLayout view = new FrameLayout(context);
		setLayoutBackground(context, view, block);
		if(block.handlesEvent("tap")) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// eventTriggered runs before the block's own tap handling, each time the frame
					// is clicked.
					eventTriggered();
					block.handleEvent(context, "tap", v);
				}
			});
		} else {
			// With no tap handler the frame is made non-focusable and non-clickable, so it has no
			// click behaviour.
			view.setFocusable(false);
			view.setClickable(false);
		}
		return view;
	}

	@Override
	public void refreshView() {
	}

	@Override
	public ArrayList<BlockViewController> getSubBlockControllers() {
		return new ArrayList<BlockViewController>();
	}
}
