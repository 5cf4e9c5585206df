/*
 * Exposes the nodes that one document holds at a secondary table's expanded path as indexed rows.
 * Each row is built as a RemoteDataObject addressed by a one-based XPath expression. The count is
 * computed once at construction, and only the most recently fetched row is cached.
 */
package com.elrevio.datasource.remote;

import com.elrevio.datasource.DataObject;
import com.elrevio.datasource.QueryResults;
import com.elrevio.util.Template;

public class RemoteSecondaryQueryResults extends QueryResults {

    private int mCount;
    private int mCursorIndex;
    private int mCachedRowIndex;
    private RemoteDataObject mCachedRow;

    private RemoteSecondaryTable mSecondaryTable;
    private String mSecondaryTablePath;
    private RemoteQueryXmlDocument mDocument;

    /**
     * Copies the table, path, document, count, cursor and state variables, and resets the row
     * cache so the copy builds its own row objects. A null source leaves every field at its
     * default.
     */
    public RemoteSecondaryQueryResults(RemoteSecondaryQueryResults queryResults) {
        if (queryResults != null) {
            mSecondaryTable = queryResults.mSecondaryTable;
            mSecondaryTablePath = queryResults.mSecondaryTablePath;
            mDocument = queryResults.mDocument;
            mCount = queryResults.mCount;
            mCursorIndex = queryResults.mCursorIndex;
            mCachedRowIndex = -1;
            this.setStateVariables(queryResults.getStateVariables());
        }
    }


    public RemoteSecondaryQueryResults(RemoteSecondaryTable secondaryTable, RemoteQueryXmlDocument doc) {
        mSecondaryTable = secondaryTable;
        // The expanded path is stored, so this result set keeps using the path as it was expanded
        // at construction.
        mSecondaryTablePath = Template.expand(mSecondaryTable.getPath());
        mDocument = doc;
        mCount = mDocument.getIntForXPath(String.format("count(%s)", mSecondaryTablePath));
        mCachedRowIndex = -1;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public DataObject getCurrentRow() {
        return this.getRowAtIndex(mCursorIndex);
    }

    @Override
    public RemoteDataObject getRowAtIndex(int index) {
        if (index < 0) return null;

        // This is checked before the count bound. The cache holds a single row, so alternating
        // between two indexes rebuilds the row each time.
        if (index == mCachedRowIndex) return mCachedRow;

        if (index >= this.getCount()) return null;

        // XPath positions start at 1, so index 0 of path p becomes "(p)[1]". The parentheses apply
        // the position to the whole node set rather than to each parent.
        String rowPath = String.format("(%s)[%d]", mSecondaryTablePath, index + 1);
        mCachedRow = new RemoteDataObject(mDocument, mSecondaryTable.getFieldsByName(), rowPath);
        mCachedRowIndex = index;

        return mCachedRow;
    }

    @Override
    public int getCursorIndex() {
        return mCursorIndex;
    }

    @Override
    public void setCursorIndex(int index) {
        // Out-of-range indexes are ignored, and the cursor keeps its old value.
        if (index >= 0 && index < this.getCount()) {
            mCursorIndex = index;
        }
    }

    public RemoteQueryXmlDocument getDocument() {
        return mDocument;
    }

}
