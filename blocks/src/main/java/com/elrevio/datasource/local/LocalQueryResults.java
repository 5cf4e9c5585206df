/*
 * Holds the rowids a LocalQueryMgr query matched, in result order, and builds row objects from
 * them on demand. A parallel list keeps one cache slot per rowid, and getRowAtIndex fills a slot
 * with a SoftReference to the object fetched through the manager. The garbage collector may clear
 * such a reference, in which case the row is fetched again on the next access. A cursor index,
 * starting at 0, selects the current row.
 */
package com.elrevio.datasource.local;

import com.elrevio.datasource.DataObject;
import com.elrevio.datasource.QueryResults;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedList;

public class LocalQueryResults extends QueryResults {
    private LocalQueryMgr mQueryMgr;
    private ArrayList<Integer> mRowids;
    private LinkedList<SoftReference<LocalDataObject>> mObjects;

    private int mCursorIndex;

    //constructor

    public LocalQueryResults(LocalQueryResults queryResults) {
        // Shares the source's rowid and cache lists instead of copying them, so a removal through
        // either object shows in both.
        mQueryMgr = queryResults.getQueryMgr();
        mRowids = queryResults.getRowids();
        mObjects = queryResults.getObjects();
        mCursorIndex = queryResults.getCursorIndex();
        setStateVariables(queryResults.getStateVariables());
    }

    public LocalQueryResults(LocalQueryMgr queryMgr, ArrayList<Integer> rowids) {
        mQueryMgr = queryMgr;
        mRowids = rowids;
        mObjects = new LinkedList<SoftReference<LocalDataObject>>();
        // One null slot per rowid keeps the cache aligned index for index with mRowids.
        for (int i = 0; i<rowids.size(); i++) {
            mObjects.add(null);
        }
    }

    //public accessors

    public int getCurrentRowid() {
        // -1 means there are no rows.
        int rowId = -1;

        if (getCount() != 0) {
            rowId = mRowids.get(mCursorIndex);
        }

        return rowId;
    }

    public int getRowidAtIndex(int rowIndex) {
        if ((rowIndex >= 0) && rowIndex < getCount()) {
            return mRowids.get(rowIndex);
        }

        return -1;
    }

    @Override
    public DataObject getCurrentRow() {

        DataObject obj = null;

        if (getCount() != 0) {
            obj = getRowAtIndex(mCursorIndex);
        }

        return obj;
    }

    @Override
    public LocalDataObject getRowAtIndex(int rowIndex) {
        LocalDataObject obj = null;

        if ((rowIndex >= 0) && (rowIndex < getCount())) {
            if (mObjects.get(rowIndex) != null) {
                SoftReference<LocalDataObject> softReft = mObjects.get(rowIndex);
                // A cleared soft reference counts as a miss and the row is fetched again.
                if ((softReft != null) && (softReft.get() != null)) {
                    obj = softReft.get();
                }
            }
            if (obj == null) {
                obj = mQueryMgr.getDataObjectWithRowId(mRowids.get(rowIndex));

                // Rows the manager cannot find are not cached, so each later access queries again.
                if (obj != null) {
                    SoftReference<LocalDataObject> softRef = new SoftReference<LocalDataObject>(obj);
                    mObjects.set(rowIndex, softRef);
                }
            }
        }

        return obj;
    }

    @Override
    public int getCursorIndex() {
        return mCursorIndex;
    }

    @Override
    public void setCursorIndex(int cursorIndex) {
        // Out-of-range values are ignored and the index stays where it was.
        if ((cursorIndex >= 0) && (cursorIndex < getCount())) {
            mCursorIndex = cursorIndex;
        }
    }

    @Override
    public int getCount() {
        return mRowids.size();
    }

    public LocalQueryMgr getQueryMgr() {
        return mQueryMgr;
    }

    public ArrayList<Integer> getRowids() {
        return mRowids;
    }

    public LinkedList<SoftReference<LocalDataObject>> getObjects() {
        return mObjects;
    }

    @Deprecated
    public void deleteRowAtIndex(int rowIndex) {
        if ((rowIndex >= 0) && rowIndex < getCount()) {
            // Removes from both lists so every slot still matches its rowid.
            mRowids.remove(rowIndex);
            mObjects.remove(rowIndex);
        }
    }
}
