/*
 * Builds a remote datasource from an attribute map that gives the representation, URL,
 * credentials, paging offsets, HTTP method, refresh interval and extra headers. Primary and
 * secondary tables are registered by name, and getQueryMgrWithTableName creates a query manager
 * for a table on first request. Managers are cached in a context chosen by the URL after template
 * expansion, so one templated URL can hold separate managers for each expanded form.
 * getAllQueryMgrs collects the managers from every context. Tables must be added before a manager
 * for them is requested, or the lookup returns null.
 */
package com.elrevio.datasource.remote;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.elrevio.datasource.DataSource;
import com.elrevio.datasource.PrimaryTable;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Template;
import com.elrevio.util.Util;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Defines a remote datasource.
 */

public class RemoteDataSource extends DataSource {

    public static Formatter DATE_FORMATTER = null;
    private static final String REFRESH_INTERVAL = "refreshInterval";
    private static final String CLASSTAG = RemoteDataSource.class.getSimpleName();
    private HashMap<String, RemotePrimaryTable> mPrimaryTablesByName;
    private HashMap<String, RemoteSecondaryTable> mSecondaryTablesByName;
    private boolean mIsJson;
    private String mUrl;
    private MethodType mMethodType;
    private boolean mExpandableUrl;
    private SetOffsetType mSetOffsetType;
    private int mSetItemCount;
    private int mSetStartIndex;
    private long mRefreshInterval;
    /**
     * Static, so it is shared by every instance; it holds the raw URLs whose expansion is running
     * in getContext, letting a re-entrant call for the same URL return null instead of expanding
     * again.
     */
    private static List<String> recursionCheck;
    private List<Pair<String, String>> mExtraHeaders;
    private String mUsername;
    private String mPassword;

    public enum SetOffsetType {
        None,
        Set,
        Item
    }

    public enum MethodType {
        GET,
        POST
    }

    /*
     * Used for storing by source instance
     */
    private class RemoteDatasourceContext {
        private HashMap<String, RemoteQueryMgr> mQueryMgrsByPrimaryTableName;
        private HashMap<String, RemoteSecondaryQueryMgr> mQueryMgrsBySecondaryTableName;

        public RemoteDatasourceContext() {
            mQueryMgrsByPrimaryTableName = new HashMap<String, RemoteQueryMgr>();
            mQueryMgrsBySecondaryTableName = new HashMap<String, RemoteSecondaryQueryMgr>();
        }
    }

    /**
     * Keyed by the expanded URL; a URL that is not expandable always maps to a single context.
     */
    private Map<String, RemoteDatasourceContext> mUrlToDatasourceContext = new HashMap<String, RemoteDatasourceContext>();

  /*
  Constructs a remote datasource from the given <code>attributions</code>.
   */
    public RemoteDataSource(HashMap<String, String> attributions) {
        super(attributions);
        // JSON only when the representation is exactly "json"; any other value is treated as the
        // other representation.
        mIsJson = attributions.get("representation").equals("json");
        mUrl = Util.blankIfNull(attributions.get("url"));
        mUsername = Util.blankIfNull(attributions.get("username"));
        mPassword = Util.blankIfNull(attributions.get("password"));
        mUsername = Template.expand(mUsername);
        mPassword = Template.expand(mPassword);
        // Only URLs containing a "[[ds" template reference are expanded; all others are used
        // exactly as given.
        if (mUrl.contains("[[ds")) {
            mExpandableUrl = true;
        }
        String offsetType = Util.blankIfNull(attributions.get("setOffset"));
        if ("set".equals(offsetType)) {
            mSetOffsetType = SetOffsetType.Set;
        } else if ("item".equals(offsetType)) {
            mSetOffsetType = SetOffsetType.Item;
        } else {
            mSetOffsetType = SetOffsetType.None;
        }

        mSetItemCount = Util.zeroIfNotValid((attributions.get("setItemCount")));

        String method = Util.blankIfNull(attributions.get("method"));
        if ("post".equalsIgnoreCase(method)) {
            mMethodType = MethodType.POST;
        } else {
            mMethodType = MethodType.GET;
        }
        // With no offset type the start index is never read and keeps its default of 0.
        if (mSetOffsetType != SetOffsetType.None) {
            mSetStartIndex = Util.zeroIfNotValid(attributions.get("setStartIndex"));
        }
        String refresh = attributions.get(REFRESH_INTERVAL);
        if ((refresh != null) && (refresh.length() != 0)) {
            // The attribute is in seconds and is stored in milliseconds, e.g. "30" becomes 30000;
            // a missing or empty value gives Long.MAX_VALUE as the interval.
            mRefreshInterval = Util.zeroIfNotValid(refresh) * 1000;
        } else {
            mRefreshInterval = Long.MAX_VALUE;
        }
        String headerJson = Util.blankIfNull(attributions.get("header"));
        if (!TextUtils.isEmpty(headerJson)) {
            // Entries are separated by "&&" and split at the first colon, e.g. "Accept:
            // text/xml&&X-Id:7" gives ("Accept","text/xml") and ("X-Id","7") after trimming and
            // removing newlines.
            String[] headers = headerJson.split("&&");
            for (String header : headers) {

                // The list is only created when a header attribute is present, so
                // getExtraHeaderField returns null when none was configured.
                if (mExtraHeaders == null) {
                    mExtraHeaders = new ArrayList<Pair<String, String>>();
                }
                int index = header.indexOf(":");
                String key;
                String val;
                // A colon at position 0 or as the last character leaves an empty name or value, so
                // that entry is logged and skipped.
                if ((index > 0) && (index < (header.length() - 1))) {
                    key = header.substring(0, index).trim().replaceAll("\n", "");
                    val = header.substring(index + 1).trim().replaceAll("\n", "");
                    mExtraHeaders.add(new Pair(key, val));
                } else {
                    LogMgr.warn(CLASSTAG, String.format("Extra Header Field [%s] has an invalid format\nProper Format - <FieldName>:<FieldValue>", headerJson));
                }
            }
        }
        mPrimaryTablesByName = new HashMap<String, RemotePrimaryTable>();
        mSecondaryTablesByName = new HashMap<String, RemoteSecondaryTable>();
    }

    /*
    Uses Base64 Encoding and basic authentication and returns the authorization string to be used with the header
     */
    public String getBasicAuth() {
        // Without both a username and a password no Authorization value is produced and callers
        // receive an empty string.
        if (mUsername == null || mPassword == null || mUsername.equals("") || mPassword.equals(""))
            return "";

        String userNamePassword = mUsername + ":" + mPassword;
        // NO_WRAP keeps the encoded "user:pass" on one line, since a line break would split the
        // header value.
        String base64Encoded = Base64.encodeToString(userNamePassword.getBytes(), Base64.NO_WRAP);
        base64Encoded = "Basic " + base64Encoded;
        return base64Encoded;
    }


    /**
     * Returns the names of the primary tables associated with this datasource.
     */
    @Override
    public Set<String> getPrimaryTableNames() {
        return mPrimaryTablesByName.keySet();
    }

    /**
     * Returns the names of the secondary tables associated with this datasource.
     */
    public Set<String> getSecondaryTableNames() {
        return mSecondaryTablesByName.keySet();
    }

    /**
     * Adds a primary table
     */
    @Override
    public void addPrimaryTable(PrimaryTable primaryTable) {
        // The cast requires a RemotePrimaryTable; any other PrimaryTable subtype throws
        // ClassCastException here.
        mPrimaryTablesByName.put(primaryTable.getName(), (RemotePrimaryTable) primaryTable);
    }

    /**
     * Adds a secondary table
     */
    public void addSecondaryTable(RemoteSecondaryTable secondaryTable) {
        mSecondaryTablesByName.put(secondaryTable.getName(), secondaryTable);
    }

    /**
     * Returns an instance of QueryMgr for the given <code>tableName</code>.
     */
    @Override
    public QueryMgr getQueryMgrWithTableName(String tableName) {
        // Null is returned when getContext is re-entered for the same URL or when the name is not
        // a registered table.
        QueryMgr queryMgr = null;
        RemoteDatasourceContext context = getContext();
        if (context != null) {
            // Primary tables are checked first, so a name registered as both primary and secondary
            // gets the primary manager.
            if (mPrimaryTablesByName.containsKey(tableName)) {
                queryMgr = context.mQueryMgrsByPrimaryTableName.get(tableName);
                if (queryMgr == null) {
                    RemotePrimaryTable primaryTable = mPrimaryTablesByName.get(tableName);
                    if (primaryTable == null) {
                        return queryMgr;
                    } else {
                        queryMgr = new RemoteQueryMgr(this, primaryTable);
                        // Cached under the table's own name, which matches the lookup key when
                        // tables were added through addPrimaryTable.
                        context.mQueryMgrsByPrimaryTableName.put(primaryTable.getName(), (RemoteQueryMgr) queryMgr);
                    }
                }
            } else if (mSecondaryTablesByName.containsKey(tableName)) {
                queryMgr = context.mQueryMgrsBySecondaryTableName.get(tableName);
                if (queryMgr == null) {
                    RemoteSecondaryTable secondaryTable = mSecondaryTablesByName.get(tableName);
                    queryMgr = new RemoteSecondaryQueryMgr(this, secondaryTable);
                    context.mQueryMgrsBySecondaryTableName.put(secondaryTable.getName(), (RemoteSecondaryQueryMgr) queryMgr);
                }
            }
        }
        return queryMgr;
    }

    @Override
    public List<QueryMgr> getAllQueryMgrs() {
        // Returns a new list, so adding to or removing from it does not change the cached
        // managers.
        List<QueryMgr> result = new ArrayList<>();
        for (RemoteDatasourceContext context : mUrlToDatasourceContext.values()) {
            result.addAll(context.mQueryMgrsByPrimaryTableName.values());
            result.addAll(context.mQueryMgrsBySecondaryTableName.values());
        }
        return result;
    }

    /**
     * Unlike addPrimaryTable, the key can differ from the table's own name.
     */
    public void putPrimaryTableByName(String tableName, RemotePrimaryTable primaryTable) {
        mPrimaryTablesByName.put(tableName, primaryTable);
    }

    public void putSecondaryTableByName(String tableName, RemoteSecondaryTable secondaryTable) {
        mSecondaryTablesByName.put(tableName, secondaryTable);
    }

    /**
     * Returns the url associated with this datasource, expanded (except for [[setIndex]]) if it is expandable.
     */
    public String getUrl() {
        if (mExpandableUrl) {
            // [[setIndex]] is swapped for a temporary token so that Template.expand leaves it
            // alone, then restored so the paging code can fill it in later.
            String result = mUrl.replace("[[setIndex]]", "ES_BLAH");
            result = Template.expand(result);
            result = result.replace("ES_BLAH", "[[setIndex]]");
            return result;
        } else {
            return mUrl;
        }
    }

    /**
     * Returns the type of offset needed.
     */
    public SetOffsetType getSetOffsetType() {
        return mSetOffsetType;
    }

    /**
     * Returns the number of items in a set minus one.
     */
    public int getSetItemCount() {
        // A configured item count of 25 returns 24; a missing count gives -1.
        return mSetItemCount - 1;
    }

    /**
     * Returns the start of the set.
     */
    public int getSetStartIndex() {
        return mSetStartIndex;
    }

    /**
     * Returns the refresh interval.
     */
    public long getRefreshInterval() {
        return mRefreshInterval;
    }

    /**
     * Returns true if the datasource representation is json, false otherwise
     */
    public boolean isJson() {
        return mIsJson;
    }

    public MethodType getMethodType() {
        return mMethodType;
    }

    public List<Pair<String, String>> getExtraHeaderField() {
        return mExtraHeaders;
    }

    /**
     * Returns a new or existing context for storing per-instance data
     */
    private RemoteDatasourceContext getContext() {
        if (recursionCheck == null) {
            recursionCheck = new ArrayList<String>();
        }
        RemoteDatasourceContext context = null;
        String url = mUrl;
        // Returning null here stops an expansion of this URL from starting another expansion of
        // the same URL.
        if (recursionCheck.contains(url)) {
            return context;
        }
        String expanded = url;
        if (mExpandableUrl) {
            // The URL is marked only while Template.expand runs, so the guard affects nested calls
            // and not later ones.
            recursionCheck.add(url);
            expanded = Template.expand(url);
            recursionCheck.remove(url);
        }
        context = mUrlToDatasourceContext.get(expanded);
        // A new context, with empty manager maps, is created the first time an expanded URL is
        // seen.
        if (context == null) {
            context = new RemoteDatasourceContext();
            mUrlToDatasourceContext.put(expanded, context);
        }
        return context;
    }


    /**
     * Returns true if the url is expandable, false otherwise
     */
    public boolean isExpandableUrl() {
        return mExpandableUrl;
    }

    /**
     * Returns true if the field represented by dataSourcePath is an existing path in the primary table as defined by the datasource file.
     */
    @Override
    public boolean isExistingFieldDataSourcePath(DataSourcePath dataSourcePath) {
        // Only primary tables are searched, so paths naming a secondary table or an unknown table
        // return false.
        PrimaryTable primaryTable = mPrimaryTablesByName.get(dataSourcePath.getTable());
        return primaryTable == null ? false : primaryTable.hasFieldWithName(dataSourcePath.getColumn());
    }

    /**
     * Returns the description of this datasource.
     */
    public String getDescription() {
        return CLASSTAG + " id=\"" + mDataSourceID + "\"" + " name=\"" + mName;
    }

}
