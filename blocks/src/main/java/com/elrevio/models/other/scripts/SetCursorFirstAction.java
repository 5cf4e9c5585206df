/*
 * Moves the current query results of the data source named by "feed" to their first row. It does
 * nothing when there is no query manager or no results.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.other.DataSourcePath;

public class SetCursorFirstAction extends ESAction {
	
	public String getType() {
		return "db_goto_first";
	}

	@Override
	public boolean exec(Context context, View view) {
	    QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(getFeed());
        
        if (queryMgr != null) {
        	QueryResults queryResults = queryMgr.getCurrentQueryResults();
        	if (queryResults != null) {
        		// Index 0 is set without checking the count, so empty results also get index 0.
        		queryResults.setCursorIndex(0);
        	}
        }		
		return true;
	}

	private DataSourcePath getFeed()
	{
        return new DataSourcePath(attributesMap.get("feed")) ;
	}

}
