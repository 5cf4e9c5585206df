/*
 * Pairs a filter criteria string with the data source path it applies to; both are set once in the
 * constructor and only read afterwards.
 */
package com.elrevio.datasource;

import com.elrevio.models.other.DataSourcePath;

public class QueryFilter {
    private DataSourcePath mPath;
    private String mCriteria;

    public QueryFilter(DataSourcePath dataSourcePath, String criteria) {
        mPath = dataSourcePath;
        mCriteria = criteria;
    }

    public DataSourcePath getPath() {
        return mPath;
    }

    public String getCriteria() {
        return mCriteria;
    }
}
