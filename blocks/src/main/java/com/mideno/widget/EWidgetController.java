/*
 * Block view controller for the ewidget block that supplies no layout view and does nothing on
 * refresh, since getViewLayout returns null.
 */
package com.mideno.widget;

import android.view.View;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.models.blocks.Block;

public class EWidgetController extends BlockViewController {

    public EWidgetController(Block block) {
        super(block);
    }

    @Override
    public void refreshView() {

    }

    @Override
    protected View getViewLayout(AppViewControllerActivity context) {
        return null;
    }
}
