/*
 * Shows a configured block as a popup anchored to the view that triggered the action. It looks up
 * the block named by the "block" key, gets that block's view controller and builds the view. It
 * sizes the view from the block height and the configured width, then hands it to the host
 * activity's showPopup. The activity must be an AppViewControllerActivity, because it is cast to
 * that type.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.util.Util;

public class AddBlockAsPopupAction extends ESAction {
    private static final String TAG = AddBlockAsPopupAction.class.getSimpleName();
    @Override
    public String getType() {
        return "block_add_modal";
    }

    @Override
    public boolean exec(Activity activity, View view) {
        String blockId = getBlockId();
        if (blockId == null)
            LogMgr.warn(TAG, String.format("Popup Block Id is not set: %s", blockId));

        View popupLayerView = null;
        // The block is looked up even when the ID is null. Nothing is shown unless both the ID and
        // a controller for the block are present.
        Block popUpBlock = AppResource.getInstance().getBlockWithID(getBlockId());
        BlockViewController blockController = BlockViewController.getControllerWithBlock(popUpBlock);
        if(blockId != null && blockController != null) {
            popupLayerView = blockController.getView((AppViewControllerActivity) activity);
            // A block height of zero means the popup wraps its content vertically.
            int height = popUpBlock.getHeight() != 0 ? popUpBlock.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
            popupLayerView.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), height));
            ((AppViewControllerActivity) activity).showPopup(view, popupLayerView, false);
        } else {
            LogMgr.debug(TAG, "No View to Anchor Popup to");
        }
        return true;
    }

    private String getBlockId() {
        return expandKey("block");
    }

    @SuppressWarnings("UnusedDeclaration")
    public int getWidth() {
        int width = Util.getWidth(expandKey("width"));
        // An unset or zero width falls back to a third of the width from AppResource.getWidth().
        // For example, 1080 gives 360.
        if (width == 0)
            width = AppResource.getWidth() / 3;
        return width;
    }
}
