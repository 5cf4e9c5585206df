/*
 * Runs SQL queries against one primary table of a local database and hands the matching rowids,
 * wrapped in LocalQueryResults, to registered delegates. Callers edit the current LocalQueryState
 * (filters, full-text match strings, favorites, grouping, sort), then addDelegate or refresh
 * starts a run. queryForQueryState turns the state into SQL, and executeQuery collects rowids on
 * an AsyncTask or inline. queryExecutedWithResults then stores the results, marks the state READY
 * and notifies delegates. States can be pushed, popped, saved and restored, and each state's
 * status (UPDATING, UPDATE_CANCELLED, DIRTY, READY) tells a running query whether to keep its rows
 * and tells completion whether to start another run.
 */
package com.elrevio.datasource.local;

import android.database.Cursor;
import android.os.AsyncTask;

import com.elrevio.Database.Database;
import com.elrevio.datasource.DataSource;
import com.elrevio.datasource.QueryDelegate;
import com.elrevio.datasource.QueryFilter;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.Favorite;
import com.elrevio.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class LocalQueryMgr extends QueryMgr {

    private final static String CLASSTAG = LocalQueryMgr.class.getSimpleName();

    private LocalDataSource mDataSource;
    private LocalPrimaryTable mPrimaryTable;

    /**
     * Names of the primary table's non-tag fields in field order, used as the select list and as
     * keys for single-row fetches; stays null if the database was null at construction.
     */
    private ArrayList<String> mPrimaryColumnNames;

    /**
     * Coordinates of every primary row keyed by rowid, loaded once at construction and only when
     * both latitude and longitude columns exist; otherwise null.
     */
    private HashMap<Integer, QueryLatLong> mLatLongsByRowId;

    /**
     * The state being edited and queried; states parked by pushQueryState wait in mQueryStateStack
     * until popQueryState.
     */
    private LocalQueryState mQueryState;
    private Stack<LocalQueryState> mQueryStateStack;

    /**
     * Copy made by saveQueryState, without results, for restoreQueryState to copy back.
     */
    private LocalQueryState mSavedQueryState;
    /**
     * The exact state object the running query was started for; queryExecutedWithResults compares
     * it with mQueryState to decide whether the rows still apply, then clears it.
     */
    private LocalQueryState mQueryThreadQueryState;

    /**
     * Non-null while an asynchronous run is in progress and used as the busy test before starting
     * another; reset on completion, and a synchronous run never sets it.
     */
    private QueryTask mQueryTask;

    //constructor

    public LocalQueryMgr(LocalDataSource dataSource, LocalPrimaryTable primaryTable) {
        mDataSource = dataSource;
        mPrimaryTable = primaryTable;
        mQueryState = new LocalQueryState();
        mQueryStateStack = new Stack<LocalQueryState>();
        // Must come after mDataSource and mPrimaryTable are assigned, since it reads both.
        loadTableInfo();
    }

    //accessors

    public String getDatabaseName() {
        return mDataSource.getName();
    }

    //interface implementations

    @Override
    public void pushQueryState() {
        // The pushed state keeps its object, so a query still running for it sees UPDATE_CANCELLED
        // at its next check and drops its rows; popQueryState later uses that status to rerun it.
        if (mQueryState.getStatus() == QueryStateStatus.UPDATING) {
            mQueryState.setStatus(QueryStateStatus.UPDATE_CANCELLED);
        }
        mQueryStateStack.add(mQueryState);
        // The new current state starts as a copy of the pushed one, so edits after a push do not
        // touch the parked state.
        mQueryState = new LocalQueryState(mQueryState);
    }

    @Override
    public void popQueryState() {
        // Popping with nothing pushed only logs and keeps the current state.
        if (mQueryStateStack.size() == 0) {
            LogMgr.info(CLASSTAG, "tried to pop empty query stack");
            return;
        }

        // Flags the discarded state's running query so its rows are not applied.
        if (mQueryState.getStatus() == QueryStateStatus.UPDATING) {
            mQueryState.setStatus(QueryStateStatus.UPDATE_CANCELLED);
        }

        mQueryState = mQueryStateStack.pop();

        // A restored state whose update the push interrupted needs fresh rows: start now if idle,
        // otherwise mark DIRTY so queryExecutedWithResults starts it once the running task
        // finishes.
        if (mQueryState.getStatus() == QueryStateStatus.UPDATE_CANCELLED) {
            if (mQueryTask == null) {
                startQueryThread();
            }
            else {
                mQueryState.setStatus(QueryStateStatus.DIRTY);
            }
        }
    }

    @Override
    public void clearQueryStateStack() {
        // Drops parked states only; the current state and any running query are unaffected.
        mQueryStateStack.clear();
    }

    public void saveQueryState() {
        mSavedQueryState = new LocalQueryState(mQueryState);
        // Results are dropped from the saved copy, so after a restore addDelegate finds no cached
        // rows and starts a new query.
        mSavedQueryState.setQueryResults(null);
    }

    public void restoreQueryState() {
        if (mSavedQueryState == null) {
            LogMgr.info(CLASSTAG, "tried to restore non-existent query params");
            return;
        }

        // Copies again instead of reusing mSavedQueryState, so the saved copy stays unchanged and
        // can be restored more than once.
        mQueryState = new LocalQueryState(mSavedQueryState);
    }

    @Override
    public QueryResults addDelegate(QueryDelegate delegate) {
        return addDelegate(delegate, false);
    }

    @Override
    public QueryResults addDelegate(QueryDelegate delegate, boolean getNewData) {
        // Removing first keeps a delegate from being registered twice when it is added again.
        removeDelegate(delegate);

        mQueryState.addDelegate(delegate);

        LocalQueryResults queryResults = null;

        // Cached rows are returned only when the state is READY and no new data was asked for;
        // otherwise null comes back and the delegate gets rows later through
        // didFinishUpdateWithResults. If a task is already running none is started, and the
        // delegate is told when that task completes for the current state.
        if (mQueryState.getQueryResults() != null && mQueryState.getStatus() == QueryStateStatus.READY && !getNewData) {
            queryResults = mQueryState.getQueryResults();
        }
        else if (null == mQueryTask) {
            startQueryThread();
        }

        return queryResults;
    }

    @Override
    public void removeDelegate(QueryDelegate delegate) {
        mQueryState.removeDelegate(delegate);
    }

    @Override
    public QueryResults getCurrentQueryResults() {
        return mQueryState.getQueryResults();
    }

    @Override
    public void clearQueryFilters() {
        mQueryState.clearQueryFilters();
    }

    public void reset() {
        // Makes the same state call as clearQueryFilters.
        mQueryState.clearQueryFilters();
    }

    @Override
    public void clearQueryFiltersForPath(DataSourcePath path) {
        mQueryState.clearQueryFiltersForPath(path);
    }

    @Override
    public QueryFilter addQueryFilterWithPath(DataSourcePath field, String criteria) {
        QueryFilter queryFilter = new QueryFilter(field, criteria);

        // A path whose column is _favorite is not stored as an ordinary filter; it replaces the
        // state's favorites filter.
        if (field.getColumn().equals("_favorite")) {
            mQueryState.setFavoritesFilter(queryFilter);
        }
        else {
            mQueryState.addQueryFilter(queryFilter);
        }

        return queryFilter;
    }
    
    public void removeQueryFilter(QueryFilter filter) {
    	mQueryState.removeQueryFilter(filter);
    }

    @Override
    public boolean hasMoreResults() {
        // Every matching rowid is fetched in one run, so there is no further page.
        return false;
    }

    @Override
    public void fetchMoreResults() {
        //Local QueryMgrs don't implement
    }

    @Override
    public void refresh() {
        refresh(false);
    }

    public void refresh(boolean synchronously) {
        // When idle, a READY state is marked DIRTY before the run; startQueryThread then moves it
        // to UPDATING.
        if (null == mQueryTask) {
            if (mQueryState.getStatus() == QueryStateStatus.READY) {
                mQueryState.setStatus(QueryStateStatus.DIRTY);
            }

            startQueryThread(synchronously);
        }
        else {
            // While a task runs only the status changes: if that task is for the current state it
            // stops at its next check and discards its rows, and queryExecutedWithResults then
            // sees DIRTY and starts a new run.
            mQueryState.setStatus(QueryStateStatus.DIRTY);
        }
    }

    @Override
    public void setDirty() {
        mQueryState.setStatus(QueryStateStatus.DIRTY);
    }

    public String addMatchFilter(String filter) {
        mQueryState.addMatchFilter(filter);
        return filter;
    }

    public void removeMatchFilter(String filter) {
        mQueryState.removeMatchFilter(filter);
    }

    public void setFavoritesFilter(boolean favorites) {

        QueryFilter queryFilter = null;

        if (favorites) {
            // Favorites are expressed as the pseudo column _favorite on the primary table; passing
            // false sets the favorites filter to null.
            DataSourcePath path = new DataSourcePath(mDataSource.getName(), mPrimaryTable.getName(), "_favorite");
            queryFilter = new QueryFilter(path, null);
        }

        mQueryState.setFavoritesFilter(queryFilter);
    }

    public void setSortField(DataSourcePath field, boolean descending) {
        mQueryState.setSortField(field, descending);
    }

    public void removeSortField() {
        mQueryState.removeSortField();
    }

    public DataSourcePath getSortField() {
        return mQueryState.getSortField();
    }

    public boolean isSortDescending() {
        return mQueryState.isSortDescending();
    }


    public  void setGroupField(DataSourcePath field) {
        mQueryState.setGroupField(field);
    }

    public QueryStateStatus getQueryStateStatus() {
        return mQueryState.getStatus();
    }

    public ArrayList<String> getCategoriesWithPath(DataSourcePath path) {
        String query = getCategoryQueryWithPath(path);

        ArrayList<String> categories = new ArrayList<String>();
        // Runs the distinct-value query from getCategoryQueryWithPath and keeps the first column
        // of each row in its sorted order; a null cursor gives an empty list.
        Cursor c = mDataSource.getDatabase().executeQuery(query);
        if (c != null) {
            while (c.moveToNext()) {
                String name = c.getString(0);
                categories.add(name);
            }
            c.close();
        }

        return categories;
    }

    @Override
    public QueryLatLong getQueryLatLng(QueryResults queryResults, int rowIndex) {
        // Maps the display index to a rowid through the results; an out-of-range index yields
        // rowid -1 before the lookup.
        int rowId = ((LocalQueryResults)queryResults).getRowidAtIndex(rowIndex);
        return mLatLongsByRowId.get(rowId);
    }

    @Override
    public String getPuk() {
        return mPrimaryTable.getPuk();
    }

    public LocalDataObject getDataObjectWithRowId(Integer rowId) {
        LocalDataObject localDataObject = null;

        // Builds for example Select "name","latitude" from "places" where rowid = 42, quoting
        // every non-tag column name.
        StringBuilder query = new StringBuilder("Select ");

        final int columnCount = mPrimaryColumnNames.size();

        String separator = ",";
        for (int i = 0; i < columnCount; i++) {
            if (i != 0) {
                query.append(separator);
            }
            query.append("\"").append(mPrimaryColumnNames.get(i)).append("\"");
        }

        query.append(" from \"").append(mPrimaryTable.getName()).append("\" where rowid = ").append(rowId);

        Cursor c = mDataSource.getDatabase().executeQuery(query.toString());
        if (c != null) {
            // Only the first row is read and none found leaves the result null; each value is read
            // as a string and keyed by its column name in select order.
            if (c.moveToNext()) {
                localDataObject = new LocalDataObject();
                int i = 0;
                for (int ci = 0; ci < columnCount; ci++) {
                    String key = mPrimaryColumnNames.get(ci);
                    String value = c.getString(i++);
                    localDataObject.setObject(key, value);
                }
            }

            c.close();
        }

        return localDataObject;
    }

    @Override
    public DataSource getDatasource() {
        return mDataSource;
    }

    public String getDescription() {
        return " query primaryTable=" + mPrimaryTable.getName() + " puk=" + mPrimaryTable.getPuk();
    }

    //private methods

    private void startQueryThread() {
        startQueryThread(false);
    }

    private void startQueryThread(boolean synchronously) {
        // Delegates hear that the update began on the calling thread, before the status changes.
        for (QueryDelegate queryDelegate : mQueryState.getQueryDelegates()) {
            queryDelegate.queryMgrDidBeginUpdate(this);
        }

        // Captures the current state object so completion can tell whether mQueryState was
        // replaced while the query ran.
        mQueryThreadQueryState = mQueryState;
        mQueryThreadQueryState.setStatus(QueryStateStatus.UPDATING);

        // A synchronous run executes and delivers on the calling thread and leaves mQueryTask
        // null; an asynchronous one runs executeQuery in the AsyncTask background and delivers in
        // onPostExecute.
        if (synchronously) {
            executeQuery(true);
        }
        else {
            mQueryTask = new QueryTask();
            mQueryTask.execute(this);
        }
    }

    private QueryResults executeQuery() {
        return executeQuery(false);
    }

    private QueryResults executeQuery(boolean synchronously) {
        // Works only on the state captured by startQueryThread, so later changes to mQueryState do
        // not redirect this run.
        LocalQueryState queryState = mQueryThreadQueryState;

        ArrayList<Integer> rowids = new ArrayList<Integer>();
        Date start = Calendar.getInstance().getTime();
        String query = queryForQueryState(queryState);

        QueryResults results = null;

        Database db = mDataSource.getDatabase();

        // Without a database the result is an empty LocalQueryResults and nothing is delivered
        // here.
        if (null == db) {
            LogMgr.error(CLASSTAG, "Database Empty For executeQuery: " + mDataSource.getDataSourceID());
            results = new LocalQueryResults(this, rowids);
        }
        else {

            Cursor c = db.executeQuery(query);

            int counter = 0;
            // Distance sorting happens in memory, since the SQL gets no order by for _distance:
            // each row is looked up in the coordinate cache and rows without an entry are left
            // out.
            if (queryState.getSortField() != null && queryState.getSortField().getColumn().equals("_distance")) {
                ArrayList<QueryLatLong> queryLatLongs = new ArrayList<QueryLatLong>();

                if (c != null) {
                    while (c.moveToNext()) {
                        QueryLatLong queryLatLong = mLatLongsByRowId.get(c.getInt(0));
                        if (queryLatLong != null) {
                            queryLatLongs.add(queryLatLong);
                        }

                        //check every 100 rows whether the query was cancelled
                        if (counter++ % 100 == 0) {
                            if (queryState.getStatus() != QueryStateStatus.UPDATING) {
                                break;
                            }
                        }
                    }
                    c.close();
                }

                //if mQueryState has been replaced by another, we do
                //not want to take the results of this querythread.
                //queryExecutedWithResults will kick off a new query if needed
                if (queryState.getStatus() == QueryStateStatus.UPDATING) {
                    // Passes the whole cache, the collected entries and the descending flag to
                    // getRowIdsBySortingLatLongs; a run that left UPDATING keeps the empty rowid
                    // list.
                    rowids = getRowIdsBySortingLatLongs(mLatLongsByRowId, queryLatLongs, queryState.isSortDescending());
                }
            }
            else {
                if (c != null) {
                    while (c.moveToNext()) {
                        rowids.add(c.getInt(0));
                        // The post-increment makes the check fire on rows 1, 101, 201 and so on,
                        // so a cancel or DIRTY status is noticed within about 100 rows.
                        if (counter++ % 100 == 0) {
                            if (queryState.getStatus() != QueryStateStatus.UPDATING) {
                                break;
                            }
                        }
                    }

                    c.close();
                }
            }

            Date rightNow = Calendar.getInstance().getTime();
            long elapsedMS = rightNow.getTime() - start.getTime();

            LogMgr.info(CLASSTAG, elapsedMS + " ms for " +  query);

            // Results stay null when the state left UPDATING during the run, which
            // queryExecutedWithResults treats as nothing to deliver.
            if (queryState.getStatus() == QueryStateStatus.UPDATING) {
                results = new LocalQueryResults(this, rowids);
            }

            if (synchronously) {
                // Only the synchronous path delivers here; the asynchronous path delivers from
                // onPostExecute.
                queryExecutedWithResults((LocalQueryResults)results);
            }
        }

        return results;
    }

    private void queryExecutedWithResults(LocalQueryResults results) {
        if (mQueryState != null && mQueryThreadQueryState != null) {
            // Rows are applied only when mQueryState still equals the run's state and is still
            // UPDATING; otherwise they are dropped and no delegate is told.
            if (mQueryState.equals(mQueryThreadQueryState)) {
                //ignore results if no longer querying
                if (mQueryState.getStatus() == QueryStateStatus.UPDATING) {
                    mQueryState.setQueryResults(results);
                    mQueryState.setStatus(QueryStateStatus.READY);

                    for (QueryDelegate queryDelegate : mQueryState.getQueryDelegates()) {
                        queryDelegate.didFinishUpdateWithResults(this, mQueryState.getQueryResults());
                    }
                }
            }
        }

        // Cleared on every completion, delivered or not, so the next startQueryThread can run.
        mQueryTask = null;
        mQueryThreadQueryState = null;

        // A DIRTY current state, set by refresh, setDirty or popQueryState while this run was
        // busy, starts the next run straight away.
        if (mQueryState.getStatus() == QueryStateStatus.DIRTY) {
            startQueryThread();
        }
    }

    private void loadTableInfo() {
        Database db = mDataSource.getDatabase();
        if (null == db) {
            LogMgr.warn(CLASSTAG, "Database is null for database: " + mDataSource.getDataSourceID());
        }
        else {
            // Tag fields are left out, so they never appear in fetched row objects.
            mPrimaryColumnNames = new ArrayList<String>();
            for (LocalField field : mPrimaryTable.getFields()) {
                if (!field.isTag()) {
                    mPrimaryColumnNames.add(field.getName());
                }
            }

            if (mPrimaryColumnNames.contains("latitude") && mPrimaryColumnNames.contains("longitude")) {
                mLatLongsByRowId = new HashMap<Integer, QueryLatLong>();
                // Reads every row's coordinates once; this class does not reload the cache
                // afterwards.
                Cursor c = db.executeQuery("Select rowid, latitude, longitude from " + mPrimaryTable.getName());
                if (c != null) {
                    while (c.moveToNext()) {
                        QueryLatLong queryLatLong = new QueryLatLong();
                        queryLatLong.setRowId(c.getInt(0));
                        queryLatLong.setLatitude(c.getDouble(1));
                        queryLatLong.setLongitude(c.getDouble(2));
                        queryLatLong.setDistance(-1);
                        mLatLongsByRowId.put(queryLatLong.getRowId(), queryLatLong);
                    }

                    c.close();
                }
            }
        }
    }

    private String queryForQueryState(LocalQueryState queryState) {

        StringBuilder query = new StringBuilder();
        boolean favoritesFlag = false;

        // Result shape: Select distinct T.rowid from T[, T_X...][, _T] where ... [Group By
        // ...][order by ...], with T the primary table, T_X a link table to filtered table X and
        // _T its full-text table; distinct removes rowids repeated by the joins.
        query.append("Select distinct ").append(mPrimaryTable.getName()).append(".rowid");
        query.append(" from ").append(mPrimaryTable.getName());

        if (mQueryState.getQueryFilters().size() > 0) {
            for (QueryFilter queryFilter : mQueryState.getQueryFilters()) {
                // A filter on another table X adds link table T_X to the from list, which the
                // conditions below join.
                if (!queryFilter.getPath().getTable().equalsIgnoreCase(mPrimaryTable.getName())) {
                    query.append(", ").append(mPrimaryTable.getName()).append("_").append(queryFilter.getPath().getTable());
                }
            }
        }

        if (mQueryState.getMatchFilters().size() != 0) {
            // The full-text table _T is joined once however many match strings there are.
            query.append(", _").append(mPrimaryTable.getName());
        }

        query.append(" where");

        // Length just after " where", used below to strip either that word or the first " and".
        int count = query.length();

        if (mQueryState.getQueryFilters().size() > 0) {
            for (QueryFilter queryFilter : mQueryState.getQueryFilters()) {
                if (queryFilter.getPath().getTable().equals(mPrimaryTable.getName())) {
                    // A _favorite filter adds no condition of its own; it turns on the puk list
                    // added further down.
                    if (queryFilter.getPath().getColumn().equals("_favorite")) {
                        favoritesFlag = true;
                    }
                    else {
                        query.append(" and (").append(mPrimaryTable.getName()).append(".").append(queryFilter.getPath().getColumn());
                        query.append(" ").append(queryFilter.getCriteria()).append(")");
                    }
                }
                else {
                    String table = queryFilter.getPath().getTable();
                    // For table X, column c and criteria crit this emits: and T_X.T_id = T.rowid
                    // and T_X.X_id in (Select rowid from X where c crit), so a T row matches when
                    // linked to any X row meeting crit.
                    query.append(" and ").append(mPrimaryTable.getName()).append("_").append(table).append(".").append(mPrimaryTable.getName()).append("_id = ").append(mPrimaryTable.getName()).append(".rowid");
                    query.append(" and ").append(mPrimaryTable.getName()).append("_").append(table).append(".").append(table).append("_id");
                    query.append(" in (Select rowid from ").append(table).append(" where ").append(queryFilter.getPath().getColumn()).append(" ").append(queryFilter.getCriteria());
                    query.append(")");
                }
            }
        }

        if (mQueryState.getMatchFilters().size() != 0) {
            for (String matchFilter : mQueryState.getMatchFilters()) {
                // Each match string is encoded with Util.sqlEncode and quoted, and each repeats
                // the docid-to-rowid join.
                query.append(" and _").append(mPrimaryTable.getName()).append(".content match '").append(Util.sqlEncode(matchFilter)).append("'");
                query.append(" and _").append(mPrimaryTable.getName()).append(".docid = ").append(mPrimaryTable.getName()).append(".rowid");
            }
        }

        if (favoritesFlag) {
            DataSourcePath path = new DataSourcePath(mDataSource.getName(), mPrimaryTable.getName(), null);
            Favorite favorite = new Favorite(path, null, null);

            // Keeps only T rows whose puk is among the stored favorites for this data source and
            // table, each puk encoded and quoted.
            query.append(" and ").append(mPrimaryTable.getName()).append(".").append(mPrimaryTable.getPuk()).append(" in (");
            boolean firstFavorite = true;
            List favorites = favorite.queryByExample();
            // With no favorites stored the list is empty, giving in ().
            for (Favorite fav : (ArrayList<Favorite>)favorites) {
                if (firstFavorite) {
                    firstFavorite = false;
                }
                else {
                    query.append(",");
                }
                query.append("\'").append(Util.sqlEncode(fav.getPuk())).append("\'");
            }

            query.append(")");
        }

        //drop " where" if no conditions were added, otherwise drop the leading " and"
        if (query.length() == count) {
            // With no conditions, "... from T where" loses its 6-character " where"; with
            // conditions, "... where and (T.a = 1)" loses the 4-character " and" after count,
            // giving "... where (T.a = 1)".
            query.delete(count - 6, count);
        }
        else {
            query.delete(count, count + 4);
        }

        // An explicit group field wins; failing that, a set favorites filter groups by puk.
        if (mQueryState.getGroupField() != null && mQueryState.getGroupField().getColumn().length() > 0) {
            query.append(" Group By ").append(mPrimaryTable.getName()).append(".").append(mQueryState.getGroupField().getColumn());
        }
        else {
            if (mQueryState.getFavoritesFilter() != null) {
                query.append(" Group By ").append(mPrimaryTable.getName()).append(".").append(mPrimaryTable.getPuk());
            }
        }

        if (mQueryState.getSortField() != null && mQueryState.getSortField().getColumn().length() > 0) {
            // Sorting applies only to a sort field on the primary table; _distance is left to
            // executeQuery and _random uses the SQL random() function.
            if (mPrimaryTable.getName().equalsIgnoreCase(mQueryState.getSortField().getTable())) {
                if (!mQueryState.getSortField().getColumn().equals("_distance")) {
                    if (mQueryState.getSortField().getColumn().equals("_random")) {
                        query.append(" order by random()");
                    }
                    else {
                        query.append(" order by ").append(mPrimaryTable.getName()).append(".").append(mQueryState.getSortField().getColumn()).append(" ").append(mQueryState.isSortDescending() ? "desc" : "asc");
                    }
                }
            }
        }

        return query.toString();
    }

    private String getCategoryQueryWithPath(DataSourcePath path) {

        // For column type on table T this gives Select distinct "type" from T where "type" not
        // null order by "type"; on other tables the not-null clause is left out, so a NULL value
        // can come back.
        StringBuilder query = new StringBuilder("Select distinct \"");

        query.append(path.getColumn()).append("\" from ").append(path.getTable());

        if (path.getTable().equals(mPrimaryTable.getName())) {
            query.append(" where \"").append(path.getColumn()).append("\" not null");
        }

        query.append(" order by \"").append(path.getColumn()).append("\"");

        return query.toString();
    }

    /**
     * Takes the manager as its single parameter; doInBackground runs executeQuery on a background
     * thread and onPostExecute hands the rows back on the UI thread.
     */
    final class QueryTask extends AsyncTask<LocalQueryMgr, Void, LocalQueryResults> {

        private LocalQueryMgr localQueryMgr;

        @Override
        protected LocalQueryResults doInBackground(LocalQueryMgr... queryMgr) {
            localQueryMgr = queryMgr[0];
            return (LocalQueryResults)localQueryMgr.executeQuery();
        }

        @Override
        protected void onPostExecute(LocalQueryResults results) {
            localQueryMgr.queryExecutedWithResults(results);
            // Drops the manager reference once delivery is done.
            localQueryMgr = null;
        }
    }
}
