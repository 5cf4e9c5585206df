/*
 * Script action of type view_timer_start: starts the app's view timer for the seconds attribute,
 * converted by Util.zeroLongIfNotValid, and always returns true.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.util.Util;

public class StartTimerAction extends ESAction {

    @Override
    public String getType() {
        return "view_timer_start";
    }

    @Override
    public boolean exec(Context inContext, View inParentView) {
        AppResource.getInstance().startViewTimer(getSeconds());
        return true;
    }

    private long getSeconds() {
        return Util.zeroLongIfNotValid(expandKey("seconds"));
    }

}
