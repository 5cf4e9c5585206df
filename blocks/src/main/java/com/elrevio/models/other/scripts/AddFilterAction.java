/*
 * Adds a filter to a feed's query manager, matching the "criteria" text against the "field" path.
 * When "replacement" is true, or the manager is a RemoteQueryMgr, earlier filters on that field
 * are cleared first.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.remote.RemoteQueryMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;

public class AddFilterAction extends ESAction {

    private static final String TAG = AddFilterAction.class.getSimpleName();

    @Override
    public String getType() {
        return "db_filter";
    }

    private DataSourcePath getFeed() {
        // Feed and field use getAttribute, while criteria and replacement use expandKey.
        return new DataSourcePath(this.getAttribute("feed"));
    }

    private DataSourcePath getField() {
        return new DataSourcePath(this.getAttribute("field"));
    }

    private String getCriteria() {
        return this.expandKey("criteria");
    }

    private boolean isReplacement() {
        return Util.getBool(this.expandKey("replacement"));
    }

    /**
     * Returns true even when no query manager exists for the feed, after logging a warning.
     */
    @Override
    @SuppressWarnings("UnusedDeclaration")
    public boolean exec(Context context, View view) {
        QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(getFeed());
        if (queryMgr != null) {
            // Remote managers always replace, so a remote field holds only the latest criteria,
            // while other managers add filters unless "replacement" is set.
            if (isReplacement() || (queryMgr instanceof RemoteQueryMgr))
                queryMgr.clearQueryFiltersForPath(getField());
            queryMgr.addQueryFilterWithPath(getField(), this.getCriteria());
        } else {
            LogMgr.warn(TAG, String.format("Query Mgr[%s] Should not be empty!", getFeed()));
        }
        return true;
    }
}
