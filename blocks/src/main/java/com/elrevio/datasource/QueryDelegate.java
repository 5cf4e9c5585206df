/*
 * Callbacks a listener gets from a QueryMgr when an update or an append begins, finishes with
 * results or fails, plus an id for the listener.
 */
package com.elrevio.datasource;

public interface QueryDelegate {
    void queryMgrDidBeginUpdate(QueryMgr queryDS);
    void didFinishUpdateWithResults(QueryMgr queryDS, QueryResults queryResults);
    void queryMgrDidBeginAppend(QueryMgr queryDS);
    void didFinishAppendWithResults(QueryMgr queryDS, QueryResults queryResults);
    void didFailAppendWithError(QueryMgr queryDS, String errorMessage);
    void didFailUpdateWithError(QueryMgr queryDS, Exception e);

    String getDelegateId();


}
