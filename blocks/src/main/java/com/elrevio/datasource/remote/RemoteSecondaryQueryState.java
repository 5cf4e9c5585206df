/*
 * Holds a secondary query manager's delegates, keyed by delegate id, together with its current
 * results and status; a new state starts DIRTY with no results.
 */
package com.elrevio.datasource.remote;

import com.elrevio.datasource.QueryDelegate;
import com.elrevio.datasource.QueryMgr;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteSecondaryQueryState {

    private Map<String, QueryDelegate> mQueryDelegates;
    private RemoteSecondaryQueryResults mQueryResults;

    private QueryMgr.QueryStateStatus mStatus;

    public RemoteSecondaryQueryState() {
        mQueryDelegates = new ConcurrentHashMap<String, QueryDelegate>();
        setStatus(QueryMgr.QueryStateStatus.DIRTY);
    }

    /**
     * Copies the results through RemoteSecondaryQueryResults' copy constructor, which accepts
     * null, and starts with an empty delegate map, so delegates stay with the state that was
     * pushed.
     */
    public RemoteSecondaryQueryState(RemoteSecondaryQueryState queryState) {
        mQueryResults = new RemoteSecondaryQueryResults(queryState.getQueryResults());
        mQueryDelegates = new ConcurrentHashMap<String, QueryDelegate>();
    }

    public RemoteSecondaryQueryResults getQueryResults() {
        return mQueryResults;
    }

    public void setQueryResults(RemoteSecondaryQueryResults queryResults) {
        mQueryResults = queryResults;
    }

    public Collection<QueryDelegate> getQueryDelegates() {
        // Returns the live view of the map's values.
        return mQueryDelegates.values();
    }

    public void addDelegate(QueryDelegate delegate) {
        mQueryDelegates.put(delegate.getDelegateId(), delegate);
    }

    public void removeDelegate(QueryDelegate delegate) {
        mQueryDelegates.remove(delegate.getDelegateId());
    }

    public QueryMgr.QueryStateStatus getStatus() {
        return mStatus;
    }

    public void setStatus(QueryMgr.QueryStateStatus status) {
        mStatus = status;
    }
}
