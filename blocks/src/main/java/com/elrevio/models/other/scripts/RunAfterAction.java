/*
 * Script action that looks up a named custom script and runs its steps through EventHandler with
 * the same activity and view. The script attribute is turned into a custom event-script name and
 * fetched from ESEventScripts. Failures are logged, and the action still returns true.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.EventHandler;

import java.util.List;

public class RunAfterAction extends ESAction
{
	private static final String TAG = RunAfterAction.class.getSimpleName();

    @Override
    public String getType()
    {
        return "script_run_after";
    }

    @Override
    public boolean exec(Activity context, View view)
    {
        List<Script> scripts = getScripts();

        if (scripts != null)
        {
            LogMgr.debug(TAG, getCustomScript());

			EventHandler.runScripts(context, scripts, view);
        }
        else
        {
            LogMgr.error(TAG, "CUSTOM SCRIPT DOES NOT EXIST: " + context);
        }

        return true;
    }

    public List<Script> getScripts()
    {
        String customScript = getCustomScript();

        if(!TextUtils.isEmpty(customScript))
        {
            // Capitalise the first letter and lower-case the rest after a custom prefix, e.g.
            // "loginFlow" becomes "customLoginflow" and "a" becomes "customA".
            customScript = "custom" + customScript.substring(0, 1).toUpperCase()
                        + customScript.substring(1, customScript.length()).toLowerCase();

            try
            {
                List<Script> customScripts = ESEventScripts.getEventScript(customScript);

                return customScripts;
            }
            catch (Exception e)
            {
                LogMgr.error(TAG, "CUSTOM SCRIPT ERROR: " + e.getLocalizedMessage());
            }
        }

        // Null covers both an empty or missing script attribute and a lookup that threw.
        return null;
    }

    private String getCustomScript()
    {
        return this.expandKey("script");
    }
}
