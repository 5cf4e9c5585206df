/*
 * Holds the mutable state of one remote query: the filter list, a paging offset, the registered
 * delegates keyed by delegate id, the last results and their timestamp, and a status. Any change
 * to the filters or the offset sets the status to DIRTY, so a reader of the status can tell that
 * the held results no longer match the query. The copy constructor lets a caller take a snapshot
 * of a state that starts with no delegates.
 */
package com.elrevio.datasource.remote;

import com.elrevio.datasource.QueryDelegate;
import com.elrevio.datasource.QueryFilter;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.models.other.DataSourcePath;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteQueryState {
    
    /**
     * Starts at 0 and goes back to 0 on every filter change.
     */
    private int mSetOffset;
    private List<QueryFilter> mQueryFilters;
    private Map<String, QueryDelegate> mQueryDelegates;
    private RemoteQueryResults mQueryResults;
    private long mQueryResultsTime;

    private QueryMgr.QueryStateStatus mStatus;

    public RemoteQueryState() {
        mQueryFilters = new CopyOnWriteArrayList<QueryFilter>();
        setStatus(QueryMgr.QueryStateStatus.DIRTY);
        mQueryDelegates = new ConcurrentHashMap<String, QueryDelegate>();
    }

    /**
     * Copies the filters into a new list, copies the results through RemoteQueryResults' copy
     * constructor when there are any, and copies the time and status. The delegate map is new and
     * empty, so listeners of the source state are not carried over.
     */
    public RemoteQueryState(RemoteQueryState queryState) {
    	mQueryFilters = new CopyOnWriteArrayList<QueryFilter>(queryState.getQueryFilters());
    	
    	if (queryState.getQueryResults() != null) {
			mQueryResults = new RemoteQueryResults(queryState.getQueryResults());
		}
    	mQueryResultsTime = queryState.getQueryResultsTime();
    	mStatus = queryState.getStatus();
    	mQueryDelegates = new ConcurrentHashMap<String, QueryDelegate>();
	}

    public List<QueryFilter> getQueryFilters() {
        return mQueryFilters;
    }

    public RemoteQueryResults getQueryResults() {
        return mQueryResults;
    }

	public void setQueryResults(RemoteQueryResults queryResults) {
	    mQueryResults = queryResults;
	}

    /**
     * Returns the live values view of the map, so later adds and removes show through it.
     */
    public Collection<QueryDelegate> getQueryDelegates() {
        return mQueryDelegates.values();
    }

    /**
     * Keyed by delegate id, so adding a second delegate with the same id replaces the first.
     */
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

	public int getSetOffset() {
		return mSetOffset;
	}

	public void addQueryFilter(QueryFilter queryFilter) {
	    mQueryFilters.add(queryFilter);

	    // changing the filter invalidates other data
	    mSetOffset = 0;
	    setStatus(QueryMgr.QueryStateStatus.DIRTY);
	}

	public void clearQueryFilters() {
	    // This guard keeps clearing an already empty list from resetting the offset and dirtying
	    // the state.
	    if (mQueryFilters.size() != 0) {
	        mQueryFilters.clear();

	        // clearing the filter invalidates other data
	        mSetOffset = 0;
	        setStatus(QueryMgr.QueryStateStatus.DIRTY);
	    }
	}

	public void clearQueryFiltersForPath(DataSourcePath path) {
	    // A copy-on-write list iterates over a snapshot, so removing inside the loop does not
	    // throw. Filters match on the column alone, and each match that is removed resets the
	    // offset and dirties the state again.
	    for (QueryFilter queryFilter : mQueryFilters) {
	        if (queryFilter.getPath().getColumn().equals(path.getColumn())) {
	            mQueryFilters.remove(queryFilter);

	            // removing the filter invalidates other data
	            mSetOffset = 0;
	            setStatus(QueryMgr.QueryStateStatus.DIRTY);
	        }
	    }
	}

	public void setSetOffset(int setOffset) {
	    // Setting the same offset again leaves the status alone; for example, setting 20 and then
	    // 20 marks the state DIRTY once.
	    if (mSetOffset != setOffset) {
	        mSetOffset = setOffset;
	        setStatus(QueryMgr.QueryStateStatus.DIRTY);
	    }
	}

	public long getQueryResultsTime() {
	    return mQueryResultsTime;
	}

	public void setQueryResultsTime(long queryResultsTime) {
	    mQueryResultsTime = queryResultsTime;
	}
}
