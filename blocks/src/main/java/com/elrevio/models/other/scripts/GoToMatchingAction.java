/*
 * Moves the cursor of a data source's current query results to the first row whose chosen column
 * equals a search value, and records in a dictionary key whether a match was found. The feed,
 * field, search_value and key attributes are read through expandKey, and the field path is cut
 * down to its column name with DataSourcePath. exec returns true in every case, so callers learn
 * the outcome only from the cursor position and the "true" or "false" dictionary value.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.DataObject;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.DictMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;

public class GoToMatchingAction extends ESAction {

    @Override
    public String getType() {
        return "db_goto_matching";
    }

    @Override
    public boolean exec(Context context, View view) {
        String column = getColumn();
        String filterValue = getFilterValue();
        String matchingRecordFoundVarKey = getMatchingRecordFoundVarKey();
        // With no search_value, no rows are scanned and the flag falls through to "false" below.
        if(filterValue != null) {
            QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(getFeed());
            if(queryMgr != null) {
                QueryResults queryResults = queryMgr.getCurrentQueryResults();
                if(queryResults != null) {
                    int results = queryResults.getCount();
                    // The scan runs from index 0 upward, so the first match wins: for column
                    // values ["a", "b", "b"] and search value "b", the cursor lands on index 1.
                    for (int i=0; i<results; i++) {
                        DataObject row = queryResults.getRowAtIndex(i);
                        String value = row.getObjectForKey(column);
                        if (value != null) {
                            // The match is exact and case-sensitive, so "B" does not match "b".
                            if (value.equals(filterValue)) {
                                queryResults.setCursorIndex(i);
                                if (!TextUtils.isEmpty(matchingRecordFoundVarKey)) {
                                    DictMgr.getInstance().setDictValue(matchingRecordFoundVarKey, "true");
                                }
                                // Returning here skips the "false" write below, so a found match
                                // sets the flag exactly once.
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // Reached when there is no search value, no query manager, no current results or no
        // matching row; the cursor is left where it was.
        if (!TextUtils.isEmpty(matchingRecordFoundVarKey)) {
            DictMgr.getInstance().setDictValue(matchingRecordFoundVarKey, "false");
        }
        return true;
    }

    private DataSourcePath getFeed() { return new DataSourcePath( Util.blankIfNull(expandKey("feed")) ); }
    private String getColumn() {
        String path = expandKey("field");
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The field attribute holds a full data source path, and only its column part is compared
        // against row keys.
        return new DataSourcePath(path).getColumn();
    }
    private String getFilterValue() { return expandKey("search_value"); }
    private String getMatchingRecordFoundVarKey() { return expandKey("key"); }
}
