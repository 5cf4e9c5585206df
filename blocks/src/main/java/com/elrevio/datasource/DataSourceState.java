package com.elrevio.datasource;

import java.util.HashMap;
import java.util.Map;

/**
 * Pins query managers to fixed rows: bind moves each manager's current results to its row and
 * unbind moves them back, so a block built for one row reads that row while it works.
 */
public class DataSourceState {

    private final HashMap<QueryMgr, Integer> mCursorIndexes = new HashMap<QueryMgr, Integer>();
    private final HashMap<QueryMgr, Integer> mSavedIndexes = new HashMap<QueryMgr, Integer>();

    /**
     * Null managers are ignored. A later call for the same manager replaces its row index.
     */
    public void addCursorIndex(int index, QueryMgr queryMgr) {
        if (queryMgr != null) {
            mCursorIndexes.put(queryMgr, index);
        }
    }

    public void bind() {
        // Calling bind twice without unbind saves the pinned rows, so unbind would then not return
        // to the rows from before the first bind.
        mSavedIndexes.clear();
        for (Map.Entry<QueryMgr, Integer> entry : mCursorIndexes.entrySet()) {
            QueryResults results = entry.getKey().getCurrentQueryResults();
            // Managers with no current results are neither moved here nor restored by unbind.
            if (results != null) {
                mSavedIndexes.put(entry.getKey(), results.getCursorIndex());
                results.setCursorIndex(entry.getValue());
            }
        }
    }

    public void unbind() {
        for (Map.Entry<QueryMgr, Integer> entry : mSavedIndexes.entrySet()) {
            QueryResults results = entry.getKey().getCurrentQueryResults();
            if (results != null) {
                results.setCursorIndex(entry.getValue());
            }
        }
        mSavedIndexes.clear();
    }
}
