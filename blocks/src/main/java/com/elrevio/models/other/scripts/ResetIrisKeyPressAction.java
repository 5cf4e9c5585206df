/*
 * Script action that removes the irisKeyCaptureVar value from DictMgr only when AIManager reports
 * an AI device; on other devices it does nothing but still returns true.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.managers.DictMgr;
import com.elrevio.thirdparty.ai.AIManager;

public class ResetIrisKeyPressAction extends ESAction
{
	@Override
	public String getType()
	{
		return "key_reset";
	}

	@Override
	public boolean exec(Activity context, View view)
	{
        if(AIManager.isAiDevice())
        {
            DictMgr.getInstance().removeDictValueForKey("irisKeyCaptureVar");
        }

		return true;
	}
}
