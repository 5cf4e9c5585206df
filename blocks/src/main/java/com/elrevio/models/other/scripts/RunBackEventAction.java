/*
 * Script action that forwards a back event to the host AppViewControllerActivity when that
 * activity declares it handles one; a null or other context is a silent no-op that returns true.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppViewControllerActivity;

public class RunBackEventAction extends ESAction
{
    @Override
    public String getType()
    {
        return "back_event_run";
    }

    @Override
    public boolean exec(Activity context, View view)
    {
		if(context == null)
		{
			return true;
		}

        if(!(context instanceof AppViewControllerActivity))
        {
            return true;
        }

		// The back block is cleared before the back event is handled.
		if (((AppViewControllerActivity)context).handlesESViewEvent("back"))
        {
			((AppViewControllerActivity)context).setBackBlock(null);
            ((AppViewControllerActivity)context).handleESViewEvent("back");
        }

		return true;
    }
}
