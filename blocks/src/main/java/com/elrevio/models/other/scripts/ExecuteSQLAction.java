/*
 * Runs the statement from the expanded "sql_statement" attribute against the local data source
 * named by "local_data_source". It writes the outcome message into the dictionary key named by
 * "result_variable". Missing inputs log and store an error message instead, and exec always
 * returns true, so callers see failure only through that variable or the log.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.DataSource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.local.LocalDataSource;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.DataSourcePath;

public class ExecuteSQLAction extends ESAction
{
  private final static String TAG = ExecuteSQLAction.class.getSimpleName();

  @Override
  public String getType()
  {
    return "sqlite_execute";
  }

  @Override
  public boolean exec(final Activity context, final View sourceView)
  {
    String dsPath = getDatasource();
    if(TextUtils.isEmpty(dsPath)){
      LogMgr.error(TAG, "Missing or invalid datasource.");
      saveResultValue("Missing or invalid datasource.");
    }else {
      String sql = getSqlStatement();
      if(TextUtils.isEmpty(sql)){
        LogMgr.error(TAG, "Missing SQL statement");
        saveResultValue("Missing SQL statement");
      }else {
        // Only a LocalDataSource runs SQL; a null or other data source skips the statement and
        // saves no result.
        DataSource ds = AppResource.getDataSourceWithDataSourcePath(new DataSourcePath(dsPath));
        String result = null;
        boolean success = false;
        if(ds instanceof LocalDataSource) {
          // The result is preset to "success" and replaced only when a SQLiteException is caught;
          // any other exception propagates out of exec.
          result="success";
          LocalDataSource lds = (LocalDataSource) ds;
          try{
            LogMgr.info(TAG, String.format("SQL statement: [%s]", sql));
            lds.getDatabase().executeSQLite(sql);
            success = true;
          }catch(SQLiteException e){
            result=e.getMessage();
            LogMgr.error(TAG, result);
          }
          if(success) {
            // Only the manager for the first name in the primary-table collection is marked dirty;
            // an empty collection makes next() throw NoSuchElementException.
            QueryMgr qm = lds.getQueryMgrWithTableName(lds.getPrimaryTableNames().iterator().next());
            qm.setDirty();
          }
          saveResultValue(result);
        }
      }
    }
    return true;
  }

  /**
   * An empty or missing result_variable stores nothing, so the outcome then appears only in the
   * log.
   */
  private void saveResultValue(String result) {
    String resultVariable = getResultVariableName();
    if(!TextUtils.isEmpty(resultVariable)){
      DictMgr.getInstance().setDictValue(resultVariable, result);
    }
  }

  private String getDatasource()
  {
    return expandKey("local_data_source");
  }
  private String getSqlStatement()
  {
    return expandKey("sql_statement");
  }
  private String getResultVariableName(){
    return expandKey("result_variable");
  }
}
