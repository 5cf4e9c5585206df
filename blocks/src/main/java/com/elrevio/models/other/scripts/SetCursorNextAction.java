/*
 * Advances the cursor of the "feed" data source's current query results by one row, wrapping from
 * the last row back to the first.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.other.DataSourcePath;

public class SetCursorNextAction extends ESAction {
	
	public String getType() {
		return "db_goto_next";
	}

	@Override
	public boolean exec(Context context, View view) {
        QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(getFeed());
        if (queryMgr == null) {
            return true;
        }
        QueryResults queryResults = queryMgr.getCurrentQueryResults();        		
		// A count of zero is excluded so that the modulo below never divides by zero.
		if (queryResults != null && queryResults.getCount() != 0) {
			// For example, with a count of 5, index 4 goes to (4+1)%5 = 0 and index 2 goes to 3.
			queryResults.setCursorIndex((queryResults.getCursorIndex() + 1) % queryResults.getCount());
		}
		return true;
	}

	private DataSourcePath getFeed()
	{
        return new DataSourcePath(attributesMap.get("feed")) ;
	}

}
