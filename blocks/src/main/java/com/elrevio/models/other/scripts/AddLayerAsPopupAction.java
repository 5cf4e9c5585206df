/*
 * Shows the layer named by "view" as a popup anchored to the triggering view. It gets the layer's
 * layout from the host activity, gives it the configured width and a wrapped height, and passes it
 * to showPopup. A missing layer ID is logged and nothing is shown.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.Util;

public class AddLayerAsPopupAction extends ESAction {

    private static final String TAG = AddLayerAsPopupAction.class.getSimpleName();

    @Override
    public String getType() {
        return "layer_add_modal";
    }

    @Override
    public boolean exec(Activity activity, View view) {
        String layerID = getViewId();
        if (layerID == null)
            LogMgr.warn(TAG, String.format("Popup Layer Id is not set: %s", layerID));

        View popupLayerView = null;
        if(layerID != null) {
            // The first and last arguments to getLayerLayout are fixed at null and false.
            popupLayerView = ((AppViewControllerActivity) activity).getLayerLayout(null, layerID, false);
            popupLayerView.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            ((AppViewControllerActivity) activity).showPopup(view, popupLayerView, false);
        } else {
                LogMgr.debug(TAG, "No View to Anchor Popup to");
        }
        return true;
    }

    private String getViewId() {
        return this.expandKey("view");
    }

    @SuppressWarnings("UnusedDeclaration")
    public int getWidth() {
        int width = Util.getWidth(this.expandKey("width"));
        // An unset or zero width falls back to 160 passed through getScaledDimension, so the
        // default depends on screen scaling.
        if (width == 0)
            width = AppResource.getInstance().getScaledDimension(160);
        return width;
    }
}
