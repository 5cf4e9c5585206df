/*
 * Script action "layer_remove_all" that casts the host activity to AppViewControllerActivity, asks
 * it to remove all its layers and always reports success.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppViewControllerActivity;

public class RemoveAllLayerAction extends ESAction
{
	@Override
	public String getType()
	{
		return "layer_remove_all";
	}

	@Override
	public boolean exec(Activity context, View view)
	{
        ((AppViewControllerActivity) context).removeAllLayers();

		return true;
	}
}
