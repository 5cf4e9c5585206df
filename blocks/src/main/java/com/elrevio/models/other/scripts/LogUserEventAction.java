/*
 * Sends a user event of the configured type and value to TrackingMgr. A missing attribute is sent
 * as a blank string, and exec always returns true.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.managers.TrackingMgr;
import com.elrevio.util.Util;

public class LogUserEventAction extends ESAction {

    @Override
    public String getType() {
        return "event_log";
    }

    @Override
    public boolean exec(Activity context, View view) {
        TrackingMgr.getInstance().logUserObjectType(getObjectType(), getObjectValue());

        return true;
    }

    private String getObjectType() { return Util.blankIfNull(expandKey("type")); }
    private String getObjectValue() { return Util.blankIfNull(expandKey("value")); }
}
