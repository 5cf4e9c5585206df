/*
 * Script action of type layer_toggle: asks the hosting AppViewControllerActivity to toggle the
 * layer named by the view attribute; the context must be that activity for the cast to succeed.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppViewControllerActivity;

public class ToggleLayerAction extends ESAction {

    @Override
    public String getType() {
        return "layer_toggle";
    }

    @Override
    public boolean exec(Activity inContext, View inParentView) {
        ((AppViewControllerActivity)inContext).toggleLayer(getViewId());
        return true;
    }

    private String getViewId() {
        return expandKey("view");
    }
}
