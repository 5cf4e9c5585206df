/*
 * Script action of type action_sheet: fetches the block named by the block attribute and shows it
 * as an action sheet or a dialog, depending on its exact class. Because getClass is compared with
 * equals, subclasses and every other class are ignored.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.controllers.other.ActionSheetController;
import com.elrevio.controllers.other.DialogController;
import com.elrevio.models.blocks.ActionSheetBlock;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.DialogBlock;

public class ShowActionSheetAction extends ESAction {
    @Override
    public String getType() {
        return "action_sheet";
    }

    @Override
    public boolean exec(Activity inContext, View inParentView) {

        Block tmpBlock = getBlock();
        if (tmpBlock.getClass().equals(ActionSheetBlock.class)) {
            ActionSheetController tmpAsBlock = new ActionSheetController((ActionSheetBlock)tmpBlock);

            // Anchoring to the parent view needs Honeycomb or later and a non-null view; otherwise
            // the sheet is shown unanchored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && inParentView != null) {
                tmpAsBlock.showActionSheetAnchor(inContext, inParentView);
            } else {
                tmpAsBlock.showActionSheet(inContext);
            }
        } else if (tmpBlock.getClass().equals(DialogBlock.class)) {
            DialogController tmpDgBlock = new DialogController((DialogBlock)tmpBlock);
            tmpDgBlock.showDialog(inContext);
        }

        return true;
    }

    private Block getBlock() {
        return AppResource.getInstance().getBlockWithID(expandKey("block"));
    }
}
