/*
 * Abstract result set with a cursor: subclasses provide rows, count and cursor position, and the
 * base keeps state variables scoped to each cursor index. Both state-variable accessors read
 * getCursorIndex at call time, so one key can hold a different value for every row.
 */
package com.elrevio.datasource;

import com.elrevio.managers.LogMgr;

import java.util.HashMap;
import java.util.Map;

public abstract class QueryResults {

    private static final String TAG = QueryResults.class.getSimpleName();

    private Map<Integer, Map<String, String>> mStateVariables;

    /**
     * With the cursor at 3, a value set under "x" is stored in the map for index 3; after moving
     * to 4 this returns "" because index 4 has no map, and null if the map exists without that
     * key.
     */
    public String getStateVariable(String key) {
        Integer index = getCursorIndex();
        String value = "";
        Map<String, String> dsVars = mStateVariables.get(index);
        if (dsVars != null)
            value = dsVars.get(key);
        return value;
    }

    public void setStateVariable(String key, String value) {
        Integer index = getCursorIndex();
        Map<String, String> dsVars = mStateVariables.get(index);
        if (dsVars == null) {
            dsVars = new HashMap<String, String>();
            mStateVariables.put(index, dsVars);
        }
        LogMgr.verbose(TAG, String.format("Add DSVar: [Cursor Position: %s] [Value: %s]", index, value));
        dsVars.put(key, value);
    }

    protected Map<Integer, Map<String, String>> getStateVariables() {
        return mStateVariables;
    }

    /**
     * Merges by index, so a supplied index replaces the whole key/value map already held for it
     * rather than merging the two.
     */
    protected void setStateVariables(Map<Integer, Map<String, String>> stateVariables) {
        mStateVariables.putAll(stateVariables);
    }

    public QueryResults() {
        super();
        // Allocated here so the map exists before any subclass constructor or accessor runs.
        mStateVariables = new HashMap<Integer, Map<String, String>>();
    }

    public abstract DataObject getRowAtIndex(int i);

    public abstract int getCount();

    public abstract DataObject getCurrentRow();

    public abstract int getCursorIndex();

    public abstract void setCursorIndex(int i);
}
