/*
 * Script action that asks the hosting AppViewControllerActivity to remove the layer named by the
 * view attribute, with the layer_transition attribute as its transition, passed as blank when
 * absent.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.util.Util;

public class RemoveLayerAction extends ESAction
{
	@Override
	public String getType()
	{
		return "layer_remove";
	}

	@Override
	public boolean exec(Activity context, View view)
	{
        ((AppViewControllerActivity)context).removeLayer(getViewId(), getTransition());

		return true;
	}
	
	private String getViewId()
	{
		return this.expandKey("view");
	}

    private String getTransition()
    {
        return Util.blankIfNull(this.expandKey("layer_transition"));
    }
}
