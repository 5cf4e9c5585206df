/*
 * Asks the host activity, which must be an AppViewControllerActivity, to add the layer named by
 * "view" with the "layer_transition" transition.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.util.Util;

public class AddLayerAction extends ESAction {

    @Override
    public String getType() {
        return "layer_add";
    }

    @Override
    public boolean exec(Activity activity, View view) {
        ((AppViewControllerActivity)activity).addLayer(this.getViewId(), this.getTransition());
        return true;
    }

    private String getViewId() {
        return this.expandKey("view");
    }
    
    private String getTransition() {
        // An unset transition is passed as blank instead of null.
        return Util.blankIfNull(this.expandKey("layer_transition"));
    }
}
