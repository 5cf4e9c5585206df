/*
 * Script action that deletes favorites for the data source named by the feed attribute. It deletes
 * either all of them or one favorite identified by a puk, which comes from the script itself or
 * from the data source's current row. It returns true even when nothing was deleted.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.DataObject;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.Favorite;
import com.elrevio.util.Util;

public class RemoveFavoriteAction extends ESAction
{
    @Override
    public String getType()
    {
        return "fave_remove";
    }

    @Override
    public boolean exec(Activity context, View view)
    {
        DataSourcePath path = getFeed();

        // The match on "all" is exact and case-sensitive; a missing remove attribute becomes blank
        // and falls through to single-favorite deletion.
        if(getRemoveType().equals("all"))
        {
            Favorite.removeAllFavoritesForDataSourcePath(path);
        }
        else
        {
            // A puk given in the script takes priority over the value from the current row.
            if(getPuk().length() > 0)
            {
                new Favorite(path, getPuk(), null).deleteForPuk(getPuk());
            }
            else
            {
                //The puk was not specified as part of the script action so see if a favoritable object can be derived
                QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(path);

                if (queryMgr != null)
                {
                    QueryResults queryResults = queryMgr.getCurrentQueryResults();

                    if (queryResults != null)
                    {
                        DataObject row = queryResults.getCurrentRow();

                        if(row != null)
                        {
                            // The row is read with the query manager's own puk key, so the
                            // favorite deleted is the one matching the current row of that data
                            // source; a missing manager, results, row or value deletes nothing.
                            String puk = row.getObjectForKey(queryMgr.getPuk());

                            if(puk != null)
                            {
                                new Favorite(path, puk, null).deleteForPuk(puk);
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    private DataSourcePath getFeed()
    {
        return new DataSourcePath(this.expandKey("feed"));
    }

    private String getRemoveType()
    {
        return Util.blankIfNull(this.expandKey("remove"));
    }

    private String getPuk()
    {
        return Util.blankIfNull(this.expandKey("puk"));
    }
}
