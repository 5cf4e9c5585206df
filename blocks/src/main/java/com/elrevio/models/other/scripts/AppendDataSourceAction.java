/*
 * Asks the query manager for the "feed" path to fetch more results, and always reports success.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.models.other.DataSourcePath;

public class AppendDataSourceAction extends ESAction {
    
    @Override
    public String getType() {
        return "db_append";
    }

    @Override
    public boolean exec(Context context, View view) {
        DataSourcePath feedPath = this.getFeed();
        QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(feedPath);
        // A feed with no query manager is ignored silently.
        if (queryMgr != null)
            queryMgr.fetchMoreResults();
        return true;
    }

    private DataSourcePath getFeed() {
        return new DataSourcePath(this.expandKey("feed"));
    }
}
