package com.elrevio.datasource.remote;

import com.elrevio.datasource.DataObject;
import com.elrevio.datasource.QueryResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RemoteQueryResults defines query results from a remote datasource.
 */
public class RemoteQueryResults extends QueryResults {
    /**
     * Results may span several documents, for example one per fetched set, and they are read as
     * one sequence in list order.
     */
    private List<RemoteQueryXmlDocument> mDocuments;
    private RemotePrimaryTable mPrimaryTable;
    private int mCursorIndex;
    private int mCachedRowIndex;
    private RemoteDataObject mCachedRow;

    /**
     * Copy constructor
     */
    public RemoteQueryResults(RemoteQueryResults queryResults) {
        mPrimaryTable = queryResults.mPrimaryTable;
        mDocuments = new CopyOnWriteArrayList<RemoteQueryXmlDocument>(queryResults.mDocuments);
        mCursorIndex = queryResults.mCursorIndex;
        // The row cache is not copied, because a cached row belongs to the source results.
        mCachedRowIndex = -1;
        setStateVariables(queryResults.getStateVariables());
    }

    /**
     * Constructs from a <code>table</code> and <code>document</code>
     */
    public RemoteQueryResults(RemotePrimaryTable table, RemoteQueryXmlDocument document) {
        mPrimaryTable = table;
        mDocuments = new CopyOnWriteArrayList<RemoteQueryXmlDocument>();
        mDocuments.add(document);
        mCachedRowIndex = -1;
    }

    /**
     * Returns the number of objects in this query result.
     */
    @Override
    public int getCount() {
        int count = 0;
        for (RemoteQueryXmlDocument document : mDocuments) {
            count += document.getCount();
        }
        return count;
    }

    /**
     * Returns the current row of this query result.
     *
     * @see #getRowAtIndex(int)
     */
    @Override
    public DataObject getCurrentRow() {
        // Returns null when the cursor index is past the rows that are loaded.
        return getRowAtIndex(mCursorIndex);
    }

    /**
     * Returns the row in this query result at the specified <code>rowIndex</code>.
     */
    @Override
    public RemoteDataObject getRowAtIndex(int rowIndex) {
        RemoteDataObject result = null;
        if (rowIndex >= 0) {
            // Only the last requested row is cached, so asking for the same index again returns
            // the same object and its resolved fields.
            if (rowIndex != mCachedRowIndex) {
                int requestedIndex = rowIndex;
                RemoteQueryXmlDocument foundDoc = null;
                // Find the document holding the row; rowIndex becomes the index within that document
                for (RemoteQueryXmlDocument document : mDocuments) {
                    if (rowIndex < document.getCount()) {
                        foundDoc = document;
                        break;
                    } else {
                        // Converts the global index into an index local to the document, e.g. with
                        // counts 10 and 10, row 13 becomes row 3 of the second document.
                        rowIndex -= document.getCount();
                    }
                }
                if (foundDoc != null) {
                    // XPath positions start at 1, so local index 3 becomes [4].
                    String tablePath = String.format("(%s)[%d]", mPrimaryTable.getPath(), rowIndex + 1);
                    mCachedRow = new RemoteDataObject(foundDoc, mPrimaryTable.getFields(), tablePath);
                    mCachedRowIndex = requestedIndex;
                    result = mCachedRow;
                }
            } else {
                result = mCachedRow;
            }
        }
        return result;
    }

    /**
     * Returns the current cursor index of this query result.
     *
     * @see #setCursorIndex(int)
     */
    @Override
    public int getCursorIndex() {
        return mCursorIndex;
    }

    /**
     * Sets the current cursor index of this query result to the specified <code>cursorIndex</code>.
     *
     * @see #getCursorIndex()
     */
    @Override
    public void setCursorIndex(int cursorIndex) {
        // An out-of-range index is ignored and the cursor stays where it was.
        if ((cursorIndex >= 0) && (cursorIndex < getCount())) {
            mCursorIndex = cursorIndex;
        }
    }

    /**
     * Returns the list of Documents
     */
    public List<RemoteQueryXmlDocument> getDocuments() {
        return mDocuments;
    }

    /**
     * Returns all the rows of this query result.
     */
    public List<RemoteDataObject> getResults() {
        List<RemoteDataObject> retList = new ArrayList<RemoteDataObject>();
        // Each call to getRowAtIndex replaces the single cached row, so every element in the list
        // is a separate object.
        for (int i = 0; i < getCount(); i++) {
            retList.add(getRowAtIndex(i));
        }
        return retList;
    }
}
