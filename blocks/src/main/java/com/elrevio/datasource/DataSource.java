package com.elrevio.datasource;

import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * A data source of the app definition (<dataSource id name ...>): its tables and query managers,
 * and the extra field values that scripts set (db_extra) and templates read when a row has none.
 */
public abstract class DataSource {

    protected String mDataSourceID;
    protected String mName;
    /**
     * Keys are "table/column". Values here are separate from the tables' rows.
     */
    private final HashMap<String, String> mExtraFields = new HashMap<String, String>();

    public DataSource(HashMap<String, String> attributeMap) {
        // A missing "id" or "name" attribute leaves that field null.
        mDataSourceID = attributeMap.get("id");
        mName = attributeMap.get("name");
    }

    public String getDataSourceID() {
        return mDataSourceID;
    }

    public String getName() {
        return mName;
    }

    public void setValue(String value, DataSourcePath path) {
        // Any table and column is accepted. The path is not checked against real columns.
        mExtraFields.put(path.getTable() + "/" + path.getColumn(), value);
    }

    public String getValueForExtraField(DataSourcePath path) {
        // An unset field reads as blank rather than null.
        return Util.blankIfNull(mExtraFields.get(path.getTable() + "/" + path.getColumn()));
    }

    public abstract Set<String> getPrimaryTableNames();

    public abstract void addPrimaryTable(PrimaryTable primaryTable);

    public abstract QueryMgr getQueryMgrWithTableName(String table);

    public abstract List<QueryMgr> getAllQueryMgrs();

    public abstract boolean isExistingFieldDataSourcePath(DataSourcePath dataSourcePath);

    public abstract String getDescription();
}
