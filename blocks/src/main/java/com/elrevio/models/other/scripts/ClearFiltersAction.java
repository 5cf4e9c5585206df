/*
 * Clears query filters on the QueryMgr for the data source path in the "feed" attribute. When the
 * "field" path has no column, all of that manager's filters are cleared; otherwise only the
 * filters for that path are. A feed with no manager is treated as nothing to do.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.models.other.DataSourcePath;

public class ClearFiltersAction extends ESAction
{
  @Override
  public String getType()
  {
    return "db_filter_clear";
  }

  private DataSourcePath getFeed()
  {
    // Both getters read the raw attribute value rather than calling expandKey, so template markup
    // in "feed" or "field" is not expanded here.
    return new DataSourcePath(attributesMap.get("feed"));
  }

  private DataSourcePath getField()
  {
    return new DataSourcePath(attributesMap.get("field"));
  }

  @Override
  public boolean exec(final Context context, final View sourceView)
  {

    final QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(getFeed());
    if(queryMgr == null)
    {
      // Returning true here makes an unknown feed a no-op rather than a failure.
      return true;
    }
    DataSourcePath path = getField();
    if(TextUtils.isEmpty(path.getColumn()))
    {
      queryMgr.clearQueryFilters();
    }
    else
    {
      queryMgr.clearQueryFiltersForPath(path);
    }

    return true;
  }
}
