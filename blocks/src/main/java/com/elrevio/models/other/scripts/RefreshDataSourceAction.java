/*
 * Refreshes the query manager of the data source named by the feed attribute, choosing the refresh
 * call by manager class. Remote managers receive the immediate flag, a LocalQueryMgr receives the
 * load_synchronously flag, and any other manager gets a plain refresh(). A feed with no manager
 * does nothing, and exec always returns true.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.local.LocalQueryMgr;
import com.elrevio.datasource.remote.RemoteQueryMgr;
import com.elrevio.datasource.remote.RemoteSecondaryQueryMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;

public class RefreshDataSourceAction extends ESAction {

    @Override
    public String getType() {
        return "db_refresh";
    }

    @Override
    public boolean exec(Context context, View view) {
        QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(getFeed());
        if (queryMgr != null) {
            if (queryMgr instanceof RemoteQueryMgr) {
                ((RemoteQueryMgr) queryMgr).refresh(refreshImmediately());
            }
            else if (queryMgr instanceof RemoteSecondaryQueryMgr) {
                ((RemoteSecondaryQueryMgr) queryMgr).refresh(refreshImmediately());
            }
            else if (queryMgr instanceof LocalQueryMgr) {
                ((LocalQueryMgr) queryMgr).refresh(loadSynchronously());
            }
            else {
                // Managers of other kinds take no refresh options.
                queryMgr.refresh();
            }
        }

        return true;
    }

    private DataSourcePath getFeed() { return new DataSourcePath( Util.blankIfNull(expandKey("feed")) ); }
    private boolean refreshImmediately() { return Util.getBool(expandKey("immediate")); }
    private boolean loadSynchronously(){
        return Util.getBool(expandKey("load_synchronously")) ;
    }
}
