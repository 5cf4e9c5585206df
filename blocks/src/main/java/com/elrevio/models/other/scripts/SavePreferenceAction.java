/*
 * Script action that asks DictMgr to save the preference under the key attribute, passing blank
 * when the key is missing; it always reports success.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.managers.DictMgr;
import com.elrevio.util.Util;

public class SavePreferenceAction extends ESAction
{
	@Override
	public String getType()
	{
		return "pref_save";
	}

	@Override
	public boolean exec(Activity context, View view)
	{
        DictMgr.getInstance().savePreferenceForKey(this.getKey());

		return true;
	}
	
	private String getKey()
	{
		return Util.blankIfNull(this.expandKey("key"));
	}
}
