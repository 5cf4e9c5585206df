/*
 * Script action that calls restoreQueryState on the local query manager for the feed's data
 * source; it is the counterpart of the db_save action, which calls saveQueryState.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.local.LocalQueryMgr;
import com.elrevio.models.other.DataSourcePath;

public class RestoreQueryParamAction extends ESAction
{
	@Override
	public String getType()
	{
		return "db_restore";
	}

	@Override
	public boolean exec(Activity context, View view)
	{
		LocalQueryMgr queryMgr = AppResource.getLocalQueryMgrWithDataSourcePath(getFeed());
        // Without a local query manager for that feed, the action does nothing.
        if(queryMgr != null)
        {
            queryMgr.restoreQueryState();
        }

		return true;
	}

    private DataSourcePath getFeed()
    {
        // The feed attribute is read straight from attributesMap, not through expandKey.
        return new DataSourcePath(this.attributesMap.get("feed"));
    }
}
