/*
 * Asks the hosting AppViewControllerActivity to refresh its whole view. The given activity is
 * cast, so it must be of that type, and exec always returns true.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppViewControllerActivity;

public class RefreshViewAction extends ESAction {

    @Override
    public String getType() {
        return "view_refresh";
    }

    @Override
    public boolean exec(Activity context, View view) {
        ((AppViewControllerActivity) context).refresh();

        return true;
    }
}
