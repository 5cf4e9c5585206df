/*
 * Saves the current row of a feed as a favorite. It finds the query manager for the "feed" path
 * and takes its current results row. It reads the row's key value from the column the manager
 * names with getPuk. A Favorite is saved only when that value is non-empty and no favorite with
 * the same feed and key already exists. The action reports success once a current row is found,
 * even if nothing new was saved.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.DataObject;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.datasource.remote.RemoteQueryMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.Favorite;

public class AddFavoriteAction extends ESAction {
    private static final String CLASS = AddFavoriteAction.class.getSimpleName();

    @Override
    public String getType() {
        return "fave_add";
    }

    @Override
    public boolean exec(Activity activity, View view) {
        boolean isProcessed = false;
        DataSourcePath feedPath = this.getFeed();

        // Look up the query manager for the feed
        QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(feedPath);
        if (queryMgr == null) {
            LogMgr.warn(CLASS, "Query Mgr is null for " + feedPath.getDescription());
        } else {
            // Missing results and a missing current row are logged with the same message, and both
            // return false.
            QueryResults datasourceResults = queryMgr.getCurrentQueryResults();
            if (datasourceResults == null) {
                LogMgr.error(CLASS, "Datasource Results for Adding to Favorites is empty");
            } else {
                DataObject currentRow = datasourceResults.getCurrentRow();
                if (currentRow == null) {
                    LogMgr.error(CLASS, "Datasource Results for Adding to Favorites is empty");
                } else {
                    // The favorite's identity is the feed path plus this key value; a blank value
                    // skips saving.
                    String puk = currentRow.getObjectForKey(queryMgr.getPuk());
                    if (!TextUtils.isEmpty(puk)) {
                        Favorite fave = new Favorite(feedPath, puk, null);
                        // A lookup by example that finds nothing means this row is not yet a
                        // favorite, which keeps duplicates from being created.
                        if (fave.getByExample() == null) {
                            fave.setDataObjectDict(currentRow.getDataObjectMap());
                            // Only remote feeds also record the source URL and the raw "feed" text
                            // on the favorite.
                            if(queryMgr instanceof RemoteQueryMgr) {
                                fave.setDataSourceURL(((RemoteQueryMgr)queryMgr).getURL());
                                fave.setDataSourcePath(this.expandKey("feed"));
                            }
                            fave.saveAndIncrement();
                        }
                   }
                   // Set whenever a current row exists, whether a favorite was saved, already
                   // existed or had a blank key.
                   isProcessed = true;
                }
            }
        }
        return isProcessed;
    }

    private DataSourcePath getFeed() {
        return new DataSourcePath(this.expandKey("feed"));
    }

}
