/*
 * Script action that saves the current query state of the local query manager for the feed's data
 * source, so the db_restore action can restore it later.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.local.LocalQueryMgr;
import com.elrevio.models.other.DataSourcePath;

public class SaveQueryParamAction extends ESAction
{
	@Override
	public String getType()
	{
		return "db_save";
	}
	
	@Override
	public boolean exec(Context context, View view)
	{
		LocalQueryMgr queryMgr = AppResource.getLocalQueryMgrWithDataSourcePath(getFeed());
        // With no matching local query manager, nothing is saved and the action still returns
        // true.
        if(queryMgr != null)
        {
            queryMgr.saveQueryState();
        }

		return true;
	}

    private DataSourcePath getFeed()
    {
        // The feed attribute is read straight from attributesMap, not through expandKey.
        return new DataSourcePath(this.attributesMap.get("feed"));
    }
}
