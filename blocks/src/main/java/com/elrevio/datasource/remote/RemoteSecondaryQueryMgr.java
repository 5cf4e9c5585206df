/*
 * Builds results for a secondary table from the response already loaded for its primary table
 * instead of fetching data itself. It registers itself as a delegate of the primary table's query
 * manager. When that manager reports finished results, the first document is wrapped in new
 * secondary results and each registered delegate is told. Status goes DIRTY when the primary
 * begins an update or fails, and READY once results are built or confirmed unchanged. Filtering
 * and paging are not supported, and query states can be pushed onto and popped from a stack.
 */
package com.elrevio.datasource.remote;

import com.elrevio.datasource.DataObject;
import com.elrevio.datasource.DataSource;
import com.elrevio.datasource.QueryDelegate;
import com.elrevio.datasource.QueryFilter;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;

import java.util.Stack;

public class RemoteSecondaryQueryMgr extends QueryMgr implements QueryDelegate {
    private static final String CLASSTAG = RemoteSecondaryQueryMgr.class.getSimpleName();

    private RemoteDataSource mDataSource;
    private RemoteSecondaryTable mSecondaryTable;

    /**
     * The current state, swapped out by pushQueryState and popQueryState; delegates and results
     * live here rather than in the manager.
     */
    private RemoteSecondaryQueryState mQueryState;
    private Stack<RemoteSecondaryQueryState> mQueryStateStack;

    public RemoteSecondaryQueryMgr(RemoteDataSource dataSource, RemoteSecondaryTable secondaryTable) {
        mDataSource = dataSource;
        mSecondaryTable = secondaryTable;

        mQueryState = new RemoteSecondaryQueryState();
        mQueryStateStack = new Stack<RemoteSecondaryQueryState>();
    }

    @Override
    public QueryLatLong getQueryLatLng(QueryResults queryResults, int index) {
        DataObject row = queryResults.getRowAtIndex(index);
        double latitude = Util.zeroDoubleIfNotValid(row.getObjectForKey("latitude"));
        double longitude = Util.zeroDoubleIfNotValid(row.getObjectForKey("longitude"));

        QueryLatLong queryLatLong = new QueryLatLong();
        queryLatLong.setLatitude(latitude);
        queryLatLong.setLongitude(longitude);
        return queryLatLong;
    }

    /**
     * Marks READY before notifying, so a delegate that calls addDelegate from inside its callback
     * gets the new results without another check against the primary.
     */
    private void updateQueryResultsWithDocument(RemoteQueryXmlDocument doc) {
        mQueryState.setStatus(QueryStateStatus.READY);
        mQueryState.setQueryResults(new RemoteSecondaryQueryResults(mSecondaryTable, doc));
        for (QueryDelegate queryDelegate : mQueryState.getQueryDelegates()) {
            queryDelegate.didFinishUpdateWithResults(this, mQueryState.getQueryResults());
        }
    }

    @Override
    public QueryResults addDelegate(QueryDelegate queryDelegate) {
        return addDelegate(queryDelegate, false);
    }

    @Override
    public QueryResults addDelegate(QueryDelegate queryDelegate, boolean fetchData) {
        RemoteQueryXmlDocument doc;
        RemoteSecondaryQueryResults queryResults;
        RemoteQueryResults primaryQueryResults;

        // With no delegates registered the held results may be stale, so the first subscriber
        // forces a check against the primary table.
        if (mQueryState.getQueryDelegates().size() == 0) {
            this.setDirty();
        }

        // A null delegate, as passed by refresh, skips registration and only runs the fetch check
        // below.
        if (queryDelegate != null) {
            removeDelegate(queryDelegate);
            mQueryState.addDelegate(queryDelegate);
        }

        if ((mQueryState.getStatus() == QueryStateStatus.DIRTY) || fetchData) {
            // Registering with the primary manager also subscribes this manager to that manager's
            // later updates. The returned results are cast to RemoteQueryResults, so a primary
            // served by any other results type throws ClassCastException here.
            primaryQueryResults = (RemoteQueryResults) mDataSource.getQueryMgrWithTableName(mSecondaryTable.getPrimaryTable()).addDelegate(this);
            // The delegate is kept so that it is notified when didFinishUpdateWithResults later
            // builds the secondary set.
            if (primaryQueryResults == null) { // we're waiting for data
                if (queryDelegate != null) {
                    mQueryState.addDelegate(queryDelegate);
                }
                return null;
            } else {
                // evaluate this document to see if it's the same as what we last used to build the secondary results.
                doc = primaryQueryResults.getDocuments().get(0);

                queryResults = mQueryState.getQueryResults();
                if (queryResults != null) {
                    RemoteQueryXmlDocument oldDoc = queryResults.getDocument();
                    // When the document is equal, the existing secondary results are reused and
                    // only the status becomes READY; delegates are not notified in that case.
                    if (doc.equals(oldDoc)) {
                        mQueryState.setStatus(QueryStateStatus.READY);
                    } else {    // something changed, update the results
                        this.updateQueryResultsWithDocument(doc);
                    }
                } else {        // we have no results, build a set now
                    this.updateQueryResultsWithDocument(doc);
                }

                if (queryDelegate != null) {
                    mQueryState.addDelegate(queryDelegate);
                }

                return (QueryResults) mQueryState.getQueryResults();
            }
        }
        return mQueryState.getQueryResults();
    }

    @Override
    public void removeDelegate(QueryDelegate queryDelegate) {
        mQueryState.removeDelegate(queryDelegate);
    }

    @Override
    public QueryResults getCurrentQueryResults() {
        return mQueryState.getQueryResults();
    }

    @Override
    public DataSourcePath getDataSourcePath() {
        return new DataSourcePath(mDataSource.getDataSourceID(), mSecondaryTable.getName(), null);
    }

    @Override
    public void pushQueryState() {
        // The current state goes onto the stack, and work continues on a copy that shares the
        // results' document and cursor but starts with no registered delegates.
        mQueryStateStack.add(mQueryState);
        mQueryState = new RemoteSecondaryQueryState(mQueryState);
    }

    @Override
    public void popQueryState() {
        // Popping an empty stack only logs a message and leaves the current state unchanged.
        if (mQueryStateStack.isEmpty()) {
            LogMgr.info(CLASSTAG, "tried to pop empty query stack");
        } else {
            mQueryState = mQueryStateStack.pop();
        }
    }

    @Override
    public void clearQueryStateStack() {
        // Drops the saved states without touching the current one.
        mQueryStateStack.clear();
    }

    @Override
    public void clearQueryFilters() {
        // nothing to filter
    }

    @Override
    public void clearQueryFiltersForPath(DataSourcePath path) {
        // nothing to filter
    }

    @Override
    public QueryFilter addQueryFilterWithPath(DataSourcePath path, String value) {
        // nothing to filter
        return null;
    }

    @Override
    public String getPuk() {
        return null;
    }

    /**
     * Secondary results cover every matching node of the primary document, so there is no further
     * page to load.
     */
    @Override
    public boolean hasMoreResults() {
        return false;
    }

    @Override
    public void fetchMoreResults() {
        // we can't load any more results
    }

    @Override
    public void refresh() {
        this.refresh(true);
    }

    /**
     * When clean is true, it rebuilds the results from the document already held and notifies
     * delegates; if there are no results yet, it calls addDelegate(null) to pull them from the
     * primary table. When clean is false, it only marks the state DIRTY so that the next
     * addDelegate checks the primary again.
     */
    public void refresh(boolean clean) {
        if (clean) {
            RemoteSecondaryQueryResults queryResults = mQueryState.getQueryResults();
            if (queryResults != null) {
                // we have primary results so make a new set of secondary data
                RemoteQueryXmlDocument doc = queryResults.getDocument();
                if (doc != null) {
                    this.updateQueryResultsWithDocument(doc);
                }
            } else {
                // we have no primary results so look for them
                this.addDelegate(null);
            }
        } else {
            mQueryState.setStatus(QueryStateStatus.DIRTY);
        }
    }

    @Override
    public void setDirty() {
        mQueryState.setStatus(QueryMgr.QueryStateStatus.DIRTY);
    }

    public RemoteSecondaryTable getSecondaryTable() {
        return mSecondaryTable;
    }

    @Override
    public DataSource getDatasource() {
        return mDataSource;
    }


    /**
     * Primary appends are ignored, and secondary results are rebuilt only from full updates.
     */
    @Override
    public void didFinishAppendWithResults(QueryMgr queryMgr, QueryResults queryResults) {

    }

    @Override
    public void queryMgrDidBeginAppend(QueryMgr queryMgr) {

    }

    @Override
    public void didFailAppendWithError(QueryMgr queryMgr, String errorMessage) {

    }

    @Override
    public void didFailUpdateWithError(QueryMgr queryMgr, Exception e) {
        // Marking the state DIRTY makes the next addDelegate ask the primary again. The error is
        // then passed to each delegate, with this manager as the source.
        mQueryState.setStatus(QueryStateStatus.DIRTY);
        for (QueryDelegate queryDelegate : mQueryState.getQueryDelegates()) {
            queryDelegate.didFailUpdateWithError(this, e);
        }
    }

    @Override
    public void didFinishUpdateWithResults(QueryMgr queryMgr, QueryResults queryResults) {
        // Only the first document of the primary results is read.
        RemoteQueryXmlDocument doc =
                ((RemoteQueryResults) queryResults).getDocuments().get(0);
        this.updateQueryResultsWithDocument(doc);
    }

    @Override
    public String getDelegateId() {
        // The id is the data source id followed by the table name; for example, "ds1" and
        // "reviews" give "ds1reviews". Delegate maps such as RemoteQueryState's are keyed by this
        // id, so two secondary tables with the same combined id would replace each other.
        return String.format("%s%s", mDataSource.getDataSourceID(), mSecondaryTable.getName());
    }

    @Override
    public void queryMgrDidBeginUpdate(QueryMgr queryMgr) {
        // When the primary starts reloading, the current secondary results are about to be out of
        // date.
        mQueryState.setStatus(QueryStateStatus.DIRTY);
    }
}
