/*
 * Marks the current row of the "feed" data source's query results as visited, by passing the
 * cursor index and the value -2 to the query manager's setVisitedColor.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.models.other.DataSourcePath;

public class SetDataSourceVisited extends ESAction 
{
	public String getType() {
		return "db_visited";
	}

	@Override
	public boolean exec(Context context, View view)
	{
	    QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(getFeed());
        
        if (queryMgr != null && queryMgr.getCurrentQueryResults() != null) {
        	// Only marks a row once the current query results are present.
        	int index = queryMgr.getCurrentQueryResults().getCursorIndex();
            // The marked row is whichever row the cursor points at now, so any cursor action run
            // before this one decides the row.
            queryMgr.setVisitedColor(index, -2);
        }
        
		return true;
	}

	private DataSourcePath getFeed()
	{
        return new DataSourcePath(attributesMap.get("feed")) ;
	}

}
