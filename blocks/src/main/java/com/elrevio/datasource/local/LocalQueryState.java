package com.elrevio.datasource.local;

import com.elrevio.datasource.QueryDelegate;
import com.elrevio.datasource.QueryFilter;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.models.other.DataSourcePath;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stores state associated with a LocalQueryMgr.
 */
public class LocalQueryState {
    /**
     * Every filter and sort mutator sets the status to DIRTY only when it changes something, so a
     * caller can skip re-querying while the status is unchanged.
     */
    private List<QueryFilter> mQueryFilters;
    private List<String> mMatchFilters;
    private QueryFilter mFavoritesFilter;
    private DataSourcePath mSortField;
    private boolean mSortDescending;
    private DataSourcePath mGroupField;
    private LocalQueryResults mQueryResults;

    private QueryMgr.QueryStateStatus mStatus;
    private Map<String, QueryDelegate> mQueryDelegates;

    /**
     * Default constructor with some reasonable defaults.
     */
    public LocalQueryState() {
// Create the thread-safe lists and mark the state as dirty -- needs to be "re-queried"
        mQueryFilters = new CopyOnWriteArrayList<QueryFilter>();
        // Copy-on-write lists let callers iterate the filters returned by the getters while other
        // code adds or removes entries.
        mMatchFilters = new CopyOnWriteArrayList<String>();
        mStatus = QueryMgr.QueryStateStatus.DIRTY;
        mQueryDelegates = new ConcurrentHashMap<String, QueryDelegate>();
    }

    /**
     * Creates a copy of the passed <code>queryState</code>.
     *
     * @param queryState the queryState to be copied
     */
    public LocalQueryState(LocalQueryState queryState) {
        // Runs the default constructor first so the delegate map is created; delegates are not
        // copied and the copy starts with none.
        this();

// Copies the lists (does not alter the <code>queryState</code> lists)
        mQueryFilters = new CopyOnWriteArrayList<QueryFilter>(queryState.getQueryFilters());
        // Fresh lists keep later add/remove calls on the copy from reaching the source state,
        // although the filter objects themselves are shared.
        mMatchFilters = new CopyOnWriteArrayList<String>(queryState.getMatchFilters());
// The favorites filter is shared by reference
        mFavoritesFilter = queryState.getFavoritesFilter();
// These need to be copied (they're still mutable)
        if (queryState.getSortField() != null) {
            mSortField = new DataSourcePath(queryState.getSortField());
        }
        mSortDescending = queryState.isSortDescending();
        if (queryState.getGroupField() != null) {
            mGroupField = new DataSourcePath(queryState.getGroupField());
        }
        if (queryState.getQueryResults() != null) {
            mQueryResults = new LocalQueryResults(queryState.getQueryResults());
        }
        // The copy takes over the source status, so copying a clean state does not by itself force
        // a new query.
        mStatus = queryState.getStatus();
    }

    /**
     * Clears the favorites filter, the query filters and the match filters.
     */
    public void clearQueryFilters() {
        // Only a state that actually had filters is marked DIRTY, so clearing an empty state is a
        // no-op.
        if ((mQueryFilters.size() != 0) || (mMatchFilters.size() != 0) || (mFavoritesFilter != null)) {
            mQueryFilters.clear();
            mMatchFilters.clear();
            mFavoritesFilter = null;
// Clearing all the filters is a major change which requires a query be performed
            mStatus = QueryMgr.QueryStateStatus.DIRTY;
        }
    }

    /**
     * Adds a <code>queryFilter</code> to the query filter list.
     *
     * @param queryFilter the query filter to be added
     */
    public void addQueryFilter(QueryFilter queryFilter) {
        mQueryFilters.add(queryFilter);
// This field needs to be requeried
        mStatus = QueryMgr.QueryStateStatus.DIRTY;
    }

    /**
     * Removes the given <code>queryFilter</code> from the query filter list.
     *
     * @param queryFilter the query filter to be removed
     */
    public void removeQueryFilter(QueryFilter queryFilter) {
        // The favorites filter is checked first, so a filter equal to both the favorites filter
        // and a list entry only clears the favorites filter and leaves the list entry in place.
        if ((mFavoritesFilter != null) && mFavoritesFilter.equals(queryFilter)) {
            mFavoritesFilter = null;
// This field needs to be requeried
            mStatus = QueryMgr.QueryStateStatus.DIRTY;
        } else if (mQueryFilters.contains(queryFilter)) {
            mQueryFilters.remove(queryFilter);
            mStatus = QueryMgr.QueryStateStatus.DIRTY;
        }
    }

    /**
     * Removes all the query filters whose path matches the table and column of the given <code>path</code>.
     *
     * @param path the path of the filters to be removed
     */
    public void clearQueryFiltersForPath(DataSourcePath path) {
// Must remove all query filters corresponding to that <code>path</code>
        for (QueryFilter filter : mQueryFilters) {
            // Filters match on table and column only, so two paths that differ elsewhere still
            // count as the same field here.
            if (filter.getPath().getTable().equals(path.getTable()) && filter.getPath().getColumn().equals(path.getColumn())) {
                // Removing while iterating is allowed because the copy-on-write iterator walks a
                // snapshot; a non-concurrent list would throw here.
                mQueryFilters.remove(filter);
                mStatus = QueryMgr.QueryStateStatus.DIRTY;
            }
        }
    }

    /**
     * Adds a <code>matchFilter</code> to the match filters list.
     *
     * @param matchFilter the match filter to be added
     */
    public String addMatchFilter(String matchFilter) {
        mMatchFilters.add(matchFilter);
// This field needs to be requeried
        mStatus = QueryMgr.QueryStateStatus.DIRTY;
        // The argument is returned unchanged so the call can be used inline.
        return matchFilter;
    }

    /**
     * Removes the give <code>matchFilter</code> from the match filter list.
     *
     * @param matchFilter the match filter to be removed
     */
    public void removeMatchFilter(String matchFilter) {
// remove() returns true if the List was actually modified
        if (mMatchFilters.remove(matchFilter)) {
            mStatus = QueryMgr.QueryStateStatus.DIRTY;
        }
    }

    /**
     * Sets the favorites filter for the query. There can only be 1 filter set at any one time.
     *
     * @param filter the favorites filter to be set
     */
    public void setFavoritesFilter(QueryFilter filter) {
// Just need to set it (cheap operation), only if its changed
        if ((mFavoritesFilter == null) || !mFavoritesFilter.equals(filter)) {
            // Setting null when a filter is present clears it and marks DIRTY; setting null when
            // none is set leaves the status alone.
            mFavoritesFilter = filter;
// Changing the favorites filter requires a query be performed
            mStatus = QueryMgr.QueryStateStatus.DIRTY;
        }
    }

    /**
     * Sets the field specified by <code>sortField</code> as the sort field.
     *
     * @param sortField      the path to the sort field
     * @param sortDescending determines whether the sort order should be descending or not
     */
    public void setSortField(DataSourcePath sortField, boolean sortDescending) {
        // Distance and random sorts always re-query even when nothing changed, since their order
        // can differ between runs. If mSortField is set and sortField is null, equals is called
        // with null.
        if ((mSortField == null) || !mSortField.equals(sortField) || mSortField.getColumn().equals("_distance") || mSortField.getColumn().equals("_random") || (mSortDescending != sortDescending)) {
// Query needs to be done when the sort field has changed <or>
// its the distance or random sort field <or>
// the sort order has changed
            mSortField = sortField;
            mSortDescending = sortDescending;
            mStatus = QueryMgr.QueryStateStatus.DIRTY;
        }
    }

    /**
     * Removes any active sorting.
     */
    public void removeSortField() {
        if (mSortField != null) {
            mSortField = null;
            mSortDescending = false;
// Removing the sorting requires a query be performed
            mStatus = QueryMgr.QueryStateStatus.DIRTY;
        }

    }

    /**
     * Sets the field specified by <code>groupField</code> as the group field.
     *
     * @param groupField the path to the group field
     */
    public void setGroupField(DataSourcePath groupField) {
        // groupField must not be null, because equals is called on it.
        if (!groupField.equals(mGroupField)) {
// Query needs to be done when the group field has changed
            mGroupField = groupField;
            mStatus = QueryMgr.QueryStateStatus.DIRTY;
        }
    }

    /**
     * Returns the list of query filters.
     *
     * @return list of all query filters
     */
    public List<QueryFilter> getQueryFilters() {
        return mQueryFilters;
    }

    /**
     * Returns the list of match filters.
     *
     * @return list of all match filters
     */
    public List<String> getMatchFilters() {
        return mMatchFilters;
    }

    /**
     * Overrides the whole match filter list.
     *
     * @param matchFilters the new match list
     */
    public void setMatchFilters(ArrayList<String> matchFilters) {
        // This replaces the copy-on-write list with the caller's ArrayList and does not mark the
        // state DIRTY.
        mMatchFilters = matchFilters;
    }

    /**
     * Returns the favorites filter. There can only be 1 filter set at any one time.
     *
     * @return favorite filter
     */
    public QueryFilter getFavoritesFilter() {
        return mFavoritesFilter;
    }

    /**
     * Returns the sort field.
     *
     * @return the sort field
     */
    public DataSourcePath getSortField() {
        return mSortField;
    }

    /**
     * Sets the sort field.
     *
     * @param sortField the path to the field to be sorted on
     */
    public void setSortField(DataSourcePath sortField) {
        // Unlike the two-argument setter, this does not change the status, so no re-query is
        // triggered.
        mSortField = sortField;
    }

    /**
     * Returns if the sort order of the active sort field.
     *
     * @return the sort order of the active sort field
     */
    public boolean isSortDescending() {
        return mSortDescending;
    }

    /**
     * Sets if the sort order of the active sort field.
     *
     * @param sortDescending the sort order of the active sort field
     */
    public void setSortDescending(boolean sortDescending) {
        // Changing the order here does not mark the state DIRTY.
        mSortDescending = sortDescending;
    }

    /**
     * Returns the grouping field.
     *
     * @return the grouping field
     */
    public DataSourcePath getGroupField() {
        return mGroupField;
    }

    /**
     * Returns the <code>QueryResults</code> object associated with the query.
     *
     * @return the query results
     */
    public LocalQueryResults getQueryResults() {
        return mQueryResults;
    }

    /**
     * Sets the <code>queryResults</code> associated with the query.
     *
     * @param queryResults the results of the query
     */
    public void setQueryResults(LocalQueryResults queryResults) {
        mQueryResults = queryResults;
    }

    /**
     * Gets the status.
     *
     * @return the status
     */
    public QueryMgr.QueryStateStatus getStatus() {
        return mStatus;
    }

    /**
     * Sets the status.
     *
     * @param status the new status
     */
    public void setStatus(QueryMgr.QueryStateStatus status) {
        mStatus = status;
    }

    /**
     * Returns the query delegates.
     *
     * @return the query delegates
     */
    public Collection<QueryDelegate> getQueryDelegates() {
        return mQueryDelegates.values();
    }

    /**
     * Adds the <code>queryDelegate</code> to the set of query delegates.
     *
     * @param queryDelegate to be added
     */
    public void addDelegate(QueryDelegate queryDelegate) {

        // Delegates are keyed by id, so adding a second delegate with the same id replaces the
        // first.
        mQueryDelegates.put(queryDelegate.getDelegateId(), queryDelegate);
    }

    /**
     * Removes the <code>queryDelegate</code> from the set of query delegates.
     *
     * @param queryDelegate to be removed
     */
    public void removeDelegate(QueryDelegate queryDelegate) {
        mQueryDelegates.remove(queryDelegate.getDelegateId());
    }


}
