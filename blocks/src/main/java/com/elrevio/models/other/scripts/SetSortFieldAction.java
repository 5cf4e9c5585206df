/*
 * Script action of type db_sort: looks up the local query manager for the feed path and sets its
 * sort field and direction on it. When no manager matches the feed, nothing changes and the action
 * still reports true.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.local.LocalQueryMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;

public class SetSortFieldAction extends ESAction {

    @Override
    public String getType() {
        return "db_sort";
    }

    @Override
    public boolean exec(Context inContext, View inParentView) {
        LocalQueryMgr tmpQMgr = AppResource.getLocalQueryMgrWithDataSourcePath(getFeed());

        if (tmpQMgr != null) {
            tmpQMgr.setSortField(getField(), isDescending());
        }

        return true;
    }

    private DataSourcePath getFeed() {
        return new DataSourcePath(attributesMap.get("feed"));
    }

    private DataSourcePath getField() {
        return new DataSourcePath(attributesMap.get("field"));
    }

    /**
     * desc_sort is read through expandKey and Util.getBool, while feed and field are read straight
     * from attributesMap.
     */
    private boolean isDescending() {
        return Util.getBool(expandKey("desc_sort"));
    }
}
