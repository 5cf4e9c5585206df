package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.TrackingMgr;

/**
 * This action will log whatever view is currently on, this is accessed in the activity
 * triggered by user
 */
public class LogCurrentViewEventAction extends ESAction {

    /**
     * Action "view_log" tracks the current view; other activity types and null are silently
     * ignored.
     */
    @Override
    public String getType() {
        return "view_log";
    }

    @Override
    public boolean exec(Activity context, View view) {
        if (context != null) {
            if (context instanceof AppViewControllerActivity) {
                TrackingMgr.getInstance().logView(((AppViewControllerActivity)context).getCurrentESView());
            }
        }
        return true;
    }
}
