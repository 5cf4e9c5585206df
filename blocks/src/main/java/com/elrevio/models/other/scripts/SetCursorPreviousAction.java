/*
 * Moves the cursor of the "feed" data source's current query results back one row, wrapping from
 * the first row to the last. Nothing changes when there is no query manager, no results, or a
 * count of zero.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.other.DataSourcePath;

public class SetCursorPreviousAction extends ESAction {
	
	public String getType() {
		return "db_goto_previous";
	}

	@Override
	public boolean exec(Context context, View view) {
	    QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(getFeed());
        
        if (queryMgr != null) {
        	QueryResults queryResults = queryMgr.getCurrentQueryResults();
        	if (queryResults != null) {
        		final int count = queryResults.getCount() ;
        		if ( 0!=count && queryResults != null ) {
	        		int cursor = queryResults.getCursorIndex();
	        		// For example, with a count of 5, index 0 wraps to 4 and index 3 goes to 2.
	        		// The else branch reads the index again and gets the same value as cursor.
	        		if (cursor == 0) {
	        			queryResults.setCursorIndex(count - 1);
	        		} else {
	        			queryResults.setCursorIndex(queryResults.getCursorIndex() - 1);
	        		}
        		}
        	}
        }		
		return true;
	}

	private DataSourcePath getFeed()
	{
        return new DataSourcePath(attributesMap.get("feed")) ;
	}

}
