/*
 * Fetches the rows of one primary table of a remote data source over HTTP and keeps the results,
 * status, filters and delegates in a current query state. addDelegate, refresh and
 * fetchMoreResults build a GET or POST request from the source URL and the state's filters, then
 * run it on a QueryTask. The task's reply passes through queryExecutedWithDocument, which either
 * replaces the results (update) or adds a page (append) and notifies the delegates. States can be
 * pushed and popped on a stack: a push cancels the running request, and a pop restarts a cancelled
 * one. mQueryTask and mQueryRequestQueryState mark the running request, and a new task starts only
 * after they are cleared. Successful response bodies are cached in memory and in files by URL, and
 * a failed request falls back to that cache.
 */
package com.elrevio.datasource.remote;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.elrevio.AppResource;
import com.elrevio.datasource.DataObject;
import com.elrevio.datasource.DataSource;
import com.elrevio.datasource.QueryDelegate;
import com.elrevio.datasource.QueryFilter;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.FileCache;
import com.elrevio.util.Template;
import com.elrevio.util.URLRequest;
import com.elrevio.util.URLRequestDelegate;
import com.elrevio.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class RemoteQueryMgr extends QueryMgr {
	private RemoteDataSource mDataSource;
	private RemotePrimaryTable mPrimaryTable;
	/**
	 * State whose filters build the URL and whose delegates receive every callback; replaced on
	 * push and pop.
	 */
	private RemoteQueryState mQueryState;
	/**
	 * State the running request was started for, or null when none runs; queryExecutedWithDocument
	 * compares it with mQueryState to decide whether a reply still belongs to the current state.
	 */
	private RemoteQueryState mQueryRequestQueryState;
	/**
	 * Running task; while it is non-null, addDelegate and fetchMoreResults do not start another
	 * one.
	 */
	private QueryTask mQueryTask;
	/**
	 * Built only in the constructor, and only when both key and secret are non-empty.
	 */
	CommonsHttpOAuthConsumer mConsumer;
	private String mConsumerKey;
	private String mConsumerSecret;
	private boolean mUse2LeggedOAuth;
	/**
	 * Headers set on every outgoing request; may be null.
	 */
	List <Pair<String, String>> extraHeaders;
	/**
	 * Response bodies keyed by request URL, kept only for the life of this instance and read first
	 * when a request fails.
	 */
	private HashMap<String,String> mCache;
	private Stack<RemoteQueryState> mQueryStateStack;

	/**
	 * Last non-empty URL built by getUrlForQueryStateStatus.
	 */
	private String mURL;
	/**
	 * File copies of response bodies keyed by URL, read when a request fails and the memory cache
	 * has no entry for it.
	 */
	private FileCache mFileCache;
	/**
	 * Time of the last cached successful response, formatted on a 12-hour clock without AM or PM.
	 */
	public String mDateTime;
	private long mRefreshTime;
	private static final String CLASSTAG = RemoteQueryMgr.class.getSimpleName();
	/**
	 * Markers around a column name inside the source URL; a filter for that column replaces the
	 * whole marker.
	 */
	private final static String LEFT_BRACKET = "[[";
	private final static String RIGHT_BRACKET = "]]";
	
	@Override
	public QueryLatLong getQueryLatLng(QueryResults queryResults, int rowIndex) {
		// Reads the "latitude" and "longitude" keys of the row, passing each through
		// Util.zeroDoubleIfNotValid before building the result.
		DataObject rowDataObject = queryResults.getRowAtIndex(rowIndex);
		double latitude = Util.zeroDoubleIfNotValid(rowDataObject.getObjectForKey("latitude"));
		double longitude = Util.zeroDoubleIfNotValid(rowDataObject.getObjectForKey("longitude"));
		QueryLatLong queryLatLong = new QueryLatLong();
		queryLatLong.setLatitude(latitude);
		queryLatLong.setLongitude(longitude);
		return queryLatLong;
	}

	public QueryResults addDelegate(QueryDelegate inDelegate) {
		return addDelegate(inDelegate, false);
	}

	/**
	 * Return when the data was loaded (in string format)
	 * @return
	 */
	public String getDateTime(){
		// Stays empty until the first successful response is cached.
		return (mDateTime==null ? "" : mDateTime);
	}

	/**
	 * Returns when the server was hit and data updated
	 * @return
	 */
	public long getRefreshTime(){
		return mRefreshTime;
	}

	/**
	 * Returns the base dynamic url used to retrieve this data
	 * @return
	 */
	public String getURL(){
		return mURL;
	}

	/**
	 * Restores the persisted count of new results, so observers see it before the first fetch
	 * completes.
	 */
	public RemoteQueryMgr(RemoteDataSource inDataSource, RemotePrimaryTable inPrimaryTable) {
		mDataSource = inDataSource;
		mPrimaryTable = inPrimaryTable;
		mQueryState = new RemoteQueryState();
		mCache = new HashMap();
		mQueryStateStack = new Stack<RemoteQueryState>();
		mFileCache = new FileCache(AppResource.getInstance().getApplicationContext());

		final int savedNum = storedNumNewResults(mDataSource.getName(), mPrimaryTable.getName());
		setNumNewResults(mDataSource.getName(), mPrimaryTable.getName(), String.valueOf(savedNum));

		// Key and secret are looked up by data source ID, and request signing is enabled only when
		// both are non-empty.
		mConsumerKey = Util.getDSk(mDataSource.getDataSourceID());
		mConsumerSecret = Util.getDSs(mDataSource.getDataSourceID());
		mUse2LeggedOAuth = !(TextUtils.isEmpty(mConsumerKey) || TextUtils.isEmpty(mConsumerSecret));
		if (mUse2LeggedOAuth) {
			mConsumer = new CommonsHttpOAuthConsumer(
					mConsumerKey, 
					mConsumerSecret);
		}
		extraHeaders = mDataSource.getExtraHeaderField();
	}

	/**
	 * Returns results at once only when the current state holds READY results and no refresh is
	 * forced. Otherwise it returns null and the delegate is told through callbacks when the fetch
	 * ends.
	 */
	public QueryResults addDelegate(QueryDelegate inDelegate, boolean inRefreshIfDirty) {
		// Removing first keeps a delegate that is added again from being registered twice.
		removeDelegate(inDelegate);
		mQueryState.addDelegate(inDelegate);
		QueryResults results = null;

		// Example: results present, status READY and inRefreshIfDirty false, so the cached results
		// are returned; with true, a fetch starts (unless one is running) and null is returned.
		if (mQueryState.getQueryResults() == null || mQueryState.getStatus() != QueryStateStatus.READY || inRefreshIfDirty) {
			// A running task delivers to the state's delegates, so this delegate is served by it
			// without starting another.
			if (mQueryTask == null) {
				startQueryUpdateThread();
			}
		} else {
			results = mQueryState.getQueryResults();
		}
		return results;
	}

	public void removeDelegate(QueryDelegate inDelegate) {
		mQueryState.removeDelegate(inDelegate);
	}

	public QueryResults getCurrentQueryResults() {
		return mQueryState.getQueryResults();
	}

	public DataSourcePath getDataSourcePath() {
		return new DataSourcePath(mDataSource.getDataSourceID(), mPrimaryTable.getName(), null);
	}

	/**
	 * Saves the current state and continues with a copy of it. A running update or append on the
	 * saved state is marked cancelled, so popQueryState can restart it.
	 */
	public void pushQueryState() {
		if (mQueryState.getStatus() == QueryStateStatus.UPDATING) {
			mQueryState.setStatus(QueryStateStatus.UPDATE_CANCELLED);
		} else if (mQueryState.getStatus() == QueryStateStatus.APPENDING) {
			mQueryState.setStatus(QueryStateStatus.APPENDING_CANCELLED);
		}
		mQueryStateStack.add(mQueryState);
		RemoteQueryState queryState = mQueryState;
		mQueryState = new RemoteQueryState(mQueryState);
		// A cancelled update leaves the copy DIRTY, so the next addDelegate fetches; a cancelled
		// append leaves it READY with the pages already held.
		if (queryState.getStatus() == QueryStateStatus.UPDATE_CANCELLED) {
			mQueryState.setStatus(QueryStateStatus.DIRTY);
		} else if (queryState.getStatus() == QueryStateStatus.APPENDING_CANCELLED) {
			mQueryState.setStatus(QueryStateStatus.READY);
		}
		// Clearing these fields sends the old task's reply down the not-current branch of
		// queryExecutedWithDocument, so it does not overwrite the copy.
		mQueryTask = null;
		mQueryRequestQueryState = null;
	}

	/**
	 * Restores the saved state. A request running on the discarded state is marked cancelled, and
	 * a request cancelled by the matching push is started again.
	 */
	public void popQueryState() {
		if (mQueryStateStack.size() == 0) {
			LogMgr.info(CLASSTAG, "tried to pop empty query stack");
		} else {
			if (mQueryState.getStatus() == QueryStateStatus.UPDATING) {
				mQueryState.setStatus(QueryStateStatus.UPDATE_CANCELLED);
			}
			if (mQueryState.getStatus() == QueryStateStatus.APPENDING) {
				mQueryState.setStatus(QueryStateStatus.APPENDING_CANCELLED);
			}
			mQueryState = mQueryStateStack.pop();
			mQueryTask = null;
			mQueryRequestQueryState = null;
			// The restored state still carries the cancelled status set when it was pushed, and
			// the start methods replace it with UPDATING or APPENDING.
			if (mQueryState.getStatus() == QueryStateStatus.UPDATE_CANCELLED) { 
				startQueryUpdateThread();
			}
			if (mQueryState.getStatus() == QueryStateStatus.APPENDING_CANCELLED){
				startQueryAppendThread();
			}
		}
	}

	/**
	 * Only the saved states are dropped; the current state, with its results and filters, stays.
	 */
	public void clearQueryStateStack() {
		mQueryStateStack.clear();
		mQueryTask = null;
		mQueryRequestQueryState = null;
	}

	public void clearQueryFilters() {
		mQueryState.clearQueryFilters();
	}

	public void clearQueryFiltersForPath(DataSourcePath inPath) {
		mQueryState.clearQueryFiltersForPath(inPath);
	}

	/**
	 * The criteria later either replaces a [[column]] marker in the source URL or is added as a
	 * column=value query parameter.
	 */
	public QueryFilter addQueryFilterWithPath(DataSourcePath inPath, String criteria) {
		QueryFilter qf = new QueryFilter(inPath, criteria);
		mQueryState.addQueryFilter(qf);
		return qf;
	}

	public String getPuk() {
		return mPrimaryTable.getPuk();
	}
	
	/**
	 * Paging applies only when the source has an offset type, and the decision rests on the last
	 * document received. A last document with a count of 0 means no more. A total count of 0 means
	 * the server gave no total, so more is assumed. Otherwise the rows held are compared with the
	 * total: 40 of 100 gives true, and 100 of 100 gives false.
	 */
	public boolean hasMoreResults() {
		boolean result = false;
		if (mDataSource.getSetOffsetType() != RemoteDataSource.SetOffsetType.None) {
			RemoteQueryXmlDocument doc = null;
			if (mQueryState.getQueryResults() != null) {
    			List<RemoteQueryXmlDocument> docs = mQueryState.getQueryResults().getDocuments();
    			doc = (docs.size() > 0 ? docs.get(docs.size() - 1) : null);
			}
			if (doc != null && doc.getCount()!=0) {
    			if (doc.getTotalCount() == 0) {
    				result = true;
    			} else {
    				result = mQueryState.getQueryResults().getCount() < doc.getTotalCount();
    			}
			}
		}
		return result;
	}

	public void fetchMoreResults() {
		// Does nothing while any task runs, including an update.
		if (hasMoreResults() && mQueryTask == null) {
			startQueryAppendThread();
		}
	}

	public void refresh() {
		refresh(true);
	}
	
	/**
	 * Only READY becomes DIRTY, so a running update or append keeps its status.
	 */
	public void setDirty() {
		if (mQueryState.getStatus() == QueryStateStatus.READY) {
			mQueryState.setStatus(QueryStateStatus.DIRTY);
		}
	}

	public void refresh(boolean refreshImmediate) {
		// While a task is running, or when a deferred refresh is asked for, the state is only
		// marked DIRTY. queryExecutedWithDocument restarts the fetch from DIRTY when the running
		// request ends.
		if (mQueryTask != null || !refreshImmediate) {
			mQueryState.setStatus(QueryStateStatus.DIRTY);
		} else {
			if (mQueryState.getStatus() == QueryStateStatus.READY) {
				mQueryState.setStatus(QueryStateStatus.DIRTY);
			}
			// Starts even when the status is DIRTY or cancelled; startQueryUpdateThread replaces
			// the status with UPDATING.
			startQueryUpdateThread();
		}
	}

	/**
	 * Null whenever no request is running.
	 */
	public RemoteQueryState getQueryRequestQueryState() {
		return mQueryRequestQueryState;
	}

	public String getDescription() {
		return " query primaryTable=" + mPrimaryTable.getName() + " puk=" + mPrimaryTable.getPuk();
	}

	public RemotePrimaryTable getPrimaryTable() {
		return mPrimaryTable;
	}

	public DataSource getDatasource() {
		return mDataSource;
	}

	public QueryStateStatus getQueryStateStatus() {
		return mQueryState.getStatus();
	}

	/**
	 * Builds the request from the current state before marking it UPDATING. The status passed
	 * makes the URL use the base start index with no paging offset.
	 */
	private void startQueryUpdateThread() {
		URLRequest urlRequest;
		if (mDataSource.getMethodType() == RemoteDataSource.MethodType.POST) {
			urlRequest = getUrlRequestForQueryStateStatusPost(QueryStateStatus.UPDATING);
		} else {
			urlRequest = getUrlRequestForQueryStateStatusGet(QueryStateStatus.UPDATING);
		}
		// Only updates announce their start; appends send no begin callback.
		for (QueryDelegate queryDelegate : mQueryState.getQueryDelegates()) {
			queryDelegate.queryMgrDidBeginUpdate(this);
		}
		mQueryRequestQueryState = mQueryState;
		// queryExecutedWithDocument reads this status to route the reply to update handling.
		mQueryRequestQueryState.setStatus(QueryStateStatus.UPDATING);
		mQueryTask = new QueryTask(RemoteQueryMgr.this);
		mQueryTask.execute(urlRequest);
	}

	/**
	 * The APPENDING status makes the URL offset by the results already held, so a prior update
	 * must have left results in the state.
	 */
	private void startQueryAppendThread() {
		URLRequest urlRequest;
		if (mDataSource.getMethodType() == RemoteDataSource.MethodType.POST) {
			urlRequest = getUrlRequestForQueryStateStatusPost(QueryStateStatus.APPENDING);
		} else {
			urlRequest = getUrlRequestForQueryStateStatusGet(QueryStateStatus.APPENDING);
		}
		mQueryRequestQueryState = mQueryState;
		mQueryRequestQueryState.setStatus(QueryStateStatus.APPENDING);
		mQueryTask = new QueryTask(RemoteQueryMgr.this);
		mQueryTask.execute(urlRequest);
	}

	/**
	 * A null document means the request failed and no cached copy was found. The state is then
	 * left DIRTY, so a later addDelegate or reply retries, and delegates get a null error.
	 */
	private void queryUpdatedWithDocument(RemoteQueryXmlDocument document) {
		if (document != null) {
			RemoteQueryResults queryResults = new RemoteQueryResults(mPrimaryTable, document);
			mQueryState.setQueryResults(queryResults);
			mQueryState.setQueryResultsTime(System.currentTimeMillis());
			mQueryState.setStatus(QueryStateStatus.READY);
			// Counted before delegates are called, so they can read the new count.
			updateNumNewResults(queryResults);
			for (QueryDelegate queryDelegate : mQueryState.getQueryDelegates()) {
				queryDelegate.didFinishUpdateWithResults(this, queryResults);
			}
		} else {
			mQueryState.setStatus(QueryStateStatus.DIRTY);
			for (QueryDelegate queryDelegate : mQueryState.getQueryDelegates()) {
				queryDelegate.didFailUpdateWithError(this, null);
			}
		}
	}

	/**
	 * Adds the new page to the current results' document list, so their row count grows. On
	 * failure the status returns to READY, keeping the pages already held.
	 */
	private void queryAppendedWithDocument(RemoteQueryXmlDocument document) {
		if (document != null) {
			mQueryState.getQueryResults().getDocuments().add(document);
			mQueryState.setQueryResultsTime(System.currentTimeMillis());
			mQueryState.setStatus(QueryStateStatus.READY);
			for (QueryDelegate queryDelegate : mQueryState.getQueryDelegates()) {
				queryDelegate.didFinishAppendWithResults(this, mQueryState.getQueryResults());
			}
		} else {
			mQueryState.setStatus(QueryStateStatus.READY);
			for (QueryDelegate queryDelegate : mQueryState.getQueryDelegates()) {
				queryDelegate.didFailAppendWithError(this, null);
			}
		}
	}

	private void queryExecutedWithDocument(RemoteQueryXmlDocument document) {
		// True only when the reply was started for the state that is still current, whether by
		// identity or by the state's own equals.
		if (mQueryState.equals(mQueryRequestQueryState)) {
			if (mQueryState.getStatus() == QueryStateStatus.UPDATING) {
				queryUpdatedWithDocument(document);
			}
			// The update handler sets READY or DIRTY first, so a single reply never reaches both
			// handlers.
			if (mQueryState.getStatus() == QueryStateStatus.APPENDING){
				queryAppendedWithDocument(document);
			}
			// Both fields are cleared after delivery, so the next addDelegate, refresh or
			// fetchMoreResults can start a new task. A refresh asked for while the request ran
			// left the state DIRTY, so the fetch starts again.
			mQueryTask = null;
			mQueryRequestQueryState = null;
			if (mQueryState.getStatus() == QueryStateStatus.DIRTY) {
				startQueryUpdateThread();
			}
		} else {
			// The reply belongs to a state that was pushed or replaced, so its document is
			// dropped. The new-results count is recomputed from the current state's results.
			mQueryTask = null;
			mQueryRequestQueryState = null;
			updateNumNewResults((RemoteQueryResults)getCurrentQueryResults());
			if (mQueryState.getStatus() == QueryStateStatus.DIRTY) {
				startQueryUpdateThread();
			}
		}
	}

	/**
	 * Builds the request URL from the source URL, the current filters and the paging markers, then
	 * expands template tags.
	 */
	private String getUrlForQueryStateStatus(QueryStateStatus queryStateStatus, boolean encode) {
		StringBuilder sb = new StringBuilder(mDataSource.getUrl());
		if (mQueryState.getQueryFilters().size() > 0) {

			String filterString;
			boolean firstAdded = true;
			// The separator is chosen once from the source URL; after the first appended parameter
			// it is always "&".
			if (sb.indexOf("?") == -1) {
				filterString = "?";
			} else {
				filterString = "&";
			}
			for (QueryFilter queryFilter : mQueryState.getQueryFilters()) {
				String search = LEFT_BRACKET+queryFilter.getPath().getColumn()+RIGHT_BRACKET;
				int idx = sb.indexOf(search);
				if (idx != -1){ // string is found, replace it!
					String newValue = queryFilter.getCriteria();
					if (newValue!=null){
						// Only spaces are escaped for an inlined value, so a value can insert path
						// segments or other raw URL text.
						if(encode)
							newValue = newValue.replace(" ", "%20");
					}
					else{
						LogMgr.warn(CLASSTAG, String.format("Datasource Filter value is empty for criteria: %s",search));
						// A null criteria inlines as an empty string, leaving "cat=" in the
						// example above.
						newValue = "";
					}

					// String.replace swaps every occurrence of the marker, not just the first.
					sb = new StringBuilder(sb.toString().replace(search, newValue));
				}else{
					String val;
					if (encode) {
						val = URLEncoder.encode(queryFilter.getCriteria());
					}else{
						val = queryFilter.getCriteria();
					}
					sb.append(filterString);
					if (firstAdded == true) {
						filterString = "&";
					}
					sb.append(queryFilter.getPath().getColumn());
					sb.append("=");
					sb.append(val);
				}

			}
		}

		String urlForQueryState = sb.toString();
		// Example: start index 0 with Item offsets and 25 rows held, so an append gets setIndex
		// 25. With page offsets, start index 1 and one document held, it gets 2.
		int startIndex = mDataSource.getSetStartIndex();
		if (mDataSource.getSetOffsetType() != RemoteDataSource.SetOffsetType.None) {
			if (queryStateStatus == QueryStateStatus.APPENDING) {
				if (mDataSource.getSetOffsetType() == RemoteDataSource.SetOffsetType.Item) {
					startIndex += mQueryState.getQueryResults().getCount();
				} else {
					startIndex += mQueryState.getQueryResults().getDocuments().size();
				}
			}
			urlForQueryState=urlForQueryState.replace("[[setIndex]]", Integer.toString(startIndex));
		}
		// Replaced even when the source has no offset type, then using the base start index.
		// Example: item count 25 and start 25 give 50.
		if (urlForQueryState.contains("[[setEndIndex]]")){
			final String endIndex = Integer.toString(mDataSource.getSetItemCount()+startIndex);
			urlForQueryState = urlForQueryState.replace("[[setEndIndex]]", endIndex);
		}
		// processes any template tags
		urlForQueryState = Template.expand(urlForQueryState);
		LogMgr.info(CLASSTAG, "requesting "+urlForQueryState);

		// An empty result is returned as is and does not overwrite mURL.
		if (TextUtils.isEmpty(urlForQueryState))
			urlForQueryState = "";
		else {
			// If a filter value inlined a path into the URL, collapse any "//" that follows the scheme separator "://"
			int http = urlForQueryState.indexOf("://");
			if (http != -1){
				final String prefix = urlForQueryState.substring(0, http+3);
				String rest = urlForQueryState.substring(http+3);

				rest = rest.replace("//", "/");

				urlForQueryState = prefix+rest;
			}
			mURL = urlForQueryState;
		}

		return urlForQueryState;
	}

	/**
	 * Builds the URL with spaces and appended values encoded. URI.create throws
	 * IllegalArgumentException if the result is still not a valid URI.
	 */
	private URLRequest getUrlRequestForQueryStateStatusGet(QueryStateStatus queryStateStatus) {
		String urlForQueryState = getUrlForQueryStateStatus(queryStateStatus, true);
		HttpGet request = new HttpGet(URI.create(urlForQueryState));
		// The basic-auth value is sent as the Authorization header exactly as stored.
		if(!mDataSource.getBasicAuth().equals("")) {
			request.addHeader("Authorization", mDataSource.getBasicAuth());
		}

		setRemoteDataSourceOptions(request);

		return new URLRequest(request);
	}

	private URLRequest getUrlRequestForQueryStateStatusPost(QueryStateStatus queryStateStatus) {
		String urlForQueryState = getUrlForQueryStateStatus(queryStateStatus, false);
		Map<String, String> queryParams = null;
		int paramIndex = urlForQueryState.indexOf("?");

		if (paramIndex > 0 && urlForQueryState.length() > paramIndex) {// additional query params ? are present
			queryParams = Util.getMapWithQueryString(urlForQueryState.substring(paramIndex+1));
			urlForQueryState = urlForQueryState.substring(0, paramIndex);
			LogMgr.info(CLASSTAG, String.format("Requesting Post [url: %s] [params:%s]", urlForQueryState, queryParams.toString()));
		}
		HttpPost request = new HttpPost(URI.create(urlForQueryState));
		List <NameValuePair> params = new ArrayList <NameValuePair>();
		if(!mDataSource.getBasicAuth().equals("")) {
			// For POST, basic auth travels as a form field prefixed with "Basic ", not as a
			// header.
			params.add(new BasicNameValuePair("Authorization", String.format("Basic %s", mDataSource.getBasicAuth())));
		}

		if (queryParams != null) {
			for (String key : queryParams.keySet()){
				params.add(new BasicNameValuePair(key, Util.blankIfNull(queryParams.get(key))));
			}
		}

		// No entity is set when there are no parameters; an encoding failure is only logged and
		// the body is left empty.
		if (params.size() > 0) {
			try {
				request.setEntity(new UrlEncodedFormEntity(params));
			} catch (UnsupportedEncodingException e) {
				LogMgr.warn(CLASSTAG, e);
			}
		}

		// Signing and extra headers are applied last, once the body is in place.
		setRemoteDataSourceOptions(request);

		return new URLRequest(request);
	} 
	@Override
	public void clearNumNewResults(String dsName, String pt) {
		super.clearNumNewResults(dsName, pt);
		setStoredNumNewResults(dsName, pt, 0);
	}
	/**
	 * Counts the rows ahead of the row whose unique key matches the last stored id, then stores
	 * the first row's id. Example: stored id "7" and row ids 9, 8, 7, 6 give a count of 2 and
	 * store "9". If "7" is absent, all 4 rows count.
	 */
	private void updateNumNewResults(RemoteQueryResults queryResults){

		if (queryResults==null || queryResults.getCount()==0){
			// there is nothing to update
			return;
		}

		final int oldSavedNum = storedNumNewResults(mDataSource.getName(), mPrimaryTable.getName());
		// store value per ds & pt
		String latestIdPersistenceKey = String.format("_LatestIdRetrievedFor_%s/%s", mDataSource.getName(), mPrimaryTable.getName());
		String pkKey = getPuk();
		// Without a unique-key column nothing is counted or stored.
		if (!TextUtils.isEmpty(pkKey))
		{		
			String oldId = DictMgr.getInstance().getDictValueForKey(latestIdPersistenceKey);
			if (TextUtils.isEmpty(oldId)) {
				oldId = null;
			}
			String newId = null;
			final int cnt  = queryResults.getCount();
			int newNum = 0;
			boolean foundOld=false;

			for (int index=0; index<cnt;index++)
			{
				DataObject dataObject = queryResults.getRowAtIndex(index);
				String value = dataObject.getObjectForKey(pkKey);
				if (newId == null) {
					newId = value;
				}
				if (!foundOld && oldId!=null && value.equals(oldId)){
					foundOld = true; 
				}
				if (!foundOld){
					newNum++;
				}
			}
			// only save new value if is different from the existing one
			if (newId!=null && !newId.equals(oldId)){
				DictMgr.getInstance().setDictValue(latestIdPersistenceKey, String.valueOf(newId));
				DictMgr.getInstance().savePreferenceForKey(latestIdPersistenceKey);
			}
			// A zero count keeps a non-zero saved count, so new results stay reported until
			// clearNumNewResults resets them.
			if (newNum==0 && oldSavedNum > 0) { // use saved value, 0 means nothing is new
				newNum = oldSavedNum;
			}
			else // save it for future use
			{
				setStoredNumNewResults(mDataSource.getName(), mPrimaryTable.getName(), newNum);				
			}
			// store it for notifying observer clients
			setNumNewResults(mDataSource.getName(), mPrimaryTable.getName(), String.valueOf(newNum));
		}
	}

	/**
	 * Applied to both GET and POST requests. A signing exception is only logged and the request
	 * goes out as it stands.
	 */
	private void setRemoteDataSourceOptions(HttpRequest aRequest){
		if (mUse2LeggedOAuth) {
			if (mConsumer == null) {
				LogMgr.error(CLASSTAG, "OAUTH CONSUMER MISSING FOR REMOTE DATASOURCE "+mDataSource.getName());
			} else {

				try {
					mConsumer.sign(aRequest);
				} catch (Exception e) {
					LogMgr.error(CLASSTAG, e);
				}
			}
		}

		if (extraHeaders != null){
			for (Pair <String, String> header : extraHeaders){
				// setHeader replaces any header of the same name already on the request, including
				// one set by basic auth or signing.
				aRequest.setHeader(header.first,header.second);
			}
		}
	}
	/**
	 * Runs one request off the UI thread and delivers the document in onPostExecute. As an inner
	 * class it reads and writes the outer manager's caches and task fields from its callbacks.
	 */
	final class QueryTask extends AsyncTask<URLRequest, Void, Void> implements URLRequestDelegate {
		private RemoteQueryXmlDocument document;
		private RemoteQueryMgr queryMgr;

		public QueryTask(RemoteQueryMgr queryMgr) {
			this.queryMgr = queryMgr;
		}

		@Override
		protected Void doInBackground(URLRequest... params) {
			// Only the first request passed to execute is used.
			URLRequest urlRequest = params[0];
			urlRequest.start(this);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Delivers on the UI thread unless a newer task is pending, then drops the back-reference.
			if (queryMgr.mQueryTask == this || queryMgr.mQueryTask == null) {
				queryMgr.queryExecutedWithDocument(document);
			}
			queryMgr = null;
		}

		/**
		 * Reads the response status only when a response exists, since a failed connection may
		 * have none.
		 */
		private void checkUnauthorized(URLRequest request) {
			// raise an app event when the response status is 401
			
			HttpResponse resp = request.getHttpResponse();
			if (resp != null) {
				StatusLine status = resp.getStatusLine();
				if (status != null && status.getStatusCode() == 401) {
					// remote query auth failure! 
					AppResource.getInstance().handleAppEventUsingHandler("remoteQueryAuthFailure");
				}
			}
		}
		
		/**
		 * Failed during retrieving data.
		 * @param request
		 * @param errorString
		 */
		@Override
		public void failedWithError(URLRequest request,	String errorString) {
			// Tries the memory cache, then the file cache, for the same URL. If neither has data,
			// document stays null and the update fails.
			checkUnauthorized(request);
			String url = request.getUrl();
			if (mCache.containsKey(url)){
				LogMgr.debug(CLASSTAG, String.format("Offline Memory Cache exists for: %s", url));
				document = new RemoteQueryXmlDocument(mCache.get(url), mPrimaryTable, mDataSource.isJson());
			}
			else { // check the file provide cache
				LogMgr.debug(CLASSTAG, String.format("Offline System Cache lookup for: %s", url));
				String data;
				File f = mFileCache.getFile(url);
				if (f.exists()){
					StringBuilder sb = new StringBuilder();
					try {
						BufferedReader br = new BufferedReader(new FileReader(f));
						while(br.ready()) {
							// readLine drops line breaks, so the lines are joined without
							// separators; an empty file yields no document.
							sb.append(br.readLine());
						}
					}
					catch (Exception e){
						LogMgr.error(CLASSTAG, String.format("Reading Offline Cache Exception for url: %s", url), e);						
					}
					if (sb.length()>0){
						data = sb.toString();
						document = new RemoteQueryXmlDocument(data, mPrimaryTable, mDataSource.isJson());
					}
				}
				else
				{
					LogMgr.debug(CLASSTAG, String.format("Offline Cache lookup does not exist for: %s", url));
				}
			}
		}

		/**
		 * Data has been retrieved.
		 * @param request
		 * @param data
		 */
		@Override
		public void finishWithData(URLRequest request, StringBuilder data) {
			checkUnauthorized(request);
			// The reply is used only while this task is still the running one. For sources with
			// expandable URLs, a reply from a superseded task is also used while any task runs.
			if (mQueryTask != null && (mDataSource.isExpandableUrl() || mQueryTask.equals(this))) {
				// Parses only while the request's state is updating or appending, so a reply for a
				// cancelled state yields no document.
				if (mQueryRequestQueryState.getStatus() == QueryStateStatus.UPDATING || mQueryRequestQueryState.getStatus() == QueryStateStatus.APPENDING) {
					document = new RemoteQueryXmlDocument(data.toString(), mPrimaryTable, mDataSource.isJson());
				}
				String url = request.getUrl();
				// when the app uses the cache, successful responses are cached for offline support;
				// if the status code of the response is > 300, the cached data is used instead
				if (AppResource.getInstance().getApp().usesCache()) {
					// A status below 300 updates the caches; above 300 with a cached body swaps in
					// the cached document; exactly 300 keeps the parsed response.
					if (request.getHttpResponse().getStatusLine().getStatusCode() < 300) {
						// Memory and file copies are rewritten only when the body differs from the
						// cached one.
						if (mCache.containsKey(url)){ // has already an existing cache
							if (!data.toString().equals(mCache.get(url))){   // but it's different than the new data retrieved, then store it
								mCache.put(url, data.toString());
								mFileCache.saveFile(data.toString(), url);
							}
						}
						else { // never cached before
							mCache.put(url, data.toString());
							mFileCache.saveFile(data.toString(), url);
						}
						// Example: 14:05 gives "last updated at 2:05". Hour 0 stays 0 and hour 12
						// stays 12.
						Calendar c = Calendar.getInstance();
						int hour = c.get(Calendar.HOUR_OF_DAY);
						int minute = c.get(Calendar.MINUTE);
						if (hour > 12){
							hour = Math.abs(hour-12);
						}
						String minuteStr;
						if (minute < 10) {
							minuteStr = "0"+minute;
						}else{
							minuteStr = ""+minute;
						}
						mDateTime = String.format("last updated at %s:%s", hour, minuteStr);
						mRefreshTime = System.currentTimeMillis();
						LogMgr.debug(CLASSTAG, String.format("Offline cache saved for url: %s", url));
					}
					else if (request.getHttpResponse().getStatusLine().getStatusCode() > 300 && mCache.containsKey(url)){
						// else returned a response code that is error and we know the current url exists in the memory cache, return those data results
						// don't update the time cache
						document = new RemoteQueryXmlDocument(mCache.get(url), mPrimaryTable, mDataSource.isJson());
					}
					else {
						// the document set above is delivered from onPostExecute
					}
				}
				else {
					// the document set above is delivered from onPostExecute
				}
			}
		}

		@Override
		public void finishWithFile(String filename) {
		}


	}

}
