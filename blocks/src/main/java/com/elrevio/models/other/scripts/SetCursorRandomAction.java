/*
 * Moves the cursor of the "feed" data source's current query results to a random row. It leaves
 * the cursor alone when there is no query manager or when the results are missing or empty.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.other.DataSourcePath;

import java.util.Random;

public class SetCursorRandomAction extends ESAction {
	
	public String getType() {
		return "db_goto_random";
	}

	@Override
	public boolean exec(Context context, View view) {
		QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(getFeed());
		if ( queryMgr == null ) {
			return true;
		}
        QueryResults queryResults = queryMgr.getCurrentQueryResults();        		
		// nextInt needs a positive bound, hence the count check. With 4 rows the new index is 0 to
		// 3, and the current row can be picked again.
		if ( queryResults != null && queryResults.getCount() != 0 ) {
			Random random = new Random();
			queryResults.setCursorIndex(random.nextInt(queryResults.getCount())) ;
		}
		return true;
	}

	private DataSourcePath getFeed()
	{
        return new DataSourcePath(attributesMap.get("feed")) ;
	}

}
