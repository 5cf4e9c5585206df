/*
 * Script action that dismisses the current popup on the activity running it.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.Settings;

public class RemovePopupAction extends ESAction
{
	@Override
	public String getType()
	{
		return "block_remove_modal";
	}

    @Override
    public boolean exec(Activity context, View view)
    {
        // Any activity other than AppViewControllerActivity is cast to Settings, so this action
        // expects to run in one of those two activities.
        if(context instanceof AppViewControllerActivity)
        {
            ((AppViewControllerActivity) context).dismissPopup();
        }
        else
        {
            ((Settings) context).dismissPopup();
        }

        return true;
    }
}
