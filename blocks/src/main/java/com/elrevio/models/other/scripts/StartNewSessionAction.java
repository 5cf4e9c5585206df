/*
 * Script action of type start_new_session: starts a new tracking session in TrackingMgr, passing
 * the dimension1 and dimension2 attributes read through expandKey, and always returns true.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.managers.TrackingMgr;

public class StartNewSessionAction extends ESAction {

    @Override
    public String getType() {
        return "start_new_session";
    }

    /*
        Starts a new tracking session with the two configured dimensions.
    */
    @Override
    public boolean exec(Context inContext, View inParentView) {
        TrackingMgr.getInstance().logSessionStart(getDimension1(),getDimension2());
        return true;
    }
    
    private String getDimension1() {
    	return expandKey("dimension1");
    }
   private String getDimension2() {
   	return expandKey("dimension2");
   }
}
