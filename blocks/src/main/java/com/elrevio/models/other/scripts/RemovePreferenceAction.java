/*
 * Script action that clears the preference stored in DictMgr under the key attribute; a missing
 * key is passed as blank, and the action always reports success.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.managers.DictMgr;
import com.elrevio.util.Util;

public class RemovePreferenceAction extends ESAction
{
	@Override
	public String getType()
	{
		return "pref_clear";
	}

	@Override
	public boolean exec(Activity context, View view)
	{
        DictMgr.getInstance().removePreferenceForKey(this.getKey());

		return true;
	}
	
	private String getKey()
	{
		return Util.blankIfNull(this.expandKey("key"));
	}
}
