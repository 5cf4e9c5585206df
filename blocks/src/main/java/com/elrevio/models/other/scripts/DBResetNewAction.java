/*
 * Looks up the QueryMgr for the expanded "feed" data source path. When one is found, it clears the
 * count of new results for that path's database and table.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.models.other.DataSourcePath;

public class DBResetNewAction extends ESAction
{
  @Override
  public String getType()
  {
    return "db_reset_new";
  }

  @Override
  public boolean exec(final Context context, final View sourceView)
  {
    DataSourcePath path = getFeed();
    QueryMgr mgr = AppResource.getQueryMgrWithDataSourcePath(path);
    if (mgr != null)
    {
      String db = path.getDatabase();
      // A digits-only database part is treated as a data source ID and replaced by that source's
      // name; for example, a database part "12" is resolved through getDataSourceByID("12").
      if (TextUtils.isDigitsOnly(db))
      {
        db = AppResource.getDataSourceByID(db).getName();
      }
      mgr.clearNumNewResults(db, path.getTable());
    }
    return true;
  }

  private DataSourcePath getFeed()
  {
    return new DataSourcePath(expandKey("feed"));
  }
}
