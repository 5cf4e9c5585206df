/*
 * Resets visited state on the QueryMgr found for the expanded "feed" data source path. When no
 * manager matches, nothing happens and true is still returned.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.models.other.DataSourcePath;

public class DBVisitedResetAction extends ESAction
{
  @Override
  public String getType()
  {
    return "db_visited_reset";
  }

  @Override
  public boolean exec(final Context context, final View sourceView)
  {
    DataSourcePath path = getFeed();
    QueryMgr mgr = AppResource.getQueryMgrWithDataSourcePath(path);
    if (mgr != null)
    {
      String db = path.getDatabase();
      if (TextUtils.isDigitsOnly(db))
      {
        db = AppResource.getDataSourceByID(db).getName();
      }
      // resetVisited takes no arguments, so the feed path affects the result only through the
      // manager it selects.
      mgr.resetVisited();
    }
    return true;
  }

  private DataSourcePath getFeed()
  {
    return new DataSourcePath(expandKey("feed"));
  }
}
