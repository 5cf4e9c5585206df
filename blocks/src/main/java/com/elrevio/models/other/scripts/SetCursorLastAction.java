/*
 * Moves the current query results of the "feed" data source to their last row. It returns true
 * without any change when there is no query manager or no results.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.other.DataSourcePath;

public class SetCursorLastAction extends ESAction {
	
	public String getType() {
		return "db_goto_last";
	}

	@Override
	public boolean exec(Context context, View view) {
        QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(getFeed());
        // queryMgr is null-checked, as in SetCursorFirstAction.
        if (queryMgr == null) {
            return true;
        }
        QueryResults queryResults = queryMgr.getCurrentQueryResults();        		
		if (queryResults != null) {
			// For example, 10 rows give index 9. Empty results give -1, which is passed on as is.
			queryResults.setCursorIndex(queryResults.getCount() - 1);
		}
		return true;
	}

	private DataSourcePath getFeed()
	{
        return new DataSourcePath(attributesMap.get("feed")) ;
	}

}
